/*
 * Lists messages, filling each row with the message title, its creation time and its description.
 * The ZBaseRecyclerAdapter base inflates adapter_message for each row and calls initValue to bind
 * it.
 */
package com.alleza.wtexpress.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.TheMessageListBean;
import com.drasalin.adapter.ZBaseRecyclerAdapter;

public class MessageAdapter extends ZBaseRecyclerAdapter<TheMessageListBean.Data.MessageList> {

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new MyViewHolder(inflate(R.layout.adapter_message, parent));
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

        /**
         * Left empty, so message rows attach no click listener in this adapter.
         */
        @Override
        protected void setListener(int position) {

        }

        @Override
        protected void initValue(int position, TheMessageListBean.Data.MessageList data) {
            tv_title.setText(data.getTitle());
            // getGmtCreate is shown exactly as received, with no date parsing or formatting here.
            tv_datetime.setText(data.getGmtCreate());
            tv_content.setText(data.getDesc());
        }

    }
}
