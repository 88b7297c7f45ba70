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
        print("missions", "SELECT was, enr, enrj, einsatzzeit, freitext FROM tab_einsatz");
        print("replies", "SELECT * FROM tab_rm");
        print("logbook", "SELECT Uhrzeit, inhalt FROM tab_log");
    }

    private static void print(String title, String sql) throws Exception {
        System.out.println("== " + title + " ==");
        android.database.Cursor c = starter._sql1.ExecQuery(sql);
        while (c.moveToNext()) {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++)
                line.append(i == 0 ? "" : " | ").append(c.getString(i));
            System.out.println(line);
        }
        c.close();
    }
}
