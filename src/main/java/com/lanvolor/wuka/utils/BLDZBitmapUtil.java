package com.lanvolor.wuka.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales pictures down before upload.
 */
public class BLDZBitmapUtil {

    /**
     * Decodes srcPath with power-of-two sampling so that its longer side is at most size pixels
     * and writes it as a JPEG into FilePathUtil.DIRPATH_IMAGE; returns the copy's path, or srcPath
     * when the file cannot be decoded or written.
     */
    public static String getSmallBitmapPath(String srcPath, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        String name = "small_" + new File(srcPath).getName();
        File out = new File(FilePathUtil.getInstance().getImagePath(), name.endsWith(".jpg") ? name : name + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException e) {
            return srcPath;
        } finally {
            bitmap.recycle();
        }
        return out.getPath();
    }
}
