/*
 * TextWatcher with empty before-change and on-change callbacks, so afterTextChanged is the only
 * method a subclass must write.
 */
package com.drasalin.template;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 只关心输入完成后的TextWatcher
 */
public abstract class TextWatcherAfter implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public abstract void afterTextChanged(Editable s);
}
