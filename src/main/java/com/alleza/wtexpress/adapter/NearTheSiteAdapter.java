/*
 * Lists nearby stations with name, address and distance, and marks the one at
 * getSingleSelectedPosition with a tick image. The ZBaseRecyclerAdapter base inflates
 * adapter_near_the_site for every row and calls initValue to bind it. The holder attaches no
 * listener of its own, so the selected position is not changed from within this adapter.
 */
package com.alleza.wtexpress.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.NearSiteBean;
import com.drasalin.adapter.ZBaseRecyclerAdapter;

public class NearTheSiteAdapter extends ZBaseRecyclerAdapter<NearSiteBean.Data.StationList> {
    public NearTheSiteAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new MyViewHolder(inflate(R.layout.adapter_near_the_site, parent));
    }

    public class MyViewHolder extends ItemViewHolder {

        private LinearLayout ll_item;
        private ImageView iv_tick;
        private TextView tv_network_name;
        private TextView tv_address;
        private TextView tv_distance;

        public MyViewHolder(View view) {
            super(view);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            iv_tick = (ImageView) view.findViewById(R.id.iv_tick);
            tv_network_name = (TextView) view.findViewById(R.id.tv_network_name);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            tv_distance = (TextView) view.findViewById(R.id.tv_distance);
        }

        /**
         * ll_item and the other views are looked up, but no click listener or position tag is set
         * on them here.
         */
        @Override
        protected void setListener(int position) {

        }

        @Override
        protected void initValue(int position, NearSiteBean.Data.StationList data) {
            tv_network_name.setText(data.getName());
            tv_address.setText(data.getAddress());
            // The station distance is passed as the format argument of the distance string
            // resource.
            tv_distance.setText(context.getString(R.string.distance, data.getDistance()));
            // Both branches run on every bind because holders are reused; INVISIBLE rather than
            // GONE keeps the tick's space, so the text stays in the same place on selected and
            // unselected rows.
            if (position == getSingleSelectedPosition()) {
                iv_tick.setVisibility(View.VISIBLE);
            } else {
                iv_tick.setVisibility(View.INVISIBLE);
            }
        }
    }
}
