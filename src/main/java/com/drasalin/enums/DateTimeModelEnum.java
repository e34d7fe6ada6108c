/*
 * Two display modes for a date picker, differing only in whether the day is shown.
 */
package com.drasalin.enums;

/**
 * 日期选择显示的字段:年月 / 年月日
 */
public enum DateTimeModelEnum {
    YEAR_MONTH,
    YEAR_MONTH_DAY
}
