/*
 * Robolectric tests of app start-up and of the main, log and replies screens, driven through
 * launchMain() and the modules' static subs and fields. query() runs SQL through mod_sql and puts
 * the cursor on the first row so GetString can read it. logCount() counts logbook rows whose text
 * matches a LIKE pattern. The tests check what start-up leaves behind (settings columns, device
 * id, foreground notification, two listening ports, the ping timer), how settings are read and
 * clamped, that main's labels follow the modules' calls, and how the layout scripts size the
 * lists.
 */
package solmevik.elsmobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import anywheresoftware.b4a.sql.SQL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.Socket;

public class StartTest extends AppTest {
    private SQL.CursorWrapper query(String sql) throws Exception {
        SQL.CursorWrapper cu = mod_sql._hole_feld(starter.processBA, sql);
        // GetString reads at the current position, so the cursor is put on row 0; callers use only
        // that row or the row count.
        cu.setPosition(0);
        return cu;
    }

    private int logCount(String like) throws Exception {
        // The pattern goes into the SQL unescaped, so % works as a wildcard: "SENDE
        // A%PING_TABLET%" matches any text starting with "SENDE A" that contains PING_TABLET.
        return Integer.parseInt(query("SELECT COUNT(*) AS n FROM tab_log WHERE inhalt LIKE '" + like + "'").GetString("n"));
    }

    @Test
    public void launcherStartsStarterFirstThenMainShowsSettingsAndMissions() throws Exception {
        ActivityController<main> c = launchMain();
        // tables and the columns that older databases lack
        assertEquals(1, query("SELECT soll_Kennzeichen, soll_Personalnummer, Personalnummer, Statuseingang_leise FROM tab_settings").getRowCount());
        assertEquals("a1b2c3d4e5f6", mod_allgemein._register_unique_geraete_id);
        // The starter runs as a foreground service whose last notification reads "App gestartet".
        assertEquals("App gestartet", shadowOf(shadowOf(starter.mostCurrent).getLastForegroundNotification()).getContentText());
        // Connecting only succeeds if something listens on the port, so these lines check that
        // servers are open on 4751 and 51042.
        new Socket("127.0.0.1", 4751).close();
        new Socket("127.0.0.1", 51042).close();
        // With no settings saved yet, the call sign label shows "unbekannt" and the device id
        // label shows the registered id.
        assertEquals("unbekannt", main.mostCurrent._label_rufname.getText().toString());
        assertEquals("a1b2c3d4e5f6", main.mostCurrent._label_device_id.getText().toString());
        assertEquals(0, main.mostCurrent._listview_alarme.getSize());
        // the ping timer is armed: within 30 s the starter tries to reach the ELS
        assertEquals(0, logCount("SENDE A%"));
        advance(30_000);
        // One ping attempt, not several, is expected within that 30 s span.
        assertEquals(1, logCount("SENDE A%PING_TABLET%"));
        // missions stored meanwhile are listed when main shows again
        StringBuilder record = new StringBuilder("0\t4711\t12\t11:58");
        for (int i = 4; i < 40; i++)
            record.append("\tf").append(i);
        mod_allgemein._save_data(starter.processBA, record.toString());
        // pause().resume() makes main show again, which is expected to reload the missions list
        // with the record stored meanwhile.
        c.pause().resume();
        assertEquals(1, main.mostCurrent._listview_alarme.getSize());
        // _main_ist_aktiv follows main's state: 1 while resumed, 0 after pause.
        assertEquals(1, mod_allgemein._main_ist_aktiv);
        c.pause();
        assertEquals(0, mod_allgemein._main_ist_aktiv);
    }

