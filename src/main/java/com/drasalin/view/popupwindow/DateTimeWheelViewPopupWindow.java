/*
 * A bottom popup with two or three wheels of zero-padded numbers for year, month and optionally
 * day, built on MultiWheelViewPopupWindow. initDateTime fills the wheels once. Every date read
 * then goes through getCalendar, which turns the selected indexes back into a Calendar: the year
 * index plus startYear, the month index as a Calendar month, and the day index plus one. With
 * three wheels, endSelect on the year and month wheels refreshes the day list to the length of the
 * chosen month.
 */
package com.drasalin.view.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drasalin.enums.DateTimeLimitEnum;
import com.drasalin.enums.DateTimeModelEnum;
import com.drasalin.view.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期选择弹窗：年、月(、日)滚轮，项是补零的数字，日随年月变化
 */
public class DateTimeWheelViewPopupWindow extends MultiWheelViewPopupWindow {

    private static final int YEAR_RANGE = 100;

    /**
     * The year shown at index 0 of the first wheel. initDateTime sets it and must run before
     * getCalendar.
     */
    private int startYear;

    protected DateTimeWheelViewPopupWindow(Builder builder) {
        super(builder);
    }

    /**
     * @param limit     调用方只用ALL(不限制)，年份取今年前后100年
     * @param model     YEAR_MONTH 两个滚轮，YEAR_MONTH_DAY 三个
     * @param selectNow 是否选中今天，否则选中第一项
     */
    public void initDateTime(DateTimeLimitEnum limit, DateTimeModelEnum model, boolean selectNow) {
        getMainView().setWheelViewCount(model == DateTimeModelEnum.YEAR_MONTH ? 2 : 3);
        List<WheelView> wheelViewList = getMainView().getWheelViewList();
        Calendar now = Calendar.getInstance();
        startYear = now.get(Calendar.YEAR) - YEAR_RANGE;
        // The list holds 201 years, from startYear to startYear + 200, so index 100 is the current
        // year. In year Y, it runs from Y-100 to Y+100.
        wheelViewList.get(0).setData(numbers(startYear, startYear + 2 * YEAR_RANGE));
        // Labels run 01 to 12, and index 0 is January, matching Calendar.MONTH numbering.
        wheelViewList.get(1).setData(numbers(1, 12));
        if (selectNow) {
            wheelViewList.get(0).setDefault(YEAR_RANGE);
            wheelViewList.get(1).setDefault(now.get(Calendar.MONTH));
        }
        if (wheelViewList.size() > 2) {
            // The day count comes from the year and month wheels as currently selected. The day
            // wheel's selection only affects the clamped day, not the month's length.
            wheelViewList.get(2).setData(numbers(1, getCalendar().getActualMaximum(Calendar.DAY_OF_MONTH)));
            if (selectNow) {
                // DAY_OF_MONTH is 1-based, while the wheel index is 0-based.
                wheelViewList.get(2).setDefault(now.get(Calendar.DAY_OF_MONTH) - 1);
            }
            // One listener is shared by the year and month wheels. id and text are ignored because
            // the date is re-read from all the wheels.
            WheelView.OnSelectListener onSelectListener = new WheelView.OnSelectListener() {
                @Override
                public void endSelect(int id, String text) {
                    // 年或月变了，日数跟着变
                    getMainView().getWheelViewList().get(2).refreshDataKeepSelectedIndex(numbers(1, getCalendar().getActualMaximum(Calendar.DAY_OF_MONTH)));
                }

                @Override
                public void selecting(int id, String text) {
                }
            };
            wheelViewList.get(0).setOnSelectListener(onSelectListener);
            wheelViewList.get(1).setOnSelectListener(onSelectListener);
        }
    }

    /** 选中的日期按pattern格式化，如"yyyy"、"MM" */
    public String getFormatDateTimeString(String pattern) {
        // A new formatter is built on each call. For example, "yyyy-MM-dd" gives the selected date
        // in that form.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(getCalendar().getTime());
    }

    /** 选中的日期；没有日滚轮时取1号 */
    private Calendar getCalendar() {
        List<WheelView> wheelViewList = getMainView().getWheelViewList();
        int day = wheelViewList.size() > 2 ? wheelViewList.get(2).getSelected() + 1 : 1;
        // The calendar starts on the 1st so it cannot roll over into the next month. For example,
        // February with a wheel day of 31 is clamped to 28 or 29.
        Calendar calendar = new GregorianCalendar(startYear + wheelViewList.get(0).getSelected(), wheelViewList.get(1).getSelected(), 1);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return calendar;
    }

    private static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            // Locale.US keeps the digits ASCII. 5 becomes "05", and 123 stays "123".
            list.add(String.format(Locale.US, "%02d", i));
        }
        return list;
    }

    /**
     * Width is fixed to MATCH_PARENT and height to WRAP_CONTENT. The setters are overridden only
     * to return this subtype, so a chain of calls ends in a build() that produces the date popup.
     */
    public static class Builder extends MultiWheelViewPopupWindow.Builder {

        public Builder(Context context, View contentView) {
            super(context, contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public Builder setMainViewId(int mainViewId) {
            super.setMainViewId(mainViewId);
            return this;
        }

        @Override
        public Builder setConfirmTextViewId(int confirmTextViewId) {
            super.setConfirmTextViewId(confirmTextViewId);
            return this;
        }

        @Override
        public Builder setCancelTextViewId(int cancelTextViewId) {
            super.setCancelTextViewId(cancelTextViewId);
            return this;
        }

        @Override
        public DateTimeWheelViewPopupWindow build() {
            return new DateTimeWheelViewPopupWindow(this);
        }
    }
}
