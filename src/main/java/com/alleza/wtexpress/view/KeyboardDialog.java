/*
 * A bottom-anchored dialog that collects a six-digit code from an on-screen keypad. A three-column
 * RecyclerView supplies keys 1 to 9, optionally with letter captions. Separate views handle 0,
 * backspace and closing. Every key goes through inputNum, which writes the digit into the next of
 * six display boxes and appends it to inputPassword. When the sixth digit arrives the listener's
 * success() is called, and callers read the digits through getInputPassword. Dismissing the dialog
 * by any route clears both the string and the boxes.
 */
package com.alleza.wtexpress.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alleza.wtexpress.R;

import java.util.ArrayList;

public class KeyboardDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private LayoutInflater mLayoutInflater;
    private RecyclerView recyclerView;
    private ArrayList<String> keyboardList;
    /**
     * Indexed by adapter position, so position 0 (key "1") has an empty caption and position 8
     * (key "9") shows "WXYZ"; its length also sets how many grid keys are built.
     */
    private String[] letterList = new String[]{"", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ"};
    /**
     * Read only when a key is bound, so a change after the grid is shown appears only on rows
     * bound later.
     */
    private boolean hasLetter;//是否显示数字下面的字符
    private OnSuccessListener onSuccessListener;

    private TextView tvCloseKey, tvZero;
    private TextView tvFirstNum, tvSecondNum, tvThirdNum, tvFourthNum, tvFifthNum, tvSixthNum;
    private RelativeLayout rlUndo;
    /**
     * Digits entered so far; its length is always the index of the next display box to fill, which
     * inputNum and deleteNum both rely on.
     */
    private String inputPassword = "";
    private String correctPassword;

    public KeyboardDialog(Context context, OnSuccessListener onSuccessListener) {
        super(context, R.style.keyboard_dialog);
        this.context = context;
        this.onSuccessListener = onSuccessListener;
        // Tapping outside dismisses the dialog, and through the dismiss listener that also wipes
        // any partial entry.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Emptying the string first makes deleteNum take its length-0 branch, which blanks all six
     * boxes at once instead of removing a single digit.
     */
    public void clearPassWord() {
        inputPassword = "";
        deleteNum();
    }

    public String getInputPassword() {
        return inputPassword;
    }

    public boolean isHasLetter() {
        return hasLetter;
    }

    public void setHasLetter(boolean hasLetter) {
        this.hasLetter = hasLetter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();// 获得窗体对象
        // Window features have to be requested before setContentView, otherwise Android throws, so
        // this order is required.
        window.requestFeature(Window.FEATURE_NO_TITLE); //不显示标题
        window.setWindowAnimations(R.style.keyboard_dialog_anim);
        setContentView(R.layout.dialog_password_keyboard);// 设置窗口的内容页面
        mLayoutInflater = LayoutInflater.from(context);
        // Anchors the dialog to the bottom edge, full screen width and only as tall as its
        // content.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // initView must run first, because initData uses the recyclerView it looks up.
        initView();
        initData();
    }

    private void initView() {
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        tvCloseKey = (TextView) findViewById(R.id.tv_close_key);
        tvCloseKey.setOnClickListener(this);
        tvZero = (TextView) findViewById(R.id.tv_zero);
        tvZero.setOnClickListener(this);
        rlUndo = (RelativeLayout) findViewById(R.id.rl_undo);
        rlUndo.setOnClickListener(this);

        tvFirstNum = (TextView) findViewById(R.id.tv_first_num);
        tvSecondNum = (TextView) findViewById(R.id.tv_second_num);
        tvThirdNum = (TextView) findViewById(R.id.tv_third_num);
        tvFourthNum = (TextView) findViewById(R.id.tv_fourth_num);
        tvFifthNum = (TextView) findViewById(R.id.tv_fifth_num);
        tvSixthNum = (TextView) findViewById(R.id.tv_sixth_num);
        // Any dismissal (the close key, an outside tap or back) clears the input, so reopening
        // always starts empty.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                clearPassWord();
            }
        });
    }

    private void initData() {
        keyboardList = new ArrayList<>();
        // Builds the labels "1" to "9", one per letterList entry, so position p shows digit p+1;
        // zero is a separate view and not part of the grid.
        for (int i = 1; i <= letterList.length; i ++) {
            keyboardList.add(i + "");
        }

        // Three columns lay the nine keys out as a 3x3 phone keypad.
        GridLayoutManager gridLayoutManager =  new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        RcyCommonAdapter adapter = getAdapter();
        recyclerView.setAdapter(adapter);
    }

    private RcyCommonAdapter getAdapter() {
        return new RcyCommonAdapter<String>() {

            @Override
            protected int getLayoutId() {
                return R.layout.adapter_password_keyboard;
            }

            // Fills a key with its digit and letter caption; with hasLetter false the caption is
            // GONE, so it takes no space at all.
            @Override
            protected void convert(RcyViewHolder holder, String num, String letter) {
                holder.getView(R.id.tv_keyboard_item).setText(num);
                holder.getView(R.id.tv_letter_item).setText(letter);
                holder.getView(R.id.tv_letter_item).setVisibility(hasLetter ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void onItemClickListener(int position) {
                // Maps the position back to its digit, e.g. position 4 enters "5".
                inputNum((position + 1) + "");
            }
        };
    }

    /**
     * Minimal adapter base that reads its items straight from the dialog's keyboardList and
     * letterList, leaving the layout id, binding and click handling to the subclass.
     */
    abstract class RcyCommonAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the inflater created in onCreate; passing false lets the parent supply only the
            // layout params without attaching the view.
            View v = mLayoutInflater.inflate(getLayoutId(), parent, false);
            return new RcyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            RcyViewHolder rholder = (RcyViewHolder)holder;
            // A new listener is attached on every bind and captures that bind's position.
            rholder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener(position);
                }
            });
            // keyboardList and letterList share indices and both hold nine entries, so every
            // position has a caption.
            convert(rholder, keyboardList.get(position), letterList[position]);
        }

        @Override
        public int getItemCount() {
            return keyboardList.size();
        }

        protected abstract int getLayoutId();

        protected abstract void convert(RcyViewHolder holder, String num, String letter);

        protected abstract void onItemClickListener(int position);

        /**
         * Keeps the root view for click handling and looks up child TextViews by id on each
         * getView(int) call.
         */
        class RcyViewHolder extends RecyclerView.ViewHolder {

            private View view;

            public RcyViewHolder(View view) {
                super(view);
                this.view = view;
            }

            public View getView() {
                return view;
            }

            public TextView getView(int viewId) {
                return (TextView) itemView.findViewById(viewId);
            }
        }
    }

    /**
     * Example: with "12" entered the length is 2, so the digit goes into the third box and the
     * string becomes "123".
     */
    private void inputNum(String num) {
        switch (inputPassword.length()) {
            case 0:
                tvFirstNum.setText(num);
                break;
            case 1:
                tvSecondNum.setText(num);
                break;
            case 2:
                tvThirdNum.setText(num);
                break;
            case 3:
                tvFourthNum.setText(num);
                break;
            case 4:
                tvFifthNum.setText(num);
                break;
            case 5:
                tvSixthNum.setText(num);
                break;
            default:
                return;
        }
        inputPassword = inputPassword + num;
        // The equality check fires success on the step from five to six digits.
        if (inputPassword.length() == 6){
            if(onSuccessListener != null){
                onSuccessListener.success();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close, zero and undo views register this dialog as their click listener.
        switch (v.getId()) {
            case R.id.tv_close_key:
                dismiss();
                break;
            case R.id.tv_zero:
                inputNum("0");
                break;
            case R.id.rl_undo:
                deleteNum();
                break;
        }
    }

    /**
     * Removes the last digit by blanking the box at index length-1 and truncating the string, e.g.
     * "123" clears the third box and leaves "12". At length 0 it blanks every box, which is what
     * clearPassWord relies on.
     */
    private void deleteNum() {
        switch (inputPassword.length()) {
            case 0:
                tvFirstNum.setText("");
                tvSecondNum.setText("");
                tvThirdNum.setText("");
                tvFourthNum.setText("");
                tvFifthNum.setText("");
                tvSixthNum.setText("");
                break;
            case 1:
                tvFirstNum.setText("");
                inputPassword = "";
                break;
            case 2:
                tvSecondNum.setText("");
                inputPassword = inputPassword.substring(0, 1);
                break;
            case 3:
                tvThirdNum.setText("");
                inputPassword = inputPassword.substring(0, 2);
                break;
            case 4:
                tvFourthNum.setText("");
                inputPassword = inputPassword.substring(0, 3);
                break;
            case 5:
                tvFifthNum.setText("");
                inputPassword = inputPassword.substring(0, 4);
                break;
            case 6:
                tvSixthNum.setText("");
                inputPassword = inputPassword.substring(0, 5);
                break;
        }
    }

    /**
     * success() is invoked by inputNum once six digits are entered.
     */
    public interface OnSuccessListener{
        void success();
        void fail();
    }
}
