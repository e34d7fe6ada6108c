/*
 * Footer row built in code: a small spinner followed by a text label, centred, with 12 dp padding.
 * setState switches the spinner's visibility and the label for the current state.
 */
package com.drasalin.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alleza.wtexpress.R;

/**
 * 列表底部的加载更多
 * 状态由适配器和刷新器设置：正常(上拉加载更多)、加载中、没有更多、加载失败
 */
public class LoadMoreFooter extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_NO_MORE = 2;

    private ProgressBar progressBar;
    private TextView textView;

    public LoadMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Converted by truncation: at density 1.5, 12 dp is 18 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        textView = new TextView(context);
        // Left padding only, so the label keeps its distance from the spinner.
        textView.setPadding(padding, 0, 0, 0);
        addView(textView);
        // Starts in the normal state with the spinner hidden.
        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        // GONE frees the spinner's space, so outside the loading state the label is centred alone.
        progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        switch (state) {
            case STATE_LOADING:
                textView.setText(R.string.drasalin_load_more_loading);
                break;
            case STATE_NO_MORE:
                textView.setText(R.string.drasalin_load_more_no_more);
                break;
            // Any value other than loading or no-more, including unknown ones, shows the normal
            // label.
            default:
                textView.setText(R.string.drasalin_load_more_normal);
                break;
        }
    }
}
