// Stand-in for the libzxing module's OnQRCodeScanCallback (not served).
package com.fenrano.libzxing;

public interface OnQRCodeScanCallback {
    void onCompleted(String result);

    void onError(Throwable errorMsg);

    void onCancel();
}
