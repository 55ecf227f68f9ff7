/*
 * Shrinks an image file in two stages and saves it as JPEG: a power-of-two subsampled decode keeps
 * memory down, then an exact scale brings it inside the box.
 */
package com.veldavan.ees.commons;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapHelper {
    /**
     * Decodes the image scaled down to fit width x height and writes it as a JPEG: over the
     * original when override is true, else as a copy in the temp folder. Returns the written path,
     * or the original path when the image can't be decoded or written.
     */
    public static String compressBitmap(String path, int width, int height, boolean override) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // The sample size doubles only while the halved image would still cover the box in both
        // directions, so the decode is never smaller than the target; 1600x1200 into 500x500 stops
        // at 2, giving 800x600.
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale < 1) {
            // Continuing the example, scale is min(500/800, 500/600) = 0.625, giving 500x375;
            // images already inside the box are never enlarged.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        String name = new File(path).getName().replaceFirst("\\.[^.]*$", "");
        // photo.png at 500x500 becomes photo_500x500.jpg, so a later copy of the same name and
        // size replaces it; override writes JPEG bytes under the original name and extension.
        File out = override ? new File(path) : new File(System.getProperty("java.io.tmpdir"), name + "_" + width + "x" + height + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
        return out.getAbsolutePath();
    }
}
