/*
 * Lets a Weex page pick gallery images (upload) or take a photo (openCamera), then uploads each
 * chosen image and reports back through the script callback. Both methods store a new chooser in
 * the fileChooser field, and onActivityResult forwards activity results to it, so results go to
 * whichever chooser was created last. Chosen paths go to UploadTask, which compresses each image
 * off the UI thread. It posts each one as a multipart form with the x-auth-token header, and then
 * reports either the server file keys or a cancel map.
 */
package com.veldavan.ruyin.extend.module.filechooser;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.veldavan.ees.commons.BitmapHelper;
import com.veldavan.ees.extend.module.filechooser.IWXFileChooser;
import com.veldavan.ees.extend.module.filechooser.WXFileChooser;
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
     * Static, so it is shared by every module instance; each upload or openCamera call overwrites
     * it with the current Weex instance id.
     */
    public static String MODULE_ID;
    /**
     * Replaced on every upload or openCamera call; until the first call it is null, which
     * onActivityResult checks for.
     */
    private IWXFileChooser fileChooser;

    @JSMethod
    public void upload(String uploadUrl, String token, String id, int count, JSCallback onChoose) {
        setHeaders(token);
        initClient();
        MODULE_ID = mWXSDKInstance.getInstanceId();
        fileChooser = new WXFileChooser(mWXSDKInstance);
        // One map per call, filled with a single outcome and handed to the script callback.
        final Map<String, Object> ret = new HashMap<>();
        fileChooser.chooseFile(new IWXFileChooser.OnFileChooseListener() {
            @Override
            public void onFileChoose(@Nullable Intent data) {
                if(data != null) {
                    // The chooser's result intent carries the picked images as a serializable
                    // ArrayList of ImageItem under this key.
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    if(images != null && images.size() > 0) {
                        // The page passes in how many images it already holds, and the total may
                        // not exceed 20. For example, count 18 with 3 picks gives 21, so the page
                        // gets result "over", message "count", and nothing is uploaded.
                        if (count + images.size() > 20) {
                            ret.put("result", "over");
                            ret.put("message", "count");
                            onChoose.invoke(ret);
                        } else {
                            // The upload runs on an AsyncTask, so the callback is invoked later
                            // from onPostExecute rather than here.
                            new UploadTask(uploadUrl, token, id, images, onChoose).execute();
                        }
                    } else {
                        // An empty selection is reported exactly like a null intent: result
                        // "cancel", message "canceled".
                        ret.put("result","cancel");
                        ret.put("message", "canceled");
                        onChoose.invoke(ret);
                    }
                } else {
                    ret.put("result","cancel");
                    ret.put("message", "canceled");
                    onChoose.invoke(ret);
                }
            }

            // Left empty because a gallery choice only arrives through onFileChoose.
            @Override
            public void onCamera(@Nullable String path) {

            }
        });


    }

    /**
     * Builds a header set holding only the x-auth-token header; UploadTask's constructor uses the
     * returned Headers for every request it sends.
     */
    private Headers setHeaders(String token) {
        Headers.Builder headersbuilder = new Headers.Builder();
        headersbuilder.add("x-auth-token", token);
        return headersbuilder.build();
    }

    /**
     * Returns a new default OkHttpClient on each call; each UploadTask gets its own through its
     * field initializer.
     */
    private OkHttpClient initClient() {
        return new OkHttpClient();
    }

    private void uploadFiles() {
        //创建okHttpClient对象
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request());
            }
        })
                .connectTimeout(4000, TimeUnit.MILLISECONDS)
                .readTimeout(4000, TimeUnit.MILLISECONDS)
                .writeTimeout(4000, TimeUnit.MILLISECONDS)
                .build();
        File file = new File("");

        RequestBody fileBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), file);

        //创建MultipartBody.Builder，用于添加请求的数据
        MultipartBody.Builder builder = new MultipartBody.Builder();
        RequestBody requestBody = builder
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", "test.jpg", fileBody)
                .addFormDataPart("group","group1")
                .addFormDataPart("type","22")
                .addFormDataPart("systemId", "EES")
                .addFormDataPart("descInfo", "")
                .addFormDataPart("updateBy", "")
                .build();

        Request request = new Request.Builder()         //创建Request 对象。
                .url("") //请求的url
                .post(requestBody)
                .build();
    }


    @JSMethod
    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void openCamera(String uploadUrl, String token, String id, JSCallback onChoose) {
        // Same setup as upload: record the instance id and replace the chooser so onActivityResult
        // reaches this one.
        MODULE_ID = mWXSDKInstance.getInstanceId();
        fileChooser = new WXFileChooser(mWXSDKInstance);
        final Map<String, Object> ret = new HashMap<>();
        fileChooser.openCamera(new IWXFileChooser.OnFileChooseListener() {
            @Override
            public void onFileChoose(@Nullable Intent data) {
                // The chooser reports a camera cancel here.
                ret.put("result","cancel");
                ret.put("message", "canceled");
                onChoose.invoke(ret);
            }

            @Override
            public void onCamera(@Nullable String path) {
                // If the path is null or no file exists there, neither the upload nor the callback
                // happens.
                if(path != null) {
                    File f = new File(path);
                    if(f.exists()) {

                        BitmapHelper.compressBitmap(path,120,200,false);
                        ArrayList<ImageItem> imageItems = new ArrayList<>();
                        ImageItem item = new ImageItem();
                        item.path = path;
                        imageItems.add(item);
                        // The single photo goes through the same UploadTask as gallery picks, so
                        // the callback receives the same success or cancel map.
                        new UploadTask(uploadUrl, token, id, imageItems, onChoose).execute();
                        //更新数据库
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(new File(path)));
                        mWXSDKInstance.getContext().sendBroadcast(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The forwarding is guarded because a result can arrive before either method has created a
        // chooser.
        if(fileChooser != null) {
            fileChooser.notifyActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Produces one SelectedImage per image that the server accepted. doInBackground uploads the
     * images in order on a worker thread, and onPostExecute turns the list into the callback map
     * on the UI thread.
     */
    class UploadTask extends AsyncTask<Void, Void, ArrayList<SelectedImage>> {

        private OkHttpClient client = initClient();
        private Headers headers = null;
        private ArrayList<ImageItem> images;
        private String token;
        private String id;
        /**
         * Each task has its own result map, so one task never sees another task's entries.
         */
        final Map<String, Object> ret = new HashMap<>();
        private JSCallback onChoose;
        private String uploadUrl;
        private String client_version;
        private String os_version;
        private String api_version;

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
            // Any accepted image counts as success, and data lists only the accepted ones. For
            // example, with 3 images and 1 upload failure, data is a JSON array of 2 entries. An
            // empty list yields result "cancel", message "failed".
            if(selectedImages.size() > 0) {
                ret.put("result","success");
                ret.put("data", JSON.toJSONString(selectedImages));
                onChoose.invoke(ret);
            } else {
                ret.put("result", "cancel");
                ret.put("message", "failed");
                onChoose.invoke(ret);
            }
        }

        @Override
        protected ArrayList<SelectedImage> doInBackground(Void... params) {
            ArrayList<SelectedImage> selected = new ArrayList<>();

            if(images.size() > 0) {
                for(ImageItem item : images) {
                    // The path that compressBitmap returns is the file that gets uploaded, and its
                    // name becomes the form part's filename.
                    String desPath = BitmapHelper.compressBitmap(item.path,768,1024,false);
                    File file = new File(desPath);

                    //创建MultipartBody.Builder，用于添加请求的数据
                    MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
                    multipartBodyBuilder.setType(MultipartBody.FORM);
                    // A null media type means the file part is sent without a Content-Type of its
                    // own.
                    multipartBodyBuilder.addFormDataPart("file", file.getName(),
                            RequestBody.create(null, file));
                    multipartBodyBuilder.addFormDataPart("group", "group1");
                    multipartBodyBuilder.addFormDataPart("type","22");
                    multipartBodyBuilder.addFormDataPart("systemId", "EES");
                    multipartBodyBuilder.addFormDataPart("descInfo", "");
                    // The id passed in from the page is sent as updateBy.
                    multipartBodyBuilder.addFormDataPart("updateBy", id);

                    Request request = new Request.Builder()
                            .url(uploadUrl)
                            .post(multipartBodyBuilder.build())
                            .headers(headers)
                            .build();

                    try {
                        // A blocking call is acceptable here because doInBackground runs off the
                        // UI thread; the images are therefore uploaded one after another.
                        Response response = client.newCall(request).execute();
                        String bodyStr = response.body().string();
                        boolean ok = response.isSuccessful();
                        if(ok) {
                            try {
                                JSONObject dataResult = new JSONObject(bodyStr);
                                // A 2xx HTTP status is not enough: the JSON body must also carry
                                // retCode "200". Its "data" string is taken as the file key. A
                                // missing field throws JSONException, and then only that image is
                                // skipped.
                                if(dataResult.getString("retCode").equals("200")) {
                                    SelectedImage si = new SelectedImage();
                                    si.fileKey = dataResult.getString("data");
                                    si.fileName = file.getName();
                                    selected.add(si);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        // A network or read failure skips only this image, and the loop continues
                        // with the next one.
                        e.printStackTrace();
                    }
                }
            }


            return selected;
        }
    }

    /**
     * fastjson serializes these public fields into the "data" string of the callback map; reimNo
     * is always sent as an empty string.
     */
    public class SelectedImage {
        public String fileKey;
        public String fileName;
        public String reimNo = "";
    }
}
