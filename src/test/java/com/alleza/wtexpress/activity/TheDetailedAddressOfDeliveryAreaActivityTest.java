/*
 * Checks that the detailed-address screen fills its list from the R.array.tests resource. It
 * compares the adapter's backing list with the array and counts the rows laid out.
 */
package com.alleza.wtexpress.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.alleza.wtexpress.R;
import com.drasalin.adapter.ZBaseRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TheDetailedAddressOfDeliveryAreaActivityTest {

    /** The screen lists R.array.tests, one row each. */
    @Test
    public void listsTheTestArray() {
        TheDetailedAddressOfDeliveryAreaActivity activity =
                Robolectric.buildActivity(TheDetailedAddressOfDeliveryAreaActivity.class).setup().get();
        // The list is filled by work posted to the main looper, so it is run before reading the
        // adapter.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerView_detailed_address);

        // Compares the adapter's data list, not the views, with the resource array in order.
        assertEquals(Arrays.asList(activity.getResources().getStringArray(R.array.tests)),
                ((ZBaseRecyclerAdapter) list.getAdapter()).getList());
        // Three laid-out children means every entry of the array is on screen at once.
        assertEquals(3, list.getChildCount());
    }
}
