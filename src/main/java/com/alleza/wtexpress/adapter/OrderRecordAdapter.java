/*
 * Shows finished or cancelled order records grouped by date, with a title row before each date's
 * first record. setList and addList both call addTitle on the incoming list before handing it to
 * the sticky-title base adapter. addTitle inserts title entries of view type 1 straight into that
 * list. titleList keeps the dates already titled across pages, and only setList resets it. Title
 * rows bind through MyTitleViewHolder and records through MyViewHolder, whose status text and
 * address depend on the record's state code.
 */
package com.alleza.wtexpress.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.OrderRecordBean;
import com.alleza.wtexpress.bean.RecipientBean;
import com.alleza.wtexpress.bean.SenderBean;
import com.drasalin.adapter.ZBaseRecyclerAdapter;
import com.drasalin.adapter.ZBaseStickyTitleRecyclerAdapter;
import com.drasalin.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderRecordAdapter extends ZBaseStickyTitleRecyclerAdapter<OrderRecordBean.Data.NotesList> {

    /**
     * Dates that already have a title row in the loaded data; a date seen on an earlier page is
     * not titled again when a later page adds more records for it.
     */
    private List<String> titleList = new ArrayList<>();

    public OrderRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        return new MyTitleViewHolder(inflate(R.layout.adapter_title, parent));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new MyViewHolder(inflate(R.layout.adapter_order_record,parent));
    }

    @Override
    public void setList(List<OrderRecordBean.Data.NotesList> list) {
        // Clearing first means a full replacement titles every date afresh; without it the dates
        // of the old data would suppress titles in the new list.
        titleList.clear();
        addTitle(list);
        super.setList(list);
    }

    @Override
    public void addList(List<OrderRecordBean.Data.NotesList> list) {
        // No clear here, so an appended page continuing the last loaded date adds no second title
        // for it.
        addTitle(list);
        super.addList(list);
    }
    /**
     * 添加标题分割
     */
    private void addTitle(List<OrderRecordBean.Data.NotesList> addList) {
        // The size is read before inserting, so the loop visits only the original entries; titleCount
        // counts the inserted titles and shifts each index past them.
        int count = addList.size();
        int titleCount = 0;
        // For records A and B on one date and C on the next, the loop inserts a title at 0, giving
        // [T1, A, B, C]. It then finds B's date already titled at index 1+1, and finally inserts
        // at 2+1, giving [T1, A, B, T2, C]. The caller's list is changed in place, and records of
        // one date must be adjacent to sit under a single title.
        for (int index = 0; index < count; ++index) {
            int trueIndex = index + titleCount;
            String time = DateTimeUtil.divideTheDate(addList.get(trueIndex).getTime());
            if (!titleList.contains(time)) {
                titleList.add(time);
                // The nested classes are inner classes needing enclosing instances, so a throwaway
                // bean and Data are built just to create the title row.
                OrderRecordBean order = new OrderRecordBean();
                OrderRecordBean.Data data = order.new Data();
                OrderRecordBean.Data.NotesList titleRow = data. new NotesList();
                // View type 1 is what separates these inserted entries from records, and the date
                // string becomes the title text.
                titleRow.setViewType(1);
                titleRow.setViewTypeTitle(time);
                addList.add(trueIndex, titleRow);
                ++titleCount;
            }
        }
    }


    public class MyTitleViewHolder extends ZBaseStickyTitleRecyclerAdapter<OrderRecordBean.Data.NotesList>.TitleViewHolder {
        private TextView tvTitle;

        public MyTitleViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_Title);
            // Title views are tagged with Boolean true; the item holder here sets no such tag.
            itemView.setTag(true);
        }

        @Override
        protected void initValue(int position, OrderRecordBean.Data.NotesList entity) {
            tvTitle.setText(entity.getViewTypeTitle());
        }

        @Override
        protected void setListener(final int position) {

        }
    }

    public class MyViewHolder extends ZBaseRecyclerAdapter<OrderRecordBean.Data.NotesList>.ItemViewHolder{
        private TextView tv_address,tv_time,tv_complete;
        private LinearLayout ll_order_record;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_address= (TextView) itemView.findViewById(R.id.tv_address);
            tv_time= (TextView) itemView.findViewById(R.id.tv_time);
            tv_complete= (TextView) itemView.findViewById(R.id.tv_complete);
            ll_order_record= (LinearLayout) itemView.findViewById(R.id.ll_order_record);
        }

        @Override
        protected void setListener(int position) {
            ll_order_record.setOnClickListener(onClickListener);
            ll_order_record.setTag(R.id.ll_order_record,position) ;
        }

        @Override
        protected void initValue(int position, OrderRecordBean.Data.NotesList entity) {
            String recipientInfo = entity.getRecipientInfo();
            String sendInfo = entity.getSendInfo();
            //json转换实体类
            Gson recipientGson = new Gson();
            RecipientBean recipientBean = recipientGson.fromJson(recipientInfo, RecipientBean.class);
            Gson senderGson = new Gson();
            SenderBean senderBean = senderGson.fromJson(sendInfo, SenderBean.class);
            int activity_state = entity.getState();
            //判断已经取消还是完成
            if(activity_state == 0 ||activity_state == 90){
                tv_complete.setText(R.string.has_been_cancelled);
            }else{
                tv_complete.setText(R.string.has_been_completed);
            }
            //判断状态
            switch (activity_state){
                // States 0 and 40 are pickup-side and show the sender's address; 80 and 90 are
                // delivery-side and show the recipient's. Only these four states set the address
                // and time texts, the time formatted by HaveToTakeAdapter.divideTheDate.
                case 0 :
                    //地点
                    tv_address.setText(senderBean.getAddress());
                    //状态
                    String has_been_cancelled_to_take = context.getString(R.string.has_been_cancelled_to_take);
                    //拼接
                    tv_time.setText(HaveToTakeAdapter.divideTheDate(entity.getTime())+"  "+has_been_cancelled_to_take);
                    break;
                case 40 :
                    //地点
                    tv_address.setText(senderBean.getAddress());
                    //状态
                    String have_to_take = context.getString(R.string.have_to_take);
                    //拼接
                    tv_time.setText(HaveToTakeAdapter.divideTheDate(entity.getTime())+"  "+have_to_take);
                    break;
                case 80:
                    //地点
                    tv_address.setText(recipientBean.getAddress());
                    //状态
                    String has_been_sent = context.getString(R.string.has_been_sent);
                    //拼接
                    tv_time.setText(HaveToTakeAdapter.divideTheDate(entity.getTime())+"  "+has_been_sent);
                    break;
                case 90:
                    //地点
                    tv_address.setText(recipientBean.getAddress());
                    //状态
                    String has_been_cancelled_to_send = context.getString(R.string.has_been_cancelled_to_send);
                    //拼接
                    tv_time.setText(HaveToTakeAdapter.divideTheDate(entity.getTime())+"  "+has_been_cancelled_to_send);
                    break;
            }
        }
    }

}
