/*
 * Callback invoked with the view whose cancel action was clicked.
 */
package com.drasalin.listener;

import android.view.View;

public interface OnCancelClickListener {
    void onCancelClick(View view);
}
