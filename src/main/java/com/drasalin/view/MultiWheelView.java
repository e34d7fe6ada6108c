/*
 * Horizontal row of WheelViews created in code with equal weights. The count comes from the layout
 * attribute when the view is inflated and can be changed later. A change discards every existing
 * wheel along with its selection. getDataList and getConnectorString read each wheel's selected
 * text from left to right.
 */
package com.drasalin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alleza.wtexpress.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 横排的多个滚轮，个数由布局属性wheelViewCount或setWheelViewCount决定，默认3个
 */
public class MultiWheelView extends LinearLayout {

    private List<WheelView> wheelViewList = new ArrayList<>();

    public MultiWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultiWheelView);
        int count = typedArray.getInt(R.styleable.MultiWheelView_wheelViewCount, 3);
        // The styled attributes are recycled as soon as the count is read.
        typedArray.recycle();
        setWheelViewCount(count);
    }

    /** 重新生成滚轮 */
    public void setWheelViewCount(int count) {
        // Views and list entries are cleared together, so the list matches the wheels added below.
        removeAllViews();
        wheelViewList.clear();
        for (int i = 0; i < count; i++) {
            WheelView wheelView = new WheelView(getContext());
            // Width 0 with weight 1, so three wheels take a third of the row each.
            addView(wheelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            wheelViewList.add(wheelView);
        }
    }

    public int getWheelViewCount() {
        return wheelViewList.size();
    }

    public List<WheelView> getWheelViewList() {
        // Returns the live list for configuring the wheels; adding to or removing from it does not
        // add or remove views.
        return wheelViewList;
    }

    /** 每个滚轮选中的文字 */
    public List<String> getDataList() {
        List<String> list = new ArrayList<>();
        for (WheelView wheelView : wheelViewList) {
            list.add(wheelView.getSelectedText());
        }
        return list;
    }

    /** 选中的文字用connector连起来 */
    public String getConnectorString(String connector) {
        // Example: selections A, B and C joined with "-" give A-B-C; with no wheels the result is
        // an empty string.
        return TextUtils.join(connector, getDataList());
    }
}
