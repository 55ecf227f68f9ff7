// Stand-in for the push SDK (cn.jpush.android.api), a push service no registry serves: keeps this
// device's alias, and its tags unless they are null, in the "jpush" preferences, and answers 0.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class JPushInterface {
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        SharedPreferences.Editor editor = context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit();
        editor.putString("alias", alias);
        if (tags != null) {
            editor.putStringSet("tags", tags);
        }
        editor.apply();
        // Answers 0 at once on the caller's thread; the real SDK answers later.
        callback.gotResult(0, alias, tags);
    }
}
