/*
 * Shrinks an image file for storage. Bounds are read first, a power-of-two sample size is chosen
 * until the longer side is at most 1280 px, and the image is decoded at that size. It is then
 * written as a JPEG at quality 80 into the app cache directory.
 */
package com.drasalin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    //压缩后的长边上限(像素)与JPEG质量
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * 按比例缩小并重新编码为JPEG,存到缓存目录,返回新文件路径(每次一个新文件);
     * 图片无法读取或写入失败时返回原路径
     */
    public static String compressBitmap(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Example: a 4000 by 3000 image tries long sides of 4000, 2000 and 1000, stopping at
        // inSampleSize 4 with about 1000 by 750. If the bounds could not be read, the dimensions
        // are not positive and the loop does not run.
        while (Math.max(options.outWidth, options.outHeight) / inSampleSize > MAX_SIDE) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        // The millisecond timestamp gives a new name per call; files written here are not deleted
        // by this method.
        File file = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            // Recycled on both the success and failure paths, after compress has finished with it.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
