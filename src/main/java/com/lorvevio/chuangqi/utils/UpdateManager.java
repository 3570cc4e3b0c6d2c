/*
 * Downloads an APK from a URL on a new background thread into the root of external storage. It
 * then starts the package installer on that file from the activity's UI thread. start returns at
 * once. A failed download is logged and ends the thread without opening anything. The single
 * instance is created lazily and keeps no state between calls.
 */
package com.lorvevio.chuangqi.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new APK off the UI thread onto external storage, then opens Android's package
 * installer on it.
 */
public class UpdateManager {
    private static final String TAG = "Chuanqi";

    private static UpdateManager mInstance;

    public static UpdateManager getInstance() {
        if (mInstance == null) {
            mInstance = new UpdateManager();
        }
        return mInstance;
    }

    public void start(final Activity activity, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file name is the URL's last path segment: ".../game-2.apk" gives
                // "game-2.apk", and with no "/" at all lastIndexOf gives -1, so the whole URL is
                // used.
                final File apk = new File(Environment.getExternalStorageDirectory(),
                        url.substring(url.lastIndexOf("/") + 1));
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setReadTimeout(5000);
                    try (InputStream in = connection.getInputStream();
                         FileOutputStream out = new FileOutputStream(apk)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "update download failed: " + url);
                    e.printStackTrace();
                    // Returning here skips the installer, so a file left by a failed copy is never
                    // opened.
                    return;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // startActivity is posted to the UI thread because this code runs on the download
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });
            }
        }).start();
    }
}
