/*
 * Runs end-to-end checks of ELS traffic. The ElsServer sends records and control messages, and the
 * app stores them in tab_einsatz, tab_rm and tab_settings. It then raises notifications, toasts
 * and sounds, and sends RM acknowledgements or requests back, which the tests read with elsGot.
 * Most tests call online() first: it launches main, starts the server and fires one ping tick.
 * Setting changes go through set(), which stores them and then pauses and resumes main so that
 * main reads them again.
 */
package solmevik.elsmobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;

import els.ElsServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MessageTest extends AppTest {
    private ActivityController<main> m;

    @Before
    public void longSounds() {
        // Every media player reports a 600 000 ms duration, so a sound started in a test is still
        // playing when isPlaying is checked.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    /** Main launched, the ELS stand-in started, the tablet connected on its ping tick. */
    private void online() throws Exception {
        m = launchMain();
        startEls();
        // The ping tick is called directly instead of waiting for the timer. Waiting for
        // PING_TABLET ensures the tablet has reached the server before any test sends.
        starter._mytimer_ping_tick();
        waitUntil(() -> !elsGot("PING_TABLET").isEmpty());
    }

    /** The settings screen's part: stores the values, then main resumes and reads them. */
    private void set(String values) throws Exception {
        // The values are spliced into the SQL as given, so text values need their own quotes, e.g.
        // sFrei4 = 'B-XY 1'.
        mod_sql._exec_nonquery(starter.processBA, "UPDATE tab_settings SET " + values + " WHERE id = 1");
        m.pause().resume();
    }

    /** A data record: the given leading fields, then "f<index>". */
    private static String rec(int n, Object... head) {
        String[] f = new String[n];
        // Example: rec(5, 1, 0, 11) gives "1\t0\t11\tf3\tf4". As the stored rows show, fields 0 to
        // 3 land in was, enr, enrj and einsatzzeit, and field 27 in freitext.
        for (int i = 0; i < n; i++)
            f[i] = i < head.length ? "" + head[i] : "f" + i;
        return String.join("\t", f);
    }

    private String db(String sql) {
        Cursor c;
        try {
            // The checked exception is rethrown unchecked so that db can run inside waitUntil
            // lambdas, as at the end of this class.
            c = mod_sql._hole_feld(starter.processBA, sql).getObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) {
            String[] r = new String[c.getColumnCount()];
            for (int j = 0; j < r.length; j++)
                r[j] = c.getString(j);
            rows.add(String.join("|", r));
        }
        // Columns are joined with | and rows with ;, so an empty result is the empty string.
        return String.join(";", rows);
    }

    /** The text of the notification with this title, or null. */
    private String notice(String title) {
        // The first notification with a matching title wins. String.valueOf turns a missing text
        // into "null", so a found notification never returns null.
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE))))
                return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
        return null;
    }

    private boolean notified(String title) {
        return notice(title) != null;
    }

    private List<String> fields(String word, int i) {
        List<String> l = new ArrayList<>();
        for (String s : elsGot(word))
            l.add(s.split("\t", -1)[i]);
        return l;
    }

    private String id() {
        return mod_allgemein._register_unique_geraete_id;
    }

    @Test
    public void missionIsStoredNotifiedAcknowledgedAndSounded() throws Exception {
        online();
        set("iFrei3 = 1");
        // Was 1 only gives an info notice titled with enrj (11) whose text is field 27. It starts
        // no sound.
        els.send(rec(40, 1, 0, 11));
        waitUntil(() -> notified("Info ELS zum Einsatz: 11"));
        assertEquals("f27", notice("Info ELS zum Einsatz: 11"));
        // _mp may not be initialized yet, so that is checked before asking whether it plays.
        assertFalse("an info rings no sound", starter._mp.IsInitialized() && starter._mp.getObject().isPlaying());
        // Was 0 with enr 4711 is a mission. It is stored, acknowledged and starts the sound.
        els.send(rec(40, 0, 4711, 12, "11:58"));
        // Each of the two records is acknowledged, so two zugestellt replies are awaited.
        waitUntil(() -> elsGot("zugestellt").size() == 2);
        assertEquals("1|0|11|f3|f27;0|4711|12|11:58|f27", db("SELECT was, enr, enrj, einsatzzeit, freitext FROM tab_einsatz ORDER BY rowid"));
        // The mission notice's text is built from fields 12, 15, 4, 5, 6, 7 and 10 of the record.
        assertEquals("Einsatz ELS:12: f12 # f15f4 f5\nf6 f7\nf10", notice("Einsatz ELS: 12"));
        // Acknowledgement layout: RM, device ID, register name, the word zugestellt, then 1.
        assertEquals("VOM_TABLET\tRM\t" + id() + "\t" + mod_allgemein._register_name + "\tzugestellt\t1", elsGot("zugestellt").get(1));
        assertTrue(starter._mp.getObject().isPlaying());
    }

    @Test
    public void noticesStatusAndAlarmWithMainInactive() throws Exception {
        online();
        // With main paused, notices and toasts must still appear.
        m.pause();
        // A record with only 39 fields is ignored: it is neither stored nor answered, which is why
        // tab_einsatz holds just was 1 to 5.
        els.send(rec(39, 0, 4710, 11));
        els.send(rec(40, 1, 4711, 12));
        waitUntil(() -> notified("Info ELS zum Einsatz: 12"));
        els.send(rec(40, 2, 0, 0));
        waitUntil(() -> notified("Allgemeine Info ELS"));
        els.send(rec(40, 3, 0, 0));
        waitUntil(() -> notified("Fernanweisung von der ELS"));
        // For was 4, field 6 names the status, which gives the notice title "Status S3".
        els.send(rec(40, 4, 0, 0, "x", "x", "S3"));
        waitUntil(() -> notified("Status S3"));
        assertTrue(ShadowToast.showedToast("neuer Status eingetroffen"));
        els.send(rec(40, 5, 0, 0));
        // Was 5 is answered with ALARM_AN rather than zugestellt, and afterwards no sound is
        // playing.
        waitUntil(() -> !elsGot("ALARM_AN").isEmpty());
        assertEquals(List.of("zugestellt", "zugestellt", "zugestellt", "ALARM_AN"), fields("\tRM\t", 4));
        assertEquals("1;2;3;4;5", db("SELECT was FROM tab_einsatz ORDER BY rowid"));
        assertTrue(notified("Alarm Statusserver"));
        assertFalse(starter._mp.getObject().isPlaying());
    }

    @Test
    public void dataAfterMainReturnsIsStillStored() throws Exception {
        online();
        m.pause();
        els.send(rec(40, 1, 4711, 12));
        waitUntil(() -> notified("Info ELS zum Einsatz: 12"));
        // Main comes back in between, and the next record must still be handled.
        m.resume();
        els.send(rec(40, 2, 0, 0));
        waitUntil(() -> notified("Allgemeine Info ELS"));
    }

    @Test
    public void ignoredRecordIsNotStoredNorAnsweredSilentStatusNotNotified() throws Exception {
        online();
        set("iFrei3 = 1, Statuseingang_leise = 1");
        // The ignored 39-field record is sent first, then a status record under the silent
        // setting.
        els.send(rec(39, 0, 4711, 12));
        els.send(rec(40, 4, 0, 0, "x", "x", "S3"));
        // Its GET_DATEI reply is awaited so that both records before it have surely been handled.
        els.send("HOLE_DATEI");
        waitUntil(() -> !elsGot("GET_DATEI").isEmpty());
        assertEquals("4", db("SELECT was FROM tab_einsatz"));
        assertFalse(notified("Status S3"));
        // Neither record produced an RM reply under these settings.
        assertEquals(List.of(), elsGot("\tRM\t"));
    }

    @Test
    public void repliesAreStoredNotifiedAndRefreshTheOpenScreen() throws Exception {
        online();
        m.pause();
        // The replies screen is opened so that its list exists and can be checked as replies
        // arrive.
        Robolectric.buildActivity(activity_rm.class).setup();
        idle();
        // RUECKMELDUNG and TETRAWEITER both end up as rows of mission number, sender, time and
        // text in tab_rm.
        els.send("RUECKMELDUNG\t4711\tLeitstelle\t12:05\tVerstanden");
        els.send("TETRAWEITER\t4711\tRTW 1\t12:06\tAnfahrt");
        waitUntil(() -> activity_rm.mostCurrent._lv_rueckmeldungen.getSize() == 2);
        assertEquals("4711|Leitstelle|12:05|Verstanden;4711|RTW 1|12:06|Anfahrt", db("SELECT * FROM tab_rm"));
        assertTrue(notified("Rückmeldung:RTW 1"));
        // A reply with another mission number, 4712, leaves one entry in the list rather than
        // three.
        els.send("RUECKMELDUNG\t4712\tLeitstelle\t12:10\tNeu");
        waitUntil(() -> activity_rm.mostCurrent._lv_rueckmeldungen.getSize() == 1);
        // Replies never create mission rows.
        assertEquals("", db("SELECT * FROM tab_einsatz"));
    }

    @Test
    public void encryptedControlMessagesFetchAndReset() throws Exception {
        online();
        set("soll_pin_programm = 1, soll_pin_settings = 1, pin_programm = '1', pin_settings = '2', sFrei4 = 'B-XY 1'");
        // Main shows the plate from sFrei4 once it has resumed.
        assertEquals("B-XY 1", main.mostCurrent._label_kennzeichen.getText().toString());
        els.send("HOLE_DATEI");
        els.send("HOLE_GEO\t815");
        els.send("RESET_PIN");
        els.send("RESET_KENNZEICHEN");
        // Waits for the two last effects together: the cleared plate label and the GET_GEO reply.
        waitUntil(() -> main.mostCurrent._label_kennzeichen.getText().length() == 0 && !elsGot("GET_GEO").isEmpty());
        // HOLE_GEO passes its argument on, so GET_GEO ends with 815.
        assertEquals(List.of("VOM_TABLET\tGET_DATEI\t" + id(), "VOM_TABLET\tGET_GEO\t" + id() + "\t815"), elsGot("\tGET_"));
        // RESET_PIN clears both PIN flags and both PINs, and RESET_KENNZEICHEN clears sFrei4.
        assertEquals("0|0|||", db("SELECT soll_pin_programm, soll_pin_settings, pin_programm, pin_settings, sFrei4 FROM tab_settings"));
        assertTrue(ShadowToast.showedToast("PIN'S soeben von ELS resettet"));
        assertEquals("", db("SELECT * FROM tab_einsatz"));
    }

    @Test
    public void plainControlMessages() throws Exception {
        online();
        mod_gps._akt_lat = "52.5";
        mod_gps._akt_lon = "13.4";
        // The fields after HIER_SETTINGS are: hostname flag, hostname, soll_pin_settings,
        // pin_settings, gps_senden, intervall, send_location_with_Status, iFrei3, soll_Kennzeichen
        // and Statuseingang_leise, as the check below reads them back.
        els.send("HIER_SETTINGS\t1\tels.example\t1\t1234\t1\t300\t1\t2\t1\t1");
        els.send("HIER_NEUEINSATZ");
        // GPSPOLL answers with STATUS_POS, whose field 5 is the current latitude.
        els.send("GPSPOLL");
        waitUntil(() -> !elsGot("STATUS_POS").isEmpty());
        assertEquals("els.example|1|1234|1|300|1|2|1|1", db("SELECT hostname, soll_pin_settings, pin_settings, gps_senden, intervall, "
                + "send_location_with_Status, iFrei3, soll_Kennzeichen, Statuseingang_leise FROM tab_settings"));
        assertTrue(ShadowToast.showedToast("ELSMobile: Einstellungen durch ELS geändert"));
        assertEquals(List.of("PING_OK\t" + id() + "\t<OK>"), elsGot("PING_OK"));
        assertTrue(starter._mp.getObject().isPlaying());
        assertEquals(List.of("52.5"), fields("STATUS_POS", 5));
    }

    @Test
    public void pushedSettingsKeepHostnameAndPinUnlessFlaggedAndValid() throws Exception {
        online();
        // Flagged, but the hostname ab.cd is not accepted.
        els.send("HIER_SETTINGS\t1\tab.cd\t0\t1234\t0\t60\t0\t0\t0\t0");
        // Names els.example but without the flag, and asks for a settings PIN with an empty PIN.
        // The stored result is no PIN and no change of hostname.
        els.send("HIER_SETTINGS\t0\tels.example\t1\t\t0\t60\t0\t0\t0\t0");
        els.send("HOLE_DATEI");
        waitUntil(() -> !elsGot("GET_DATEI").isEmpty());
        assertEquals("127.0.0.2|0|", db("SELECT hostname, soll_pin_settings, pin_settings FROM tab_settings"));
        // The hostname held in memory stays unchanged as well.
        assertEquals("127.0.0.2", mod_allgemein._set_hostname);
    }

    @Test
    public void statusTextIsSentLoggedAndFollowedByPositionWhenSet() throws Exception {
        online();
        mod_gps._akt_lat = "52.5";
        mod_gps._akt_lon = "13.4";
        // Sent before send_location_with_Status is set, so this status gets no position.
        starter._send_rueckmeldung("Status 2");
        set("send_location_with_Status = 1");
        starter._send_rueckmeldung("Status 3");
        waitUntil(() -> !elsGot("STATUS_POS").isEmpty());
        // Each status text goes out as RM, and only the second one is followed by STATUS_POS.
        assertEquals(List.of("RM", "RM", "STATUS_POS"), fields("VOM_TABLET", 1));
        assertEquals("VOM_TABLET\tRM\t" + id() + "\t" + mod_allgemein._register_name + "\tStatus 2\t1", elsGot("VOM_TABLET").get(0));
        // Each sent text is logged once.
        assertEquals("1", db("SELECT COUNT(*) FROM tab_log WHERE inhalt = 'Freitext <Status 2> gesendet'"));
    }

    @Test
    public void mapRequestsAndPeriodicMapOnceTimerStarted() throws Exception {
        online();
        starter._stop_timer_ping();
        // With the ping timer stopped, 61 s pass without any request to the ELS. The periodic map
        // starts only with _start_timer.
        advance(61000);
        starter._hole_karte();
        starter._hole_einsatzorte();
        waitUntil(() -> !elsGot("HOLE_EINSATZORTE").isEmpty());
        starter._start_timer();
        advance(60000);
        waitUntil(() -> !elsGot("PERIODISCH").isEmpty());
        // The common tail of map requests: device ID, ten zeros, then 0.
        String tail = "\t" + id() + "\t0000000000\t0";
        assertEquals(List.of("VOM_TABLET\tHOLE_KARTE" + tail, "VOM_TABLET\tHOLE_EINSATZORTE" + tail,
                "VOM_TABLET\tHOLE_KARTE_PERIODISCH" + tail), elsGot("VOM_TABLET"));
    }

    @Test
    public void undecryptableDataIsDroppedAndAMissionUpdateReplacesItsRow() throws Exception {
        m = launchMain();
        // Each frame goes straight to _astream_newdata without a server. It is ELS_DATEN, a tab,
        // the payload and char 4 as end marker, with ISO-8859-1 keeping one byte per char. "#"
        // cannot be decrypted and is dropped. The two records share enr 4711, so the second
        // replaces the first row.
        for (String t : new String[] {"#", ElsServer.encrypt(rec(40, 0, 4711, 12, "11:58")), ElsServer.encrypt(rec(40, 0, 4711, 13, "12:00"))})
            starter._astream_newdata(("ELS_DATEN\t" + t + (char) 4).getBytes(StandardCharsets.ISO_8859_1));
        assertEquals("4711|13|12:00", db("SELECT enr, enrj, einsatzzeit FROM tab_einsatz"));
    }

    /** Issue 7: the ELS connects to the tablet's port; a message split over two frames is stored as one in one frame. */
    @Test
    public void messageInTwoReadsIsStoredAsInOne() throws Exception {
        m = launchMain();
        // The test connects to the app's own listening port 4751, taking the ELS's part.
        try (Socket s = new Socket("127.0.0.1", 4751)) {
            String whole = "ELS_DATEN\t" + ElsServer.encrypt(rec(40, 0, 4711, 12, "11:58", 10115, "M&#252;nchen")) + (char) 4;
            String split = "ELS_DATEN\t" + ElsServer.encrypt(rec(40, 0, 4712, 12, "11:58", 10115, "M&#252;nchen")) + (char) 4;
            // The second record is cut after 30 characters and sent in two frames.
            for (String part : new String[] {whole, split.substring(0, 30), split.substring(30)})
                sendFrame(s, part);
            waitUntil(() -> "2".equals(db("SELECT COUNT(*) FROM tab_einsatz")));
        }
        String[] rows = db("SELECT was, enrj, einsatzzeit, freitext, edaten, pdaten FROM tab_einsatz ORDER BY enr").split(";");
        // The two records differ only in enr, so their stored rows must match.
        assertEquals(rows[0], rows[1]);
        // The entity &#252; is stored as ü.
        assertTrue(rows[0].contains("10115\tMünchen\tf6"));
    }
}
