/*
 * Shows item types as a single-choice list on the ZBaseAdapterAdvance base. Each row is one text
 * view whose selected state and color follow getSingleSelectedPosition, and taps go to the shared
 * onClickListener with the row position stored as a tag.
 */
package com.alleza.wtexpress.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.ItemTypeListBean;
import com.drasalin.adapter.ZBaseAdapterAdvance;

public class ItemTypeAndWeightAdapter extends ZBaseAdapterAdvance<ItemTypeListBean.Data.List1> {
    public ItemTypeAndWeightAdapter(Context context) {
        super(context);
    }


    @Override
    protected int inflateMainLayoutId() {
        return R.layout.adapter_item_type_and_weight;
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new MyViewHolder();
    }

    private class MyViewHolder extends ViewHolder{

        private TextView tv_type_of_goods;

        @Override
        protected void findView(View v) {
            tv_type_of_goods = (TextView) v.findViewById(R.id.tv_type_of_goods);
        }

        @Override
        protected void setListener(int position) {
            // The position is stored under the view's own id as tag key, so the shared listener
            // can tell which type was tapped.
            tv_type_of_goods.setOnClickListener(onClickListener);
            tv_type_of_goods.setTag(R.id.tv_type_of_goods, position);
        }

        @Override
        protected void initValue(int position, ItemTypeListBean.Data.List1 data) {
            tv_type_of_goods.setText(data.getItemName());
            // Selected state and text color are both set on every bind because a reused row view
            // keeps the look of its previous position; the selected row uses c3, all others c10.
            tv_type_of_goods.setSelected(position==getSingleSelectedPosition());
            if(position==getSingleSelectedPosition())
                tv_type_of_goods.setTextColor(context.getResources().getColor(R.color.c3));
            else
                tv_type_of_goods.setTextColor(context.getResources().getColor(R.color.c10));
        }
    }

}