    @Test
    public void settingsFirstLoadInsertsDefaultRowLaterLoadsReadAndClamp() throws Exception {
        launchMain();
        // The first start inserted one default row, with intervall 120 both stored and loaded.
        SQL.CursorWrapper row = query("SELECT * FROM tab_settings");
        assertEquals(1, row.getRowCount());
        assertEquals("120", row.GetString("intervall"));
        assertEquals(120, mod_allgemein._set_send_pos_periodisch_intervall);
        // Values are written straight into the table to see how _hole_settings_aus_db reads them:
        // sFrei4 is expected as _set_kennzeichen, and intervall 5 is raised to 15.
        mod_sql._exec_nonquery(starter.processBA, "UPDATE tab_settings SET rufname = 'RTW 1', intervall = 5, last_status = '', last_status_zeit = '12:00 - 3', sFrei4 = 'B-RK 1'");
        mod_allgemein._hole_settings_aus_db(starter.processBA);
        assertEquals("RTW 1", mod_allgemein._set_rufname);
        assertEquals("B-RK 1", mod_allgemein._set_kennzeichen);
        assertEquals(15, mod_allgemein._set_send_pos_periodisch_intervall);
        // With last_status empty, the status is taken from last_status_zeit after " - ": "12:00 -
        // 3" gives "3".
        assertEquals("3", mod_allgemein._last_fms_status);
        mod_sql._exec_nonquery(starter.processBA, "UPDATE tab_settings SET intervall = 100000, last_status_zeit = '12:00'");
        mod_allgemein._hole_settings_aus_db(starter.processBA);
        // Intervall 100000 is lowered to 86400, the seconds of one day; "12:00" has no status
        // part, so "6" is expected.
        assertEquals(86400, mod_allgemein._set_send_pos_periodisch_intervall);
        assertEquals("6", mod_allgemein._last_fms_status);
        mod_sql._exec_nonquery(starter.processBA, "UPDATE tab_settings SET last_status = '2'");
        mod_allgemein._hole_settings_aus_db(starter.processBA);
        // A non-empty last_status wins over last_status_zeit: "2" while last_status_zeit is still
        // "12:00".
        assertEquals("2", mod_allgemein._last_fms_status);
    }

    @Test
    public void mainShowsWhatTheModulesHandOnWhileActive() throws Exception {
        launchMain();
        // Each akt_label_ sub is expected to put its argument unchanged into the matching label of
        // main.
        mod_allgemein._akt_label_rufname(starter.processBA, "RTW 2");
        mod_allgemein._akt_label_personalnummer(starter.processBA, "P7");
        mod_allgemein._akt_label_status(starter.processBA, "3");
        mod_allgemein._akt_label_pos(starter.processBA, "12:00");
        mod_allgemein._akt_label_pos_status(starter.processBA, "12:01 - 3");
        idle();
        main m = main.mostCurrent;
        assertEquals("RTW 2|P7|3|12:00|12:01 - 3", String.join("|", m._label_rufname.getText(), m._label_personalnummer.getText(),
                m._label_last_status.getText(), m._label_last_position.getText(), m._label_last_position_status.getText()));
    }

    @Test
    public void layoutScriptsSizeTheListsWhenTheLayoutsLoad() throws Exception {
        launchMain();
        ViewGroup.MarginLayoutParams alarme = lp(main.mostCurrent._listview_alarme.getObject());
        ViewGroup screen = main.mostCurrent._activity.getObject();
        // The missions list is expected to fill main from its top margin to the bottom and across
        // the full width.
        assertEquals(screen.getHeight() - alarme.topMargin, alarme.height);
        assertEquals(screen.getWidth(), alarme.width);
        Robolectric.buildActivity(activity_protokoll.class).setup();
        idle();
        // main's root panel gives the screen size for all three screens; the log list takes the
        // height left under the date button.
        ViewGroup.MarginLayoutParams log = lp(activity_protokoll.mostCurrent._listview_log.getObject());
        int buttonHeight = lp(activity_protokoll.mostCurrent._button_datum.getObject()).height;
        assertEquals(screen.getHeight() - buttonHeight, log.height);
        Robolectric.buildActivity(activity_rm.class).setup();
        idle();
        // The replies list is expected at the top-left corner with the full screen height.
        ViewGroup.MarginLayoutParams rm = lp(activity_rm.mostCurrent._lv_rueckmeldungen.getObject());
        assertEquals(0, rm.topMargin + rm.leftMargin);
        assertEquals(screen.getHeight(), rm.height);
    }

    private static ViewGroup.MarginLayoutParams lp(android.view.View v) {
        // Throws ClassCastException if a view's layout parameters are not MarginLayoutParams.
        return (ViewGroup.MarginLayoutParams) v.getLayoutParams();
    }
}
