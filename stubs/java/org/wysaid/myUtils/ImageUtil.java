package org.wysaid.myUtils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the GPU camera library's image helper: saves bitmaps as JPEG files in
 * the public Pictures folder and keeps the last one saved.
 */
public class ImageUtil {

    private static Bitmap last;

    /** Saves a camera picture; returns the file path (null when it could not be written). */
    public static String saveBitmap(Bitmap bmp) {
        return save(bmp, "IMG_");
    }

    /** The last picture saved. */
    public static Bitmap b() {
        return last;
    }

    /** Saves an edited picture; returns the file path (null when it could not be written). */
    public static String a(Bitmap bmp) {
        return save(bmp, "EDIT_");
    }

    private static String save(Bitmap bmp, String prefix) {
        last = bmp;
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try {
            File file = File.createTempFile(prefix, ".jpg", dir);
            try (OutputStream out = new FileOutputStream(file)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file.getPath();
        } catch (IOException e) {
            Log.e("wysaid", "save failed", e);
            return null;
        }
    }
}
