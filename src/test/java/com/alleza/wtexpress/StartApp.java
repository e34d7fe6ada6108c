package com.alleza.wtexpress;

import android.app.Activity;
import android.content.Intent;

import com.alleza.wtexpress.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app: the stand-in server, then LaunchActivity under Robolectric, following each activity the app
 * starts; prints each screen's visible texts and writes a PNG of it under target/screens.
 * Run with: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void run() throws Exception {
        AppHost host = new AppHost();
        try {
            Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            while (activity != null) {
                Intent next = host.runUntilNextActivity(activity, 5000);
                System.out.println("== " + activity.getClass().getSimpleName() + " "
                        + AppHost.visibleTexts(activity.getWindow().getDecorView()));
                System.out.println("   " + AppHost.screenshot(activity, new File("target/screens")));
                activity = next == null ? null : AppHost.start(next);
            }
        } finally {
            host.stop();
        }
    }
}
