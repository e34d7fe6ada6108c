/*
 * Opens every activity the package manager lists for com.alleza.wtexpress, using one fixed set of
 * string extras. Failures are collected rather than stopping at the first, and the test passes
 * only if none failed.
 */
package com.alleza.wtexpress;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Every declared screen opens: each view its code looks up is in its layout, of the type it casts to. */
    @Test
    public void everyScreenFindsItsViews() throws Exception {
        ActivityInfo[] screens = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.alleza.wtexpress", PackageManager.GET_ACTIVITIES).activities;
        StringBuilder failures = new StringBuilder();
        for (ActivityInfo screen : screens) {
            // A fresh intent is built for each screen, so no screen sees extras changed by an
            // earlier one.
            Intent intent = new Intent().putExtra("order_id", "1").putExtra("lat", "30.5").putExtra("lng", "114.3")
                    .putExtra("door_time", "1600000000").putExtra("distance", "1.2")
                    .putExtra("sender_info", "{}").putExtra("recipient_info", "{}");
            try {
                // setup runs create, start, resume and makes the window visible, so view lookups
                // and casts made in those callbacks run here.
                Robolectric.buildActivity(Class.forName(screen.name).asSubclass(Activity.class), intent).setup();
            } catch (Throwable e) {
                failures.append(screen.name).append(": ").append(e).append('\n');
            }
        }
        // Comparing with an empty string makes a failure print every failing screen's name and
        // exception.
        assertEquals("", failures.toString());
    }
}
