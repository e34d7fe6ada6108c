/*
 * Binds each order not yet collected into a row showing the sender's full address, the recipient's
 * province, the distance, the pickup window and a status: cancelled, timed out, or a countdown of
 * the time left. The holder's initValue first parses the two JSON strings the order carries. It
 * then cuts the pickup window out of the door-time string and formats it through
 * ReceiveASingleAdapter.divideTheDate. Last, it compares the window's end with the current time.
 * Row clicks go to the adapter's shared listener, with the row position stored as a view tag.
 */
package com.alleza.wtexpress.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.NotToTakeBean;
import com.alleza.wtexpress.bean.RecipientBean;
import com.alleza.wtexpress.bean.SenderBean;
import com.drasalin.adapter.ZBaseRecyclerAdapter;
import com.drasalin.util.DateTimeUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NotToTakeAdapter extends ZBaseRecyclerAdapter<NotToTakeBean.Data.Orderlist> {


    public NotToTakeAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new MyViewHolder(inflate(R.layout.adapter_nottotake,parent));
    }


    public class MyViewHolder extends ZBaseRecyclerAdapter<NotToTakeBean.Data.Orderlist>.ItemViewHolder{
        private TextView tv_address,tv_where,tv_distance,tv_take_the_time;
        private ImageView iv_the_countdown;
        private TextView tv_the_countdown;
        private LinearLayout ll_not_to_take;
        /**
         * Each bind overwrites these string fields, so they hold only the values of the row last
         * bound to this holder.
         */
        private String recipientInfo;
        private String senderInfo;
        private String time;
        private String startTime;
        private String endTime;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_address= (TextView) itemView.findViewById(R.id.tv_address);
            tv_where= (TextView) itemView.findViewById(R.id.tv_where);
            tv_distance= (TextView) itemView.findViewById(R.id.tv_distance);
            tv_take_the_time= (TextView) itemView.findViewById(R.id.tv_take_the_time);
            iv_the_countdown= (ImageView) itemView.findViewById(R.id.iv_the_countdown);
            tv_the_countdown= (TextView) itemView.findViewById(R.id.tv_the_countdown);
            ll_not_to_take = (LinearLayout) itemView.findViewById(R.id.ll_not_to_take);
        }

        @Override
        protected void setListener(int position) {
            // One shared listener receives every row's clicks; the position stored under the
            // R.id.ll_not_to_take key is what lets it tell which row was tapped.
            ll_not_to_take.setOnClickListener(onClickListener);
            ll_not_to_take.setTag(R.id.ll_not_to_take,position) ;
        }

        @Override
        protected void initValue(int position, NotToTakeBean.Data.Orderlist entity) {
            recipientInfo = entity.getRecipient_info();
            senderInfo = entity.getSender_info();
            //json转换实体类
            Gson recipientGson = new Gson();
            // Both info fields are JSON strings parsed into beans; the sender bean supplies every
            // part of the pickup address, the recipient bean only its province.
            final RecipientBean recipientBean = recipientGson.fromJson(recipientInfo, RecipientBean.class);
            Gson senderGson = new Gson();
            final SenderBean senderBean = senderGson.fromJson(senderInfo, SenderBean.class);
            //拼接=详细地址
            tv_address.setText(senderBean.getProvName()+senderBean.getCityName()+senderBean.getCountyName()+senderBean.getStreetName()+senderBean.getAddress());
            //到达目的地
            String note_information_2 = context.getResources().getString(R.string.note_information_2);
            tv_where.setText(String.format(note_information_2,recipientBean.getProvName()));
            //距离
            String distance = context.getResources().getString(R.string.distance1);
            tv_distance.setText(String.format(distance,entity.getDistance()));
            //揽件时间
            time = entity.getDoor_time();
            //将10位时间戳转换成年月日时分秒
            startTime = DateTimeUtil.timeToString(Long.valueOf(new StringBuffer(time.substring(0, 10)).append("000").toString()));
            endTime = DateTimeUtil.timeToString(Long.valueOf(new StringBuffer(time.substring(time.length() - 10)).append("000").toString()));
            String take_the_time_1 = context.getResources().getString(R.string.take_the_time_1);
            String takeTime = ReceiveASingleAdapter.divideTheDate(startTime,endTime);
            tv_take_the_time.setText(String.format(take_the_time_1,takeTime));
            // Order state "1" means cancelled and skips the countdown, so no time comparison is
            // made for such rows.
            if(entity.getOrder_state().equals("1")){
                iv_the_countdown.setVisibility(View.GONE);
                tv_the_countdown.setText(R.string.has_been_cancelled);
                tv_the_countdown.setTextColor(context.getResources().getColor(R.color.c10));
            }else{
                //设置时间日期格式
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                //字符时间转换为Date类型
                Date curDate = null;
                Date endDate = null;
                try {
                    // The current time is formatted with the same pattern and parsed back, so both
                    // sides of the comparison are whole-second Dates.
                    curDate = df.parse(DateTimeUtil.getNowDateTimeString("yyyy-MM-dd HH:mm:ss"));
                    endDate = df.parse(endTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //比较当前时间和end时间是否已经过了，过了文字显示订单超时，没过显示时间
                if(curDate.getTime() > endDate.getTime()){
                    iv_the_countdown.setVisibility(View.GONE);
                    tv_the_countdown.setText(R.string.has_a_timeout);
                    tv_the_countdown.setTextColor(context.getResources().getColor(R.color.c13));
                }else{
                    iv_the_countdown.setVisibility(View.VISIBLE);
                    tv_the_countdown.setTextColor(context.getResources().getColor(R.color.c15));
                    // The countdown is worked out once per bind from the gap between end and now:
                    // a gap of 90061000 ms gives day 1, hour 1, minute 1, second 1.
                    Date date = new Date(endDate.getTime() - curDate.getTime()) ;
                    int day = (int) (date.getTime()/(1000*60*60*24));//显示天数
                    int hour = (int) (date.getTime()/(1000*60*60)-day*24);//显示小时
                    int minute = (int) (date.getTime()/(1000*60)-day*24*60-hour*60);//显示分钟
                    int second = (int) (date.getTime()/1000-day*24*60*60-hour*60*60-minute*60);//显示秒
                    DecimalFormat df1 = new DecimalFormat("00");//2位数显示,否则为1位
                    // Days are folded back into hours, so that example shows 25:01:01, and the
                    // first field can exceed two digits, e.g. 100:00:00 for a gap of 4 days 4
                    // hours.
                    tv_the_countdown.setText(df1.format(day*24+hour)+":"+df1.format(minute)+":"+df1.format(second));
                }
            }
        }
    }
}
