/*
 * An EditText that, when verify() is called, checks its trimmed text against the verifyType layout
 * attribute. On the first rule that fails, it shows a toast giving the reason and returns false.
 * Type NONE skips every check. Every other type first rejects empty text, using the hint as the
 * message.
 */
package com.drasalin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alleza.wtexpress.R;
import com.drasalin.util.PopUtil;

/**
 * 带校验的输入框，校验类型由布局属性verifyType给出
 * 为空时提示hint，格式不对时提示原因
 */
public class VerifyEditText extends AppCompatEditText {

    private static final int NONE = 0;
    private static final int PHONE = 2;
    private static final int PASSWORD = 3;
    private static final int CODE = 4;
    private static final int PASSWORD_MIN_LENGTH = 6;

    private int verifyType;

    public VerifyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerifyEditText);
        // If the attribute is missing, the type defaults to NONE and verify() always passes. A
        // value that matches none of the constants only gets the empty check.
        verifyType = typedArray.getInt(R.styleable.VerifyEditText_verifyType, NONE);
        typedArray.recycle();
    }

    /** 去掉首尾空格的内容 */
    public String getString() {
        return getText().toString().trim();
    }

    /** 校验不通过时弹出原因并返回false */
    public boolean verify() {
        String text = getString();
        if (verifyType == NONE) {
            return true;
        }
        if (text.length() == 0) {
            PopUtil.toast(getContext(), getHint().toString());
            return false;
        }
        // The text must be exactly 11 digits starting with 1. For example, 12345678901 passes,
        // while the 10-digit 1234567890 fails.
        if (verifyType == PHONE && !text.matches("1\\d{10}")) {
            PopUtil.toast(getContext(), R.string.drasalin_please_enter_the_correct_phone);
            return false;
        }
        if (verifyType == PASSWORD && text.length() < PASSWORD_MIN_LENGTH) {
            PopUtil.toast(getContext(), R.string.drasalin_password_too_short);
            return false;
        }
        // Digits of any length pass here, because empty text was already rejected above.
        if (verifyType == CODE && !TextUtils.isDigitsOnly(text)) {
            PopUtil.toast(getContext(), R.string.drasalin_please_enter_the_correct_code);
            return false;
        }
        return true;
    }
}
