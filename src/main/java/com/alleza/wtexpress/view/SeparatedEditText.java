/*
 * Draws a short input as four evenly spaced outlined boxes, with one character centred in each, in
 * place of the usual EditText look. The length filter caps the text at four characters. onDraw
 * lays out the boxes from the current width and height on every pass, and a box stays empty when
 * the text is shorter.
 */
package com.alleza.wtexpress.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;

/**
 * 分格输入框:4个分开的方框,每格一个字符
 */
public class SeparatedEditText extends AppCompatEditText {

    private static final int COUNT = 4;

    private Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SeparatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        setBackground(null);
        setCursorVisible(false);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        boxPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    //只画方框和字符,不画EditText自带的文字
    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a width of 480 gives a gap of 40 and a box width of (480 - 120) / 4 = 90. The
        // boxes then start at 0, 130, 260 and 390, and the last one ends at 480.
        float gap = getWidth() / 12f;
        float boxWidth = (getWidth() - gap * (COUNT - 1)) / COUNT;
        // Insetting by half the stroke keeps each outline inside the view instead of being clipped
        // at the edges.
        float half = boxPaint.getStrokeWidth() / 2;
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextSize(getTextSize());
        // Centres the text vertically. Ascent is negative, so a height of 100, an ascent of -30
        // and a descent of 8 give (100 + 30 - 8) / 2 = 61.
        float baseline = (getHeight() - textPaint.ascent() - textPaint.descent()) / 2;
        CharSequence text = getText();
        for (int i = 0; i < COUNT; i++) {
            float left = i * (boxWidth + gap);
            canvas.drawRect(left + half, half, left + boxWidth - half, getHeight() - half, boxPaint);
            if (text != null && i < text.length()) {
                canvas.drawText(String.valueOf(text.charAt(i)), left + boxWidth / 2, baseline, textPaint);
            }
        }
    }
}
