/*
 * Robolectric tests of the app's notifications, log and replies screens, mission details and
 * camera HTTP server. Each test first calls launchMain() and then calls the app's module subs
 * directly with starter.processBA. Screen content is read back through lines(), which turns a B4A
 * ListView's adapter rows into strings. Stored data is counted through rows(). mission() builds
 * tab-separated 40-field records for _save_data, and picture() places files in the provider's
 * shared folder for the camera server that get() queries. Several tests pause the activity
 * controller to check that a screen stops refreshing once it is no longer in front.
 */
package solmevik.elsmobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import anywheresoftware.b4a.objects.ListViewWrapper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

public class ScreensTest extends AppTest {
    /**
     * Each row's text is the toString of its adapter item, taken in list order, so assertions
     * compare what the list shows.
     */
    private static List<String> lines(ListViewWrapper lv) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < lv.getSize(); i++)
            l.add(lv.getObject().getAdapter().getItem(i).toString());
        return l;
    }

    /**
     * Counts the rows the query returns; callers build the SQL by concatenation, so quotes inside
     * values must be doubled as SQL requires.
     */
    private static int rows(String sql) throws Exception {
        return mod_sql._hole_feld(starter.processBA, sql).getRowCount();
    }

    /** A mission record of 40 fields: field i is prefix + i. */
    private static String mission(int enr, String prefix) {
        String[] f = new String[40];
        for (int i = 0; i < 40; i++)
            f[i] = prefix + i;
        // Fields 0 to 2 are overwritten after the loop, so mission(4712, "b") gives 0, 4712, 12,
        // b3, b4 and so on up to b39, joined by tabs.
        f[0] = "0";
        f[1] = "" + enr;
        f[2] = "12";
        return String.join("\t", f);
    }

    /** GET on the camera server from another thread, while the main looper runs: "code type body". */
    private String get() throws Exception {
        FutureTask<String> f = new FutureTask<>(() -> {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:51042/").openConnection(Proxy.NO_PROXY);
            int code = c.getResponseCode();
            // The body is read only on 200, so a 404 without a content type yields "404 null "
            // with a trailing space, which is the camera test's first expected value.
            return code + " " + c.getContentType() + " " + (code == 200 ? new String(c.getInputStream().readAllBytes()) : "");
        });
        new Thread(f).start();
        waitUntil(f::isDone);
        // An exception thrown inside the task reaches the caller from f.get() wrapped in an
        // ExecutionException.
        return f.get();
    }

    private static void picture(String name, String content, long time) throws Exception {
        // setLastModified takes milliseconds since the epoch, so the callers' time values fix
        // which picture counts as newest.
        File f = new File(starter._provider._sharedfolder, name);
        Files.write(f.toPath(), content.getBytes());
        f.setLastModified(time);
    }

    @Test
    public void notificationsOpenMain() throws Exception {
        launchMain();
        mod_notify._notify(starter.processBA, "Einsatz ELS: 12", "Brand", 12);
        mod_notify._alt_notify(starter.processBA, "Alt", "Info", 13);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both ids are checked the same way: title and text joined by a space, a content intent
        // that opens main, and the auto-cancel flag, so tapping removes the notification.
        for (int id : new int[] {12, 13}) {
            Notification n = shadowOf(nm).getNotification(id);
            assertEquals(id == 12 ? "Einsatz ELS: 12 Brand" : "Alt Info",
                    n.extras.getCharSequence(Notification.EXTRA_TITLE) + " " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            assertEquals(main.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
            assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        }
    }

    @Test
    public void logbookStoresEntryAndScreenListsTodayRefreshingWhileOpen() throws Exception {
        launchMain();
        // Date and time are taken just before the entry is written, and the query expects the
        // entry under exactly these values; the list row is then the time, a space and the text.
        String today = mod_allgemein._getdate(starter.processBA), now = mod_allgemein._gettime(starter.processBA);
        mod_sql._logbuch(starter.processBA, "Eintrag 'eins'", 3);
        // The stored text contains quotes, so the literal doubles each one: 'Eintrag ''eins'''
        // matches Eintrag 'eins'.
        assertEquals(1, rows("SELECT * FROM tab_log WHERE Datum = '" + today + "' AND Uhrzeit = '" + now
                + "' AND was = 3 AND inhalt = 'Eintrag ''eins'''"));
        ActivityController<activity_protokoll> c = Robolectric.buildActivity(activity_protokoll.class).setup();
        activity_protokoll s = activity_protokoll.mostCurrent;
        assertEquals(today, s._button_datum.getText().toString());
        assertTrue(lines(s._listview_log).contains(now + " Eintrag 'eins'"));
        mod_sql._logbuch(starter.processBA, "zwei", 3);
        // The second entry is checked after idle() without reopening the screen, so the open log
        // screen is expected to pick up new entries itself.
        idle();
        assertTrue(lines(s._listview_log).contains(now + " zwei"));
        // After pause the screen must stop refreshing: "drei" is written to the log but must not
        // appear in the list.
        c.pause();
        mod_sql._logbuch(starter.processBA, "drei", 3);
        idle();
        assertFalse(lines(s._listview_log).contains(now + " drei"));
    }

    @Test
    public void logbookScreenListsOnlyTheChosenDateInOrder() throws Exception {
        launchMain();
        // Two entries for a past date, 23:00 inserted before 08:00; the expected list keeps this
        // order, which matches both insertion order and descending time.
        mod_sql._exec_nonquery(starter.processBA, "INSERT INTO tab_log VALUES('01.01.20', '23:00', 1, 'spät')");
        mod_sql._exec_nonquery(starter.processBA, "INSERT INTO tab_log VALUES('01.01.20', '08:00', 1, 'früh')");
        // The chosen date is set before the screen is built, so the date button shows it instead
        // of today.
        mod_allgemein._akt_log_date = "01.01.20";
        Robolectric.buildActivity(activity_protokoll.class).setup();
        activity_protokoll s = activity_protokoll.mostCurrent;
        assertEquals("01.01.20", s._button_datum.getText().toString());
        // An entry for today, written while 01.01.20 is shown, must not be added to the list.
        mod_sql._logbuch(starter.processBA, "heute", 3);
        idle();
        assertEquals(List.of("23:00 spät", "08:00 früh"), lines(s._listview_log));
    }

    @Test
    public void repliesScreenListsTabRmAndRefreshesWhileOpen() throws Exception {
        launchMain();
        // In the reply record, fields 2 to 4 (unit, time, text) are expected as "time unit: text",
        // e.g. "RTW 1", "12:00", "unterwegs" gives "12:00 RTW 1: unterwegs".
        mod_allgemein._zeige_rm(starter.processBA, "RUECKMELDUNG\t5\tRTW 1\t12:00\tunterwegs");
        ActivityController<activity_rm> c = Robolectric.buildActivity(activity_rm.class).setup();
        ListViewWrapper lv = activity_rm.mostCurrent._lv_rueckmeldungen;
        assertEquals(List.of("12:00 RTW 1: unterwegs"), lines(lv));
        mod_allgemein._zeige_rm(starter.processBA, "RUECKMELDUNG\t5\tRTW 2\t12:05\tam Ziel");
        // The second reply is checked without idle(), so the list is expected to be updated within
        // _zeige_rm itself.
        assertEquals(List.of("12:00 RTW 1: unterwegs", "12:05 RTW 2: am Ziel"), lines(lv));
        c.pause();
        // While paused the reply is still stored, giving three rows in tab_rm, but the list keeps
        // two.
        mod_allgemein._zeige_rm(starter.processBA, "RUECKMELDUNG\t5\tRTW 3\t12:09\tfrei");
        assertEquals(2, lines(lv).size());
        assertEquals(3, rows("SELECT * FROM tab_rm"));
    }

    @Test
    public void missionDetailsFilledFromTheStoredMissionOfThatNumber() throws Exception {
        launchMain();
        // Two missions are stored so that the lookup by number must choose between them.
        mod_allgemein._save_data(starter.processBA, mission(4711, "a"));
        mod_allgemein._save_data(starter.processBA, mission(4712, "b"));
        mod_allgemein._set_akt_einsatz_vars(starter.processBA, 4712);
        String fields = String.join(" ", mod_allgemein._e_enr, mod_allgemein._e_einsatzzeit, mod_allgemein._e_plz,
                mod_allgemein._e_ort, mod_allgemein._e_strasse, mod_allgemein._e_hnr, mod_allgemein._e_strasse2,
                mod_allgemein._e_stadtteil, mod_allgemein._e_objekt, mod_allgemein._e_stichwort, mod_allgemein._e_stichwort2,
                mod_allgemein._e_stichwort3, mod_allgemein._e_meldebild, mod_allgemein._e_mitteiler,
                mod_allgemein._e_mitteiler_telefon, mod_allgemein._e_nord, mod_allgemein._e_ost);
        // Expected mapping: field 1 the number, fields 3 to 10 time up to object, 12 to 15 the
        // keywords and picture, 36 and 37 caller and phone, 16 and 17 north and east; field 11
        // goes into none of these variables.
        assertEquals("4712 b3 b4 b5 b6 b7 b8 b9 b10 b12 b13 b14 b15 b36 b37 b16 b17", fields);
        // No mission 999 is stored, and the earlier values (b4, b17) are expected to stay rather
        // than be cleared.
        mod_allgemein._set_akt_einsatz_vars(starter.processBA, 999);
        assertEquals("b4 b17", mod_allgemein._e_plz + " " + mod_allgemein._e_ost);
    }

    @Test
    public void cameraServerServesNewestJpegOr404() throws Exception {
        launchMain();
        // Before any picture exists the server answers 404.
        assertEquals("404 null ", get());
        // neu.JPG is the newest JPEG and is expected despite its upper-case extension; bild.png is
        // newer still but must be skipped because it is not a JPEG.
        picture("alt.jpg", "ALT", 1_000_000_000_000L);
        picture("neu.JPG", "NEU", 2_000_000_000_000L);
        picture("bild.png", "PNG", 3_000_000_000_000L);
        assertEquals("200 image/jpeg NEU", get());
    }
}
