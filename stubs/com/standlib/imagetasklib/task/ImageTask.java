/*
 * Stand-in for the image-task library's ImageTask: action "1" saves the bitmap as a new PNG in
 * external storage under the folder, "3" sets it as the wallpaper; each tells the user.
 */
package com.standlib.imagetasklib.task;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.standlib.imagetasklib.bitmaputils.f;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageTask {
    private final Activity activity;
    private final String folder;

    public ImageTask(Activity activity, String folder, String shareText) {
        this.activity = activity;
        this.folder = folder;
    }

    public void handleImage(Bitmap bitmap, String action) {
        try {
            if ("1".equals(action)) {
                File dir = new File(Environment.getExternalStorageDirectory(), folder);
                dir.mkdirs();
                File file = File.createTempFile("photo_", ".png", dir);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                MediaScannerConnection.scanFile(activity, new String[]{file.getPath()}, null, null);
                f.a(activity, "Image saved");
            } else if ("3".equals(action)) {
                WallpaperManager.getInstance(activity).setBitmap(bitmap);
                f.a(activity, "Wallpaper set");
            }
        } catch (IOException e) {
            f.a(activity, "Could not save the image");
        }
    }
}
