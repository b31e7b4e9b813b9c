/*
 * Covers MFPlatform's setup and page chrome. It checks what init stores and reports for success,
 * refusal, unreadable answers, a stopped server, missing arguments and no network. It also checks
 * how debug mode and configured URLs pick request endpoints, the requested orientation and the
 * rebuild on rotation, and the cancel and exit callbacks from the back and close buttons.
 */
package com.dorvafen.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ViewFlipper;

import com.dorvafen.platform.account.ApiRequest.RequestType;
import com.dorvafen.platform.account.SdkState;
import com.dorvafen.platform.account.SdkUtils;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.PlatformServer;

public class PlatformTest extends SdkTestBase {

    @Test
    public void initKeepsServicePhoneAndForumFromServer() {
        init(configure());
        // Exactly one entry: init code 1 with the server's message.
        assertEquals(Arrays.asList("init 1 初始化成功"), callbacks);
        assertEquals(PlatformServer.SERVICE_PHONE, SdkState.getInstance().getServicePhone());
        assertEquals(server.url("/bbs"), SdkState.getInstance().getBbsUrl());
    }

    @Test
    public void initReportsRefusalUnreadableAnswerAndTransportFailure() {
        MFInitConfigure c = configure();
        // A wrong key is refused by the server with code 2.
        c.setAppKey("wrong");
        init(c);
        c = configure();
        // Pointing the first URL at the forum page gives init a reply it cannot parse. That
        // reports -100, as a stopped server does, but with a different message.
        c.setTestUrl1(server.url("/bbs"));
        init(c);
        c = configure();
        server.stop();
        init(c);
        assertEquals(Arrays.asList("init 2 应用信息有误", "init -100 " + string("mf_sdk_warning_init1"),
                "init -100 " + string("mf_request_error")), callbacks);
    }

    @Test
    public void initOfflineOrWithoutArguments() {
        // A null context or a null configure returns without calling the listener at all.
        platform.MFPlatformInit(null, configure(), (code, message) -> callbacks.add("init " + code));
        platform.MFPlatformInit(game, null, (code, message) -> callbacks.add("init " + code));
        assertTrue(callbacks.isEmpty());
        // With no active network, init reports -99.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        init(configure());
        assertEquals(Arrays.asList("init -99 " + string("mf_sdk_warning_init3")), callbacks);
    }

    @Test
    public void debugModePicksServerAndConfiguredUrlWins() {
        init(configure());
        // With the login URL cleared, debug mode alone picks the host: test by default, staging
        // for mode 2, and the production URL once debug is off, even with mode 2. The balance URL
        // set in configure still wins at the end.
        SdkState.getInstance().setLoginUrl("");
        platform.MFSetDebugMode(true);
        assertTrue(SdkUtils.getUrl(RequestType.LOGIN).startsWith("http://test."));
        platform.MFSetDebugMode(true, 2);
        assertTrue(SdkUtils.getUrl(RequestType.LOGIN).startsWith("http://staging."));
        platform.MFSetDebugMode(false, 2);
        assertEquals("https://passport.platform.example/common", SdkUtils.getUrl(RequestType.LOGIN));
        assertEquals(server.url("/balance"), SdkUtils.getUrl(RequestType.BALANCE));
        assertEquals("2.1.1", MFPlatform.version());
    }

    @Test
    public void orientationIsRequestedAndRotationRelaysThePage() {
        // Set before init, the orientation is requested on the platform page when it opens.
        platform.MFSetPlatformOrientation(MFPlatform.ORIENTATION_LANDSCAPE);
        init(configure());
        openLogin();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.get().getRequestedOrientation());
        ViewFlipper flipper = view("mf_nav_bar_content_view");
        View before = flipper.getChildAt(0);
        type("mf_login_edittext_account", "typed");
        RuntimeEnvironment.setQualifiers("+port");
        // A configuration change rebuilds the page: the flipper gets a new single child and the
        // typed account is lost.
        page.configurationChange();
        assertNotSame(before, flipper.getChildAt(0));
        assertEquals(1, flipper.getChildCount());
        assertEquals("", text("mf_login_edittext_account"));
    }

    @Test
    public void backPopsThenClosesAndCloseDeliversCancelAndExit() {
        init(configure());
        openLogin();
        click("mf_button_register");
        assertEquals(string("mf_title_register"), text("mf_nav_bar_title"));
        assertEquals(View.VISIBLE, view("mf_nav_bar_button_left").getVisibility());
        // Back pops register to login, where the back button is hidden; back again finishes the
        // page.
        click("mf_nav_bar_button_left");
        assertEquals(string("mf_title_login"), text("mf_nav_bar_title"));
        assertEquals(View.INVISIBLE, view("mf_nav_bar_button_left").getVisibility());
        click("mf_nav_bar_button_left");
        assertTrue(page.get().isFinishing());
        destroyPage();
        // Closing delivers a login cancel, code -200 with an empty sid, then exit; the title bar
        // close below gives the same.
        assertEquals(Arrays.asList("init 1 初始化成功", "login -200 " + string("mf_ui_login_cancel") + " ", "exit"),
                callbacks);

        callbacks.clear();
        init(configure());
        openLogin();
        view("mf_title_bar_close").performClick();
        assertTrue(page.get().isFinishing());
        destroyPage();
        assertEquals(Arrays.asList("init 1 初始化成功", "login -200 " + string("mf_ui_login_cancel") + " ", "exit"),
                callbacks);
    }
}
