/*
 * Checks the home screen's tab bar: clicking the widget's second child must leave HomeFragment2 as
 * the only visible fragment and select only the middle tab.
 */
package com.alleza.wtexpress.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.alleza.wtexpress.R;
import com.alleza.wtexpress.fragment.HomeFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Tapping the second tab shows HomeFragment2 alone and marks that tab. */
    @Test
    public void switchesToTheSecondTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup tabs = home.findViewById(R.id.myTabWidget);
        tabs.getChildAt(1).performClick();
        // Drains the main looper so that any fragment change or selection update queued by the
        // click has run before the state is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> shown = new ArrayList<>();
        // Hidden fragments stay in the manager's list, so visibility is judged by isHidden rather
        // than by presence.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                shown.add(fragment.getClass().getSimpleName());
            }
        }
        assertEquals(List.of(HomeFragment2.class.getSimpleName()), shown);
        // Exactly three tabs are checked, and only index 1 may be selected.
        assertEquals(List.of(false, true, false), List.of(tabs.getChildAt(0).isSelected(),
                tabs.getChildAt(1).isSelected(), tabs.getChildAt(2).isSelected()));
    }
}
