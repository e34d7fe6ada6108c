/*
 * Contract for a paged response that yields the current page's items as a raw list.
 */
package com.drasalin.interfaces;

import java.util.List;

/**
 * 功能：分页列表的返回Bean，刷新控件从这里取出当前页的数据
 */
public interface IPullToRefreshResponse {

    List getList();
}
