/*
 * Checks the location path. Fixes simulated on Robolectric's location manager reach the
 * locationmonitor service, which filters them and sends STATUS_POS to the ELS, logging each step
 * in tab_log for logged() to count. Further tests cover the cell-ID fallback and its network
 * types, and how the boot receiver starts the monitor and the ping depending on background
 * permission and SDK level. The last two check the Google Maps view and navigation intents built
 * from mission coordinates and addresses.
 */
package solmevik.elsmobile;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.telephony.TelephonyManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.List;

public class PositionTest extends AppTest {
    /**
     * Elapsed-realtime stamp of the last simulated fix, growing with every call to at().
     */
    private long fix;

    private ActivityController<main> launchWithGps() {
        // The fine-location permission must be granted before launch, or the monitor registers no
        // listener.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        return launchMain();
    }

    /** The periodic setting as stored, read again when main resumes (hostname '' unless the ELS is set). */
    private void periodic(ActivityController<main> c, int on) throws Exception {
        // gps_senden 1 turns on periodic sending and 0 turns it off. Main is paused and resumed so
        // that it reads the value again.
        mod_sql._exec_nonquery(starter.processBA, "UPDATE tab_settings SET gps_senden = " + on + " WHERE id = 1");
        c.pause().resume();
    }

    /** A GPS fix through Robolectric's location manager, past the system's minimum interval. */
    private void at(double lat, double lon, float accuracy) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(accuracy);
        // Adds 10^12 ns (1000 s) per fix, so no fix falls inside the system's minimum interval and
        // none is held back.
        l.setElapsedRealtimeNanos(fix += 1_000_000_000_000L);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(l);
        idle();
    }

    private int logged(String text) throws Exception {
        // Counts log entries whose inhalt contains the text anywhere.
        return mod_sql._hole_feld(starter.processBA, "SELECT * FROM tab_log WHERE inhalt LIKE '%" + text + "%'").getRowCount();
    }

    private void boot() {
        // The boot broadcast is handed directly to the receiver.
        new startatbootreceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
    }

    private void cell(int networkType) {
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        GsmCellLocation l = new GsmCellLocation();
        // LAC 77 and CID 4711, expected back as _akt_cell_loc and _akt_cell_id.
        l.setLacAndCid(77, 4711);
        shadowOf(tm).setNetworkType(networkType);
        shadowOf(tm).setCellLocation(l);
    }

    @Test
    public void locationFromMonitorIsSentToElsAsStatusPos() throws Exception {
        ActivityController<main> c = launchWithGps();
        startEls();
        periodic(c, 1);
        at(52.5, 13.4, 20);
        waitUntil(() -> !elsGot("STATUS_POS").isEmpty());
        String[] f = elsGot("STATUS_POS").get(0).split("\t");
        // STATUS_POS fields 2, 5, 6 and 7 carry the device ID, latitude, longitude and accuracy.
        assertEquals(mod_allgemein._register_unique_geraete_id + " 52.5 13.4 20", f[2] + " " + f[5] + " " + f[6] + " " + f[7]);
        assertEquals(1, logged("Standort gesendet:  automatisch"));
    }

    @Test
    public void onlyAccurateDistantPeriodicPositionsAtMostEveryTenSecondsAreSent() throws Exception {
        ActivityController<main> c = launchWithGps();
        periodic(c, 1);
        // An accuracy of 401 m is rejected: the fix is logged as LocationChanged but _akt_lat
        // stays empty, while 400 m is accepted and sent.
        at(52.5, 13.4, 401);
        assertEquals(1, logged("LocationChanged"));
        assertEquals("", mod_gps._akt_lat);
        at(52.5, 13.4, 400);
        assertEquals(1, logged("Standort gesendet"));
        advance(10_000);
        // Exactly 10 000 ms after the last send is still too early, whatever the distance.
        at(52.6, 13.4, 5); // noch zu früh
        // One more millisecond lets the next fix through if it is far enough away.
        advance(1);
        // Moved 0.00005° of latitude, too near to be sent.
        at(52.50005, 13.4, 5); // 5.6 m from the last sent
        assertEquals(1, logged("Standort gesendet"));
        // About 11 km away, so it is sent.
        at(52.6, 13.4, 5);
        assertEquals(2, logged("Standort gesendet"));
        periodic(c, 0);
        advance(11_000);
        // With periodic sending off, this fix is logged as not periodic and nothing is sent.
        at(52.7, 13.4, 5);
        assertEquals(2, logged("Standort gesendet"));
        assertEquals(1, logged("soll nicht periodisch"));
    }

    @Test
    public void withoutPermissionNoUpdatesAndWithoutCoordinatesNothingIsSent() throws Exception {
        launchMain();
        assertNotNull(services.get(locationmonitor.class));
        // The monitor service exists, but without fine location it registers no update listener.
        assertTrue(shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());
        // A POLL without coordinates is logged and not sent.
        starter._send_gps_koordinaten("POLL");
        assertEquals(1, logged("Standort nicht gesendet, keine Koordinaten"));
        assertEquals(0, logged("Standort gesendet"));
    }

    @Test
    public void bootStartsLocationMonitorInForeground() throws Exception {
        shadowOf(app).grantPermissions(ACCESS_BACKGROUND_LOCATION);
        boot();
        // With background permission, boot starts locationmonitor.
        assertEquals(locationmonitor.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
        runServices();
        // Once the services run, the monitor goes to the foreground with this notification text.
        Notification n = shadowOf(services.get(locationmonitor.class).get()).getLastForegroundNotification();
        assertEquals("Standort wird ermittelt", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** The app's context, noting the services that it starts in the foreground. */
    public static class ForegroundStarts extends ContextWrapper {
        /**
         * Class names of the services started with startForegroundService, in call order.
         */
        final List<String> started = new ArrayList<>();

        ForegroundStarts(Context base) {
            super(base);
        }

        @Override
        public ComponentName startForegroundService(Intent service) {
            started.add(service.getComponent().getClassName());
            return super.startForegroundService(service);
        }
    }

    @Test
    public void bootOnSdk26StartsTheMonitorAsForegroundService() throws Exception {
        ForegroundStarts context = new ForegroundStarts(app);
        // BA.applicationContext is swapped so that the boot receiver's service start passes
        // through this wrapper.
        BA.applicationContext = context;
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 26 only around boot and restored in finally, so later tests see the
        // real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 26);
        try {
            boot();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // On SDK 26 the monitor is started exactly once, as a foreground service.
        assertEquals(List.of(locationmonitor.class.getName()), context.started);
    }

    @Test
    public void bootNeedsBackgroundPermissionAndRestartsPingOnlyThen() throws Exception {
        launchMain();
        mod_allgemein._set_hostname = "";
        starter._stop_timer_ping();
        // Without background permission, boot only shows a toast and starts no service.
        boot();
        assertEquals("Background location permission is missing.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        // 31 s without a ping log shows that the ping timer stays stopped.
        advance(31_000);
        assertEquals(0, logged("PING_TABLET"));
        shadowOf(app).grantPermissions(ACCESS_BACKGROUND_LOCATION);
        boot();
        assertNotNull(shadowOf(app).getNextStartedService());
        advance(31_000);
        // After a boot with permission, the ping runs again and logs PING_TABLET within 31 s.
        assertEquals(1, logged("PING_TABLET"));
    }

    @Test
    public void cellIdIsReadWhenLatIsEmptyOn3g() throws Exception {
        launchMain();
        startEls();
        cell(NETWORK_TYPE_UMTS);
        // No GPS fix has set _akt_lat, so POLL reads the cell on UMTS and still sends STATUS_POS.
        starter._send_gps_koordinaten("POLL");
        assertEquals("4711 77", mod_gps._akt_cell_id + " " + mod_gps._akt_cell_loc);
        waitUntil(() -> !elsGot("STATUS_POS").isEmpty());
    }

    @Test
    public void cellIdOnlyOnTheListedNetworkTypes() throws Exception {
        launchMain();
        for (int t : new int[] {NETWORK_TYPE_EDGE, NETWORK_TYPE_GPRS, NETWORK_TYPE_HSDPA, NETWORK_TYPE_HSPA,
                NETWORK_TYPE_HSUPA, NETWORK_TYPE_UMTS, NETWORK_TYPE_LTE}) {
            cell(t);
            // Both fields are preset to the type's number, so an unread cell stays visible. On LTE
            // they keep it, and on the other listed types they become 4711 and 77.
            mod_gps._akt_cell_id = mod_gps._akt_cell_loc = t;
            mod_gps._get_cell_id(starter.processBA);
            assertEquals(t == NETWORK_TYPE_LTE ? t + " " + t : "4711 77", mod_gps._akt_cell_id + " " + mod_gps._akt_cell_loc);
        }
    }

    @Test
    public void navigationStartsMapOrNavigationIntentsWithGoogleMaps() throws Exception {
        launchMain();
        mod_allgemein._e_nord = "52,5";
        mod_allgemein._e_ost = "13,4";
        mod_allgemein._e_p_strasse = "PStr";
        mod_allgemein._e_p_ao_strasse = "AoStr";
        mod_allgemein._e_p_z_nord = "52,6";
        mod_allgemein._e_p_z_ost = "13,6";
        mod_allgemein._e_ziel_nord = "52,7";
        mod_allgemein._e_ziel_ost = "13,7";
        String[] place = {"q=52.5,13.4", "q=PStr", "q=AoStr", "q=52.6,13.6", "q=52.7,13.7"};
        // Arguments 1 to 10: odd numbers open a geo: map and even ones a google.navigation: route.
        // Each pair (1–2, 3–4, …) targets place[(i - 1) / 2], with decimal commas turned into
        // points, e.g. 52,5 and 13,4 into q=52.5,13.4.
        for (int i = 1; i <= 10; i++) {
            mod_gps._navi_einsatzort(starter.processBA, "" + i);
            Intent in = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, in.getAction());
            assertEquals("com.google.android.apps.maps", in.getComponent().getPackageName());
            String uri = in.getDataString();
            assertTrue(uri, uri.startsWith(i % 2 == 1 ? "geo:" : "google.navigation:") && uri.contains(place[(i - 1) / 2]));
        }
        // _navi_kraft takes latitude and longitude separated by a tab and opens a geo: map.
        mod_gps._navi_kraft(starter.processBA, "52,8\t13,8");
        Intent in = shadowOf(app).getNextStartedActivity();
        assertEquals("geo:52.8,13.8?q=52.8,13.8", in.getDataString());
        assertEquals("com.google.android.apps.maps", in.getComponent().getPackageName());
    }

    @Test
    public void navigationFallsBackToAddressAndRunsOnlyInElsMode() throws Exception {
        launchMain();
        shadowOf(app).clearNextStartedActivities();
        mod_allgemein._e_nord = "52,5";
        // An east value without a decimal comma is not used as a coordinate.
        mod_allgemein._e_ost = "12";
        mod_allgemein._e_strasse = "Hauptstr";
        mod_allgemein._e_hnr = "5";
        mod_allgemein._e_ort = "Berlin";
        mod_allgemein._e_plz = "10115";
        mod_gps._navi_einsatzort(starter.processBA, "2");
        // The route falls back to street, house number, town and postcode.
        assertEquals("google.navigation:q=Hauptstr 5,Berlin,10115", shadowOf(app).getNextStartedActivity().getDataString());
        mod_gps._navi_kraft(starter.processBA, "52,8\t13");
        // A forces' position with such a value starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Outside ELS view mode, navigation starts nothing.
        mod_allgemein._modus_ansicht = mod_allgemein._modus_neu;
        mod_gps._navi_einsatzort(starter.processBA, "1");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
