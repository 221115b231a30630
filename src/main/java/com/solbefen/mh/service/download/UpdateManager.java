/*
 * Static helpers that download an update APK through the shared ApiClient HTTP client and then
 * hand a file to the system package installer. downloadUpdate wraps a DownloadTask subclass that
 * forwards its main-thread hooks to an UpdateCallback and thins progress to whole-percent steps.
 * installApk picks a content or file URI depending on the Android version.
 */
package com.solbefen.mh.service.download;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.solbefen.mh.service.api.ApiClient;

import java.io.File;

public class UpdateManager {

    /**
     * One static value shared by every download; it is reset at the start of each downloadUpdate
     * call.
     */
    private static int lastProgress = 0;

    public static void installApk(Context context, File apkFile){
        Intent i = new Intent();
        // NEW_TASK lets startActivity work when the caller passes a non-Activity context such as
        // an application context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction(Intent.ACTION_VIEW);
        // From Android N on, a FileProvider content URI with authority packageName + ".provider"
        // is used, which needs a matching provider declared in the manifest; older versions use a
        // plain file URI.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, context.getPackageName()+".provider",
                apkFile) : Uri.fromFile(apkFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The read grant lets the installer open the content URI; file URIs on older versions
            // need no grant.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(i);
    }

    public static void downloadUpdate(String url, String saveDir, String filename, final UpdateCallback callback){
        // Reset happens before the URL check, so even a rejected call clears the previous
        // progress.
        lastProgress = 0;
        // An empty or null URL returns quietly: onStart and the other callbacks are not called.
        if(TextUtils.isEmpty(url)){
            return;
        }

        File dir = new File(saveDir);
        // File.delete removes a directory only when it is empty; DownloadTask.prepareFile
        // recreates the directory before writing.
        if(dir.exists()){
            dir.delete();
        }

        Request request = new Request.Builder()
                .url(url)
                .build();

        if(callback != null) {
            callback.onStart();
        }

        // The saved file name is the given filename with "_update.apk" appended; the request runs
        // asynchronously, so this method returns before any progress arrives.
        ApiClient.getInstance(true).getHttpClient().newCall(request).enqueue(new DownloadTask(saveDir, filename+"_update.apk") {

            @Override
            public void onError() {
                if(callback!=null){
                    callback.onFailure();
                }
            }

            @Override
            public void onProgress(int progress) {
                // Forwards progress only when it is at least one point above the last forwarded
                // value, e.g. a chunk sequence of 20, 20, 21 passes 20 and 21; since lastProgress
                // starts at 0, a value of 0 is never forwarded.
                if(progress - lastProgress >=1) {
                    lastProgress = progress;
                    if (callback != null) {
                        callback.onProgress(progress);
                    }
                }
            }

            @Override
            public void onDownloaded(File file, Call call, Response response) {
                if(callback!=null){
                    callback.onSuccess(file);
                }
            }
        });

    }
}
