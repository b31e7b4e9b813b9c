/*
 * Exercises the login page. A successful login closes the platform and reports a sid followed by
 * the exit callback. Form checks run in a fixed order, and a refusal keeps the page open until it
 * is closed. The password toggle switches the transformation, and saved accounts prefill, choose
 * and delete. callbacks holds one string per delivered callback, with init first.
 */
package com.dorvafen.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvafen.platform.account.AccountManager;
import com.dorvafen.platform.account.ResourceIds;
import com.dorvafen.platform.account.UserDataStore;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends SdkTestBase {

    @Test
    public void loginClosesThePlatformAndReportsTheSid() {
        server.addAccount("player01", "");
        init(configure());
        openLogin();
        type("mf_login_edittext_account", "player01");
        type("mf_login_edittext_password", "secret1");
        view("mf_button_login").performClick();
        // A progress view tagged MFPROGRESS_BAR is on the window while the request is out, before
        // awaitReply lets the answer arrive.
        assertNotNull(page.get().getWindow().getDecorView().findViewWithTag("MFPROGRESS_BAR"));
        awaitReply();
        assertTrue(page.get().isFinishing());
        destroyPage();
        String login = callbacks.get(1);
        // The sid must be 32 lowercase hex characters after the message.
        assertTrue(login, login.matches("login 1 登录成功 [0-9a-f]{32}"));
        assertEquals("exit", callbacks.get(2));
    }

    @Test
    public void loginChecksTheFormBeforeSending() {
        init(configure());
        openLogin();
        // Checks run account first: an empty account, then an account with an underscore, then a
        // valid account with no password, each with its own toast.
        click("mf_button_login");
        assertEquals("请输入6-11位字母或数字的帐号", toast());
        type("mf_login_edittext_account", "play_01");
        click("mf_button_login");
        assertEquals(string("mf_ui_login_warning_account3"), toast());
        type("mf_login_edittext_account", "Player01");
        click("mf_button_login");
        assertEquals("请输入6-13位密码", toast());
        assertFalse(page.get().isFinishing());
    }

    @Test
    public void refusedLoginShowsTheMessageAndReportsItsStatusOnClose() {
        init(configure());
        openLogin();
        type("mf_login_edittext_account", "nobody");
        type("mf_login_edittext_password", "secret1");
        click("mf_button_login");
        assertEquals("帐号不存在", toast());
        assertFalse(page.get().isFinishing());
        view("mf_title_bar_close").performClick();
        destroyPage();
        // A refusal is still reported on close with the server's status, here 4, and an empty sid
        // after the final space.
        assertEquals("login 4 帐号不存在 ", callbacks.get(1));
    }

    @Test
    public void passwordToggleShowsAndHides() {
        init(configure());
        openLogin();
        EditText password = view("mf_login_edittext_password");
        // Each click toggles between showing the password (HideReturns) and masking it (Password).
        click("mf_login_show_psw");
        assertSame(HideReturnsTransformationMethod.getInstance(), password.getTransformationMethod());
        click("mf_login_show_psw");
        assertSame(PasswordTransformationMethod.getInstance(), password.getTransformationMethod());
    }

    @Test
    public void savedAccountsFillChooseAndDelete() throws Exception {
        login("player01", "");
        login("player02", "");
        // Saved accounts stay in the app's own storage, out of other apps' reach.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "MFPlatform").exists());
        init(configure());
        openLogin();
        // Saved accounts put the newest login first, so player02 and its password fill the form.
        assertEquals("player02", text("mf_login_edittext_account"));
        assertEquals("secret1", text("mf_login_edittext_password"));

        click("mf_login_account_list");
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        // Row 1 is the older account, player01.
        shadowOf(list).performItemClick(1);
        assertEquals("player01", text("mf_login_edittext_account"));

        click("mf_login_account_list");
        list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        deleteRow(list, 0);
        assertEquals(1, list.getAdapter().getCount());
        deleteRow(list, 0);
        assertEquals(0, list.getAdapter().getCount());
        // Deleting the last row clears the account field, and the list button is no longer found
        // on the page.
        assertEquals("", text("mf_login_edittext_account"));
        assertNull(view("mf_login_account_list"));
        // Read again from storage: nothing is left there either.
        clear(AccountManager.class, "instance");
        clear(UserDataStore.class, "instance");
        assertEquals(0, AccountManager.getInstance().getAccountCount());
    }

    private void deleteRow(ListView list, int row) {
        // populateItems turns the adapter's rows into child views so that getChildAt can reach the
        // delete button.
        shadowOf(list).populateItems();
        list.getChildAt(row).findViewById(ResourceIds.getViewId("mf_cell_delete_button")).performClick();
    }
}
