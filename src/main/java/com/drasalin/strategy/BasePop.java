/*
 * Pluggable popup style; PopStrategy holds a single instance and forwards every dialog and toast
 * call to it.
 */
package com.drasalin.strategy;

import android.content.Context;

/**
 * 弹窗样式:加载框与提示,由PopStrategy.setBasePop选择
 */
public abstract class BasePop {

    public abstract void showProgressDialog(Context context);

    //只在主线程调用(PopStrategy负责切换)
    public abstract void closeProgressDialog();

    public abstract void toast(Context context, String message);
}
