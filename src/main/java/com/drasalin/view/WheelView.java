/*
 * A vertical picker that draws a window of strings around the selected index and moves them by
 * touch drag or by a Scroller-driven fling. The position is held as selected plus a pixel offset.
 * moveBy folds any offset beyond half an item into a change of selected, firing selecting() once
 * per step, and clamps at both ends. When a drag ends slowly or a fling finishes, settle()
 * animates the leftover offset back to zero. It then fires endSelect() only if selected differs
 * from notifiedIndex. The public setters change data or position without any animation.
 */
package com.drasalin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：拖动、快速滑动，停下时对齐到一项
 */
public class WheelView extends View {

    private static final int VISIBLE_COUNT = 5;

    private List<String> data = new ArrayList<>();
    private int selected;
    /** 最后一次通知(或代码设置)的位置；停下时位置变了才回调endSelect */
    private int notifiedIndex;
    /** 内容相对选中项的偏移，向下为正 */
    private float offset;
    private float itemHeight;
    private float lastY;
    private int lastScrollY;
    private boolean flinging;

    private TextPaint paint;
    private Paint linePaint;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private OnSelectListener onSelectListener;

    public WheelView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint();
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(density);
        // Each row is 40dp. At density 2 that is 80 px, so moveBy switches rows once the offset
        // passes 40 px.
        itemHeight = 40 * density;
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public interface OnSelectListener {
        /** 滚动停下 */
        void endSelect(int id, String text);

        /** 滚动中经过的项 */
        void selecting(int id, String text);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /** 换数据，选中位置不变(超出时取最后一项)，不回调 */
    public void setData(List<String> data) {
        replaceData(data);
        // Marking the clamped index as notified stops a later settle from reporting it as a
        // change.
        notifiedIndex = selected;
    }

    /** 选中index，不回调endSelect */
    public void setDefault(int index) {
        // Stopping the scroller keeps computeScroll from applying leftover fling steps to the new
        // index.
        scroller.forceFinished(true);
        offset = 0;
        selected = index;
        notifiedIndex = index;
        invalidate();
    }

    /** 换数据并选中第一项，不回调 */
    public void refreshDataResetSelectedIndex(List<String> data) {
        replaceData(data);
        setDefault(0);
    }

    /** 换数据，保持选中位置；位置超出新数据时取最后一项并回调endSelect */
    public void refreshDataKeepSelectedIndex(List<String> data) {
        replaceData(data);
        // If replaceData clamped selected to a new last index, selected now differs from
        // notifiedIndex and endSelect fires. For example, index 30 with a 30-item list becomes 29
        // and is reported.
        notifyEndSelect();
    }

    public void clearData() {
        setData(new ArrayList<String>());
    }

    public int getSelected() {
        return selected;
    }

    public String getSelectedText() {
        // Returns an empty string when the data is empty, since selected is clamped to 0 in that
        // case.
        return selected < data.size() ? data.get(selected) : "";
    }

    private void replaceData(List<String> data) {
        this.data = data;
        scroller.forceFinished(true);
        offset = 0;
        // Clamps selected into [0, size-1]. With empty data, size-1 is -1, and max keeps selected
        // at 0.
        selected = Math.max(0, Math.min(selected, data.size() - 1));
        invalidate();
    }

    private void notifyEndSelect() {
        if (selected != notifiedIndex) {
            notifiedIndex = selected;
            if (onSelectListener != null) {
                onSelectListener.endSelect(selected, getSelectedText());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height is 5 rows (5 × itemHeight), which the parent's measure spec may
        // override.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_COUNT), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Shifts the baseline so the text is vertically centred on y. Ascent is negative, so
        // ascent -15 and descent 4 give a shift of 5.5.
        float baseline = -(fontMetrics.ascent + fontMetrics.descent) / 2;
        // half is 3, one row beyond the two visible on each side, so rows sliding in during a drag
        // are already painted.
        int half = VISIBLE_COUNT / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            // Only the row within half an item of the centre band gets the dark colour.
            paint.setColor(Math.abs(y - centerY) < itemHeight / 2 ? 0xFF333333 : 0xFFAAAAAA);
            CharSequence text = TextUtils.ellipsize(data.get(index), paint, getWidth(), TextUtils.TruncateAt.END);
            canvas.drawText(text, 0, text.length(), getWidth() / 2f, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops a fling midway. No settle happens here; the following UP or CANCEL
                // decides whether to fling or settle.
                scroller.forceFinished(true);
                flinging = false;
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The finger delta is applied directly. Dragging down gives a positive dy, raises
                // offset, and moves toward lower indexes.
                moveBy(event.getY() - lastY);
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is measured in pixels per second and capped at the system maximum fling
                // speed.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    flinging = true;
                    lastScrollY = 0;
                    // The fling starts at 0 with an unbounded range. computeScroll feeds each
                    // change in currY into moveBy, which enforces the ends instead.
                    scroller.fling(0, 0, 0, velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                    invalidate();
                } else {
                    settle();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // The Scroller reports an absolute position, so subtracting lastScrollY turns it into
            // a delta. This is why lastScrollY is reset to 0 before every fling and startScroll.
            boolean atEnd = moveBy(y - lastScrollY);
            lastScrollY = y;
            // A fling that hits an end is stopped there. The settle animation is never cut this
            // way, because settle clears flinging.
            if (atEnd && flinging) {
                scroller.forceFinished(true);
            }
            // This covers both a finished fling and a finished settle animation. After a settle,
            // the rounding leaves less than 1 px of offset, so settle ends in notifyEndSelect.
            if (scroller.isFinished()) {
                settle();
            }
            invalidate();
        }
    }

    /** 移动内容，过了半项就换选中项；到了两端返回true */
    private boolean moveBy(float dy) {
        offset += dy;
        // Worked example with itemHeight 80: an offset of 130 steps selected down once (offset
        // 50), then again (offset -30), and stops there.
        while (offset > itemHeight / 2 && selected > 0) {
            selected--;
            offset -= itemHeight;
            notifySelecting();
        }
        while (offset < -itemHeight / 2 && selected < data.size() - 1) {
            selected++;
            offset += itemHeight;
            notifySelecting();
        }
        // Clamps at the ends: content cannot move down past the first item or up past the last.
        // The >= also covers empty data, where size-1 is -1.
        if ((selected == 0 && offset > 0) || (selected >= data.size() - 1 && offset < 0)) {
            offset = 0;
            return true;
        }
        return false;
    }

    private void notifySelecting() {
        if (onSelectListener != null) {
            onSelectListener.selecting(selected, getSelectedText());
        }
    }

    /** 对齐到选中项，对齐后回调endSelect */
    private void settle() {
        flinging = false;
        // An offset under one pixel is snapped directly. Otherwise a 200 ms scroll of -offset
        // recentres the row, and computeScroll calls settle again when it finishes.
        if (Math.abs(offset) >= 1) {
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, Math.round(-offset), 200);
            invalidate();
        } else {
            offset = 0;
            invalidate();
            notifyEndSelect();
        }
    }
}
