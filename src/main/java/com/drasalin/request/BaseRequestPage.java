/*
 * POST request that is also its own page source. It keeps the page index and a fixed page size of
 * 10 and returns itself from getRequest, so paging code changes the index on the same object it
 * executes.
 */
package com.drasalin.request;

import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

/**
 * 分页的POST请求,子类在setPageIndex中把页码写进参数
 */
public abstract class BaseRequestPage extends PostRequest implements IRequestPage {

    private int pageIndex;
    private int pageSize = 10;

    public BaseRequestPage(String url) {
        super(url);
        //不能调用setPageIndex:子类的重写会用到此时还没赋值的字段
        pageIndex = getPageType().getStartIndex();
    }

    @Override
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public Request getRequest() {
        return this;
    }
}
