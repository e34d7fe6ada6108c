/*
 * Lists the user's bank cards from the card-list endpoint, lets a row be deleted through its slide
 * menu, and can also serve as a picker. When launched with tag 1, tapping a row returns its id,
 * bank name and card number as RESULT_OK and closes; otherwise a tap does nothing. The add icon in
 * the title bar opens AddABankCardActivity only when the in_state extra is 1, and otherwise shows
 * a dialog leading to the certification form. Row clicks reach this activity's onClick, which
 * looks up bankList by the position stored in the clicked view's tag.
 */
package com.alleza.wtexpress.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.adapter.BankCardListAdapter;
import com.alleza.wtexpress.bean.BankCardListBean;
import com.alleza.wtexpress.bean.CommonBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.listener.OnConfirmClickListener;
import com.drasalin.util.PopUtil;
import com.drasalin.util.ScreenUtil;
import com.drasalin.view.CustomDialog;

import java.util.List;
import java.util.Map;

public class BankCardListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private BankCardListAdapter adapter;
    /**
     * Set from each successful list response and passed to the adapter; click handlers index into
     * it with the row position read from the view tag.
     */
    private List<BankCardListBean.Data.BankList> bankList;
    /**
     * Id of the card being deleted, kept as a string for the request map; set just before
     * requestToDelete runs.
     */
    private String bankCardID;
    private View viewTop;
    /**
     * Read from the tag extra in initValue; when the extra is absent it is 0 and rows are not
     * selectable.
     */
    private int tag;//为1时点击银行卡返回所选结果
    /**
     * Static handle so the add-card flow can close this screen after a card is added; set in
     * initView and cleared when this screen is destroyed.
     */
    public static Activity instance;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_bank_card_list;
    }

    @Override
    protected void initView(View view) {
        instance = this;
        recyclerView = view.findViewById(R.id.recyclerView);
        viewTop = view.findViewById(R.id.viewTop);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BankCardListAdapter(context);
        // The adapter reports row clicks to this activity, and onClick tells them apart by view
        // id.
        adapter.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                adapter.closeMenu();//滚动时关闭侧滑菜单
            }
        });
        adapter.inflaterEmptyView(R.layout.empty_view, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.bank_card_list);
        LinearLayout topRightLinearLayout = getTopRightLinearLayout();
        // The add icon is built in code and placed in the title bar's right-hand container. Its 15
        // dp padding is converted to pixels and enlarges the tap area.
        topRightLinearLayout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.mipmap.add);
        int padding = ScreenUtil.dip2px(context, 15);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // in_state defaults to 0 when absent, so a list opened without it shows the
                // certification dialog instead of the add screen.
                if (getIntent().getIntExtra("in_state", 0) == 1) {
                    Intent intent = new Intent(context, AddABankCardActivity.class);
                    // The holder name is passed on so the add flow can send it with the new card.
                    intent.putExtra("real_name", getIntent().getStringExtra("real_name"));
                    startActivity(intent);
                } else {
                    showCustomDialog();
                }
            }
        });
        topRightLinearLayout.addView(imageView);

        tag = 0;
        tag = getIntent().getIntExtra("tag", 0);
        // The list is fetched once during setup; it is fetched again only when a delete fails.
        requestABankCardList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left://选择之后返回结果
                // The adapter stores each row's position under the ll_left id key; this picks the
                // matching entry in bankList.
                int i = (int) v.getTag(R.id.ll_left);
                if (tag==1){
                    Bundle bundle = new Bundle();
                    bundle.putInt("bankCardId", bankList.get(i).getId());
                    bundle.putString("bankName", bankList.get(i).getBank_name());
                    bundle.putString("cardNumber", bankList.get(i).getCard_number());
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
            case R.id.tv_delete://删除
                int position = (int) v.getTag(R.id.tv_delete);//adapter position
                // The id is read before removeItem runs, because removing the row shifts the
                // positions after it.
                bankCardID = String.valueOf(bankList.get(position).getId());
                // The row disappears at once, before the server confirms; if the server refuses,
                // the list is loaded again.
                adapter.removeItem(position);
                requestToDelete();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The handle is cleared only if it still points to this screen. An older list screen
        // destroyed after a newer one was created therefore leaves the newer handle in place.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    //请求银行卡列表
    private void requestABankCardList() {
        Request request = OkGo.<BankCardListBean>post("https://api.courier.example/courier/bankCard.list").tag(this);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        map.put("passport", getMyApplication().getPassport());

        UrlParamsUtil.buildParams(context, request, map);
        request.execute(new SignJsonCallback<BankCardListBean>(context, BankCardListBean.class) {
            @Override
            public void onSuccess(BankCardListBean bankCardListBean) {
                // The list is used only for code 0 with data present; anything else shows the
                // server's reason and leaves the current rows as they are.
                if (bankCardListBean.getCode() == 0 && bankCardListBean.getData() != null) {
                    bankList = bankCardListBean.getData().getBankList();
                    adapter.setList(bankList);

                    // viewTop is shown only while there is at least one card.
                    if (bankList.isEmpty()) {
                        viewTop.setVisibility(View.GONE);
                    } else {
                        viewTop.setVisibility(View.VISIBLE);
                    }
                } else {
                    PopUtil.toast(context, bankCardListBean.getReason());

                }
            }
        });

    }

    //请求删除银行卡
    private void requestToDelete() {
        Request request = OkGo.<CommonBean>post("https://api.courier.example/courier/bankCard.del").tag(this);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        map.put("passport", getMyApplication().getPassport());
        map.put("id", bankCardID);

        UrlParamsUtil.buildParams(context, request, map);

        request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {
            @Override
            public void onSuccess(CommonBean commonBean) {
                if (commonBean.getCode() == 0) {
                    // The row was already removed on tap, so success only needs a toast.
                    PopUtil.toast(context, "删除成功");
                } else {
                    PopUtil.toast(context, commonBean.getReason());
                    requestABankCardList();
                }
            }
        });
    }

    //自定义弹出窗
    private void showCustomDialog() {
        // The dialog uses a generic confirm/cancel layout; the builder is given the ids of its
        // content, confirm and cancel views, and this screen's texts are set afterwards.
        CustomDialog customDialog = new CustomDialog.Builder(context, inflate(R.layout.custom_dialog_content_confirm_cancel))
                .setContentId(R.id.tv_content)
                .setConfirmId(R.id.tv_confirm)
                .setCancelId(R.id.tv_cancel)
                .build();

        customDialog.setContent(R.string.you_havent_come_to_apply_for_cant_add_bank_cards);
        customDialog.setConfirm(R.string.go_to_the_certification);
        customDialog.setCancel(R.string.cancel);
        customDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                // Confirm opens the certification form and closes this list, so back from the form
                // skips it.
                startActivity(new Intent(context, BasicInformationActivitySend.class));
                finish();
            }
        });
        customDialog.show();
        customDialog.setWidthDp(317);
    }

}
