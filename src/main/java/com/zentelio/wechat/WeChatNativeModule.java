/*
 * Bridges React Native JavaScript to the WeChat open SDK: requestToken registers the given app ID
 * and sends an authorization request, and two promise methods report whether the com.tencent.mm
 * package is installed. The result arrives later, when other code calls the static
 * sendLoginResultToRN, which emits it as a LoginResult device event through the context stored by
 * the constructor, so a module must be constructed before that call.
 */
package com.zentelio.wechat;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class WeChatNativeModule extends ReactContextBaseJavaModule {
    /**
     * Static so the static event helpers can reach the JS bridge; it holds the context of the most
     * recently constructed instance.
     */
    private static ReactApplicationContext reactContext;
    public static String WEIXIN_APP_ID = "";

    public WeChatNativeModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @Override
    public String getName() {
        return this.getClass().getSimpleName();
    }

    @ReactMethod
    public void requestToken(String appID) {
        // Public and static, so other code can read the ID used by the latest request.
        WEIXIN_APP_ID = appID;

        IWXAPI wxApi = WXAPIFactory.createWXAPI(reactContext, appID, false);
        wxApi.registerApp(appID);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        wxApi.sendReq(req);
    }

    @ReactMethod
    public void isAppInstalled( Promise promise) {
        final PackageManager packageManager = reactContext.getPackageManager();
        try {
            // A missing package throws NameNotFoundException, which resolves the promise with
            // false.
            packageManager.getApplicationInfo("com.tencent.mm", 0);
            promise.resolve(true);
        } catch (PackageManager.NameNotFoundException e) {
            promise.resolve(false);
        }
    }
    @ReactMethod
    public void isWxInstall( Promise promise){
        PackageManager pManager = reactContext.getPackageManager();
         // A null list is treated the same as not finding the package.
         List<PackageInfo> packageInfos =  pManager.getInstalledPackages(0);
        if (packageInfos != null) {
            for (PackageInfo packageInfo : packageInfos) {
                if ("com.tencent.mm".equals(packageInfo.packageName)) {
                    promise.resolve(true);
                    return;
                }
            }
        }
        promise.resolve(false);
    }

    private static void sendEvent(String eventName, WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    public static void sendLoginResultToRN(Object obj) {
        WritableMap params = Arguments.createMap();
        // Concatenating with an empty string turns the JSON value into its text form.
        params.putString("result", "" + JSON.toJSON(obj));
        sendEvent("LoginResult", params);
    }
}
