/*
 * Weex module that lets a page pick gallery images or take a photo, uploads each image to a server
 * URL, and answers the JS callback with a result map. upload and openCamera each create a fresh
 * chooser, start its screen and wait for onActivityResult to forward the result. The chooser's
 * listener then starts an UploadTask. The task compresses and posts each image as a multipart form
 * on a background thread and collects the file keys the server returns. On the UI thread it then
 * reports "success" with that list, or "cancel" when none went through.
 */
package com.veldavan.ees.extend.module.filechooser;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.veldavan.ees.commons.BitmapHelper;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WXFileChooserModule extends WXModule {
    /**
     * Android Weex 模块开发
     */

    public static String MODULE_ID;

    /**
     * Holds the chooser of the latest upload or openCamera call; a newer call replaces it, so only
     * the latest listener receives results.
     */
    private IWXFileChooser fileChooser;

    @JSMethod
    public void upload(final String uploadUrl, final String token, final String id, final int count, final JSCallback onChoose) {
        setHeaders(token);
        initClient();
        MODULE_ID = mWXSDKInstance.getInstanceId();
        fileChooser = new WXFileChooser(mWXSDKInstance);
        final Map<String, Object> ret = new HashMap<>();
        fileChooser.chooseFile(new IWXFileChooser.OnFileChooseListener() {

            @Override
            public void onFileChoose(@Nullable Intent data) {
                if (data != null) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (images != null && images.size() > 0) {
                        // The page passes how many images it already has, and together with this
                        // pick at most 20 are allowed. With count 18, picking 2 gives 20 and
                        // uploads, while picking 3 gives 21 and returns result over, message
                        // count, without uploading anything.
                        if (count + images.size() > 20) {
                            ret.put("result", "over");
                            ret.put("message", "count");
                            onChoose.invoke(ret);
                        } else {
                            new UploadTask(uploadUrl, token, id, images, onChoose).execute();
                        }

                    } else {
                        // An empty result list is answered the same way as a closed picker that
                        // returned no Intent.
                        ret.put("result", "cancel");
                        ret.put("message", "canceled");
                        onChoose.invoke(ret);
                    }
                } else {
                    ret.put("result", "cancel");
                    ret.put("message", "canceled");
                    onChoose.invoke(ret);
                }
            }

            // The chooser calls onCamera only for camera-request results, which this pick flow
            // does not start.
            @Override
            public void onCamera(@Nullable String path) {

            }
        });
    }

    private Headers setHeaders(String token) {
        Headers.Builder headersbuilder = new Headers.Builder();
        headersbuilder.add("x-auth-token", token);
        return headersbuilder.build();
    }


    private OkHttpClient initClient() {
        return new OkHttpClient();
    }

    private void uploadFiles() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request());
            }
        }).connectTimeout(4000, TimeUnit.MILLISECONDS)
                .readTimeout(4000, TimeUnit.MILLISECONDS)
                .writeTimeout(4000, TimeUnit.MILLISECONDS).build();

        // create upload file
        File file = new File("");
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", "test.jpg", fileBody)
                .addFormDataPart("group", "group1")
                .addFormDataPart("type", "22")
                .addFormDataPart("systemId", "EES")
                .addFormDataPart("descInfo", "")
                .addFormDataPart("updateBy", "")
                .build();

        Request request = new Request.Builder()
                .url("")
                .post(requestBody)
                .build();
    }

    /**
     * Marked to run on the UI thread, so the camera activity is started from there.
     */
    @JSMethod
    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void openCamera(final String uploadUrl, final String token, final String id, final JSCallback onChoose) {
        MODULE_ID = mWXSDKInstance.getInstanceId();
        fileChooser = new WXFileChooser(mWXSDKInstance);
        final Map<String, Object> ret = new HashMap<>();
        fileChooser.openCamera(new IWXFileChooser.OnFileChooseListener() {
            @Override
            public void onFileChoose(@Nullable Intent data) {
                // The chooser reports a camera cancel here.
                ret.put("result", "cancel");
                ret.put("message", "canceled");
                onChoose.invoke(ret);
            }

            @Override
            public void onCamera(@Nullable String path) {
                // If the path is null or the file is missing, onChoose is never invoked for this
                // request.
                if (path != null) {
                    File f = new File(path);
                    if (f.exists()) {
                        BitmapHelper.compressBitmap(path, 120, 200, false);

                        // The photo is wrapped in a single-item list so the same UploadTask serves
                        // both flows.
                        ArrayList<ImageItem> imageItems = new ArrayList<>();
                        ImageItem item = new ImageItem();
                        item.path = path;
                        imageItems.add(item);

                        new UploadTask(uploadUrl, token, id, imageItems, onChoose).execute();

                        // The media-scan broadcast is sent right after execute() returns, while
                        // the upload may still be running, so the new photo can show up in gallery
                        // apps.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(new File(path));
                        intent.setData(uri);
                        mWXSDKInstance.getContext().sendBroadcast(intent);
                    }

                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (fileChooser != null) {
            fileChooser.notifyActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs the uploads off the UI thread in doInBackground and answers the page in onPostExecute.
     * Each task builds its own OkHttpClient and an x-auth-token header from the token, and fills
     * its own result map.
     */
    class UploadTask extends AsyncTask<Void, Void, ArrayList<SelectedImage>> {
        private String token;
        private String id;
        private JSCallback onChoose;
        private OkHttpClient client = initClient();
        private Headers headers = null;
        private ArrayList<ImageItem> images;
        private String uploadUrl;
        private String client_version, os_version, api_version;
        final Map<String, Object> ret = new HashMap<>();

        public UploadTask(String uploadUrl, String token, String id, ArrayList<ImageItem> images, JSCallback onChoose) {
            this.token = token;
            this.id = id;
            this.onChoose = onChoose;
            this.images = images;
            this.uploadUrl = uploadUrl;
            headers = setHeaders(token);

        }

        @Override
        protected void onPostExecute(ArrayList<SelectedImage> selectedImages) {
            super.onPostExecute(selectedImages);
            // Success means at least one image was uploaded: if one of three images fails, the
            // page gets success with two entries and no sign of the failure. data is a JSON string
            // of the SelectedImage list, not an array object.
            if (selectedImages.size() > 0) {
                ret.put("result", "success");
                ret.put("data", JSON.toJSONString(selectedImages));
                onChoose.invoke(ret);
            } else {
                // Reached when no image was uploaded, including when every request failed.
                ret.put("result", "cancel");
                ret.put("message", "failed");
                onChoose.invoke(ret);
            }
        }

        @Override
        protected ArrayList<SelectedImage> doInBackground(Void... params) {
            ArrayList<SelectedImage> selected = new ArrayList<>();
            if (images.size() > 0) {
                for (ImageItem item : images) {
                    // The path returned by BitmapHelper.compressBitmap, not the original path, is
                    // the file that gets uploaded and whose name is reported.
                    String desPath = BitmapHelper.compressBitmap(item.path, 768, 1024, false);
                    File file = new File(desPath);

                    MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
                    multipartBodyBuilder.setType(MultipartBody.FORM);
                    // A null media type leaves the file part without a Content-Type header.
                    multipartBodyBuilder.addFormDataPart("file", file.getName(), RequestBody.create(null, file));
                    multipartBodyBuilder.addFormDataPart("group", "group1");
                    multipartBodyBuilder.addFormDataPart("type", "22");
                    multipartBodyBuilder.addFormDataPart("systemId", "EES");
                    multipartBodyBuilder.addFormDataPart("descInfo", "");
                    // updateBy carries the id passed from the page; the other form values are
                    // fixed.
                    multipartBodyBuilder.addFormDataPart("updateBy", id);
                    Request request = new Request.Builder()
                            .url(uploadUrl)
                            .post(multipartBodyBuilder.build())
                            .headers(headers)
                            .build();


                    try {
                        // execute() blocks, so the images upload one after another on the
                        // background thread.
                        Response response = client.newCall(request).execute();
                        // The body is read for every response, but only a successful status with
                        // retCode "200" in the JSON adds an entry, and retCode is compared as a
                        // string.
                        String bodyStr = response.body().string();
                        boolean ok = response.isSuccessful();

                        if (ok) {
                            try {
                                JSONObject dataResult = new JSONObject(bodyStr);
                                if (dataResult.getString("retCode").equals("200")) {
                                    SelectedImage si = new SelectedImage();
                                    // The server's data field becomes the fileKey, and fileName is
                                    // the compressed file's name.
                                    si.fileKey = dataResult.getString("data");
                                    si.fileName = file.getName();
                                    selected.add(si);
                                }
                            } catch (JSONException e) {
                                // A malformed body, a missing retCode or data, a network error or
                                // a non-2xx status each drop only that image, and the loop goes on
                                // with the next one.
                                e.printStackTrace();
                            }
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
            // The list may be shorter than images, or empty; onPostExecute decides on its size.
            return selected;
        }
    }

    /**
     * One uploaded image as reported to the page; fastjson serializes its public fields, and
     * reimNo is always empty.
     */
    public class SelectedImage {
        public String fileKey;
        public String fileName;
        public String reimNo = "";
    }
}
