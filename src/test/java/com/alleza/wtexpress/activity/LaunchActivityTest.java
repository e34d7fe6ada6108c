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
        preferences.putInt("server_interval_time", 999);

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = host.runUntilNextActivity(launch, 5000);

        assertEquals(TextLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Math.abs(preferences.getInt("server_interval_time", 999)) <= 2);
        assertTrue(launch.isFinishing());
    }

    @Test
    public void opensTheHomeWithASavedPassport() throws Exception {
        ((MyApplication) RuntimeEnvironment.getApplication()).setPassport("saved-passport");

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = host.runUntilNextActivity(launch, 5000);

        assertEquals(ToGrabAndMyOrderActivity.class.getName(), next.getComponent().getClassName());
        AppHost.start(next);
    }
}
