/*
 * Builds directory paths under a Mirahome folder in the external storage root and creates the
 * directories when they are missing. getDirectory maps a type constant to a subfolder. It returns
 * "" when external storage is not mounted; otherwise it tries to create the directory and returns
 * its path.
 */
package com.solbefen.mh.util;

import android.os.Environment;

import java.io.File;

public class StoragePath {

    /**
     * Fixed once, when the class loads, from the external storage root at that moment.
     */
    private static final String BASE_DIRECTORY = Environment.getExternalStorageDirectory()
            + File.separator + "Mirahome";

    // Storage paths for APP
    public static final int USER_HEAD_DIR = 0x01;
    public static final int APP_DB_FILE_DIR = 0X02;
    public static final int APP_UPDATE_DIR = 0X03;

    private static Boolean isStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getDirectory(int type) {
        String directory = "";

        if (isStorageMounted()) {
            directory = BASE_DIRECTORY;

            // Known types add a trailing separator, so USER_HEAD_DIR gives BASE_DIRECTORY +
            // "/userHead/"; any other type returns BASE_DIRECTORY itself with no trailing
            // separator.
            switch (type) {
                case USER_HEAD_DIR:
                    directory = directory + File.separator + "userHead" + File.separator;
                    break;
                case APP_DB_FILE_DIR:
                    directory = directory + File.separator + "dbFile" + File.separator;
                    break;
                case APP_UPDATE_DIR:
                    directory = directory + File.separator + "update" + File.separator;
                    break;
                default:
                    break;
            }

            File pathFile = new File(directory);
            if (!pathFile.exists()) {
                try {
                    // The mkdirs result is only logged, so the path is returned even when the
                    // folder could not be created.
                    boolean result = pathFile.mkdirs();
                    Logger.debug("create root path " + pathFile + " result: "
                            + (result ? "succeeded" : "failed"));
                } catch (Exception e) {
                    Logger.error("create root path failed: " + pathFile, e);
                }
            }
        }

        return directory;
    }

}
