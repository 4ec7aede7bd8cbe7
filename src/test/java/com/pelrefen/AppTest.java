package com.pelrefen;

import android.app.Activity;
import android.content.Intent;

import com.pelrefen.activity.MainActivity;
import com.pelrefen.activity.MyApplication;
import com.pelrefen.utils.DBUtils;
import com.zenvevan.lgwifilib.LogicWiFi;
import com.zenvevan.utils.FileManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's tests: each test starts from a fresh app state (the singletons and the
 * statics that outlive one Robolectric test are cleared), with the stand-in drone's folder
 * ("lgwifi.drone.dir") pointing at a folder of the test's own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** The stand-in drone's folder (its SD card); the link connects while it exists. */
    protected File drone;

    @Before
    public void resetApp() throws Exception {
        setStatic(DBUtils.class, "manager", null);
        setStatic(LogicWiFi.class, "instance", null);
        // FileManager's folders stay under the storage of the test that first loaded it: the new
        // link of each test takes that storage too, so that they name one phone's folders.
        ShadowEnvironment.setExternalStorageDirectory(
                new File(FileManager.get_snapshot_path()).getParentFile().getParentFile().toPath());
        MyApplication.startFlyTime = 0;
        MyApplication.stopFlyTime = 0;
        MyApplication.setFlyDateBean(null);
        MainActivity.isGps = false;
        drone = temp.newFolder("drone");
        System.setProperty(LogicWiFi.DRONE_DIR_PROPERTY, drone.getAbsolutePath());
        ShadowLog.clear();
    }

    /** Drops the link, so that the timers of this test's screens send nothing into the next. */
    @After
    public void unsetDrone() {
        LogicWiFi.getInstance().StopPlay();
        System.clearProperty(LogicWiFi.DRONE_DIR_PROPERTY);
    }

    /** Starts the manifest's launcher activity, as the host does, and idles the main looper. */
    protected static MainActivity startMain() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that the app started last from the given one. */
    protected static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> type) {
        Intent next = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("not started: " + type.getName() + ", got " + next);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        idle();
        return controller;
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** The packets sent to the drone so far, as the stand-in logs them ("a6 0e ..."). */
    protected static List<String> packets() {
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogicWiFi")) {
            if (item.msg.startsWith("send ")) {
                sent.add(item.msg.substring(5));
            }
        }
        return sent;
    }

    /** A reply frame from the drone, as the link delivers telemetry. */
    protected static LogicWiFi.lgRecvInFo[] reply(int... bytes) {
        LogicWiFi.lgRecvInFo info = new LogicWiFi.lgRecvInFo();
        info.KeyId = LogicWiFi.getInstance().getSerialNFCDataKid();
        info.Data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            info.Data[i] = (byte) bytes[i];
        }
        return new LogicWiFi.lgRecvInFo[]{info};
    }

    /** Switches the stand-in drone off: its folder, the card, is removed. */
    protected void switchDroneOff() {
        for (File file : drone.listFiles()) {
            file.delete();
        }
        drone.delete();
    }

    protected static File writeFile(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
