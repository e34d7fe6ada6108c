/*
 * Lists question category names, one text row each, and marks the row at the base adapter's single
 * selected position with the selected state and a distinct text color.
 */
package com.alleza.wtexpress.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.QuestionListBean;
import com.drasalin.adapter.ZBaseRecyclerAdapter;

public class QuestionTitleAdapter extends ZBaseRecyclerAdapter<QuestionListBean.Data.List1> {
    public QuestionTitleAdapter(Context context) {
        super(context);
    }

    /**
     * isSingleCheck is passed straight to the base adapter, whose getSingleSelectedPosition drives
     * the highlight in initValue.
     */
    public QuestionTitleAdapter(Context context, boolean isSingleCheck) {
        super(context, isSingleCheck);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new MyViewHolder(inflate(R.layout.adapter_question_title,parent));
    }

    public class MyViewHolder extends ZBaseRecyclerAdapter<QuestionListBean.Data.List1>.ItemViewHolder {
        private TextView tv_question_title;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_question_title= (TextView) itemView.findViewById(R.id.tv_question_title);
        }

        @Override
        protected void setListener(int position) {

        }

        @Override
        protected void initValue(int position, QuestionListBean.Data.List1 entity) {
            tv_question_title.setText(entity.getName());
            // Selected state and text color are both decided by comparing this row with the single
            // selected position, so a change of selection shows only once the rows are bound
            // again.
            tv_question_title.setSelected(position==getSingleSelectedPosition());
            if (position==getSingleSelectedPosition()){
                tv_question_title.setTextColor(context.getResources().getColor(R.color.c2));
            }else {
                tv_question_title.setTextColor(context.getResources().getColor(R.color.c3));
            }
        }
    }
}
