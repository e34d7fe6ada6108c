/*
 * Generic RecyclerView adapter that lays out up to three kinds of rows. Data rows come from list.
 * One empty row appears while list is empty and an empty layout is set. A load-more footer follows
 * the data when a footer is set and list is not empty. getItemCount and getItemViewType derive the
 * layout from these fields. onCreateViewHolder builds plain holders for the empty and footer rows
 * and asks the subclass for data holders, and onBindViewHolder fills only data holders.
 * ItemViewHolder routes row clicks to single selection and to the item click callback.
 */
package com.drasalin.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drasalin.listener.ItemClickListener;
import com.drasalin.view.LoadMoreFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：数据行、空布局（列表为空时显示）、加载更多的 footer（列表非空时在最后一行）。
 */
public abstract class ZBaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Negative types keep the empty and footer rows apart from data types, which are 0 and, in the
     * sticky subclass, 1.
     */
    private static final int TYPE_EMPTY = -1;
    private static final int TYPE_FOOTER = -2;

    /**
     * 宿主 Activity（回调里会强转成 BaseActivity）
     */
    protected Context context;
    protected Activity abstractBaseActivity;
    protected View.OnClickListener onClickListener;

    private ItemClickListener itemClickListener;
    private List<T> list = new ArrayList<>();
    private boolean isSingleCheck;
    private int singleSelectedPosition = -1;
    private int emptyLayoutId;
    private LoadMoreFooter loadMoreFooter;

    public ZBaseRecyclerAdapter(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            abstractBaseActivity = (Activity) context;
        }
    }

    /**
     * @param isSingleCheck 为 true 时点击一行即选中该行
     */
    public ZBaseRecyclerAdapter(Context context, boolean isSingleCheck) {
        this(context);
        this.isSingleCheck = isSingleCheck;
    }

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent);

    protected View inflate(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    /**
     * 子类把整行（itemView）交给 onClickListener 时，点这一行也照常回调 itemClickListener
     */
    public void setOnClickListener(final View.OnClickListener onClickListener) {
        // The wrapper calls the given listener first. Then, when v is a row attached directly to a
        // RecyclerView, it runs that row's own click handling.
        this.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v);
                if (v.getParent() instanceof RecyclerView) {
                    RecyclerView.ViewHolder holder = ((RecyclerView) v.getParent()).getChildViewHolder(v);
                    if (holder instanceof ZBaseRecyclerAdapter.ItemViewHolder) {
                        ((ItemViewHolder) holder).rowClick.onClick(v);
                    }
                }
            }
        };
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 空布局：列表为空时代替数据行显示
     */
    public void inflaterEmptyView(int layoutId, RecyclerView rv) {
        emptyLayoutId = layoutId;
        notifyDataSetChanged();
    }

    public void setLoadMoreFooter(LoadMoreFooter loadMoreFooter) {
        this.loadMoreFooter = loadMoreFooter;
        notifyDataSetChanged();
    }

    public void setFooterNomal() {
        setFooterState(LoadMoreFooter.STATE_NORMAL);
    }

    //footer的状态:LoadMoreFooter.STATE_*
    public void setFooterState(int state) {
        if (loadMoreFooter != null) {
            loadMoreFooter.setState(state);
        }
    }

    /**
     * 直接使用传入的集合（不复制），调用方可与适配器共用同一个集合
     */
    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<T> list) {
        // Appends to whatever list the adapter holds, which may be the caller's own list passed to
        // setList.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return list;
    }

    public T getItem(int position) {
        return list.get(position);
    }

    /**
     * 换成新的空集合，不改动调用方传入的集合（可能是 Arrays.asList 的定长集合）
     */
    public void clear() {
        list = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Removing shifts later items down one position, and notifying the whole set rebinds the
        // rows so the positions they hold stay current.
        list.remove(position);
        notifyDataSetChanged();
    }

    public void setSelectPositionSingle(int position) {
        singleSelectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSingleSelectedPosition() {
        return singleSelectedPosition;
    }

    private boolean showEmptyView() {
        return list.isEmpty() && emptyLayoutId != 0;
    }

    @Override
    public int getItemCount() {
        // While the empty layout is shown it is the only row, so the footer is hidden.
        if (showEmptyView()) {
            return 1;
        }
        // For example, 5 items with a footer give 6 rows with the footer at position 5, while an
        // empty list without an empty layout gives 0 rows and no footer.
        return list.size() + (loadMoreFooter != null && !list.isEmpty() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showEmptyView()) {
            return TYPE_EMPTY;
        }
        // Only the footer sits at position list.size(), since data rows span 0 to size minus 1.
        if (position == list.size()) {
            return TYPE_FOOTER;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return new RecyclerView.ViewHolder(inflate(emptyLayoutId, parent)) {
            };
        }
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(loadMoreFooter) {
            };
        }
        return onCreateItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty and footer holders are plain holders and get no binding here.
        if (holder instanceof ZBaseRecyclerAdapter.ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.setListener(position);
            itemViewHolder.initValue(position, getItem(position));
        }
    }

    public abstract class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept so that the wrapped onClickListener can replay the row click for this holder.
         */
        private View.OnClickListener rowClick;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(rowClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // 标题行（tag 为 true）没有点击事件
                    if (position == RecyclerView.NO_POSITION || Boolean.TRUE.equals(itemView.getTag())) {
                        return;
                    }
                    if (isSingleCheck) {
                        // Selecting redraws all rows before the callback runs, so the callback
                        // already sees the new selection.
                        setSelectPositionSingle(position);
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(itemView, position);
                    }
                }
            });
        }

        protected abstract void setListener(int position);

        protected abstract void initValue(int position, T item);
    }
}
