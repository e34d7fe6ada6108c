/*
 * Contract the pull-to-refresh list uses to read, reset and advance the page index, and to get the
 * request to execute for the current page.
 */
package com.drasalin.request;

import com.drasalin.enums.PageType;
import com.lzy.okgo.request.base.Request;

/**
 * 分页请求:页码从getPageType()的起始页开始,每次换页后参数重新生成
 */
public interface IRequestPage {

    PageType getPageType();

    //页码参数名
    String getIndexKey();

    //每页条数参数名
    String getSizeKey();

    void setPageIndex(int pageIndex);

    int getPageIndex();

    int getPageSize();

    //要执行的请求
    Request getRequest();
}
