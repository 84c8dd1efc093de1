package com.lanvolor.wuka.utils;

import android.os.Environment;

import java.io.File;

/**
 * Folder for photos taken by the camera and their scaled-down copies; the path ends with a
 * separator and the folder is created when this class loads.
 */
public class FilePathUtil {

    public static final String DIRPATH_IMAGE = makeDir(Environment.getExternalStorageDirectory().getPath() + "/wuka/image/");
    private static final FilePathUtil instance = new FilePathUtil();

    public static FilePathUtil getInstance() {
        return instance;
    }

    public String getImagePath() {
        return makeDir(DIRPATH_IMAGE);
    }

    private static String makeDir(String path) {
        new File(path).mkdirs();
        return path;
    }
}
