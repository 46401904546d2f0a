/*
 * React Native module that lets JavaScript download a file over HTTP, install it as an APK and
 * kill the app process. download enqueues an OkHttp request and hands a successful body to
 * WriteFileUtils.writeFile. The listener's callbacks become device events: startDownProgressNum
 * carries the byte total, and downProgressNum carries a 0–100 percentage, "100" on completion or
 * "-1" on any failure. Completion stores the written temp.apk location in the static path that
 * installApk reads, so installApk has an effect only after a download has completed in this
 * process.
 */
package com.zentelio.download;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.zentelio.Logs;
import com.zentelio.MainApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadNativeModule extends ReactContextBaseJavaModule {

    /**
     * Static, so each newly constructed module instance overwrites the previous context.
     */
    private static ReactApplicationContext reactContext = null;
    /**
     * Stays null until a download completes; each later completion overwrites it with the same
     * temp.apk location.
     */
    private static String path;

    public DownloadNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        DownloadNativeModule.reactContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript finds this module under the simple class name, DownloadNativeModule.
        return this.getClass().getSimpleName();
    }

    @ReactMethod
    //下载文件，url：下载链接
    void download(String url) {
        Logs.e("download   ---> "+url);
        // A new client with 60-second connect, read and write timeouts is built on every call, and
        // enqueue runs the request off the calling thread.
        OkHttpClient client =new OkHttpClient.Builder()
                .connectTimeout (60,TimeUnit.SECONDS)
                .readTimeout(60,TimeUnit.SECONDS)
                .writeTimeout(60,TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            // Per-request state kept in the anonymous callback; totalFileSize comes from
            // Content-Length and is -1 when the server sends no length.
            long totalFileSize=0;
            long downloadedSize=0;

            @Override
            public void onFailure(Call call, IOException e) {
                Logs.e(" download " + e.toString());
                getReactApplicationContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("downProgressNum", "-1");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx responses are closed and routed through onFailure, so JavaScript gets
                // the same -1 event as for network errors.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP error code: " + response.code()));
                    return;
                }
                totalFileSize = response.body().contentLength();
                WriteFileUtils.writeFile(response, new IDownloadListener() {
                    @Override
                    public void start(long totalBytes) {
                        Logs.e("下载进度" + " start " + totalBytes);
                        getReactApplicationContext()
                                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("startDownProgressNum", totalBytes+"");
                    }
                    @Override
                    public void loading(long currentBytes) {
                        int progress = 0;
                        // An unknown or zero length leaves progress at 0. For example, 512 of 2048
                        // bytes gives 0.25 * 100 = 25.
                        if (totalFileSize > 0) {
                            progress = (int) ((currentBytes / (float) totalFileSize) * 100);
                        }
                        Logs.e("下载进度" + " loading " + progress);
                        getReactApplicationContext()
                                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("downProgressNum", progress+"");
                    }

                    @Override
                    public void loadFail(String msg) {
                        Logs.e("download ----> "+msg);
                        getReactApplicationContext()
                                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("downProgressNum", "-1");
                    }
                    @Override
                    public void complete(Uri uri) {
                        getReactApplicationContext()
                                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("downProgressNum", 100+"");
                        // Rebuilds the location writeFile wrote to: the app's external cache dir
                        // on API 29 and up, public Downloads otherwise, each ending in temp.apk.
                        // The branch below replaces this first value.
                        path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            path = MainApplication.getInstance().getExternalCacheDir().getPath() + "/"
                                    + 	"temp.apk";
                        } else {
                            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/"
                                    + 	"temp.apk";
                        }
                    }
                });
            }
        });


    }
    //安装apk
    @ReactMethod
    void installApk() {
        // Without a completed download, path is null and the call does nothing.
        if(path!=null){
        WriteFileUtils.installApk(path, getCurrentActivity());
        }
    }
    @ReactMethod
    //退出应用
    void exitApp() {
        // Kills the current process; System.exit follows as a second termination request.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

}
