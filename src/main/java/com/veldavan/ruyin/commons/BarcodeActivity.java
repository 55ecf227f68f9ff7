/*
 * Gets a code back to the caller in one of two ways. The scan button starts the camera with a file
 * to write to; when the camera returns OK, that file is decoded and its pixels run through the
 * ZXing QR reader. The confirm button returns the typed text. Both end in finishWith, whose result
 * code tells the caller which way the text came, while backing out leaves the default canceled
 * result.
 */
package com.veldavan.ruyin.commons;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.veldavan.ees.R;

import java.io.File;

/**
 * Reads a QR code from a photo the camera takes (result code 100), or takes it typed by hand
 * (result code 101); the text goes back under "result". An empty field or an unreadable photo
 * returns nothing and the screen stays.
 */
public class BarcodeActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int REQUEST_CODE_CAPTURE = 1;
    public static final int RESULT_SCAN = 100;
    public static final int RESULT_MANUAL = 101;
    private EditText code;
    /**
     * Set by each scan tap and read when the camera answers. It is not saved with the instance
     * state, so if the screen is rebuilt in between it is null and the photo is ignored.
     */
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode);
        code = findViewById(R.id.code);
        findViewById(R.id.scan).setOnClickListener(this);
        // Both buttons share one listener, and onClick treats any view other than scan as confirm.
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.scan) {
            File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/camera");
            dir.mkdirs();
            // Named by the current time in milliseconds, so each tap gets a new file.
            photo = new File(dir, System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
            startActivityForResult(intent, REQUEST_CODE_CAPTURE);
        } else {
            // Trimmed, so a field of only spaces counts as empty.
            String text = code.getText().toString().trim();
            if (!text.isEmpty()) {
                finishWith(RESULT_MANUAL, text);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code check keeps other results out, and the file check covers a camera that
        // returned OK without writing the file.
        if (requestCode == REQUEST_CODE_CAPTURE && resultCode == RESULT_OK && photo != null && photo.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath());
            if (bitmap == null) {
                return;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One int per pixel of the full-size decode; a 300x300 photo gives 90,000 entries.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            try {
                BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
                // QRCodeReader reads only QR codes; its not-found, checksum and format errors all
                // extend ReaderException.
                finishWith(RESULT_SCAN, new QRCodeReader().decode(image).getText());
            } catch (ReaderException e) {
                // No code could be read: the screen stays for another try.
            }
        }
    }

    private void finishWith(int resultCode, String text) {
        Intent intent = new Intent();
        intent.putExtra("result", text);
        setResult(resultCode, intent);
        finish();
    }
}
