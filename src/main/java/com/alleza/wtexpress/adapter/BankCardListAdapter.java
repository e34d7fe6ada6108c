/*
 * Binds saved bank cards to swipeable rows whose sliding menu holds a delete view. Each bind masks
 * the card number with StringUtil.replaceSymbol and regroups it into blocks of four for display.
 * It then picks a bank logo and card background by matching substrings of the bank name. Taps on
 * the delete view and on the left card area go to the adapter's shared click listener, with the
 * row position stored as a tag keyed by each view's own id.
 */
package com.alleza.wtexpress.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.BankCardListBean;
import com.drasalin.adapter.BaseSlidingMenuAdapter;
import com.drasalin.util.ScreenUtil;
import com.drasalin.util.StringUtil;

public class BankCardListAdapter extends BaseSlidingMenuAdapter<BankCardListBean.Data.BankList> {
    public BankCardListAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new MyViewHolder(inflate(R.layout.adapter_recyclerviewbankcardlist, parent));
    }

    /**
     * Reads the text already on the view and rebuilds it with a space before every fourth
     * character after the first, so 6222000011112222 becomes 6222 0000 1111 2222. It must run
     * after the number has been set on the view.
     */
    private void bankCardNumBlank(TextView textView) {
        char[] ch = textView.getText().toString().toCharArray();
        String bankCardNumber = "";
        for (int i = 0; i < ch.length; i++) {
            if (i % 4 == 0 && i > 0) {
                bankCardNumber += " ";
            }
            bankCardNumber += ch[i];
        }
        textView.setText(bankCardNumber);
    }

    /**
     * Each bank check is a separate if, so when a name contains more than one key, the last
     * matching block decides both icon and background. When none matches, neither view is changed
     * and both keep what they showed before, which on a recycled row is the previous card's style.
     * bank_name must not be null.
     */
    public void setBankCardStyle(String bank_name, ImageView iv_bank_card_icon, LinearLayout ll_bankcard){
        if(bank_name.contains("建设银行")){
            iv_bank_card_icon.setImageResource(R.mipmap.logo_ccb);
            ll_bankcard.setBackgroundResource(R.drawable.rectangle_solid_c23_corner_5dp);
        }
        if(bank_name.contains("中国银行")){
            iv_bank_card_icon.setImageResource(R.mipmap.logo_boc);
            ll_bankcard.setBackgroundResource(R.drawable.rectangle_solid_c26_corner_5dp);
        }
        if(bank_name.contains("农业银行")){
            iv_bank_card_icon.setImageResource(R.mipmap.logo_agricultural_bank);
            ll_bankcard.setBackgroundResource(R.drawable.rectangle_solid_c24_corner_5dp);
        }
        if(bank_name.contains("工商银行")){
            iv_bank_card_icon.setImageResource(R.mipmap.logo_icbc);
            ll_bankcard.setBackgroundResource(R.drawable.rectangle_solid_c26_corner_5dp);
        }
        if(bank_name.contains("交通银行")){
            iv_bank_card_icon.setImageResource(R.mipmap.logo_bank_of_communications);
            ll_bankcard.setBackgroundResource(R.drawable.rectangle_solid_c23_corner_5dp);
        }
        if(bank_name.contains("招商银行")){
            iv_bank_card_icon.setImageResource(R.mipmap.logo_cmbc);
            ll_bankcard.setBackgroundResource(R.drawable.rectangle_solid_c26_corner_5dp);
        }
        if(bank_name.contains("邮政储蓄")){
            iv_bank_card_icon.setImageResource(R.mipmap.logo_cpbc);
            ll_bankcard.setBackgroundResource(R.drawable.rectangle_solid_c24_corner_5dp);
        }
        if(bank_name.contains("民生银行")){
            iv_bank_card_icon.setImageResource(R.mipmap.logo_minsheng_bank);
            ll_bankcard.setBackgroundResource(R.drawable.rectangle_solid_c24_corner_5dp);
        }
        if(bank_name.contains("中信银行")){
            iv_bank_card_icon.setImageResource(R.mipmap.logo_citic_bank);
            ll_bankcard.setBackgroundResource(R.drawable.rectangle_solid_c26_corner_5dp);
        }
        if(bank_name.contains("兴业银行")){
            iv_bank_card_icon.setImageResource(R.mipmap.logo_societe_generale);
            ll_bankcard.setBackgroundResource(R.drawable.rectangle_solid_c23_corner_5dp);
        }
        if(bank_name.contains("上海浦东")){
            iv_bank_card_icon.setImageResource(R.mipmap.logo_shanghai_pudong_development_bank);
            ll_bankcard.setBackgroundResource(R.drawable.rectangle_solid_c23_corner_5dp);
        }
        if(bank_name.contains("光大银行")){
            iv_bank_card_icon.setImageResource(R.mipmap.logo_ceb);
            ll_bankcard.setBackgroundResource(R.drawable.rectangle_solid_c25_corner_5dp);
        }
        if(bank_name.contains("华夏银行")){
            iv_bank_card_icon.setImageResource(R.mipmap.logo_hxb);
            ll_bankcard.setBackgroundResource(R.drawable.rectangle_solid_c26_corner_5dp);
        }
        if(bank_name.contains("恒丰银行")){
            iv_bank_card_icon.setImageResource(R.mipmap.logo_hengfeng_bank);
            ll_bankcard.setBackgroundResource(R.drawable.rectangle_solid_c23_corner_5dp);
        }
        if(bank_name.contains("广东发展")){
            iv_bank_card_icon.setImageResource(R.mipmap.logo_cgb);
            ll_bankcard.setBackgroundResource(R.drawable.rectangle_solid_c26_corner_5dp);
        }
    }

    public class MyViewHolder extends BaseSlidingMenuAdapter <
            BankCardListBean.Data.BankList >.SlidingMenuItemViewHolder {
        private LinearLayout ll_bankcard;
        private LinearLayout ll_left;
        private ImageView iv_bank_card_icon;
        private TextView tv_bank_card_type;
        private TextView tv_a_cash_card;
        private TextView tv_bank_card_number;
        private TextView tv_delete;

        /**
         * Copies of the bound item's values, refreshed on every initValue call.
         */
        private int bankCardID;
        private String bank_name;
        private String card_number;
        private String card_logo;

        public MyViewHolder(View rootView) {
            super(rootView);
            slidingMenu.setPadding(ScreenUtil.dip2px(context, 30));
            ll_bankcard = (LinearLayout)rootView.findViewById(R.id.ll_bankcard);
            ll_left = (LinearLayout)rootView.findViewById(R.id.ll_left);
            iv_bank_card_icon = (ImageView)rootView.findViewById(R.id.iv_bank_card_icon);
            tv_bank_card_type = (TextView)rootView.findViewById(R.id.tv_bank_card_type);
            tv_a_cash_card = (TextView)rootView.findViewById(R.id.tv_a_cash_card);
            tv_bank_card_number = (TextView)rootView.findViewById(R.id.tv_bank_card_number);
            tv_delete = (TextView)rootView.findViewById(R.id.tv_delete);
        }

        @Override
        protected int findSlidingMenuId() {
            return R.id.slidingMenu;
        }

        @Override
        protected void setListener(int position) {
            tv_delete.setOnClickListener(onClickListener);
            tv_delete.setTag(R.id.tv_delete, position);
            ll_left.setOnClickListener(onClickListener);
            ll_left.setTag(R.id.ll_left, position);
        }

        @Override
        protected void initValue(int position, BankCardListBean.Data.BankList item) {
            bankCardID = item.getId();
            card_logo = item.getCard_logo();
            bank_name = item.getBank_name();
            card_number = item.getCard_number();

            tv_bank_card_type.setText(bank_name);
            // The masking call receives 4 and length minus 4 as its bounds, so card_number must
            // not be null. The masked text is then regrouped in place by bankCardNumBlank.
            tv_bank_card_number.setText(StringUtil.replaceSymbol(card_number, 4,
                    card_number.length() - 4,"*"));

            bankCardNumBlank(tv_bank_card_number);

            setBankCardStyle(bank_name, iv_bank_card_icon, ll_bankcard);
        }
    }
}
