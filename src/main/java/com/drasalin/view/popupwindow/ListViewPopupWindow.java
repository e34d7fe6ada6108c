/*
 * A list popup on AlphaPopupWindow. Its Builder collects the content view, the size and two view
 * ids. The constructor then looks up the ListView by id and wires the cancel view to dismiss.
 * Callers supply the rows through setAdapter.
 */
package com.drasalin.view.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 列表弹窗，取消直接关闭
 */
public class ListViewPopupWindow extends AlphaPopupWindow {

    private ListView mainView;

    protected ListViewPopupWindow(Builder builder) {
        super(builder.context, builder.contentView, builder.width, builder.height);
        // Both ids default to View.NO_ID and both must be set before build(), because these
        // lookups always run.
        mainView = (ListView) builder.contentView.findViewById(builder.mainViewId);
        builder.contentView.findViewById(builder.cancelTextViewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        mainView.setAdapter(adapter);
    }

    public static class Builder {
        private Context context;
        private View contentView;
        private int width;
        private int height;
        private int mainViewId = View.NO_ID;
        private int cancelTextViewId = View.NO_ID;

        /**
         * Width and height are passed straight to the PopupWindow, so layout constants such as
         * MATCH_PARENT work.
         */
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

        public Builder setCancelTextViewId(int cancelTextViewId) {
            this.cancelTextViewId = cancelTextViewId;
            return this;
        }

        public ListViewPopupWindow build() {
            return new ListViewPopupWindow(this);
        }
    }
}
