/*
 * Dialog built from a caller-supplied content view. The Builder collects the view and the ids of
 * the title, content, confirm and cancel TextViews, and the private constructor looks them up once
 * and wires the buttons. The text setters and listener setters then act on those views, so
 * listeners can be set before or after show. A confirm view is required and a cancel view is
 * optional. The title and content views must exist before their setters are called.
 */
package com.drasalin.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alleza.wtexpress.R;
import com.drasalin.listener.OnCancelClickListener;
import com.drasalin.listener.OnConfirmClickListener;

/**
 * 自定义对话框：内容布局和其中的标题、内容、确定、取消控件id由Builder传入
 * 确定/取消先回调监听(有的话)再关闭
 */
public class CustomDialog extends Dialog {

    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_confirm;
    private TextView tv_cancel;
    /**
     * Read when the click happens, so a listener set after construction is still used.
     */
    private OnConfirmClickListener onConfirmClickListener;
    private OnCancelClickListener onCancelClickListener;

    private CustomDialog(Builder builder) {
        super(builder.context, R.style.drasalin_custom_dialog);
        // The content view is attached first, and ids are searched only inside it; an id left at
        // NO_ID finds nothing.
        setContentView(builder.contentView);
        tv_title = (TextView) builder.contentView.findViewById(builder.titleId);
        tv_content = (TextView) builder.contentView.findViewById(builder.contentId);
        // Confirm gets a handler below with no null check, so the Builder needs a confirmId
        // present in the content view.
        tv_confirm = (TextView) builder.contentView.findViewById(builder.confirmId);
        tv_cancel = (TextView) builder.contentView.findViewById(builder.cancelId);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onConfirmClick(v);
                }
                // Dismiss comes after the callback, so the listener runs while the dialog is still
                // showing.
                dismiss();
            }
        });
        // With no cancel id, the lookup returns null and no cancel handler is attached.
        if (tv_cancel != null) {
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCancelClickListener != null) {
                        onCancelClickListener.onCancelClick(v);
                    }
                    dismiss();
                }
            });
        }
    }

    @Override
    public void setTitle(int titleId) {
        tv_title.setText(titleId);
    }

    public void setContent(int contentId) {
        tv_content.setText(contentId);
    }

    public void setConfirm(int confirmId) {
        tv_confirm.setText(confirmId);
    }

    public void setCancel(int cancelId) {
        tv_cancel.setText(cancelId);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    /** 设置宽度，在show()之后调用 */
    public void setWidthDp(int widthDp) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Only the width changes; it is rounded to nearest: 280 dp at density 2.625 is 735 + 0.5,
        // truncated to 735 px.
        layoutParams.width = (int) (widthDp * getContext().getResources().getDisplayMetrics().density + 0.5f);
        window.setAttributes(layoutParams);
    }

    /**
     * Collects the constructor inputs; every id starts as NO_ID, so any id not set leaves its view
     * null.
     */
    public static class Builder {
        private Context context;
        private View contentView;
        private int titleId = View.NO_ID;
        private int contentId = View.NO_ID;
        private int confirmId = View.NO_ID;
        private int cancelId = View.NO_ID;

        public Builder(Context context, View contentView) {
            this.context = context;
            this.contentView = contentView;
        }

        public Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public Builder setContentId(int contentId) {
            this.contentId = contentId;
            return this;
        }

        public Builder setConfirmId(int confirmId) {
            this.confirmId = confirmId;
            return this;
        }

        public Builder setCancelId(int cancelId) {
            this.cancelId = cancelId;
            return this;
        }

        public CustomDialog build() {
            // Each call builds a new dialog from the values set so far.
            return new CustomDialog(this);
        }
    }
}
