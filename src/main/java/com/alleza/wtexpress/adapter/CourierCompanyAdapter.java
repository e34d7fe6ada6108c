/*
 * Shows courier companies as rows with a logo and a name. Tapping either view goes to the
 * adapter's shared click listener, with the row position as a tag keyed by that view's id.
 */
package com.alleza.wtexpress.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.CourierBean;
import com.drasalin.adapter.ZBaseRecyclerAdapter;

public class CourierCompanyAdapter extends ZBaseRecyclerAdapter<CourierBean.Data.ExpressList> {
    public CourierCompanyAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new MyViewHolder(inflate(R.layout.adapter_couriercompany, parent));
    }

    public class MyViewHolder extends ItemViewHolder {
        private ImageView iv_courier_icon;
        private TextView tv_courier_company;

        public MyViewHolder(View rootView) {
            super(rootView);
            iv_courier_icon = (ImageView)rootView.findViewById(R.id.iv_courier_icon);
            tv_courier_company = (TextView)rootView.findViewById(R.id.tv_courier_company);
        }

        @Override
        protected void setListener(int position) {
            // Positions are re-tagged on every bind, so a recycled row reports its current index.
            iv_courier_icon.setOnClickListener(onClickListener);
            tv_courier_company.setOnClickListener(onClickListener);
            iv_courier_icon.setTag(R.id.iv_courier_icon, position);
            tv_courier_company.setTag(R.id.tv_courier_company, position);
        }

        @Override
        protected void initValue(int position, CourierBean.Data.ExpressList item) {
            // The same default image serves as placeholder and error image, so the row shows it
            // while the logo loads and keeps it if the load fails.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.default_image)
                    .error(R.mipmap.default_image);
            Glide.with(context).load(item.getExpressLogo()).apply(options)
                            .into(iv_courier_icon);
            tv_courier_company.setText(item.getExpressName());
        }
    }
}
