// Stand-in for the image picker library (com.lzy.imagepicker), which no registry serves: the
// picker's shared settings.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;

public class ImagePicker {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    private static final ImagePicker sInstance = new ImagePicker();
    private ImageLoader imageLoader;
    /**
     * Starts false here, whereas the library's picker starts in multi mode.
     */
    private boolean multiMode;

    public static ImagePicker getInstance() {
        return sInstance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /** The grid neither crops nor offers a camera cell, so these two settings are taken and unused. */
    public void setCrop(boolean crop) {
    }

    public void setShowCamera(boolean showCamera) {
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }
}
