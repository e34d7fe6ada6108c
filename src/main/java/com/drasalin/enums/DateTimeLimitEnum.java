package com.drasalin.enums;

/**
 * 日期选择的范围限制
 */
public enum DateTimeLimitEnum {
    //不限制
    ALL
}
