/*
 * Generic ExpandableListView adapter whose groups are the elements of list, with separate layouts
 * and holders for group rows and child rows. getGroupView and getChildView each inflate a layout
 * and create a holder only when no view is recycled, and keep the holder in the view's tag. For
 * every row they then call setListener and initValue with the current positions. Child holders
 * receive the data of their group, so subclasses derive each child from the group item.
 */
package com.drasalin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ExpandableListView 适配器基类：list 为分组数据，子项数量与子项数据由子类提供
 */
public abstract class ZBaseExpandableListAdapter<T> extends BaseExpandableListAdapter {

    protected Context context;
    protected View.OnClickListener onClickListener;
    protected List<T> list = new ArrayList<>();

    public ZBaseExpandableListAdapter(Context context) {
        this.context = context;
    }

    protected abstract GroupViewHolder createGroupViewHolder();

    protected abstract ChildViewHolder createChildViewHolder();

    protected abstract int inflateGroupLayoutId();

    protected abstract int inflateChildLayoutId();

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Replaces the group list with the given one, which must not be null because getGroupCount
     * reads its size, and redraws.
     */
    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public T getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds reports false: after setList the same
        // id can stand for a different group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id repeats across groups; for example, the first child of every group gets id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected, so the list view's child click callbacks fire for all
        // children.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(inflateGroupLayoutId(), parent, false);
            groupViewHolder = createGroupViewHolder();
            groupViewHolder.findView(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // Listeners are reattached on every call because a recycled group view may now stand for
        // another group.
        groupViewHolder.setListener(groupPosition);
        groupViewHolder.initValue(groupPosition, getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(inflateChildLayoutId(), parent, false);
            childViewHolder = createChildViewHolder();
            childViewHolder.findView(convertView);
            convertView.setTag(childViewHolder);
        } else {
            // A recycled child view already carries the holder that was created for it when it was
            // inflated.
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        childViewHolder.setListener(groupPosition, childPosition);
        childViewHolder.initValue(groupPosition, childPosition, getGroup(groupPosition));
        return convertView;
    }

    protected abstract class GroupViewHolder {

        protected abstract void findView(View convertView);

        protected abstract void setListener(int groupPosition);

        protected abstract void initValue(int groupPosition, T item);
    }

    /**
     * initValue 的 item 是所在分组的数据
     */
    protected abstract class ChildViewHolder {

        protected abstract void findView(View convertView);

        protected abstract void setListener(int groupPosition, int childPosition);

        protected abstract void initValue(int groupPosition, int childPosition, T item);
    }
}
