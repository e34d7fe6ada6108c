/*
 * Adapter for a popup list of strings. The base adapter inflates base_item_popup_list for each row
 * and uses MyViewHolder, which finds the row's TextView and shows that item's string in it; the
 * rows have no listeners of their own.
 */
package com.alleza.wtexpress.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alleza.wtexpress.R;
import com.drasalin.adapter.ZBaseAdapterAdvance;

/**
 * 弹出列表(拍照/从相册选择等)的适配器,每行一个文字
 */
public class ListViewPopupWindowAdapter extends ZBaseAdapterAdvance<String> {

    public ListViewPopupWindowAdapter(Context context) {
        super(context);
    }

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.base_item_popup_list;
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new MyViewHolder();
    }

    /**
     * Defined as an inner class so each holder belongs to this adapter; setListener is left empty.
     */
    private class MyViewHolder extends ViewHolder {
        private TextView tv_item;

        @Override
        protected void findView(View v) {
            tv_item = (TextView) v.findViewById(R.id.base_tv_item);
        }

        @Override
        protected void setListener(int position) {
        }

        @Override
        protected void initValue(int position, String data) {
            tv_item.setText(data);
        }
    }
}
