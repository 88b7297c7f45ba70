package solmevik.elsmobile;

import els.ElsServer;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): the ELS stand-in and the app under Robolectric, for els.seconds seconds.
 * Left out of the normal test run.
 */
public class ElsRun extends AppTest {
    @Test
    public void run() throws Exception {
        List<String> messages = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of(System.getProperty("els.messages"))))
            if (!line.isBlank())
                messages.add(line);
        els = new ElsServer(messages);
        els.start();
        ActivityController<main> c = launchMain();
        // the settings screen is not part of this code: set the hostname as it would, then return to main
        mod_sql._exec_nonquery(starter.processBA, "UPDATE tab_settings SET hostname = '127.0.0.2' WHERE id = 1");
        c.pause().resume();
        long end = System.currentTimeMillis() + 1000L * Long.getLong("els.seconds", 60);
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            runServices();
            Thread.sleep(5);
        }
        System.out.println("== logbook ==");
        anywheresoftware.b4a.sql.SQL.CursorWrapper cu = mod_sql._hole_feld(starter.processBA, "SELECT * FROM tab_log");
        for (int i = 0; i < cu.getRowCount(); i++) {
            cu.setPosition(i);
            System.out.println(cu.GetString("Uhrzeit") + " " + cu.GetString("inhalt"));
        }
    }
}
