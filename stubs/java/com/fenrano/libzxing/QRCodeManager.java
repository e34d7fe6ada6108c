// Stand-in for the libzxing module's QRCodeManager (not served, a camera scanner): instead of the camera it asks for
// a picture (ACTION_GET_CONTENT image/*) and decodes the QR code in it with zxing core. The context given to with()
// must be an Activity that forwards its onActivityResult here.
package com.fenrano.libzxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;

public class QRCodeManager {
    public static final int REQUEST_CODE_SCAN = 1301;

    private static final QRCodeManager instance = new QRCodeManager();

    private Context context;
    private OnQRCodeScanCallback callback;

    public static QRCodeManager getInstance() {
        return instance;
    }

    public QRCodeManager with(Context context) {
        this.context = context;
        return this;
    }

    public void scanningQRCode(OnQRCodeScanCallback callback) {
        this.callback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SCAN) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
            return;
        }
        String text;
        try {
            InputStream in = context.getContentResolver().openInputStream(data.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        callback.onCompleted(text);
    }
}
