/*
 * Callback that receives the clicked row view and its adapter position.
 */
package com.drasalin.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
