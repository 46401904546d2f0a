/*
 * Robolectric tests that drive each native module through Start.run, as the JavaScript side would.
 * A local HTTP server serves a fixed 5000-byte file for the download jobs. The tests check the
 * events the modules emit, the files they write, the activities they start and the window flags
 * they set. Each test begins with Start.open(), which clears the shared event list and launches a
 * new activity and module registry.
 */
package com.zentelio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zentelio.stubs.JsBridge;
import com.zentelio.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** The app's jobs, each run as the README's start command runs it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * Body the server returns, refilled with the same seeded bytes before every test so a download
     * can be compared byte for byte.
     */
    private static final byte[] FILE = new byte[5000];
    private HttpServer server;
    private String url;
    private Application app;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(FILE);
        // Port 0 lets the system pick a free port; the port actually bound is read back into url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file", exchange -> {
            // The Content-Length of 5000 is the total that the start event reports; any path other
            // than /file, such as /missing, gets the server's default 404.
            exchange.sendResponseHeaders(200, FILE.length);
            exchange.getResponseBody().write(FILE);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        app = RuntimeEnvironment.getApplication();
        // Gives each test a clean event list and a fresh activity and registry.
        Start.open();
    }

    @After
    public void tearDown() {
        // Stops at once without waiting; reportsAFailedDownload also stops the server early to
        // make the host unreachable.
        server.stop(0);
    }

    @Test
    public void startsTheAppWithItsModules() {
        // Start takes the React host from this instance, so it must be the Robolectric
        // application.
        assertSame(app, MainApplication.getInstance());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        for (String name : Arrays.asList("DownloadNativeModule", "KuKongReactNativeModule", "ScreenModule",
                "RkUpdateNativeModule", "WeChatNativeModule")) {
            // Checks that each module is registered under exactly this name.
            assertEquals(name, Start.modules.getModule(name).getName());
        }
    }

    @Test
    public void downloadsAnUpdate() throws Exception {
        // Events come back in the order emitted: the start event carries the total size and the
        // last is the 100% progress.
        List<String> events = Start.run("DownloadNativeModule.download " + url + "/file");
        assertEquals("startDownProgressNum 5000", events.get(0));
        assertEquals("downProgressNum 100", events.get(events.size() - 1));
        assertArrayEquals(FILE, Files.readAllBytes(new File(app.getExternalCacheDir(), "temp.apk").toPath()));
    }

    @Test
    public void reportsAFailedDownload() throws Exception {
        // A 404 yields only the -1 event, with no start event.
        List<String> events = Start.run("DownloadNativeModule.download " + url + "/missing");
        assertEquals(Arrays.asList("downProgressNum -1"), events);
        // run returns the shared JsBridge.events list itself, so clearing it here empties the list
        // that the next run fills.
        events.clear();
        // A directory named temp.apk makes saving fail after the response has started, so the
        // start event comes before -1.
        new File(app.getExternalCacheDir(), "temp.apk").mkdirs();
        assertEquals(Arrays.asList("startDownProgressNum 5000", "downProgressNum -1"),
                Start.run("DownloadNativeModule.download " + url + "/file"));
        events.clear();
        // With the server gone the connection itself fails, again giving only -1.
        server.stop(0);
        assertEquals(Arrays.asList("downProgressNum -1"), Start.run("DownloadNativeModule.download " + url + "/file"));
    }

    @Test
    public void opensTheInstallerForTheUpdate() throws Exception {
        // Both calls go in one run string, so installApk runs after settle() has let the download
        // finish writing temp.apk.
        List<String> events = Start.run("DownloadNativeModule.download " + url + "/file; DownloadNativeModule.installApk");
        // settle() records the started intent: a VIEW of the FileProvider URI with the APK mime
        // type, where launchFlags 0x10000001 is FLAG_ACTIVITY_NEW_TASK plus
        // FLAG_GRANT_READ_URI_PERMISSION.
        assertEquals("started: android.intent.action.VIEW content://com.zentelio.fileprovider/cache/temp.apk#Intent;"
                + "type=application/vnd.android.package-archive;launchFlags=0x10000001;end", events.get(events.size() - 1));
    }

    @Test
    public void updatesTheDeviceWithDownloadedFirmware() throws Exception {
        // Downloads firmware to temp.bin, sets a valid Bluetooth address and starts the update,
        // which GattDfuAdapter sends in sections on its own thread; because settle() waits for
        // events to stop, the last two are the 100% progress and success with an empty value.
        List<String> events = Start.run("RkUpdateNativeModule.downloadBinRom " + url + "/file;"
                + "RkUpdateNativeModule.initRkAddress 00:11:22:AA:BB:CC; RkUpdateNativeModule.initConfigure");
        assertTrue(events.contains("downPathFileRom " + new File(app.getExternalCacheDir(), "temp.bin")));
        assertEquals(Arrays.asList("updateProgressNum 100", "updateProgressSuccess "),
                events.subList(events.size() - 2, events.size()));
    }

    @Test
    public void reportsAnHttpErrorOnFirmwareDownload() throws Exception {
        // The firmware download reports the HTTP status in its failure event rather than -1.
        assertEquals(Arrays.asList("downFileFail HTTP error code: 404"),
                Start.run("RkUpdateNativeModule.downloadBinRom " + url + "/missing"));
    }

    @Test
    public void reportsAFailedConnection() throws Exception {
        // "nowhere" is not a valid Bluetooth address, so connecting fails and only the failure
        // event arrives.
        assertEquals(Arrays.asList("updateProgressFail "),
                Start.run("RkUpdateNativeModule.initRkAddress nowhere; RkUpdateNativeModule.initConfigure"));
    }

    @Test
    public void keepsTheScreenOnAndLetsItSleep() throws Exception {
        Start.run("ScreenModule.keepScreenOn");
        // The flag is read from the window of the activity that Start.open made current.
        assertNotEquals(0, Start.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Start.run("ScreenModule.clearScreenOn");
        assertEquals(0, Start.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void startsTheRemoteSdk() throws Exception {
        Start.run("KuKongReactNativeModule.initKuKong");
        // The last line under this tag ends in init's result, true because both a context and a
        // non-empty app key were given.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("evecca_log");
        assertEquals("初始化酷控true", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void tellsWhetherWeChatIsInstalled() throws Exception {
        // Without WeChat both checks resolve false; these events are not cleared, so the second
        // run returns all four results.
        Start.run("WeChatNativeModule.isAppInstalled; WeChatNativeModule.isWxInstall");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Adding a package named com.tencent.mm to the shadow package manager makes both checks
        // see WeChat.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        assertEquals(Arrays.asList("promise: resolve [false]", "promise: resolve [false]",
                "promise: resolve [true]", "promise: resolve [true]"),
                Start.run("WeChatNativeModule.isAppInstalled; WeChatNativeModule.isWxInstall"));
    }

    @Test
    public void logsInThroughWeChat() throws Exception {
        Start.run("WeChatNativeModule.requestToken wx123");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c0de";
        resp.state = "diandi_wx_login";
        // MMessageActV2.send turns the response bundle into an intent aimed at this app, as
        // WeChat's reply would be; the test then takes it as the next started activity and adds
        // the token extra before creating WXEntryActivity with it.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXEntryActivity.class, intent).create();
        // The last event is the login result that onResp forwarded, holding the response as JSON
        // with its code and state.
        String login = JsBridge.events.get(JsBridge.events.size() - 1);
        assertTrue(login, login.startsWith("LoginResult {result={") && login.contains("\"code\":\"c0de\"")
                && login.contains("\"state\":\"diandi_wx_login\""));
    }
}
