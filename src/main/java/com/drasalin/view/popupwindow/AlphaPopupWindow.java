/*
 * A focusable PopupWindow that slides in from the bottom. With the dark flag set, showAtLocation
 * lowers the host Activity's window alpha to 0.5 and dismiss restores it to 1. The stored context
 * is cast to Activity for this, so it must be one.
 */
package com.drasalin.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alleza.wtexpress.R;

/**
 * 从底部弹出的PopupWindow，setDark(true)时显示期间页面变暗
 * context必须是所在的Activity
 */
public class AlphaPopupWindow extends PopupWindow {

    protected Context context;
    private boolean dark;

    public AlphaPopupWindow(Context context, View contentView, int width, int height) {
        // Passing true makes the popup focusable, so it receives key events such as Back.
        super(contentView, width, height, true);
        this.context = context;
        // 有背景才能点外部或按返回键关闭
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.drasalin_popup_bottom_anim);
    }

    public void setDark(boolean dark) {
        this.dark = dark;
    }

    public void showAtBottom(Activity activity) {
        // Anchoring on the decor view places the popup at the bottom of the whole window content.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Set dark before showing: the same flag decides the dimming here and the undimming in
        // dismiss.
        if (dark) {
            setWindowAlpha(0.5f);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (dark) {
            setWindowAlpha(1f);
        }
    }

    private void setWindowAlpha(float alpha) {
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = alpha;
        window.setAttributes(layoutParams);
    }
}
