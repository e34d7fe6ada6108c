/*
 * Shows open delivery orders a courier can grab, each with the pickup address, destination
 * province, distance, pickup window and a grab button. Binding parses the order's JSON sender and
 * recipient strings and formats the window through divideTheDate, the static helper
 * NotToTakeAdapter also calls. Tapping the button on an order whose type is not 1 posts a grab
 * request. The reply sets that order's type to 1 or 2 and refreshes every row, so the button's
 * text and color follow the stored type.
 */
package com.alleza.wtexpress.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.activity.BaseActivity;
import com.alleza.wtexpress.bean.CommonBean;
import com.alleza.wtexpress.bean.ReceiveASingleBean;
import com.alleza.wtexpress.bean.RecipientBean;
import com.alleza.wtexpress.bean.SenderBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.adapter.ZBaseRecyclerAdapter;
import com.drasalin.util.DateTimeUtil;
import com.drasalin.util.PopUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class ReceiveASingleAdapter extends ZBaseRecyclerAdapter<ReceiveASingleBean.Data.OrderList> {
    public ReceiveASingleAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new MyViewHolder(inflate(R.layout.adapter_receive_a_single,parent));
    }

    public class MyViewHolder extends ZBaseRecyclerAdapter<ReceiveASingleBean.Data.OrderList>.ItemViewHolder {
        private TextView tv_address,tv_where,tv_distance,tv_take_the_time,tv_grab_a_single;
        private LinearLayout ll_receive_a_single;
        /**
         * Overwritten on each bind, these fields hold only the last bound row's values.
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
            tv_grab_a_single= (TextView) itemView.findViewById(R.id.tv_grab_a_single);
            ll_receive_a_single = (LinearLayout) itemView.findViewById(R.id.ll_receive_a_single);
        }

        /**
         * Row clicks are not wired; the grab button listener set in initValue is the only
         * interaction.
         */
        @Override
        protected void setListener(int position) {
        }

        @Override
        protected void initValue(int position, final ReceiveASingleBean.Data.OrderList entity) {
            recipientInfo = entity.getRecipientInfo();
            senderInfo = entity.getSenderInfo();
            //json转换实体类
            Gson recipientGson = new Gson();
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
            time = entity.getDoorTime();
            //将10位时间戳转换成年月日时分秒
            startTime = DateTimeUtil.timeToString(Long.valueOf(new StringBuffer(time.substring(0, 10)).append("000").toString()));
            endTime = DateTimeUtil.timeToString(Long.valueOf(new StringBuffer(time.substring(time.length() - 10)).append("000").toString()));
            String take_the_time_1 = context.getResources().getString(R.string.take_the_time_1);
            String takeTime = ReceiveASingleAdapter.divideTheDate(startTime,endTime);
            tv_take_the_time.setText(String.format(take_the_time_1,takeTime));
            //改变抢单的按钮状态
            switch (entity.getType()){
                // Types 0 and 2 show the same grab text and differ only in background, so a failed
                // grab can be tried again.
                case 0 ://没抢
                    tv_grab_a_single.setText(R.string.grab_a_single);
                    tv_grab_a_single.setBackgroundResource(R.color.c3);
                    break;
                case 1://已抢
                    tv_grab_a_single.setText(R.string.has_been_robbed);
                    tv_grab_a_single.setBackgroundResource(R.color.c27);
                    break;
                case 2://抢单失败
                    tv_grab_a_single.setText(R.string.grab_a_single);
                    tv_grab_a_single.setBackgroundResource(R.color.c28);
                    break;
            }
            // A new listener is attached on every bind, capturing this bind's entity, so a
            // recycled holder sends the order it currently shows.
            tv_grab_a_single.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 means already grabbed, so taps are ignored; types 0 and 2 both send a
                    // request.
                    if (entity.getType() != 1) {
                        requestToRobASingle(String.valueOf(entity.getOrderId()),entity);
                    }
                }
            });

        }
    }

    private void requestToRobASingle(String orderId, final ReceiveASingleBean.Data.OrderList orderList) {
        // Tagging the request with the adapter lets OkGo cancel it by that tag.
        Request post = OkGo.post("https://api.courier-service.example/courier/order.get")
                .tag(this);
        Map<String, String> sortMap = UrlParamsUtil.getSortMap();
        sortMap.put("orderId", orderId);
        // The adapter's activity must be a BaseActivity, since the passport comes from its
        // application; any other activity type throws ClassCastException here.
        sortMap.put("passport", ((BaseActivity) abstractBaseActivity).getMyApplication().getPassport());
        sortMap.put("type", "1");
        // Parameters are collected in the map from UrlParamsUtil.getSortMap and handed, together
        // with the request, to buildParams.
        UrlParamsUtil.buildParams(context, post, sortMap);
        post.execute(new SignJsonCallback<CommonBean>(context,CommonBean.class) {
            @Override
            public void onSuccess(CommonBean commonBean) {
                // Code 0 marks the grab as done; any other code marks it failed and shows the
                // server's reason. The changed object is the one the row was bound with, so the
                // next bind reads the new type.
                if (commonBean.getCode()==0) {
                   orderList.setType(1);
                }else {
                    orderList.setType(2);
                    PopUtil.toast(context,commonBean.getReason());
                }
                // The whole list is rebound so the button picks up the new type; only this success
                // callback changes it.
                notifyDataSetChanged();
            }
        });
    }
    /**
     * Builds a label for a pickup window from two "yyyy-MM-dd HH:mm:ss" strings. The day part is a
     * day word when the start falls within two days of today in the same year. Otherwise it is
     * month and day, or year, month and day for another year. Both times follow it. E.g. start
     * today 09:00 and end 11:30 gives "今天 09:00~11:30 ", trailing space included.
     */
    public static String divideTheDate(String startTime,String endTime) {
        Calendar nowC = Calendar.getInstance();
        nowC.setTime(new Date(System.currentTimeMillis()));
        Calendar startCalendar = Calendar.getInstance();
        Date startDate = DateTimeUtil.stringToDate(startTime, "yyyy-MM-dd HH:mm:ss");
        startCalendar.setTime(startDate);
        Calendar endCalendar = Calendar.getInstance();
        Date endDate = DateTimeUtil.stringToDate(endTime, "yyyy-MM-dd HH:mm:ss");
        endCalendar.setTime(endDate);
        String ret;
        if (startCalendar.get(Calendar.YEAR) == nowC.get(Calendar.YEAR)) {
            // The day offset comes from DAY_OF_YEAR, so it only holds within one year; across a
            // year boundary even adjacent days take the full-date form.
            switch (startCalendar.get(Calendar.DAY_OF_YEAR) - nowC.get(Calendar.DAY_OF_YEAR)) {
                case -1:
                    ret = "昨天";
                    break;
                case -2:
                    ret = "前天";
                    break;
                case 0:
                    ret = "今天";
                    break;
                case 1:
                    ret = "明天";
                    break;
                case 2:
                    ret = "后天";
                    break;
                default:
                    // Calendar.MONTH counts from 0, hence the +1.
                    ret = (startCalendar.get(Calendar.MONTH) + 1) + "月" + startCalendar.get(Calendar.DAY_OF_MONTH) + "日";
            }
        } else {
            ret = startCalendar.get(Calendar.YEAR) + "年" + (startCalendar.get(Calendar.MONTH) + 1) + "月" + startCalendar.get(Calendar.DAY_OF_MONTH) + "日";
        }
        // Only the start decides the day part; the end adds just its hour and minute, so a window
        // ending on a later day shows no second date.
        ret += " " + DateTimeUtil.dateToString(startDate, "HH:mm")+"~"+DateTimeUtil.dateToString(endDate, "HH:mm")+" ";
        return ret;
    }
}
