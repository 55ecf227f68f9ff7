/*
 * Exercises three methods of the activity module through the bridge and checks the intent each one
 * starts. For navi it also builds the map screen from that intent and reads back its marker and
 * info window.
 */
package com.veldavan.ees.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.sdu.didi.openapi.DiDiWebActivity;
import com.veldavan.ees.InfoWinAdapter;
import com.veldavan.ees.MainActivity;
import com.veldavan.ees.NaviActivity;
import com.veldavan.ees.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ActivityModuleTest {
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    private Intent call(String method, Object... args) throws Exception {
        main.getWXSDKInstance().callModuleMethod("activity", method, args);
        // Only an activity started straight from MainActivity is returned, and null if the method
        // started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void naviShowsThePlaceOnTheMap() throws Exception {
        Intent started = call("navi", 31.23, 121.47, "Office");
        NaviActivity navi = Robolectric.buildActivity(NaviActivity.class, started).setup().get();

        // The map's renderer is native and draws nothing on the JVM: the marker is read where the
        // screen keeps it.
        Field field = NaviActivity.class.getDeclaredField("marker");
        // Read by reflection, so the field name "marker" is part of what this test depends on.
        field.setAccessible(true);
        Marker marker = (Marker) field.get(navi);
        assertEquals("Office", marker.getTitle());
        assertEquals(31.23, marker.getPosition().latitude, 1e-9);
        assertEquals(121.47, marker.getPosition().longitude, 1e-9);
        // The info window's location text must show the marker title.
        TextView info = new InfoWinAdapter(navi).getInfoWindow(marker).findViewById(R.id.location);
        assertEquals("Office", info.getText().toString());
    }

    @Test
    public void callDialsTheNumber() throws Exception {
        // ACTION_DIAL opens the dialer with the number filled in; it places no call.
        Intent started = call("call", "10086", null);

        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals(Uri.parse("tel:10086"), started.getData());
    }

    @Test
    public void showdidiOpensTheRidePage() throws Exception {
        Intent started = call("showdidi");

        // Only the target class is checked, not any extras.
        assertEquals(DiDiWebActivity.class.getName(), started.getComponent().getClassName());
    }
}
