/*
 * Checks what the tag-alias module asks the push stub to store by reading the stub's "jpush"
 * preferences; the last test drives the module's own result callback to check its delayed retry.
 */
package com.veldavan.ees.module.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.veldavan.ees.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TagAliasModuleTest {
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    /** What the push service holds for this device. */
    private final SharedPreferences push = main.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    private final Set<String> tags = new HashSet<>(Arrays.asList("a", "b"));

    private void call(String method, Object... args) throws Exception {
        main.getWXSDKInstance().callModuleMethod("tagAlias", method, args);
        // Lets anything the module posted to the main thread run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tagsAndAliasAreSet() throws Exception {
        // Tags go in as a list, and the stub stores a set, so order does not matter.
        call("setTagAndAlias", new ArrayList<>(tags), "user-1", null);

        assertEquals("user-1", push.getString("alias", null));
        assertEquals(tags, push.getStringSet("tags", null));
    }

    @Test
    public void anAliasAloneKeepsTheTags() throws Exception {
        call("setTagAndAlias", new ArrayList<>(tags), "user-1", null);
        // The stub keeps the stored tags only when it is given null tags, so this passes only if
        // setAlias sends null or the same tags.
        call("setAlias", "user-2", null);

        assertEquals("user-2", push.getString("alias", null));
        assertEquals(tags, push.getStringSet("tags", null));
    }

    @Test
    public void aTimeoutIsRetriedAfterAMinuteOnlyWithANetwork() {
        TagAliasModule module = new TagAliasModule();
        // No bridge call made this module, so its instance is set by hand; the test needs these
        // fields visible to its package.
        module.mWXSDKInstance = main.getWXSDKInstance();

        // Reporting 6002, treated here as a timeout, stores nothing for 59 s; at 60 s the retry
        // reaches the stub and both values are stored.
        module.mTagsCallback.gotResult(6002, "user-1", tags);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(push.contains("alias"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("user-1", push.getString("alias", null));
        assertEquals(tags, push.getStringSet("tags", null));

        push.edit().clear().commit();
        // With no active network, the same timeout still stores nothing after the full minute.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        module.mTagsCallback.gotResult(6002, "user-1", tags);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(push.contains("alias"));
    }
}
