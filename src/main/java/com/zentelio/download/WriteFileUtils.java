/*
 * Helpers that stream an HTTP response body to temp.apk on external storage and launch the system
 * installer for a file. writeFile runs on the caller's thread and calls its listener in this
 * order: start, then loading after each chunk, then either complete or loadFail.
 * DownloadNativeModule later passes the same file location to installApk.
 */
package com.zentelio.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.zentelio.Logs;
import com.zentelio.MainApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public class WriteFileUtils {

    static String path = "";

    public static void writeFile(Response response, IDownloadListener listener) {
        OutputStream os = null;
        try {
            InputStream is = null;
            byte[] buf = new byte[1024];
            int len = 0;
            is = response.body().byteStream();
            // May be -1 when the length is unknown; the value is passed to start unchanged.
            long total = response.body().contentLength();
            listener.start(total);
            Logs.e(MainApplication.getInstance().getExternalFilesDir(null).getAbsolutePath());
            String SDCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            // API 29 and up write to the app's external cache dir, which needs no storage
            // permission; older versions use the public Downloads dir.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                SDCard = MainApplication.getInstance().getExternalCacheDir().getPath(); // 不需要特殊文件读写权限
            } else {
                SDCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }
            File file = null;
            // Both branches produce SDCard/temp.apk, and FileOutputStream replaces any existing
            // file there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                file = new File(SDCard + "/" + 	"temp.apk");
            } else {
                file = new File(SDCard, 	"temp.apk");//下载的apk文件名
            }
            os = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            int current = 0;

            // Reads up to 1024 bytes at a time and reports the running total after each write; a
            // 2548-byte body reports 1024, 2048, then 2548.
            while ((len = bis.read(buf)) != -1) {
                os.write(buf, 0, len);
                current += len;
                listener.loading(current);
            }
            os.flush();
            os.close();
            bis.close();
            is.close();
            // complete is given null, not a Uri, so callers rebuild the file path themselves.
            listener.complete(null);
        } catch (Exception e) {
            // Any exception, including one thrown from a listener callback, closes the response
            // and the output stream and passes the message to loadFail.
            response.close();
            try {
                if (os != null) os.close();
            } catch (Exception ignored) {
            }
            listener.loadFail(e.getLocalizedMessage());
        }
    }
    static Activity activity;

    public static void installApk(String path, Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File file = new File(path);
            // On API 24 and up the file is exposed through a FileProvider content URI with read
            // permission granted. The authority is the package name plus ".fileprovider" and must
            // match a provider declared in the manifest.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String authority = activity.getPackageName() + ".fileprovider";

                Uri data = FileProvider.getUriForFile(activity.getApplicationContext(), authority,
                        file);
                intent.setDataAndType(data, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Failures such as a null activity or a missing provider are logged and swallowed, so
            // the JavaScript call returns normally.
            activity.startActivityForResult(intent, 0);
        } catch (Exception e) {
            Log.e("errer",e.toString());
            return;
        }

    }

}
