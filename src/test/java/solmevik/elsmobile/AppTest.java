package solmevik.elsmobile;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import anywheresoftware.b4a.BA;

import els.ElsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The Android host for the app's tests: Robolectric plays the system, which creates the services the
 * app starts; each test begins in a fresh process (the modules' static state is reset).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected ElsServer els;
    protected final HashMap<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

    @Before
    public void freshProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BA.applicationContext = null;
        starter.processBA = null;
        starter.mostCurrent = null;
        main.processBA = null;
        main.mostCurrent = null;
        main.processGlobalsRun = false;
        activity_protokoll.processBA = null;
        activity_rm.processBA = null;
        locationmonitor.processBA = null;
        startatbootreceiver.processBA = null;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");
        dalvik.system.CloseGuard.setEnabled(false);
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(400, 0));
    }

    @After
    public void endProcess() throws Exception {
        if (els != null)
            els.close();
        if (starter._server != null && starter._server.IsInitialized())
            starter._server.getObject().close();
        if (starter._manager != null && starter._manager._server != null && starter._manager._server.IsInitialized())
            starter._manager._server.getObject().close();
        if (starter._astream != null && starter._astream.IsInitialized())
            starter._astream.Close();
    }

    /** Launches main as the launcher does; the system then creates the starter service. */
    protected ActivityController<main> launchMain() {
        ActivityController<main> c = Robolectric.buildActivity(main.class, new Intent(Intent.ACTION_MAIN)).setup();
        idle();
        runServices();
        idle();
        return c;
    }

    /** Creates and starts the services that the app asked for, as the system would. */
    @SuppressWarnings("unchecked")
    protected void runServices() {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
                ServiceController<? extends Service> sc = services.get(cls);
                if (sc == null)
                    services.put(cls, sc = Robolectric.buildService(cls, i).create());
                else
                    sc.withIntent(i);
                sc.startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the network threads run until the condition holds (at most 10 s). */
    protected void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            runServices();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(5);
        }
        fail("condition not reached");
    }

    /** Starts the ELS stand-in and points the hostname setting at it. */
    protected ElsServer startEls(String... messages) throws Exception {
        els = new ElsServer(List.of(messages));
        els.start();
        mod_sql._exec_nonquery(starter.processBA, "UPDATE tab_settings SET hostname = '127.0.0.2' WHERE id = 1");
        mod_allgemein._set_hostname = "127.0.0.2";
        return els;
    }

    /** The lines that the ELS got whose first field is the given word, or contains it. */
    protected List<String> elsGot(String word) {
        List<String> l = new ArrayList<>();
        for (String s : els.received())
            if (s.contains(word))
                l.add(s);
        return l;
    }

    /** What the ELS sends on a link that it opened to the tablet: one message with a 4-byte little-endian length. */
    protected static void sendFrame(java.net.Socket s, String text) throws java.io.IOException {
        byte[] b = text.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        s.getOutputStream().write(java.nio.ByteBuffer.allocate(4).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(b.length).array());
        s.getOutputStream().write(b);
        s.getOutputStream().flush();
    }

    protected void advance(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
