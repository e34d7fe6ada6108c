/*
 * Generic ListView/GridView adapter over a list of T that recycles row views through a ViewHolder
 * supplied by the subclass. getView inflates the layout and creates the holder only for a new row,
 * and stores the holder as the view's tag. For every row, new or recycled, it then calls
 * setListener and initValue with the current position. It also keeps an optional row click
 * callback and a single selected position that subclasses can read.
 */
package com.drasalin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drasalin.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView / GridView 适配器基类
 */
public abstract class ZBaseAdapterAdvance<T> extends BaseAdapter {

    protected Context context;
    protected View.OnClickListener onClickListener;

    private ItemClickListener itemClickListener;
    private List<T> list = new ArrayList<>();
    /**
     * -1 means no row is selected; each change redraws every row.
     */
    private int singleSelectedPosition = -1;

    public ZBaseAdapterAdvance(Context context) {
        this.context = context;
    }

    protected abstract int inflateMainLayoutId();

    protected abstract ViewHolder createViewHolder();

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The given list is kept as is and must not be null, since getCount reads its size.
     */
    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setSelectPositionSingle(int position) {
        singleSelectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSingleSelectedPosition() {
        return singleSelectedPosition;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not stay with its item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(inflateMainLayoutId(), parent, false);
            viewHolder = createViewHolder();
            viewHolder.findView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, not only on inflation, because a recycled view now shows a different
        // position and the old listener would report the old one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        viewHolder.setListener(position);
        viewHolder.initValue(position, getItem(position));
        return convertView;
    }

    protected abstract class ViewHolder {

        protected abstract void findView(View v);

        protected abstract void setListener(int position);

        protected abstract void initValue(int position, T data);
    }
}
