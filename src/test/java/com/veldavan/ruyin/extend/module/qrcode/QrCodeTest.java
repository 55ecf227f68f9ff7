/*
 * Tests the qrcode module through its scan screen. openScanner calls scan through the bridge and
 * builds BarcodeActivity from the intent it started; each test then photographs, types or backs
 * out, and handBack returns the screen's result to MainActivity, whose callback keeps the map. The
 * map gives success or failed, the text under data and its origin under from.
 */
package com.veldavan.ruyin.extend.module.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taobao.weex.bridge.JSCallback;
import com.veldavan.ees.MainActivity;
import com.veldavan.ees.R;
import com.veldavan.ruyin.commons.BarcodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    private Map<?, ?> result;
    private final JSCallback callback = data -> result = (Map<?, ?>) data;
    /**
     * Kept by openScanner so that handBack answers the same request.
     */
    private Intent request;

    /**
     * The device's media store, which hands the camera a file:// output as it is: the platform
     * asks it to scan that file when an app targeting an SDK below 30 starts the camera.
     */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * The other operations do nothing and return null, 0 or true.
         */
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Calls scan through the page bridge and brings up the scan screen it starts. */
    private BarcodeActivity openScanner() throws Exception {
        main.getWXSDKInstance().callModuleMethod("qrcode", "scan", callback);
        request = shadowOf(main).getNextStartedActivityForResult().intent;
        // The request carries whatever extras the module put in it.
        return Robolectric.buildActivity(BarcodeActivity.class, request).setup().get();
    }

    private void handBack(BarcodeActivity scanner) {
        ShadowActivity shadow = shadowOf(scanner);
        // Passes the scanner's result code and intent on, as finishing it would.
        shadowOf(main).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void aPhotographedCodeIsRead() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        BarcodeActivity scanner = openScanner();
        scanner.findViewById(R.id.scan).performClick();
        Intent capture = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A 300x300 matrix where true marks a dark module, copied pixel by pixel into black and
        // white.
        BitMatrix matrix = new QRCodeWriter().encode("EES-42", BarcodeFormat.QR_CODE, 300, 300);
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                photo.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the camera by writing the code as PNG to the given path; decodeFile goes
        // by content, not by the .jpg name.
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // OK with no data intent, as a camera that wrote to EXTRA_OUTPUT returns.
        shadowOf(scanner).receiveResult(capture, Activity.RESULT_OK, null);
        handBack(scanner);

        assertEquals("success", result.get("result"));
        assertEquals("EES-42", result.get("data"));
        // A scanned code is marked qrcode; the typed one below is marked manual.
        assertEquals("qrcode", result.get("from"));
    }

    @Test
    public void aTypedCodeIsReturned() throws Exception {
        BarcodeActivity scanner = openScanner();
        ((EditText) scanner.findViewById(R.id.code)).setText("A-17");
        // The typed text is confirmed with the same button the empty-field test uses.
        scanner.findViewById(R.id.confirm).performClick();
        handBack(scanner);

        assertEquals("A-17", result.get("data"));
        assertEquals("manual", result.get("from"));
    }

    @Test
    public void anEmptyFieldReturnsNothing() throws Exception {
        BarcodeActivity scanner = openScanner();
        // Without text the screen neither finishes nor answers, so the callback never runs.
        scanner.findViewById(R.id.confirm).performClick();

        assertFalse(scanner.isFinishing());
        assertNull(result);
    }

    @Test
    public void backingOutReportsAFailure() throws Exception {
        BarcodeActivity scanner = openScanner();
        // Back leaves the default canceled result, which the module reports as failed.
        scanner.onBackPressed();
        handBack(scanner);

        assertEquals("failed", result.get("result"));
    }
}
