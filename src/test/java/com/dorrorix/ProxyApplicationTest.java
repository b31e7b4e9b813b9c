/*
 * Checks that ProxyApplication.initGame maps both engine libraries only in the app's main process.
 * Each case copies the built libraries into the app's lib directory and calls initGame, which must
 * return true either way. It then counts how many of the copied paths appear in /proc/self/maps.
 */
package com.dorrorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProxyApplicationTest {
    private static final String[] LIBS = {"libmono.so", "libexecdllgame.so"};
    private final Application app = RuntimeEnvironment.getApplication();

    /** Puts the built engine stand-ins where an installed app has them; returns how many are mapped. */
    private long installAndInit() throws IOException {
        File lib = new File(app.getFilesDir().getParentFile(), "lib");
        lib.mkdirs();
        for (String name : LIBS) {
            Files.copy(Paths.get("target/native", name), new File(lib, name).toPath());
        }
        assertTrue(new ProxyApplication().initGame(app));
        // /proc/self/maps lists every file mapped into this process, so a loaded library shows up
        // under its full path.
        String maps = new String(Files.readAllBytes(Paths.get("/proc/self/maps")));
        return Arrays.stream(LIBS).filter(name -> maps.contains(new File(lib, name).getPath())).count();
    }

    @Test
    public void mainProcessLoadsBothLibraries() throws IOException {
        assertEquals(2, installAndInit());
    }

    @Test
    public void otherProcessLoadsNothing() throws IOException {
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
        other.pid = Process.myPid();
        // Renames this pid's process with a :remote suffix so it no longer looks like the main
        // one; initGame still returns true but maps nothing.
        other.processName = app.getPackageName() + ":remote";
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(other));
        assertEquals(0, installAndInit());
    }
}
