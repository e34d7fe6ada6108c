/*
 * A get-code button: start() disables the view and runs a 60-second CountDownTimer that rewrites
 * the text every second. When the timer's onFinish runs, or onDestroy is called (including on
 * window detach), the view shows the get-again text and is enabled again. The countDownTimer field
 * is the shared state, and null means no countdown is running.
 */
package com.drasalin.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.alleza.wtexpress.R;

/**
 * 获取验证码按钮：start()后60秒倒计时，期间不可点击，结束后显示重新获取
 */
public class VerifyCodeTextView extends AppCompatTextView {

    private static final long COUNT_DOWN_MILLIS = 60 * 1000;

    private CountDownTimer countDownTimer;

    public VerifyCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Cancel any running countdown first so that two timers never write the text at the same
        // time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        setEnabled(false);
        countDownTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining time is rounded up. With 59,400 ms left, (59400 + 999) / 1000 =
                // 60, so the first tick shows 60 rather than 59.
                setText(getContext().getString(R.string.drasalin_resend_after, (int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                countDownTimer = null;
                setText(R.string.drasalin_get_again);
                setEnabled(true);
            }
        }.start();
    }

    /** 界面销毁时倒计时随之停止 */
    @Override
    protected void onDetachedFromWindow() {
        onDestroy();
        super.onDetachedFromWindow();
    }

    /** 停止倒计时并恢复可点击；没在倒计时也可调用 */
    public void onDestroy() {
        // This only resets when a countdown is running, so detaching an idle view leaves its text
        // alone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            setText(R.string.drasalin_get_again);
            setEnabled(true);
        }
    }
}
