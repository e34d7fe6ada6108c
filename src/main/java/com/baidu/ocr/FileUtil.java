/*
 * Builds the path of one fixed JPEG file inside the app's private files directory.
 */
package com.baidu.ocr;

import android.content.Context;

import java.io.File;

public class FileUtil {

    /**
     * 拍照保存和识别读取用的同一个文件
     */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
