/*
 * Starts either the image picker or the system camera from a Weex page and turns the activity
 * result into listener calls. Both start methods store the listener, and openCamera also stores
 * the target file, in fields that notifyActivityResult reads later. The host must therefore
 * forward the result to this same object. Request codes 1 and 2 tell the two flows apart.
 */
package com.veldavan.ees.extend.module.filechooser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.taobao.weex.WXSDKInstance;

import java.io.File;

public class WXFileChooser implements IWXFileChooser {
    private static final int REQUEST_CODE_CHOOSE_FILE = 1;
    private static final int REQUEST_CODE_OPEN_CAMERA = 2;
    private static final String TEMP_IMAGE_FILE = "TEMP_CAPTURED_PICTURE.JPG";
    private OnFileChooseListener mCallback;
    private WXSDKInstance mInstance;
    private File path;

    private ImagePicker imagePicker;

    public WXFileChooser(WXSDKInstance instance) {
        mInstance = instance;
        // The picker settings go on the object returned by ImagePicker.getInstance(): no crop, a
        // camera tile in the grid, and several images per pick.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setCrop(false);
        imagePicker.setShowCamera(true);
        imagePicker.setMultiMode(true);
    }

    @Override
    public void chooseFile(OnFileChooseListener onFileChoose) {
        mCallback = onFileChoose;
        Intent intent = getPickIntent();
        ((Activity)mInstance.getContext()).startActivityForResult(intent, REQUEST_CODE_CHOOSE_FILE);
    }

    @Override
    public void openCamera(OnFileChooseListener onFileChoose) {
        mCallback = onFileChoose;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/camera");
        if(!dir.exists()){
            dir.mkdir();
        }
        // The photo file is named by the current time in milliseconds and passed as EXTRA_OUTPUT,
        // so the camera writes the full image there instead of returning it in the result Intent.
        path = new File(dir.getPath() + "/" + System.currentTimeMillis()+".jpg");
        Uri imageUri = Uri.fromFile(path);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        ((Activity)mInstance.getContext()).startActivityForResult(intent, REQUEST_CODE_OPEN_CAMERA);
    }

    @Override
    public void notifyActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCallback != null && requestCode == REQUEST_CODE_CHOOSE_FILE) {
            // ImagePicker reports a pick with its own result code rather than RESULT_OK. Any other
            // code, including back, is reported as onFileChoose(null).
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                mCallback.onFileChoose(data);
            } else {
                mCallback.onFileChoose(null);
            }

        }else if (mCallback != null && requestCode == REQUEST_CODE_OPEN_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                // A RESULT_OK camera result counts only if the file was really written; otherwise
                // onCamera gets null.
                if(path!=null&&path.exists()){
                    mCallback.onCamera(path.getAbsolutePath());
                }else {
                    mCallback.onCamera(null);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                mCallback.onFileChoose(null);
            }
        }
    }

    private Intent getPickIntent() {
            Intent intent = new Intent(mInstance.getContext(), ImageGridActivity.class);
            intent.setType("image/*");
        return intent;
    }
}
