/*
 * Shared fixture for the SDK tests. Before each test it resets the SDK's static singletons by
 * reflection, starts a PlatformServer on a free loopback port with app id 1001 and key key1001,
 * builds a plain game activity, and records every callback the game gets as a string in callbacks.
 * configure points the SDK's four test URLs at that server. init, openLogin and login drive the
 * public MFPlatform calls, while view, type, click, text and toast work the platform activity's
 * views by resource name. Any view helper needs openLogin or openStarted first, since page is only
 * set there. Every wait goes through await, because the server answers on its own threads.
 */
package com.dorvafen.platform;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvafen.platform.account.ResourceIds;
import com.dorvafen.platform.account.SdkState;
import com.dorvafen.platform.account.SdkUtils;
import com.dorvafen.platform.account.UserDataStore;
import com.dorvafen.platform.account.AccountManager;
import com.dorvafen.platform.activity.MFPlatformActivity;
import com.dorvafen.platform.ui.LoginPage;
import com.dorvafen.platform.ui.PlatformManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.PlatformServer;

/**
 * A game activity, the platform server stand-in, and the steps a player takes on the pages.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected final MFPlatform platform = MFPlatform.defaultPlatform();
    /** Every callback the game got, as "init CODE MESSAGE", "login CODE MESSAGE SID" or "exit". */
    protected final List<String> callbacks = new ArrayList<>();
    /**
     * A new server is made for each test and stopped in stopServer, so accounts never carry over
     * between tests.
     */
    protected PlatformServer server;
    protected Activity game;
    protected ActivityController<MFPlatformActivity> page;

    @Before
    public void startGame() throws Exception {
        // The SDK keeps its state in statics, which outlive a test in Robolectric's sandbox.
        clear(PlatformManager.class, "instance");
        clear(PlatformManager.class, "exitListener");
        clear(SdkState.class, "instance");
        clear(UserDataStore.class, "instance");
        clear(AccountManager.class, "instance");
        clear(LoginPage.class, "pendingResult");
        clear(SdkUtils.class, "toast");
        // Port 0 lets the system pick a free port, and url reads the real one back. The id and key
        // equal the ones configure sends, so init succeeds unless a test changes them.
        server = new PlatformServer(0, "1001", "key1001");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The exit listener is set before any step, so an exit callback lands in the same list as
        // the others.
        platform.MFSetPlatformOnExitListener(() -> callbacks.add("exit"));
    }

    @After
    public void stopServer() {
        // stop(0) closes the server without waiting for exchanges still in progress.
        server.stop();
    }

    /**
     * Only static fields can be cleared this way, because set gets a null target; an unknown name
     * throws NoSuchFieldException, which fails the test in setup.
     */
    protected static void clear(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    protected MFInitConfigure configure() {
        MFInitConfigure c = new MFInitConfigure();
        c.setAppId("1001");
        c.setAppKey("key1001");
        c.setTestUrl1(server.url("/passport"));
        c.setTestUrl2(server.url("/pay"));
        c.setTestUrl3(server.url("/paycmd"));
        c.setTestUrl4(server.url("/balance"));
        return c;
    }

    protected void init(MFInitConfigure c) {
        // The size is taken before the call, so the wait ends on any new callback, whether init
        // succeeded or failed.
        int before = callbacks.size();
        platform.MFPlatformInit(game, c, (code, message) -> callbacks.add("init " + code + " " + message));
        await(() -> callbacks.size() > before);
    }

    /** MFLogin, then the platform activity that Android starts from its Intent. */
    protected void openLogin() {
        // The cast gives the lambda its target type, the login-result listener with three
        // arguments.
        platform.MFLogin(game, (MFCallBackListener.LoginResultListener) (code, message, sid) ->
                callbacks.add("login " + code + " " + message + " " + sid));
        openStarted();
    }

    protected void openStarted() {
        // getNextStartedActivity removes the Intent that the SDK passed to startActivity on game.
        // setup then creates, starts and resumes the platform activity from it.
        Intent intent = shadowOf(game).getNextStartedActivity();
        page = Robolectric.buildActivity(MFPlatformActivity.class, intent).setup();
    }

    /** Closes the platform activity as Android does once it has finished. */
    protected void destroyPage() {
        // These steps follow the lifecycle order, pause then stop then destroy, on an activity
        // that has already finished.
        page.pause().stop().destroy();
    }

    /** Logs name in through the login page, on a new account of the stand-in. */
    protected void login(String name, String phone) {
        // The phone lets a test begin with a bound number. Any non-empty password is accepted,
        // because the server only checks that one came.
        server.addAccount(name, phone);
        init(configure());
        openLogin();
        type("mf_login_edittext_account", name);
        type("mf_login_edittext_password", "secret1");
        click("mf_button_login");
        await(() -> page.get().isFinishing());
        destroyPage();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(String name) {
        // The name is mapped to an id through ResourceIds and searched for in the whole window. A
        // missing view gives null, and a wrong type only fails in the caller's cast.
        return (T) page.get().getWindow().getDecorView().findViewById(ResourceIds.getViewId(name));
    }

    protected String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    protected void type(String name, String text) {
        ((TextView) view(name)).setText(text);
    }

    /** Clicks the view, then lets any request it sent come back. */
    protected void click(String name) {
        view(name).performClick();
        // Waiting after every click is harmless when nothing was sent: if no progress bar is up,
        // the wait returns after one idle.
        awaitReply();
    }

    protected void awaitReply() {
        await(() -> page.get().getWindow().getDecorView().findViewWithTag("MFPROGRESS_BAR") == null);
    }

    protected String toast() {
        // This is the latest toast shown in the test, so a step that shows no toast reads the one
        // before it.
        return ShadowToast.getTextOfLatestToast();
    }

    protected String string(String name) {
        return game.getString(ResourceIds.getStringId(name));
    }

    /** The first view of that class under root. */
    protected static <T extends View> T find(View root, Class<T> type) {
        // The search is depth-first and checks root before its children, returning the first match
        // in child order, or null when nothing matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until cond holds; requests answer on a thread of their own. */
    protected static void await(BooleanSupplier cond) {
        // The deadline is 10 seconds. The condition is checked after each idle, so one that
        // already holds returns without sleeping, and fail throws, which ends the loop.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // The 10 ms pause gives the server's threads time to answer before the looper is
                // pumped again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
