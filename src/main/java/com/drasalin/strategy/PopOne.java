/*
 * Keeps at most one progress dialog and remembers the context it was opened with. A repeated show
 * from the same context reuses the visible dialog, while a show from another context dismisses it
 * and opens a new one. Closing dismisses the dialog and forgets both.
 */
package com.drasalin.strategy;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.alleza.wtexpress.R;

/**
 * 样式一:系统Toast + ProgressDialog,同一时间只有一个加载框
 */
public class PopOne extends BasePop {

    private ProgressDialog progressDialog;
    private Context dialogContext;

    @Override
    public void showProgressDialog(Context context) {
        if (progressDialog != null && progressDialog.isShowing()) {
            // The identity comparison means a second show from the same screen while the dialog is
            // visible keeps that dialog.
            if (dialogContext == context) {
                return;
            }
            progressDialog.dismiss();
        }
        dialogContext = context;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.drasalin_loading));
        progressDialog.show();
    }

    @Override
    public void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so the next show always builds a new
        // one.
        progressDialog = null;
        dialogContext = null;
    }

    @Override
    public void toast(Context context, String message) {
        // Uses the application context rather than the caller's context.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
