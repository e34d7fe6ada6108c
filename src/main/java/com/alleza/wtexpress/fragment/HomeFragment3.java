/*
 * Supplies only its layout id, fragment_home_fragment3, to BaseFragment; its view setup, value
 * setup, listener and click hooks all do nothing.
 */
package com.alleza.wtexpress.fragment;

import android.view.View;

import com.alleza.wtexpress.R;

public class HomeFragment3 extends BaseFragment {

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.fragment_home_fragment3;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
