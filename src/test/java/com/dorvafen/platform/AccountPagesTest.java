/*
 * Drives the account pages through the SdkTestBase helpers against PlatformServer: finding a
 * password, binding a phone from the user center and after registering, the user center, paying,
 * and the forum. The PostRecordingWebView shadow captures WebView posts, so the tests can check
 * the exact form body each page sends.
 */
package com.dorvafen.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import stubserver.PlatformServer;

/**
 * Installs the shadow for every test in this class, in place of Robolectric's default WebView
 * shadow.
 */
@Config(shadows = AccountPagesTest.PostRecordingWebView.class)
public class AccountPagesTest extends SdkTestBase {
    private static final String PHONE = "13800001234";

    /** Robolectric's WebView records loadUrl but not postUrl: this records the posts too. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * The list is static, so entries outlive a test; each test that reads posts clears the
         * list first.
         */
        static final List<String> posts = new ArrayList<>();

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // Joins URL and body with "?", so a post reads like a query URL, for example
            // .../pay?...&gamesendmoney=600....
            posts.add(url + "?" + new String(postData, StandardCharsets.UTF_8));
        }
    }

    private void assertDialed(String number) {
        // getNextStartedActivity removes the Intent it returns, so each call checks a fresh dial.
        Intent dial = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getData().toString());
    }

    private void openUserCenter() {
        platform.MFUserCenter(game);
        openStarted();
    }

    @Test
    public void findPasswordFromLoginSendsAccountAndPhone() {
        // The account is given PHONE so that the correct-phone case below can match it.
        server.addAccount("player01", PHONE);
        init(configure());
        openLogin();
        type("mf_login_edittext_account", "player01");
        click("mf_login_find_password");
        // The find-password form carries over the account typed on the login page.
        assertEquals("player01", text("mf_find_password_account_text_Field"));
        type("mf_find_password_mobile_phone_text", "13900009999");
        click("mf_find_password_confirm_button");
        // A wrong number gets the server's refusal text. The correct one brings the warning2 toast
        // and shows the service phone.
        assertEquals("帐号与手机号码不符", toast());
        type("mf_find_password_mobile_phone_text", PHONE);
        click("mf_find_password_confirm_button");
        assertEquals(string("mf_find_password_warning2"), toast());
        assertEquals(PlatformServer.SERVICE_PHONE, text("mf_find_password_service_phone_number"));
        click("mf_find_password_service_phone_number");
        assertDialed(PlatformServer.SERVICE_PHONE);
    }

    @Test
    public void findPasswordChecksTheForm() {
        init(configure());
        openLogin();
        click("mf_login_find_password");
        // Each row is account, phone and the expected toast's string resource; a 7-digit phone and
        // a 15-digit phone both draw warning1.
        String[][] cases = {
            {"", PHONE, "mf_find_password_input_account"},
            {"player01", "", "mf_find_password_input_phone_text_view"},
            {"player01", "1380000", "mf_find_password_warning1"},
            {"player01", "138000012345678", "mf_find_password_warning1"},
        };
        for (String[] c : cases) {
            // Both fields are retyped every round, so no case inherits input from the one before.
            type("mf_find_password_account_text_Field", c[0]);
            type("mf_find_password_mobile_phone_text", c[1]);
            click("mf_find_password_confirm_button");
            assertEquals(string(c[2]), toast());
        }
    }

    @Test
    public void bindPhoneFromUserCenterSendsCodeThenBinds() {
        login("player01", "");
        openUserCenter();
        click("mf_button_bindphone");
        // Opened from the user center, the bind page shows its back button; opened from the
        // register prompt, as below, the button stays invisible.
        assertEquals(View.VISIBLE, view("mf_nav_bar_button_left").getVisibility());
        assertTrue(text("mf_bind_mobile_phone_account_text_view").endsWith("player01"));
        // Empty and 7-digit numbers fail the form. The full PHONE draws warning2, after which
        // codeFor(PHONE) is the code that binds.
        String[][] cases = {
            {"", "mf_bind_mobile_phone_input_phone_text_view"},
            {"1380000", "mf_bind_mobile_phone_warning1"},
            {PHONE, "mf_bind_mobile_phone_warning2"},
        };
        for (String[] c : cases) {
            type("mf_bind_mobile_phone_number_text_Field", c[0]);
            click("mf_bind_mobile_phone_code_button");
            assertEquals(string(c[1]), toast());
        }
        click("mf_bind_mobile_phone_bind_button");
        assertEquals(string("mf_bind_mobile_phone_input_code_text_view"), toast());
        type("mf_bind_mobile_phone_code_edit_text", "0000");
        click("mf_bind_mobile_phone_bind_button");
        // A wrong code shows the server's refusal and leaves the page open for another try.
        assertEquals("验证码错误", toast());
        assertFalse(page.get().isFinishing());
        type("mf_bind_mobile_phone_code_edit_text", PlatformServer.codeFor(PHONE));
        click("mf_bind_mobile_phone_bind_button");
        assertEquals(string("mf_bind_mobile_phone_warning3"), toast());
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void bindPromptAfterRegisterOpensBindPageWithoutBack() {
        init(configure());
        openLogin();
        click("mf_button_register");
        ((CheckBox) view("mf_register_confirm")).setChecked(true);
        // The terms box is ticked first. Registration then leads to the bind prompt, whose bind
        // button opens the bind page.
        type("mf_login_edittext_account", "newuser1");
        type("mf_login_edittext_password", "secret1");
        click("mf_button_register_finish");
        click("mf_prompt_binding_bind");
        assertEquals(View.INVISIBLE, view("mf_nav_bar_button_left").getVisibility());
        type("mf_bind_mobile_phone_number_text_Field", PHONE);
        click("mf_bind_mobile_phone_code_button");
        type("mf_bind_mobile_phone_code_edit_text", PlatformServer.codeFor(PHONE));
        click("mf_bind_mobile_phone_bind_button");
        assertTrue(page.get().isFinishing());
        destroyPage();
        // callbacks[0] is the init entry and [1] the login one, with its sid after the last space;
        // the first assert argument prints the actual entry on failure.
        assertTrue(callbacks.get(1), callbacks.get(1).startsWith("login 1 注册成功 "));
    }

    @Test
    public void userCenterNeedsLoginThenShowsAccountBalanceAndDials() {
        init(configure());
        openUserCenter();
        // Without a login, the user center shows a toast and no content. It is closed with the
        // title bar button before logging in.
        assertEquals("请先登录", toast());
        assertEquals(0, ((ViewGroup) view("mf_sdk_content_view")).getChildCount());
        view("mf_title_bar_close").performClick();
        destroyPage();

        login("player01", "");
        openUserCenter();
        assertEquals("player01", text("mf_usercenter_account"));
        assertEquals(string("mf_ui_usercenter_phone") + PlatformServer.SERVICE_PHONE, text("mf_usercenter_phone"));
        // The balance arrives later, so the test waits for the field to read 0.
        await(() -> text("mf_usercenter_money").equals("0"));
        click("mf_button_dial");
        assertDialed(PlatformServer.SERVICE_PHONE);
        PostRecordingWebView.posts.clear();
        click("mf_button_charge");
        assertEquals(string("mf_title_pay"), text("mf_nav_bar_title"));
        // The charge button posts to /pay with gamesendmoney=0, a bare extention key and
        // isconsume=0, unlike MFPay's isconsume=1 below.
        String post = PostRecordingWebView.posts.get(0);
        assertTrue(post, post.startsWith(server.url("/pay") + "?"));
        assertTrue(post, post.contains("&username=player01&gamesendmoney=0&extention&isconsume=0"));
    }

    @Test
    public void payPostsTheOrderAndFollowsCommandLinks() {
        login("player01", "");
        // A null order starts no page at all.
        platform.MFPay(game, null);
        assertNull(shadowOf(game).getNextStartedActivity());
        MFPayConfigure order = new MFPayConfigure();
        order.setPayMoney(600);
        order.setCustomInfo("order 7");
        PostRecordingWebView.posts.clear();
        platform.MFPay(game, order);
        openStarted();
        String post = PostRecordingWebView.posts.get(0);
        assertTrue(post, post.startsWith(server.url("/pay") + "?"));
        // The space in the custom info is form-encoded as "+".
        assertTrue(post, post.contains("&username=player01&gamesendmoney=600&extention=order+7&isconsume=1"));

        WebView web = find(view("mf_sdk_content_view"), WebView.class);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Command links are handled here, not loaded by the WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, server.url("/paycmd") + "?action=reopen"));
        assertEquals(post, PostRecordingWebView.posts.get(1));
        // tel dials the phone parameter and keeps the page open; close finishes the page.
        client.shouldOverrideUrlLoading(web, server.url("/paycmd") + "?action=tel&phone=4001");
        assertDialed("4001");
        assertFalse(page.get().isFinishing());
        client.shouldOverrideUrlLoading(web, server.url("/paycmd") + "?action=close");
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void forumLoadsTheUrlFromInit() {
        login("player01", "");
        openUserCenter();
        click("mf_button_bbs");
        assertEquals(string("mf_title_bbs"), text("mf_nav_bar_title"));
        WebView web = find(view("mf_nav_bar_content_view"), WebView.class);
        // The forum loads the bbs URL that init stored from the server's answer, as PlatformTest
        // checks.
        assertEquals(server.url("/bbs"), shadowOf(web).getLastLoadedUrl());
    }
}
