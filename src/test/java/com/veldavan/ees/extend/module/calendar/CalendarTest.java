/*
 * Drives the calendar module end to end: pick asks it through the bridge to open its picker, taps
 * day rows in the stub list, hands the picker's result back to MainActivity and lets the callback
 * keep the map it reports.
 */
package com.veldavan.ees.extend.module.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.taobao.weex.bridge.JSCallback;
import com.veldavan.ees.MainActivity;
import com.veldavan.ees.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    private Map<?, ?> result;
    private final JSCallback callback = data -> result = (Map<?, ?>) data;

    /**
     * Targets January of next year, so the picked days always lie ahead of today.
     */
    private static final int NEXT_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;

    /** The position in the list (today is 0) of a day of January next year. */
    private static int daysTo(int dayOfJanuary) {
        Calendar day = Calendar.getInstance();
        int position = 0;
        // Walks forward a day at a time from now. If today is 30 December, day 5 of January is
        // position 6, matching the stub list, where row 0 is today.
        while (day.get(Calendar.YEAR) != NEXT_YEAR || day.get(Calendar.DAY_OF_MONTH) != dayOfJanuary) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            position++;
        }
        return position;
    }

    /** Opens the picker through the page bridge, taps the days and hands its result back. */
    private void pick(int type, int... positions) throws Exception {
        // Type 0 asks for one day and type 1 for a range, as the tests below use them.
        main.getWXSDKInstance().callModuleMethod("calendar", "pickerDay", type, callback);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        CalendarActivity picker = Robolectric.buildActivity(CalendarActivity.class, request).setup().get();
        ListView days = picker.findViewById(R.id.pickerView);
        for (int position : positions) {
            // Fires the list's item-click listener, which is how the stub picker hears a tap.
            days.performItemClick(null, position, position);
        }
        if (positions.length == 0) {
            // With no taps the test backs out instead, leaving whatever result the picker sets on
            // back.
            picker.onBackPressed();
        }
        ShadowActivity shadow = shadowOf(picker);
        shadowOf(main).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void aDayIsReturnedZeroPadded() throws Exception {
        pick(0, daysTo(5));

        // The stub reports January as month 0, yet the returned string reads 01, with the day
        // padded to two digits.
        assertEquals(NEXT_YEAR + "-01-05", result.get("data"));
        assertNull(result.get("first"));
        assertNull(result.get("last"));
    }

    @Test
    public void backingOutReturnsNoDate() throws Exception {
        pick(0);

        assertTrue(result.containsKey("data"));
        assertNull(result.get("data"));
    }

    @Test
    public void aRangeIsReturnedEarlierDayFirst() throws Exception {
        // The later day is tapped first, yet the result lists the 3rd before the 5th, and a range
        // leaves data null.
        pick(1, daysTo(5), daysTo(3));

        assertNull(result.get("data"));
        assertEquals(NEXT_YEAR + "-01-03", result.get("first"));
        assertEquals(NEXT_YEAR + "-01-05", result.get("last"));
    }
}
