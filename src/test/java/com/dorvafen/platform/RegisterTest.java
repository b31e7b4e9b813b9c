/*
 * Robolectric tests of registration: each one opens the login page through the SdkTestBase helpers
 * and then works either the register form or the quick-register dialog. They check what lands in
 * AccountManager, in toasts and dialogs, and in the game's login callback. They rely on the base
 * class having cleared the SDK's statics and started a new server for each test, so the local
 * account list starts empty.
 */
package com.dorvafen.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.dorvafen.platform.account.AccountManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RegisterTest extends SdkTestBase {

    /**
     * The order matters: init waits for the init callback before MFLogin runs, and click then
     * waits until no progress bar is left on the page.
     */
    private void openRegister() {
        init(configure());
        openLogin();
        click("mf_button_register");
    }

    @Test
    public void registerSavesTheAccountThenBindPromptLeaveCloses() {
        openRegister();
        ((CheckBox) view("mf_register_confirm")).setChecked(true);
        type("mf_login_edittext_account", "newuser1");
        type("mf_login_edittext_password", "secret1");
        click("mf_button_register_finish");
        // The list holds exactly the new name because AccountManager's singleton was cleared
        // before the test.
        assertEquals(Arrays.asList("newuser1"), AccountManager.getInstance().getAccountList());
        // Registering leaves the page open on the binding prompt, and only its leave button
        // finishes the activity.
        assertFalse(page.get().isFinishing());
        click("mf_prompt_binding_leave");
        assertTrue(page.get().isFinishing());
        destroyPage();
        // Index 0 is the init callback that init waited for, so index 1 is the login result: code
        // 1 and a 32-digit lowercase hex sid, which is the shape the server builds from a UUID
        // with its dashes removed.
        assertTrue(callbacks.get(1), callbacks.get(1).matches("login 1 注册成功 [0-9a-f]{32}"));
    }

    @Test
    public void registerChecksTheFormAndShowsARefusal() {
        // The name is created on the server only, with no phone bound, so the last case reaches
        // the server's "exists" answer while no local account is made.
        server.addAccount("taken01", "");
        openRegister();
        // The box is still unticked here, so the click shows the agreement warning dialog instead
        // of sending anything.
        click("mf_button_register_finish");
        assertEquals(string("mf_ui_register_warning_article"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((CheckBox) view("mf_register_confirm")).setChecked(true);
        // Each row holds an account, a password and the toast expected for them. For example,
        // "abc12" is 5 characters, under the 6 the message asks for, and "Abc123" fails only on
        // its capital letter.
        String[][] cases = {
            {"", "secret1", "请输入6-11位字母或数字的帐号"},
            {"abc12", "secret1", "帐号太短，请输入6-11位字母或数字的帐号"},
            {"Abc123", "secret1", "帐号只能包含小写字母和数字，请输入6-11位字母或数字的帐号"},
            {"abc123", "", "请输入6-13位密码"},
            {"abc123", "12345", "密码太短，请输入6-13位密码"},
            {"taken01", "secret1", "帐号已存在"},
        };
        for (String[] c : cases) {
            // Both fields are retyped on every pass, so no row inherits the previous row's text.
            type("mf_login_edittext_account", c[0]);
            type("mf_login_edittext_password", c[1]);
            click("mf_button_register_finish");
            assertEquals(c[2], toast());
        }
        // No row registered anything, and taken01 exists only on the server, so the local count
        // stays 0.
        assertEquals(0, AccountManager.getInstance().getAccountCount());
    }

    @Test
    public void agreementLinkOpensTheArticle() {
        openRegister();
        click("mf_register_article");
        assertEquals(string("mf_title_article"), text("mf_nav_bar_title"));
        assertTrue(text("mf_article_content").startsWith("用户协议"));
    }

    @Test
    public void quickRegisterShowsTheAccountAndEntersTheGame() {
        init(configure());
        openLogin();
        click("mf_button_quick_register");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Quick registration stores a single account, so index 0 is the generated name.
        String account = AccountManager.getInstance().getAccountList().get(0).toString();
        // The message must begin with the account label resource, then the name, then a newline.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith(string("mf_ui_login_account") + account + "\n"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The result arrives off the main thread, so await keeps pumping the looper until the page
        // finishes.
        await(() -> page.get().isFinishing());
        destroyPage();
        assertTrue(callbacks.get(1), callbacks.get(1).matches("login 1 注册成功 [0-9a-f]{32}"));
    }

    @Test
    public void quickRegisterFromTheRegisterPage() {
        openRegister();
        click("mf_button_quick_register");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> page.get().isFinishing());
        destroyPage();
        // Only the prefix is checked here, not the sid's form.
        assertTrue(callbacks.get(1), callbacks.get(1).startsWith("login 1 注册成功 "));
    }
}
