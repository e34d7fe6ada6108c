/*
 * Shows system messages in a RecyclerView. Each row gives a title, the creation time formatted to
 * the minute as year-month-day hour:minute, and a description text. Rows have no click handling.
 */
package com.alleza.wtexpress.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.SystemMessageBean;
import com.drasalin.adapter.ZBaseRecyclerAdapter;
import com.drasalin.util.DateTimeUtil;

/**
 * 功能：系统消息Adapter
 */
public class SystemMessageAdapter extends ZBaseRecyclerAdapter<SystemMessageBean.Data.Message> {


    public SystemMessageAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new MyViewHolder(inflate(R.layout.adapter_system_message, parent));
    }

    public class MyViewHolder extends ItemViewHolder {

        private TextView tv_title;
        private TextView tv_datetime;
        private TextView tv_content;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_datetime = (TextView) itemView.findViewById(R.id.tv_datetime);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }

        @Override
        protected void initValue(int position, final SystemMessageBean.Data.Message message) {
            // Appending "" turns a null title into the text "null" instead of passing null to
            // setText.
            tv_title.setText(message.getTitle() + "");
            tv_datetime.setText(DateTimeUtil.formatDate(message.getGmtCreate(), "yyyy-MM-dd HH:mm"));
            // The description is set as given, with no formatting or null substitution.
            tv_content.setText(message.getDesc());
        }

        /**
         * Empty on purpose, because message rows do not react to taps.
         */
        @Override
        protected void setListener(int position) {
        }

    }
}
