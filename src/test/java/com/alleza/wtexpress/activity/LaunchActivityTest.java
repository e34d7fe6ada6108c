/*
 * Tests where the launch screen goes next. Without a passport it stores the server clock offset
 * and opens the text login. With a saved passport it opens the grab-and-my-orders screen. Each
 * test uses a fresh AppHost and runs it until the launch screen starts another activity, allowing
 * 5000 per test.
 */
package com.alleza.wtexpress.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alleza.wtexpress.AppHost;
import com.alleza.wtexpress.global.MyApplication;
import com.drasalin.common.ZSharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void storesTheServerTimeOffsetThenOpensTheLoginScreen() throws Exception {
        ZSharedPreferences preferences = ZSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        // Seeds 999 so the assertion fails unless the launch screen overwrote the key, because 999
        // can never satisfy offset <= 0.
        preferences.putInt("server_interval_time", 999);

        long sent = System.currentTimeMillis();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = host.runUntilNextActivity(launch, 5000);
        // Whole seconds, truncated: 2.7 s becomes 2, which with the extra second allows offsets
        // from -3 to 0.
        long waited = (System.currentTimeMillis() - sent) / 1000;

        assertEquals(TextLoginActivity.class.getName(), next.getComponent().getClassName());
        // the server's clock is this machine's: the offset is at most the time the answer took to be
        // taken up, plus the second that the server's time drops
        int offset = preferences.getInt("server_interval_time", 999);
        assertTrue(offset + " s after " + waited + " s", offset <= 0 && offset >= -(waited + 1));
        // The launch screen must close itself after handing off.
        assertTrue(launch.isFinishing());
    }

    @Test
    public void opensTheHomeWithASavedPassport() throws Exception {
        ((MyApplication) RuntimeEnvironment.getApplication()).setPassport("saved-passport");

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = host.runUntilNextActivity(launch, 5000);

        // With a passport already set, the login screen is skipped.
        assertEquals(ToGrabAndMyOrderActivity.class.getName(), next.getComponent().getClassName());
        // Starts the home screen to check that it comes up with the saved passport.
        AppHost.start(next);
    }
}
