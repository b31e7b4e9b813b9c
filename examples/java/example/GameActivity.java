/*
 * Hosts the platform SDK in a game screen. onCreate builds an MFInitConfigure from the Intent's
 * server base, registers an exit listener and starts MFPlatformInit. Only an init callback with
 * code 1 goes on to MFLogin, so a failed init never opens the login page. Every callback is only
 * printed.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import com.dorvafen.platform.MFCallBackListener;
import com.dorvafen.platform.MFInitConfigure;
import com.dorvafen.platform.MFPlatform;

/**
 * A game's Activity doing the host's part: it points the SDK at the platform server (here the
 * stand-in, whose address comes in the Intent), inits it and, once init succeeds, opens the login
 * page, printing every callback it gets.
 */
public class GameActivity extends Activity {
    public static final String EXTRA_SERVER = "server";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String server = getIntent().getStringExtra(EXTRA_SERVER);
        MFInitConfigure configure = new MFInitConfigure();
        configure.setAppId("1001");
        configure.setAppKey("demokey");
        // Each path is appended to the base as given. PlatformTest shows that the first URL also
        // serves init, and that configured URLs win over debug-mode hosts.
        configure.setTestUrl1(server + "/passport");
        configure.setTestUrl2(server + "/pay");
        configure.setTestUrl3(server + "/paycmd");
        configure.setTestUrl4(server + "/balance");

        final MFPlatform platform = MFPlatform.defaultPlatform();
        platform.MFSetPlatformOnExitListener(() -> System.out.println("exit callback"));
        platform.MFPlatformInit(this, configure, (code, message) -> {
            System.out.println("init callback: " + code + " " + message);
            if (code == 1) {
                // The cast gives the lambda a functional interface to target, since its parent
                // CallBackListener declares no method.
                platform.MFLogin(this, (MFCallBackListener.LoginResultListener) (loginCode, loginMessage, sid) ->
                        System.out.println("login callback: " + loginCode + " " + loginMessage + " sid=" + sid));
            }
        });
    }
}
