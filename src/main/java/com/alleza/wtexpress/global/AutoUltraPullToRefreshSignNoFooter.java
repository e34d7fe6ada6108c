/*
 * Loads and parses signed pages the same way as its parent, but adds no load-more footer to the
 * adapter.
 */
package com.alleza.wtexpress.global;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.drasalin.adapter.ZBaseRecyclerAdapter;
import com.drasalin.request.IRequestPage;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

//就是没有Footer
public class AutoUltraPullToRefreshSignNoFooter extends AutoUltraPullToRefreshSign {

    public AutoUltraPullToRefreshSignNoFooter(Context context, IRequestPage iRequestPage, Class clazz, PtrClassicFrameLayout ptrClassicFrameLayout, RecyclerView rv, ZBaseRecyclerAdapter zBaseRecyclerAdapter) {
        super(context, iRequestPage, clazz, ptrClassicFrameLayout, rv, zBaseRecyclerAdapter);
    }

    /**
     * Left empty so the adapter gets no footer; all request and response handling is inherited.
     */
    @Override
    protected void setLoadMoreFooter() {

    }
}
