package com.solbefen.mh.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Avatar picking (gallery 1, camera 2, crop 3 as request codes of UserInfoActivity) and bitmaps of
 * drawable resources.
 */
public class BitmapUtils {

    /**
     * The image the avatar flow works on now; tempFile is the file behind it.
     */
    public static Uri tempUri;
    private static File tempFile;

    public static void openCamera(Activity activity) {
        setTemp(activity, "avatar_camera.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(activity, intent, 2);
    }

    /**
     * A gallery leaves the temp file empty and returns the picked image as the result's data,
     * which UserInfoActivity (request code 1) saves as the crop step's source.
     */
    public static void openGallery(Activity activity) {
        setTemp(activity, "avatar_gallery.jpg");
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(activity, intent, 1);
    }

    /**
     * Ends the camera or gallery step: the current image goes to the square crop, whose result
     * (request code 3) becomes the current image.
     */
    public static void clearTempState(Activity activity) {
        Uri source = tempUri;
        setTemp(activity, "avatar_crop.jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(activity, intent, 3);
    }

    public static boolean fileExists(Uri uri) {
        String path = getPathFromUri(null, uri);
        return path != null && new File(path).length() > 0;
    }

    /**
     * The file path behind a file: URI, the temp URI or a media content URI; null if unknown.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.equals(tempUri) && tempFile != null) {
            return tempFile.getAbsolutePath();
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (context != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }

    public static BitmapFactory.Options getDecodeOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        return options;
    }

    /**
     * Saves the bitmap as the temp source file of the crop.
     */
    public static File saveBitmap(Bitmap bitmap) {
        File file = new File(StoragePath.getDirectory(StoragePath.USER_HEAD_DIR), "avatar_source.jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Logger.error("save bitmap failed: " + file, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        tempFile = file;
        return file;
    }

    /**
     * The drawable resource as a bitmap; shapes and vectors are drawn at their intrinsic size.
     */
    public static Bitmap decodeResource(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private static void setTemp(Activity activity, String name) {
        tempFile = new File(StoragePath.getDirectory(StoragePath.USER_HEAD_DIR), name);
        if (tempFile.exists()) {
            tempFile.delete();
        }
        tempUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", tempFile);
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Logger.error("no activity for " + intent.getAction(), e);
        }
    }
}
