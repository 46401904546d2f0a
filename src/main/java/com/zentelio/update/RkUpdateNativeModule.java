/*
 * Drives a firmware update of a Bluetooth GATT device from JavaScript. downloadBinRom fetches a
 * .bin file over HTTP and records its local path, initRkAddress stores the device address and gets
 * the DFU adapter, and initConfigure sets up the SDK and registers the adapter callback. When the
 * adapter reports state 258 the module connects, and a connect that returns true builds a
 * DfuConfig and starts the OTA procedure. Progress, success and failure reach JavaScript only as
 * device events. initRkAddress must run before initConfigure or connect, and binPath is set only
 * after a download completes.
 */
package com.zentelio.update;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.realsil.sdk.core.RtkConfigure;
import com.realsil.sdk.core.RtkCore;
import com.realsil.sdk.dfu.RtkDfu;
import com.realsil.sdk.dfu.model.ConnectionParameters;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.OtaModeInfo;
import com.realsil.sdk.dfu.model.Throughput;
import com.realsil.sdk.dfu.utils.ConnectParams;
import com.realsil.sdk.dfu.utils.DfuAdapter;
import com.realsil.sdk.dfu.utils.GattDfuAdapter;
import com.zentelio.Logs;
import com.zentelio.MainApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RkUpdateNativeModule extends ReactContextBaseJavaModule {
    private static String resPath;
    /**
     * Static local path of the downloaded file; it stays null until a download completes, and
     * initDfuConfig refuses to start while it is null.
     */
    private static String binPath;
    /**
     * Shared by every instance and overwritten by each constructor; every event sent to JavaScript
     * goes through it.
     */
    private static ReactApplicationContext reactContext = null;
    /**
     * Only read, so SDK debug output and log printing stay off.
     */
    private static boolean isDebug = false;
    /**
     * MAC address given by initRkAddress, used both to connect and in the DFU config.
     */
    private String address = null;
    private GattDfuAdapter mDfuAdapter;
    /**
     * Read only in initDfuConfig, which copies its protocol type into the config when it is
     * non-null.
     */
    private OtaDeviceInfo mOtaDeviceInfo;
    private ConnectParams connectParams;

    public RkUpdateNativeModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @Override
    public String getName() {
        return this.getClass().getSimpleName();
    }

    @ReactMethod
    void initRkAddress(String macAddress) {
        Logs.e("初始化 mDfuAdapter");
        Logs.e("初始化 address" + macAddress);
        // Both fields must be set before initConfigure or connect runs, since both dereference
        // mDfuAdapter and use the address.
        address = macAddress;
        mDfuAdapter = GattDfuAdapter.getInstance(reactContext);
    }

    // 初始化
    @ReactMethod
    void initConfigure() {
        RtkConfigure rtkConfigure = new RtkConfigure.Builder()
                .debugEnabled(isDebug)
                .printLog(isDebug)
                .logTag("evecca_log")
                .globalLogLevel(3)
                .build();
        // The core and DFU SDKs are initialized before the adapter, which then gets the shared
        // callback so that its state changes drive connect and the events.
        RtkCore.initialize(reactContext, rtkConfigure);
        RtkDfu.initialize(reactContext, isDebug);

        mDfuAdapter.initialize(mDfuHelperCallback);
    }

    private DfuAdapter.DfuHelperCallback mDfuHelperCallback = new DfuAdapter.DfuHelperCallback() {

        @Override
        public void onStateChanged(int state) {
            super.onStateChanged(state);
            // Only the listed states act: 258 starts connect, 4097 and 4098 emit
            // updateProgressFail with an empty payload, 527 and 1025 only log, and any other state
            // is ignored.
            switch (state) {
                case 258:
                    Logs.e("OTA Init Sure");
                    // Connecting here chains straight into initDfuConfig when connectDevice
                    // returns true, so no JavaScript call is needed to begin the transfer.
                    RkUpdateNativeModule.this.connect();
                    break;
                case 4097:
                case 4098:
                    Logs.e("连接失败");
                    reactContext
                            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("updateProgressFail", "");

                    break;
                case 527:
                    Logs.e("OTA信息");
                    break;
                case 1025:
                    Logs.e("准备升级");
                    break;
            }
        }

        @Override
        public void onProcessStateChanged(int state, Throughput throughput) {
            super.onProcessStateChanged(state, throughput);
            // Unlike onStateChanged, every process state reaches JavaScript: 258 becomes
            // updateProgressSuccess, 260 becomes updateProgressFail, and any other value is sent
            // as a number in updateProgressState.
            switch (state) {
                case 258:
                    reactContext
                            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("updateProgressSuccess", "");
                    break;
                case 260:
                    reactContext
                            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("updateProgressFail", "");

                    break;
                default:
                    reactContext
                            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("updateProgressState", state);
                    break;

            }
        }

        @Override
        public void onProgressChanged(DfuProgressInfo progressInfo) {
            super.onProgressChanged(progressInfo);
            Logs.e("升级进度 " + progressInfo.getProgress());
            // Progress is sent as a string, so a progress of 42 is emitted as "42".
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("updateProgressNum", "" + progressInfo.getProgress());
        }
    };


    /**
     * Builds the OTA configuration from the stored address and downloaded file and starts the
     * procedure; it is called only from connect after connectDevice returns true.
     */
    private void initDfuConfig() {
        Logs.i("文件 " + binPath);
        // Without a downloaded file it emits fileFailed and starts nothing, so downloadBinRom must
        // complete before the adapter reaches the connect step.
        if (binPath == null) {
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("fileFailed", "file is null");
            return;
        }
        // The returned mode is dereferenced without a check, so this step needs the adapter to
        // return a mode for the argument 16.
        OtaModeInfo otaModeInfo = mDfuAdapter.getPriorityWorkMode(16);
        DfuConfig dfuConfig = new DfuConfig();
        dfuConfig.setChannelType(0);
        dfuConfig.setAddress(address);
        dfuConfig.setFilePath(binPath);
        dfuConfig.setOtaWorkMode(otaModeInfo.getWorkmode());
        if (mOtaDeviceInfo != null) {
            dfuConfig.setProtocolType(mOtaDeviceInfo.protocolType);
        }
        // Version, section size and IC checks are switched off and breakpoint resume is switched
        // on before the procedure starts.
        dfuConfig.setVersionCheckEnabled(false);
        dfuConfig.setVersionCheckMode(1);
        dfuConfig.setBreakpointResumeEnabled(true);
        dfuConfig.setConnectionParameters(new ConnectionParameters.Builder()
                .maxInterval(0x11)
                .minInterval(6)
                .latency(0)
                .timeout(500)
                .build());
        dfuConfig.setRetransConnectTimes(0);
        dfuConfig.setSectionSizeCheckEnabled(false);
        dfuConfig.setIcCheckEnabled(false);
        dfuConfig.setFileSuffix("bin");
        mDfuAdapter.startOtaProcedure(dfuConfig);
    }

    @ReactMethod
    void connect() {
        connectParams =
                new ConnectParams.Builder()
                        .address(address)
                        .reconnectTimes(3)
                        .batteryValueFormat(1)
                        .build();
        boolean isConnect = mDfuAdapter.connectDevice(connectParams);
        Logs.e("连接状态 " + isConnect);
        if (isConnect) {
            initDfuConfig();
        }
    }

    @ReactMethod
    void downloadBinRom(String downFileUrl) {
        Logs.e("download   ---> " + downFileUrl);
        try {
            // Each call builds a new client with 60-second connect, read and write timeouts.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS) // 连接超时
                    .readTimeout(60, TimeUnit.SECONDS)    // 读取超时
                    .writeTimeout(60, TimeUnit.SECONDS)   // 写入超时
                    .build();

            Request request = new Request.Builder()
                    .url(downFileUrl)
                    .build();

            // OkHttp runs these callbacks on its own background thread, so writeFile and every
            // listener event run off the calling thread.
            client.newCall(request).enqueue(new Callback() {
                // Expected size used by loading to compute a percentage; OkHttp reports -1 when
                // the length is unknown.
                long totalFileSize = 0;

                @Override
                public void onFailure(Call call, IOException e) {
                    Logs.e(" download failed: " + e.toString()); // 打印异常信息
                    reactContext
                            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("downFileFail", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-2xx status or a missing body each emit downFileFail and stop before
                    // anything is written.
                    if (!response.isSuccessful()) {
                        Logs.e(" download failed: HTTP " + response.code());
                        reactContext
                                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("downFileFail", "HTTP error code: " + response.code());
                        return;
                    }
                    if (response.body() == null) {
                        Logs.e(" download failed: response body is null");
                        reactContext
                                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("downFileFail", "Response body is null");
                        return;
                    }
                    totalFileSize = response.body().contentLength();
                    WriteFileUtils.writeFile(response, new IDownloadListener() {
                        @Override
                        public void start(long totalBytes) {
                            Logs.e("下载进度 start " + totalBytes);
                            reactContext
                                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("startDownProgressNum", "" + totalBytes);
                        }

                        /**
                         * 加载进度
                         */
                        @Override
                        public void loading(long progress) {
                            // Percent of the expected size: 512000 of 2048000 bytes gives 25. With
                            // an unknown or zero length it stays 0 until complete sends 100.
                            int percent = totalFileSize > 0
                                    ? (int) ((float) progress / totalFileSize * 100) : 0;
                            Logs.e("下载进度 loading " + percent);
                            reactContext
                                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("downProgressNum", "" + percent);
                        }

                        /**
                         * 失败信息
                         */
                        @Override
                        public void loadFail(String msg) {
                            Logs.e("download ----> " + msg);
                            reactContext
                                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("downFileFail", msg);
                        }

                        /**
                         * 完成回调
                         */
                        @Override
                        public void complete(Uri uri) {
                            reactContext
                                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("downProgressNum", "100");
                            // complete ignores the Uri and rebuilds the path with the same
                            // directory choice as WriteFileUtils.writeFile, so binPath points at
                            // the file just written.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                binPath = MainApplication.getInstance().getExternalCacheDir().getPath() + "/temp.bin";
                            } else {
                                binPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                                        .getAbsolutePath() + "/" + "temp.bin";
                            }
                            reactContext
                                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("downPathFileRom", binPath);
                        }
                    });
                }
            });
        } catch (Exception e) {
            Logs.e(" download exception: " + e.toString());
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("downFileFail", "Exception: " + e.getMessage());
        }
    }
}
