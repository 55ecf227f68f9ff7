/*
 * Checks the whole launch path. The manifest's application class must be EesApplication, so its
 * registrations ran, and a call made by module name from MainActivity's Weex instance must start a
 * view intent for the given URL.
 */
package com.veldavan.ees;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsTheLauncherAndReachesAModuleByItsRegisteredName() throws Exception {
        assertEquals(EesApplication.class, RuntimeEnvironment.getApplication().getClass());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.getWXSDKInstance().callModuleMethod("activity", "open", "https://example.com/a", null);

        // Read from the application's shadow, which records activities started from any context.
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.com/a"), started.getData());
    }
}
