/*
 * Drives the host flow end to end. It starts PlatformServer with the same app id and key that
 * GameActivity uses, plus one account, then loads the engine libraries through
 * ProxyApplication.initGame. It launches GameActivity, opens the platform page from the Intent
 * that MFLogin started, and submits the login form. The await helper pumps the main looper between
 * short sleeps, so queued callbacks run while the run waits.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorrorix.ProxyApplication;
import com.dorvafen.platform.activity.MFPlatformActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.PlatformServer;

/**
 * Runs GameActivity under Robolectric, which plays Android, against the platform server stand-in,
 * with a player who logs in as player01. Run: mvn -q test -Dtest=RunExample
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

    @Test
    public void run() throws Exception {
        PlatformServer server = new PlatformServer(0, "1001", "demokey");
        server.addAccount("player01", "");

        // The app's shell: the engine libraries where an installed app has them, then initGame.
        File lib = new File(RuntimeEnvironment.getApplication().getFilesDir().getParentFile(), "lib");
        lib.mkdirs();
        for (String name : new String[] {"libmono.so", "libexecdllgame.so"}) {
            // Files.copy throws if the target file already exists, so this step needs a lib
            // directory without these files.
            Files.copy(Paths.get("target/native", name), new File(lib, name).toPath());
        }
        System.out.println("initGame: " + new ProxyApplication().initGame(RuntimeEnvironment.getApplication()));

        Intent start = new Intent().putExtra(GameActivity.EXTRA_SERVER, server.url(""));
        Activity game = Robolectric.buildActivity(GameActivity.class, start).setup().get();
        // setup() carries the activity through creation, so init runs at once and a successful
        // init records the login Intent; waiting here makes sure the next step finds it.
        await(() -> shadowOf(game).peekNextStartedActivity() != null);

        // Android starts the platform from the Intent that MFLogin sent; the player logs in.
        ActivityController<MFPlatformActivity> controller = Robolectric.buildActivity(MFPlatformActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        MFPlatformActivity platform = controller.get();
        ((TextView) platform.findViewById(id(platform, "mf_login_edittext_account"))).setText("player01");
        ((TextView) platform.findViewById(id(platform, "mf_login_edittext_password"))).setText("secret1");
        platform.findViewById(id(platform, "mf_button_login")).performClick();
        await(platform::isFinishing);
        // Taking the page through pause, stop and destroy runs its closing steps; the SDK tests
        // read the login and exit callbacks only after this stage.
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * getIdentifier returns 0 for an unknown name, and findViewById then yields null.
     */
    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    /**
     * Checks up to 1000 times, 10 ms apart, so about ten seconds at most. It returns quietly if
     * the condition never holds, which leaves the next step to fail.
     */
    private static void await(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 1000 && !cond.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
