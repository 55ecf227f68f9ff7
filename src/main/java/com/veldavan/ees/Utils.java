/*
 * Two static Android helpers: one opens a URL in whichever app views it, the other reports whether
 * a connected network is active.
 */
package com.veldavan.ees;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class Utils {
    /**
     * Opens the link in the app that views it. A new task is needed when the context is not an
     * Activity.
     */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The new-task flag is set for every caller, Activity or not.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null info, so this returns false rather than throwing.
        return info != null && info.isConnected();
    }
}
