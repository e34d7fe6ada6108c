/*
 * Maps each paging style to the page number its first request uses, 0 or 1, which getStartIndex
 * returns.
 */
package com.drasalin.enums;

/**
 * 分页接口的起始页码:从0开始或从1开始
 */
public enum PageType {
    START_PAGE0(0),
    START_PAGE1(1);

    private final int startIndex;

    PageType(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }
}
