/*
 * Lists help questions by title, one row per QuestionBean.Data.List1 entry, through the
 * ZBaseRecyclerAdapter hooks that inflate adapter_help_and_feedback and bind each row.
 */
package com.alleza.wtexpress.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.QuestionBean;
import com.drasalin.adapter.ZBaseRecyclerAdapter;

public class HelpAndFeedbackAdapter extends ZBaseRecyclerAdapter<QuestionBean.Data.List1>{

    public HelpAndFeedbackAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup) {
        return new MyViewHolder(inflate(R.layout.adapter_help_and_feedback,viewGroup));
    }

    public class MyViewHolder extends ItemViewHolder{
        private TextView tv_title;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }

        /**
         * Left empty, so question rows attach no click listener in this adapter.
         */
        @Override
        protected void setListener(int position) {

        }

        @Override
        protected void initValue(int position, QuestionBean.Data.List1 data) {
            tv_title.setText(data.getTitle());
        }
    }
}
