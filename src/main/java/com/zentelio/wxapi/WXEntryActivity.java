/*
 * Receives the intent WeChat sends back after a request and passes it to the WeChat SDK's handler,
 * which calls back onReq or onResp. Each response goes on to WeChatNativeModule, which hands it to
 * JavaScript.
 */
package com.zentelio.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zentelio.wechat.WeChatNativeModule;

/**
 * WeChat starts this activity with its answer to a request, here the login's auth response.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent dispatches to onResp during this call, as logsInThroughWeChat shows by
        // reading the event right after create(), so finish() can follow at once.
        WXAPIFactory.createWXAPI(this, WeChatNativeModule.WEIXIN_APP_ID, false).handleIntent(getIntent(), this);
        // The activity shows nothing and closes as soon as the response has been passed on.
        finish();
    }

    /**
     * Requests started from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WeChatNativeModule.sendLoginResultToRN(resp);
    }
}
