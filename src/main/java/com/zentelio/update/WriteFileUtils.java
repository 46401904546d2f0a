/*
 * Streams an OkHttp response body into a fixed temp.bin file and reports start, running byte
 * count, completion or failure to an IDownloadListener. installApk separately opens an APK with
 * the system installer, using a FileProvider content URI from Android N on.
 */
package com.zentelio.update;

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

    static Activity activity;

    /**
     * 自定义IO流写入文件
     */
    public static void writeFile(Response res, IDownloadListener listener) {
        // Blocks the caller's thread until the whole body is read, and each call overwrites the
        // same temp.bin.
        OutputStream outputStream = null;
        try {
            InputStream inputStream = res.body().byteStream();
            File file;
            // An unknown length of -1 is passed to start unchanged.
            long totalFileSize = res.body().contentLength();
            listener.start(totalFileSize);
            File dirPath = MainApplication.getInstance().getExternalFilesDir(null);
            Logs.e(dirPath.getAbsolutePath());
            String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            // Android Q and later write to the app's external cache directory; older versions
            // write to the public Downloads directory. RkUpdateNativeModule rebuilds the same path
            // when complete fires.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                filePath = MainApplication.getInstance().getExternalCacheDir().getPath();
            } else {
                filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }

            // Both branches name the same file, filePath/temp.bin.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                file = new File(filePath + "/" + "temp.bin");
            } else {
                file = new File(filePath, "temp.bin");
            }

            outputStream = new FileOutputStream(file);

            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            // Copies in chunks of up to 1024 bytes and reports the running total after every
            // chunk, for example 1024, 2048 and so on up to the body size.
            byte[] data = new byte[1024];
            int readNum = 0;
            long totalReadNum = 0;
            while ((readNum = bufferedInputStream.read(data)) != -1) {
                outputStream.write(data, 0, readNum);
                totalReadNum += readNum;
                listener.loading(totalReadNum);
            }
            outputStream.flush();
            outputStream.close();
            bufferedInputStream.close();
            inputStream.close();
            // complete always receives null, so callers must work out the file location
            // themselves.
            listener.complete(null);
        } catch (Exception e) {
            // On any failure the response and the output stream are closed, any bytes already
            // written stay in temp.bin, and loadFail gets the exception's localized message.
            res.close();
            try {
                if (outputStream != null) outputStream.close();
            } catch (Exception ignored) {
            }
            listener.loadFail(e.getLocalizedMessage());
        }
    }


    /**
     * 安装APK
     */
    public static void installApk(String path, Activity mActivity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File file = new File(path);
            // From Android N a file URI cannot be handed to another app, so the file is exposed
            // through the package's .fileprovider authority with read permission granted. Any
            // failure, such as a path outside the provider's roots, is only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //增加读取权限
                String packageName = mActivity.getPackageName();
                Uri contentUri = FileProvider.getUriForFile(mActivity.getApplicationContext(), packageName + ".fileprovider", file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mActivity.startActivityForResult(intent, 0);
        } catch (Exception ex) {
            Log.e("errer", ex.toString());
        }
    }
}
