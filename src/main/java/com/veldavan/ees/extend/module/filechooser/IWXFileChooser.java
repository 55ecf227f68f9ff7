/*
 * Contract for picking images or taking a photo; the result arrives through notifyActivityResult
 * as the picker's Intent or the photo's file path.
 */
package com.veldavan.ees.extend.module.filechooser;

import android.content.Intent;
import android.support.annotation.Nullable;

public interface IWXFileChooser {
    interface OnFileChooseListener {
        void onFileChoose(@Nullable Intent data);
        void onCamera(@Nullable String path);
    }

    void chooseFile(OnFileChooseListener onFileChoose);

    void openCamera(OnFileChooseListener onFileChoose);

    void notifyActivityResult(int requestCode, int resultCode, Intent data);
}
