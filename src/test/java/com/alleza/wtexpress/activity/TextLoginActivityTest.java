/*
 * Checks the two input refusals on the SMS login screen, which happen without any server. A
 * seven-digit number is refused when the code is requested, and a valid number with an empty code
 * is refused at login.
 */
package com.alleza.wtexpress.activity;

import static org.junit.Assert.assertEquals;

import com.alleza.wtexpress.R;
import com.drasalin.view.VerifyEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextLoginActivityTest {

    @Test
    public void refusesABadPhoneNumberAndAnEmptyCode() {
        TextLoginActivity activity = Robolectric.buildActivity(TextLoginActivity.class).setup().get();
        VerifyEditText phone = activity.findViewById(R.id.vet_edit1);

        // Seven digits fail the phone check before any code request is sent.
        phone.setText("1380000");
        activity.findViewById(R.id.verifyCodeTextView).performClick();
        assertEquals(activity.getString(R.string.drasalin_please_enter_the_correct_phone), ShadowToast.getTextOfLatestToast());

        phone.setText("13800000000");
        activity.findViewById(R.id.tv_login).performClick();
        VerifyEditText code = activity.findViewById(R.id.vet_edit2);
        // The toast for an empty code is the code field's own hint text, so the expected value is
        // read from the view.
        assertEquals(code.getHint().toString(), ShadowToast.getTextOfLatestToast());
    }
}
