/*
 * A wheel-picker popup. The Builder gathers the content view, the size and three view ids, and the
 * constructor finds the MultiWheelView and binds the confirm and cancel views. Confirm calls the
 * listener first, while the wheels still hold their values, and then dismisses; cancel only
 * dismisses. Subclasses reach the wheels through getMainView.
 */
package com.drasalin.view.popupwindow;

import android.content.Context;
import android.view.View;

import com.drasalin.listener.OnConfirmClickListener;
import com.drasalin.view.MultiWheelView;

/**
 * 滚轮选择弹窗：确定先回调监听再关闭，取消直接关闭
 */
public class MultiWheelViewPopupWindow extends AlphaPopupWindow {

    private MultiWheelView mainView;
    private OnConfirmClickListener onConfirmClickListener;

    protected MultiWheelViewPopupWindow(Builder builder) {
        super(builder.context, builder.contentView, builder.width, builder.height);
        // The main, confirm and cancel ids default to View.NO_ID and must all be set before
        // build(), because these lookups always run.
        mainView = (MultiWheelView) builder.contentView.findViewById(builder.mainViewId);
        builder.contentView.findViewById(builder.confirmTextViewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; confirm still closes the popup without one.
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onConfirmClick(v);
                }
                dismiss();
            }
        });
        builder.contentView.findViewById(builder.cancelTextViewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public MultiWheelView getMainView() {
        return mainView;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    /**
     * Subclass builders extend this one and override the setters to return their own type, so
     * chained calls reach the subclass build().
     */
    public static class Builder {
        private Context context;
        private View contentView;
        private int width;
        private int height;
        private int mainViewId = View.NO_ID;
        private int confirmTextViewId = View.NO_ID;
        private int cancelTextViewId = View.NO_ID;

        public Builder(Context context, View contentView, int width, int height) {
            this.context = context;
            this.contentView = contentView;
            this.width = width;
            this.height = height;
        }

        public Builder setMainViewId(int mainViewId) {
            this.mainViewId = mainViewId;
            return this;
        }

        public Builder setConfirmTextViewId(int confirmTextViewId) {
            this.confirmTextViewId = confirmTextViewId;
            return this;
        }

        public Builder setCancelTextViewId(int cancelTextViewId) {
            this.cancelTextViewId = cancelTextViewId;
            return this;
        }

        public MultiWheelViewPopupWindow build() {
            return new MultiWheelViewPopupWindow(this);
        }
    }
}
