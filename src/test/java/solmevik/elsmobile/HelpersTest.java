/*
 * Checks the mod_allgemein helpers: AES decryption of ELS payloads, the two hashes and the base64
 * character substitution, entity replacement, the date and time formats, and how the device ID is
 * chosen and stored. Most tests call the helpers through a fresh BA from ba(). Only the device-ID
 * test launches main, because that helper also writes main's label and tab_settings.
 */
package solmevik.elsmobile;

import static org.junit.Assert.*;

import android.os.Build;

import els.ElsServer;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class HelpersTest extends AppTest {
    private static String md5(String s) throws Exception {
        // Reference MD5 as 32 lowercase hex digits. Signum 1 keeps the digest positive, and %032x
        // restores any leading zeros that BigInteger drops.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    }

    /** A module's BA in a started process, for the helpers that need no running service. */
    private anywheresoftware.b4a.BA ba() {
        // The process globals are set up here, because these tests never launch main and call the
        // helpers straight away.
        main.initializeProcessGlobals();
        return new anywheresoftware.b4a.BA(app, null, null, "solmevik.elsmobile", "solmevik.elsmobile.starter");
    }

    @Test
    public void aesDecryptReadsTheElsPayloadAndGivesEmptyOnGarbage() throws Exception {
        // The trailing CRLF, as a line arrives, must not break decryption. A valid base64 string
        // that is no AES payload gives an empty result, not an exception.
        assertEquals("0\t4711\tNotfall Straße", mod_allgemein._aes_decrypt(ba(), ElsServer.encrypt("0\t4711\tNotfall Straße") + "\r\n"));
        assertEquals("", mod_allgemein._aes_decrypt(ba(), "bm9wZQ=="));
    }

    @Test
    public void hashesAndTheBase64Substitution() throws Exception {
        // _create_md5 hashes the salted input and keeps the first 10 hex digits, while _make_hash
        // is the unsalted digest in upper case.
        assertEquals(md5("YOUR_SECRET_SALTabc").substring(0, 10), mod_allgemein._create_md5(ba(), "abc"));
        assertEquals(md5("abc").toUpperCase(), mod_allgemein._make_hash(ba(), "abc"));
        // each base64 character becomes the one at its position in my_codeb; others stay
        assertEquals("1AB/ü-", mod_allgemein._encrypt64(ba(), "ABC/ü-"));
    }

    @Test
    public void replaceRarosTurnsSelectedEntitiesIntoCharacters() throws Exception {
        // Only some entities are converted: &#252; and &#196; become ü and Ä, &#128; becomes
        // U+0080, and #4711e becomes Euro, while &#166; and &#180; stay as written.
        assertEquals("5 Euro für Ä &#166; &#180; \u0080", mod_allgemein._replaceraros(ba(), "5 #4711e f&#252;r &#196; &#166; &#180; &#128;"));
    }

    @Test
    public void dateAndTimeFormats() throws Exception {
        assertTrue(mod_allgemein._getdate(ba()).matches("\\d\\d\\.\\d\\d\\.\\d\\d"));
        assertTrue(mod_allgemein._getdate4(ba()).matches("\\d\\d\\.\\d\\d\\.\\d{4}"));
        assertTrue(mod_allgemein._getdate5(ba()).matches("\\d\\d_\\d\\d_\\d\\d"));
        assertTrue(mod_allgemein._gettime(ba()).matches("\\d\\d:\\d\\d"));
        assertTrue(mod_allgemein._gettime_sec(ba()).matches("\\d\\d:\\d\\d:\\d\\d"));
        // the time getters leave the date format as the last date getter set it
        assertTrue(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.DateTime.getNow()).matches("\\d\\d_\\d\\d_\\d\\d"));
    }

    @Test
    public void deviceIdIsSerialOrAndroidIdOrTimeBasedAndStored() throws Exception {
        // Main must be running, because _getdeviceid also writes the ID into main's device label.
        launchMain();
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "SER123");
        mod_allgemein._getdeviceid(starter.processBA);
        assertEquals("SER123", mod_allgemein._register_unique_geraete_id);
        assertEquals("SER123", main.mostCurrent._label_device_id.getText().toString());
        // The serial 0123456789ABCDEF is not used as an ID. The helper builds a t-plus-digits ID
        // instead and saves it in tab_settings.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "0123456789ABCDEF");
        mod_allgemein._getdeviceid(starter.processBA);
        assertTrue(mod_allgemein._register_unique_geraete_id.matches("t\\d+"));
        anywheresoftware.b4a.sql.SQL.CursorWrapper cu = mod_sql._hole_feld(starter.processBA, "SELECT Register_unique_geraete_id FROM tab_settings");
        cu.setPosition(0);
        assertEquals(mod_allgemein._register_unique_geraete_id, cu.GetString("Register_unique_geraete_id"));
        // The serial "unknown" is rejected too, and the Android ID is taken.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "unknown");
        mod_allgemein._getdeviceid(starter.processBA);
        assertEquals("a1b2c3d4e5f6", mod_allgemein._register_unique_geraete_id);
    }
}
