// Stand-in for the image picker library (com.lzy.imagepicker), which no registry serves: what the
// grid calls to show a thumbnail.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Lacks the library's clearMemoryCache.
 */
public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
