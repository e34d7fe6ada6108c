/*
 * Page request that rebuilds and re-signs its whole query on every page change, starting each time
 * from a sorted copy of the caller's parameters.
 */
package com.alleza.wtexpress.global;

import android.content.Context;

import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.enums.PageType;
import com.drasalin.request.BaseRequestPage;

import java.util.Map;

public class RequestPage extends BaseRequestPage {
    //请求参数
    private Map<String, String> originalMap;
    private Context context;

    public RequestPage(Context context, String url, Map<String, String> map) {
        super(url);
        this.context = context;
        // The copy is taken before the page keys are added, because buildParams clears the
        // caller's map and leaves only a single content entry in it.
        originalMap = UrlParamsUtil.getSortMap();
        originalMap.putAll(map);
        map.put(getIndexKey(), String.valueOf(getPageIndex()));
        map.put(getSizeKey(), String.valueOf(getPageSize()));
        UrlParamsUtil.buildParams(context, this, map);
    }

    @Override
    public PageType getPageType() {
        return PageType.START_PAGE1;
    }

    @Override
    public String getIndexKey() {
        return "page";
    }

    @Override
    public String getSizeKey() {
        return "listRows";
    }

    @Override
    public void setPageIndex(int pageIndex) {
        // Each page is rebuilt from originalMap, so the page values are always current. For
        // example, page 3 with size 10 sends page=3 and listRows=10 inside content, together with
        // the base parameters.
        super.setPageIndex(pageIndex);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        map.putAll(originalMap);
        map.put(getIndexKey(), String.valueOf(getPageIndex()));
        map.put(getSizeKey(), String.valueOf(getPageSize()));
        UrlParamsUtil.buildParams(context, this, map);
    }
}
