/*
 * Callback that receives the tapped view when a dialog's confirm button is clicked.
 */
package com.drasalin.listener;

import android.view.View;

public interface OnConfirmClickListener {
    void onConfirmClick(View view);
}
