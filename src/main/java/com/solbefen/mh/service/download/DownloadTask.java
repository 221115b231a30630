/*
 * OkHttp response callback that streams a response body into a file under saveDir/fileName and
 * reports progress, completion and failure through three abstract hooks. An instance is handed to
 * Call.enqueue, so onResponse and onFailure run on OkHttp's worker thread. Every hook call is
 * posted to the Android main thread through a shared Handler, so subclasses may update UI from
 * them. Subclasses supply only the hooks; opening the file, copying the bytes and closing the
 * streams stay here.
 */
package com.solbefen.mh.service.download;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class DownloadTask implements Callback {

    private String saveDir;
    private String fileName;
    private Handler mainHandler;

    public DownloadTask(String saveDir, String fileName) {
        this.saveDir = saveDir;
        this.fileName = fileName;
        // The Handler is bound to the main looper, so hooks run on the UI thread whichever thread
        // builds the task.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Creates any missing directories, then deletes a file already at the target path; the
     * FileOutputStream opened afterwards creates the file again, so earlier content never
     * survives.
     */
    private File prepareFile() throws IOException {
        File dir = new File(saveDir);
        if(!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(saveDir,fileName);
        if(file.exists()){
            file.delete();
        }else{
            file.createNewFile();
        }
        return file;

    }

    /**
     * Each hook below is invoked only through mainHandler.post, never directly on the network
     * thread.
     */
    public abstract void onError();

    public abstract void onProgress(int progress);

    public abstract void onDownloaded(File file, Call call, Response response);

    /**
     * Connection or cancellation failures reported by OkHttp end up here; the exception is dropped
     * and only onError reaches the subclass.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onError();
            }
        });
    }

    @Override
    public void onResponse(final Call call, final Response response) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            ResponseBody body = response.body();
            // A null body returns at once, so in that case none of the three hooks is called.
            if (body == null) {
                return;
            }
            is = body.byteStream();
            // A non-2xx status is turned into an exception so the catch block reports it as
            // onError; the stream opened just above is still closed in finally.
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected HTTP status " + response.code());
            }
            long total = body.contentLength();
            final File file = prepareFile();
            fos = new FileOutputStream(file);
            long sum = 0;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // Percentage of bytes read so far, e.g. total 10240 and sum 2048 gives (int)(0.2 *
                // 100) = 20; it is copied to a final local so the Runnable can capture it, and one
                // post is made per chunk read.
                final int progress = (int)(sum * 1.0f / total * 100);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onProgress(progress);
                    }
                });

            }
            // onDownloaded is posted only after every chunk has been written and flushed, so the
            // file handed over is complete.
            fos.flush();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onDownloaded(file, call, response);
                }
            });

        } catch (Exception e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onError();
                }
            });
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output stream close; close errors are ignored.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }

        }
    }

}
