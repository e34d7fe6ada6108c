/*
 * A signature pad: finished strokes are baked into a white ARGB bitmap sized to the view, while
 * the stroke in progress lives in a Path drawn on top until the finger lifts. The written flag
 * records whether any finger movement has happened since the last size change or reset. saveBitmap
 * refuses to write a JPEG without it.
 */
package com.drasalin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写签名板
 */
public class WritingBoardView extends View {

    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private Path strokePath = new Path();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;
    /** 是否写过 */
    private boolean written;

    public WritingBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w > 0 && h > 0) {
            // Each size change allocates a fresh white bitmap, so anything drawn before is lost
            // and written goes back to false.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            bitmapCanvas = new Canvas(bitmap);
            written = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        // The live stroke is drawn over the bitmap until UP commits it.
        canvas.drawPath(strokePath, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                strokePath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // The curve uses the previous point as its control and ends at the midpoint of the
                // previous and current points, which smooths the line. For example, moving from
                // (0,0) to (10,4) ends the segment at (5,2).
                strokePath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                // Only movement counts as writing; a tap leaves written unchanged.
                written = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Closes the stroke at the lift point, paints it into the bitmap, and clears the
                // path for the next stroke. Before the first size change there is no bitmap
                // canvas, so the stroke is dropped.
                strokePath.lineTo(x, y);
                if (bitmapCanvas != null) {
                    bitmapCanvas.drawPath(strokePath, paint);
                }
                strokePath.reset();
                break;
        }
        // Every event updates the point that the next MOVE curves from.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /** 清空 */
    public void reset() {
        if (bitmap != null) {
            bitmap.eraseColor(Color.WHITE);
        }
        strokePath.reset();
        written = false;
        invalidate();
    }

    /** 存成jpg，会建上级目录；没写过或保存失败返回false */
    public boolean saveBitmap(String path, int quality) {
        if (!written || bitmap == null) {
            return false;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG quality runs from 0 to 100. compress returns false if encoding fails, and the
            // try-with-resources closes the stream either way.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
