// Stand-in for the Baidu OCR UI module's CameraActivity (not served, a camera): takes no picture (the picture at
// outputFilePath is what the camera would have written) and returns RESULT_OK with the extras it was started with,
// so the caller reads its contentType back.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtras(getIntent()));
        finish();
    }
}
