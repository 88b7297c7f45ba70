/*
 * Robolectric tests of the app's link to the ELS, in both directions. In one, the app dials the
 * configured hostname served by ElsServer. In the other, a test socket dials the tablet's port
 * 4751 and exchanges length-prefixed frames. The tests cover registration, takeover by a newer
 * connection, PING/PONG liveness, sign-off, holding back output while a message is half received,
 * and how job answers over HTTP are handled. dial registers a link, frame reads one message, and
 * tickFrame moves the clock until the app sends one.
 */
package solmevik.elsmobile;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import els.ElsServer;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class ConnectionTest extends AppTest {
    /**
     * volatile because the HTTP handler thread reads it while the test thread sets it.
     */
    private volatile String answer;

    private String label() {
        return main.mostCurrent._label_online.getText().toString();
    }

    private String id() {
        return mod_allgemein._register_unique_geraete_id;
    }

    /**
     * Returns the first column of the first result row as text.
     */
    private String db(String sql) throws Exception {
        anywheresoftware.b4a.sql.SQL.CursorWrapper cu = mod_sql._hole_feld(starter.processBA, sql);
        cu.setPosition(0);
        return cu.getObject().getString(0);
    }

    /** The ELS connects to the tablet's port 4751; returns the link's input after the tablet's first frame. */
    private InputStream dial(Socket s) throws Exception {
        s.connect(new InetSocketAddress("127.0.0.1", 4751));
        s.setSoTimeout(5000);
        InputStream in = s.getInputStream();
        // The tablet's first frame on any new link is HIER_MEIN_NAME, then a tab, the device id
        // and another tab.
        assertTrue(frame(in).startsWith("HIER_MEIN_NAME\t" + id() + "\t"));
        return in;
    }

    /** One length-prefixed message (4-byte little-endian length), read once the app has written it. */
    private String frame(InputStream in) throws Exception {
        // An IOException counts as ready, so the read below runs and reports the broken stream.
        waitUntil(() -> {
            try {
                return in.available() > 0;
            } catch (java.io.IOException e) {
                return true;
            }
        });
        byte[] h = in.readNBytes(4);
        // The length is decoded little-endian, so bytes 05 00 00 00 mean five body bytes follow.
        return new String(in.readNBytes(ByteBuffer.wrap(h).order(ByteOrder.LITTLE_ENDIAN).getInt()), StandardCharsets.UTF_8);
    }

    /** Advances the clock a second at a time (at most 31 s, one ping interval) until the app sends a frame. */
    private String tickFrame(InputStream in) throws Exception {
        // 31 one-second steps cover a full ping interval. The sleep gives the network threads time
        // to write.
        for (int i = 0; i < 31 && in.available() == 0; i++) {
            advance(1000);
            Thread.sleep(30);
        }
        return frame(in);
    }

    @Test
    public void sendingOfflineConnectsToHostnameRegistersThenSends() throws Exception {
        launchMain();
        startEls();
        starter._send_rueckmeldung("Status 3");
        waitUntil(() -> !elsGot("Status 3").isEmpty());
        List<String> got = els.received();
        assertTrue(got.get(0).startsWith("HIER_MEIN_NAME\t" + id() + "\t"));
        // Fields are tab-separated: VOM_TABLET, RM, the device id, an empty field, the text, and
        // 1.
        assertEquals("VOM_TABLET\tRM\t" + id() + "\t\tStatus 3\t1", got.get(got.size() - 1));
        assertTrue(starter._connected);
        assertEquals("online", label());
    }

    @Test
    public void noServerOrNoHostnameToastsAndLogs() throws Exception {
        ActivityController<main> c = launchMain();
        // the first start leaves the hostname "unbekannt", which names no server
        starter._sende_an_els("TEXT1");
        // Moving the clock 11 s lets the failed connection attempt report its toast and log line.
        advance(11_000);
        assertEquals("Keine Verbindung zum ELS-Server", ShadowToast.getTextOfLatestToast());
        assertTrue(db("SELECT inhalt FROM tab_log WHERE inhalt LIKE 'Keine Verbindung zum Server um %'").endsWith(" TEXT=TEXT1"));
        assertEquals("offline", label());
        // After a pause and resume, a send shows the settings hint instead and writes no log line.
        c.pause().resume();
        starter._sende_an_els("TEXT2");
        assertEquals("ELS-Server-IP in den Einstellungen nachtragen!", ShadowToast.getTextOfLatestToast());
        assertEquals("0", db("SELECT COUNT(*) FROM tab_log WHERE inhalt LIKE 'Keine Verbindung%TEXT2'"));
    }

    @Test
    public void elsDialingInIsRegisteredOverLengthPrefixedLink() throws Exception {
        launchMain();
        try (Socket s = new Socket()) {
            dial(s);
            assertTrue(starter._connected);
            assertEquals("online", label());
        }
    }

    @Test
    public void newerElsConnectionTakesOverAndLinkEndShowsOffline() throws Exception {
        launchMain();
        try (Socket s1 = new Socket(); Socket s2 = new Socket()) {
            InputStream in1 = dial(s1);
            dial(s2);
            // -1 shows the app closed the older link as soon as the newer one registered, while
            // staying online.
            assertEquals(-1, in1.read());
            assertTrue(starter._connected);
            s2.close();
            // Closing the only remaining link has to switch the state to offline.
            waitUntil(() -> !starter._connected);
            assertEquals("offline", label());
        }
    }

    @Test
    public void pingTickStaysOnlineWhileAnsweredAndShowsOfflineWithoutPong() throws Exception {
        launchMain();
        try (Socket s = new Socket()) {
            InputStream in = dial(s);
            assertTrue(tickFrame(in).startsWith("PING_TABLET\t" + id() + "\t"));
            // Character 4 ends a message; without it the app keeps waiting for more data.
            sendFrame(s, "PONG" + (char) 4);
            waitUntil(() -> mod_allgemein._last_pong_zeit > 0);
            assertTrue(tickFrame(in).startsWith("PING_TABLET\t"));
            assertEquals("online", label());
            // Another 31 s without a fresh PONG turns the label offline.
            advance(31_000);
            assertEquals("offline", label());
        }
    }

    @Test
    public void pingWithoutAnyPongShowsOffline() throws Exception {
        launchMain();
        try (Socket s = new Socket()) {
            assertTrue(tickFrame(dial(s)).startsWith("PING_TABLET\t"));
            advance(31_000);
            assertEquals("offline", label());
        }
    }

    @Test
    public void signOffSendsTabletAusAndDisconnectEndsLink() throws Exception {
        launchMain();
        try (Socket s = new Socket()) {
            InputStream in = dial(s);
            starter._sende_ende_an_els();
            // The exact frame: TABLET_AUS, the id, an empty field and a newline.
            assertEquals("TABLET_AUS\t" + id() + "\t\n", frame(in));
            starter._disconnect();
            assertEquals(-1, in.read());
            assertFalse(starter._connected);
            assertEquals("offline", label());
        }
    }

    @Test
    public void noSignOffOrPingWhileAMessageIsArriving() throws Exception {
        launchMain();
        try (Socket s = new Socket()) {
            InputStream in = dial(s);
            String wire = "ELS_DATEN\t" + ElsServer.encrypt("RESET_KENNZEICHEN");
            // The first 20 characters carry no end marker, so the app stays in the receiving
            // state.
            sendFrame(s, wire.substring(0, 20));
            waitUntil(() -> mod_allgemein._bin_am_empfangen == 1);
            starter._sende_ende_an_els();
            advance(31_000);
            Thread.sleep(200);
            // Neither TABLET_AUS nor a PING may go out while bin_am_empfangen is 1.
            assertEquals(0, in.available());
            // Sending the rest with the end marker completes the message. The next sign-off must
            // then get through.
            sendFrame(s, wire.substring(20) + (char) 4);
            waitUntil(() -> "Kennezichen soeben von ELS resettet".equals(ShadowToast.getTextOfLatestToast()));
            starter._sende_ende_an_els();
            assertTrue(frame(in).startsWith("TABLET_AUS\t"));
        }
    }

    @Test
    public void jobOkAnswerMarksSecretInfoSent() throws Exception {
        launchMain();
        startEls();
        starter._send_job("GEHEIM=1");
        waitUntil(() -> mod_allgemein._set_geheiminfo_versendet == 1);
        assertEquals(List.of("GEHEIM=1"), els.posts());
        // iFrei5 holds the sent flag in the database, so it survives a reload of the settings.
        assertEquals("1", db("SELECT iFrei5 FROM tab_settings WHERE id = 1"));
    }

    /** Answers the app's POSTs on the endpoint's address with the text in answer. */
    private HttpServer endpoint() throws Exception {
        // Listens on ElsServer.HOST port 80, the address the app's job posts to.
        HttpServer h = HttpServer.create(new InetSocketAddress(ElsServer.HOST, 80), 0);
        h.createContext("/", ex -> {
            byte[] b = answer.getBytes(StandardCharsets.UTF_8);
            ex.getRequestBody().readAllBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        h.start();
        return h;
    }

    private void job(String answer) throws Exception {
        this.answer = answer;
        starter._send_job("GEHEIM=1");
        // The job is finished once no thread named httpjob remains. idle then delivers the result
        // on the main looper.
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("httpjob")));
        idle();
    }

    @Test
    public void jobAnswerWithoutOkLeavesInfoUnsentTabAnswerIsRead() throws Exception {
        launchMain();
        HttpServer h = endpoint();
        try {
            job("FEHLER\tGRUND");
            // An answer that does not start with OK leaves the flag at 0 in memory and in the
            // database. "OK\tDANKE" then sets it to 1.
            assertEquals(0, mod_allgemein._set_geheiminfo_versendet);
            assertEquals("0", db("SELECT iFrei5 FROM tab_settings WHERE id = 1"));
            job("OK\tDANKE");
            assertEquals(1, mod_allgemein._set_geheiminfo_versendet);
        } finally {
            h.stop(0);
        }
    }
}
