/*
 * Tests the file chooser module against an in-process upload server. Each test writes real JPEGs,
 * calls upload or openCamera through the bridge, plays the picker or camera by hand, hands the
 * result back to MainActivity and waits for the callback map. Success carries a JSON array of
 * fileKey and fileName checked against what the server received; other outcomes come back as over
 * or cancel with a message.
 */
package com.veldavan.ees.extend.module.filechooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.taobao.weex.bridge.JSCallback;
import com.veldavan.ees.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import uploadserver.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class FileChooserTest {
    /**
     * Each test gets a fresh folder for the server's files, removed afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private UploadServer server;
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    private Map<?, ?> result;
    private final JSCallback callback = data -> result = (Map<?, ?>) data;

    @After
    public void stopServer() {
        // Null when a test never starts a server, as the back-out test does.
        if (server != null) {
            server.stop();
        }
    }

    private static void writeImage(File file, int color) throws Exception {
        // The DCIM folders need not exist on the test's storage, hence mkdirs.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Calls upload through the page bridge, checks the first pictures in the grid and confirms. */
    private void upload(String token, int count, int picked) throws Exception {
        // Writes the two pictures the tests pick, one per folder, before the picker opens.
        writeImage(new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg"), Color.RED);
        writeImage(new File(Environment.getExternalStorageDirectory(), "DCIM/camera/b.jpg"), Color.BLUE);
        server = new UploadServer(folder.newFolder());
        // The arguments are the server URL, the token, "u1", which the server must receive as
        // updateBy, and the number of images already chosen, which counts toward the limit of
        // twenty.
        main.getWXSDKInstance().callModuleMethod("fileChooser", "upload", server.url(), token, "u1", count, callback);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, request).setup().get();
        // Relies on the picker's layout: the first child of its content root is the grid, and
        // clicking the second child confirms.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(0);
        for (int position = 0; position < picked; position++) {
            // Taps the first picked rows, so picked must not exceed the two images written above.
            grid.performItemClick(null, position, position);
        }
        root.getChildAt(1).performClick();
        ShadowActivity shadow = shadowOf(picker);
        shadowOf(main).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        // The callback may arrive only after the upload, so the test polls for it.
        awaitCallback();
    }

    private void awaitCallback() throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 s. Each round runs whatever was posted to the main
        // looper, and a result still null at the end fails the asserts.
        for (int i = 0; i < 200 && result == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void assertUploaded(int images) {
        assertEquals("success", result.get("result"));
        JSONArray data = JSON.parseArray((String) result.get("data"));
        assertEquals(images, data.size());
        for (int i = 0; i < images; i++) {
            JSONObject image = data.getJSONObject(i);
            // Each fileKey must name an upload the server recorded, with the same file name, the
            // user "u1" and a non-empty stored file.
            Map<String, String> upload = server.uploads.get(image.getString("fileKey"));
            assertEquals(image.getString("fileName"), upload.get("filename"));
            assertEquals("u1", upload.get("updateBy"));
            assertTrue(server.file(image.getString("fileKey")).length() > 0);
        }
    }

    @Test
    public void pickedImagesAreUploaded() throws Exception {
        upload("token", 0, 2);

        assertUploaded(2);
    }

    @Test
    public void aPhotoIsUploadedAndScanned() throws Exception {
        server = new UploadServer(folder.newFolder());
        main.getWXSDKInstance().callModuleMethod("fileChooser", "openCamera", server.url(), "token", "u1", callback);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        Uri photo = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Plays the camera by writing a green image to the output path it was given.
        writeImage(new File(photo.getPath()), Color.GREEN);

        // The camera returns OK with no data intent, since the photo is at the output path.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        awaitCallback();

        assertUploaded(1);
        // The photo is also announced to the media scanner with its file URI, as the first
        // broadcast.
        Intent scan = shadowOf(main.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(photo, scan.getData());
    }

    @Test
    public void moreThanTwentyImagesAreRefused() throws Exception {
        // 19 already chosen plus 2 picked makes 21, so the module refuses before sending anything.
        upload("token", 19, 2);

        assertEquals("over", result.get("result"));
        assertEquals("count", result.get("message"));
        assertTrue(server.uploads.isEmpty());
    }

    @Test
    public void anEmptyPickIsACancel() throws Exception {
        upload("token", 0, 0);

        assertEquals("cancel", result.get("result"));
        assertEquals("canceled", result.get("message"));
    }

    @Test
    public void backingOutOfThePickerOrTheCameraIsACancel() throws Exception {
        for (String method : new String[] {"upload", "openCamera"}) {
            result = null;
            // No server is started, since a cancel never uploads and any URL will do; upload needs
            // its count argument and openCamera has none.
            Object[] args = method.equals("upload")
                    ? new Object[] {"http://localhost/", "token", "u1", 0, callback}
                    : new Object[] {"http://localhost/", "token", "u1", callback};
            main.getWXSDKInstance().callModuleMethod("fileChooser", method, args);
            Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
            shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);

            assertEquals(method, "cancel", result.get("result"));
            assertEquals(method, "canceled", result.get("message"));
        }
    }

    @Test
    public void imagesTheServerRefusesAreDropped() throws Exception {
        // An empty token gets every upload refused, which the module reports as a cancel with
        // failed rather than a success with no images.
        upload("", 0, 2);

        assertEquals("cancel", result.get("result"));
        assertEquals("failed", result.get("message"));
    }
}
