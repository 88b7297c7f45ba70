/*
 * Keeps the app's process-wide state in static fields (settings, last status, current mission
 * details, device and registration data) and the shared helpers that read and change it. A message
 * from the ELS enters through _verarbeite_els_eingang, which handles control keywords itself and
 * passes every other message to _save_data. _save_data stores the tab-separated fields in
 * tab_einsatz, loads the e_ fields through _set_akt_einsatz_vars, writes the log and notification,
 * and returns which reply the starter should send. _hole_settings_aus_db copies the tab_settings
 * row with id 1 into the set_ fields, and _save_push_settings writes settings pushed by the server
 * to those fields and to that row. _process_globals has to run before the helpers, because it
 * creates _phone and the two character tables used by _encrypt64.
 */
package solmevik.elsmobile;

import anywheresoftware.b4a.BA;

public class mod_allgemein {
/**
 * The static helpers reach the other modules (_main, _mod_sql, _mod_notify, _starter,
 * _activity_rm) through this one instance. The helpers dereference those references without
 * checking them, so they must be assigned before any helper runs.
 */
private static mod_allgemein mostCurrent = new mod_allgemein();
public static anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
/**
 * Permission name set in _process_globals so that callers can request background location through
 * _rp.
 */
public static String _background_location_permission = "";
public static anywheresoftware.b4a.phone.Phone _phone = null;
/**
 * Lookup table for _encrypt64: a character found at position n here is replaced by the character
 * at position n of _my_codeb, so the two strings have to stay aligned position by position.
 */
public static String _my_base64 = "";
public static String _my_codeb = "";
/**
 * Mode codes stored as strings: "1" for new, "2" for change and "0" for view, as assigned in
 * _process_globals.
 */
public static String _modus_neu = "";
public static String _modus_aendern = "";
public static String _modus_ansicht = "";
/**
 * Possible values of _set_anmelde_aktion, from 0 to 3. That field is loaded from the
 * soll_Kennzeichen column and can be overwritten by _save_push_settings.
 */
public static int _anmelde_aktion_nichts = 0;
public static int _anmelde_aktion_kennzeichen = 0;
public static int _anmelde_aktion_rufname = 0;
public static int _anmelde_aktion_rufname_und_kennzeichen = 0;
public static String _myversion = "";
public static String _settings_karte = "";
public static anywheresoftware.b4a.keywords.StringBuilderWrapper _temp_eingangsspeicher = null;
public static int _modus_els = 0;
public static int _set_soll_pin_programm = 0;
public static int _set_anmelde_aktion = 0;
public static int _set_soll_pin_settings = 0;
public static String _set_pin_programm = "";
public static String _set_pin_settings = "";
public static int _set_soll_personalnummer = 0;
public static String _set_personalnummer = "";
public static int _set_soll_statuseingang_leise = 0;
/**
 * While this is nonzero, _verarbeite_els_eingang still stores incoming data but does not ask Main
 * to refresh its list.
 */
public static int _ist_ende = 0;
public static int _ist_loc_init = 0;
public static long _last_time = 0L;
public static anywheresoftware.b4a.gps.LocationWrapper _location_alt = null;
public static String _last_status = "";
public static String _last_status_ok = "";
public static int _akt_status = 0;
public static int _anz_einsätze = 0;
public static int _status_einsatzauswahl_aktiv = 0;
/**
 * Gate for every call into the main screen in this module: while it is 0, the label updates, the
 * device ID refresh, the PIN reset notice and the settings reload are all skipped.
 */
public static int _main_ist_aktiv = 0;
public static String _myandroid_id = "";
public static int _bin_in_logbuch = 0;
/**
 * When this is 1, _zeige_rm asks activity_rm to reload its list after it stores a response.
 */
public static int _bin_in_rm = 0;
/**
 * Loaded from the last_status column. If that column is empty, the loader takes the value from the
 * "time - status" text in _set_last_status_zeit.
 */
public static String _last_fms_status = "";
public static long _akt_enr = 0L;
public static String _akt_log_date = "";
public static String _set_rufname = "";
public static String _set_hostname = "";
public static int _set_send_pos_periodisch = 0;
/**
 * Interval for periodic position sending. The loader limits it to 15..86400, but
 * _save_push_settings stores the pushed value without that limit.
 */
public static int _set_send_pos_periodisch_intervall = 0;
public static int _set_send_location_with_status = 0;
public static int _set_ts = 0;
public static int _set_soundart = 0;
public static String _set_externe_sounddatei = "";
public static String _set_kennzeichen = "";
/**
 * Expected in the form "time - status"; the loader splits on " - " to get the status when none is
 * stored.
 */
public static String _set_last_status_zeit = "";
public static String _set_last_position_zeit = "";
public static int _set_darf_spur = 0;
public static int _register_els_erfolgt = 0;
public static String _register_name = "";
/**
 * Filled by _getdeviceid. _hole_settings_aus_db only takes the stored value while this is still
 * empty, so an ID already set in this process takes priority.
 */
public static String _register_unique_geraete_id = "";
public static String _register_google_key = "";
public static int _set_geheiminfo_versendet = 0;
/**
 * Message type of the last stored message (field 0): 0 new mission, 1 mission info, 2 general
 * info, 3 remote instruction, 4 status forward, 5 status server alarm.
 */
public static int _e_was = 0;
/**
 * The e_ fields hold the mission most recently loaded by _set_akt_einsatz_vars. Only some of them
 * are filled in this module; the others keep the empty values set in _process_globals.
 */
public static String _e_enr = "";
public static String _e_enrj = "";
public static String _e_einsatzdatum = "";
public static String _e_einsatzzeit = "";
public static String _e_plz = "";
public static String _e_ort = "";
public static String _e_strasse = "";
public static String _e_hnr = "";
public static String _e_strasse2 = "";
public static String _e_objekt = "";
public static String _e_abteilung = "";
public static String _e_stadtteil = "";
public static String _e_ago_typ = "";
public static String _e_ago_nr = "";
public static String _e_ago_abschnitt = "";
public static String _e_ago_km = "";
public static String _e_ziel_plz = "";
public static String _e_ziel_ort = "";
public static String _e_ziel_strasse = "";
public static String _e_ziel_hnr = "";
public static String _e_ziel_strasse2 = "";
public static String _e_ziel_objekt = "";
public static String _e_ziel_abteilung = "";
public static String _e_ziel_nord = "";
public static String _e_ziel_ost = "";
public static String _e_nord = "";
public static String _e_ost = "";
public static String _e_stichwort = "";
public static String _e_stichwort2 = "";
public static String _e_stichwort3 = "";
public static String _e_meldebild = "";
public static String _e_freitext = "";
public static String _e_mitteiler = "";
public static String _e_mitteiler_telefon = "";
public static String _e_p_pid = "";
public static String _e_p_vorname = "";
public static String _e_p_nachname = "";
public static String _e_p_gebdat = "";
public static String _e_p_geschl = "";
public static String _e_p_plz = "";
public static String _e_p_ort = "";
public static String _e_p_strasse = "";
public static String _e_p_hnr = "";
public static String _e_p_stadtteil = "";
public static String _e_p_strasse2 = "";
public static String _e_p_telefon = "";
public static String _e_p_anamnese = "";
public static String _e_p_ao_plz = "";
public static String _e_p_ao_ort = "";
public static String _e_p_ao_strasse = "";
public static String _e_p_ao_hnr = "";
public static String _e_p_ao_objekt = "";
public static String _e_p_ao_abteilung = "";
public static String _e_p_ao_stadtteil = "";
public static String _e_p_z_plz = "";
public static String _e_p_z_ort = "";
public static String _e_p_z_strasse = "";
public static String _e_p_z_hnr = "";
public static String _e_p_z_objekt = "";
public static String _e_p_z_abteilung = "";
public static String _e_p_z_stadtteil = "";
public static String _e_p_z_nord = "";
public static String _e_p_z_ost = "";
public static String _e_p_tp_art = "";
public static String _e_p_tp_zeit = "";
public static String _e_p_tp_nr = "";
public static String _e_p_tp_rufname = "";
public static int _e_p_tp_mit_arzt = 0;
public static String _e_p_tp_arztname = "";
public static String _e_p_tp_kk = "";
public static String _e_p_tp_versnr = "";
public static String _e_p_tp_versnehmer_vorname = "";
public static String _e_p_tp_versnehmer_nachname = "";
public static String _e_p_sicht_kartennr = "";
public static String _e_p_sicht_kategorie = "";
public static String _e_p_sicht_z_hirn = "";
public static String _e_p_sicht_z_kind = "";
public static String _e_p_sicht_z_verbrennung = "";
public static String _e_p_sicht_verbleib = "";
/**
 * Set by _akt_label_pos_status every time, including when the main screen is not active, so it
 * always holds the last text passed to that helper.
 */
public static String _last_anzeigentext = "";
/**
 * Allocated in _process_globals with six zero entries.
 */
public static long[] _kat_colors = null;
public static int _color_hell = 0;
public static int _color_dunkel = 0;
public static String _reg_key = "";
public static int _bin_am_empfangen = 0;
public static String _alle_kennzeichen = "";
public static String _alle_rufnamen = "";
public static int _daten_abgeholt = 0;
public static long _last_ping_zeit = 0L;
public static long _last_pong_zeit = 0L;
public static boolean _habe_anmeldestaetigung = false;
public anywheresoftware.b4a.keywords.Common __c = null;
public solmevik.elsmobile.main _main = null;
public solmevik.elsmobile.activity_protokoll _activity_protokoll = null;
public solmevik.elsmobile.mod_sql _mod_sql = null;
public solmevik.elsmobile.mod_notify _mod_notify = null;
public solmevik.elsmobile.locationmonitor _locationmonitor = null;
public solmevik.elsmobile.activity_rm _activity_rm = null;
public solmevik.elsmobile.mod_gps _mod_gps = null;
public solmevik.elsmobile.startatbootreceiver _startatbootreceiver = null;
public solmevik.elsmobile.starter _starter = null;
/**
 * A code module has no instance object, so any call to this method throws.
 */
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
/**
 * Decrypts an AES message and turns the result into text in three steps: AES decrypt, Base64
 * decode, then UTF-8 decode. Any exception in those steps is logged and gives "", so callers
 * cannot tell a failed decrypt from an empty plaintext.
 */
public static String  _aes_decrypt(anywheresoftware.b4a.BA _ba,String _msg) throws Exception{
anywheresoftware.b4a.objects.StringUtils _su = null;
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
byte[] _myas = null;
String _s2 = "";
String _s = "";
b4a.example.aesencryption _aes = null;
_su = new anywheresoftware.b4a.objects.StringUtils();
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_myas = new byte[(int) (0)];
;
_s2 = "";
_s = "";
// A new helper object is created on every call, so no decryptor state is kept from one message to
// the next.
_aes = new b4a.example.aesencryption();
if (!_aes.IsInitialized()) { 
_aes._initialize /*String*/ ((_ba.processBA == null ? _ba : _ba.processBA));
 };
// IV and key are fixed strings assigned before every decrypt, so every message handled here uses
// the same pair.
_aes._iv /*String*/  = "IV98765432109876";
_aes._key /*String*/  = "AES_KEY_PLACEHLD";
// Line feeds (Chr 10) and carriage returns (Chr 13) are removed before decrypting, so input that
// was split over several lines reaches the decryptor as one string.
_s2 = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
_msg = _msg.replace(_s2,"");
_msg = _msg.replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13))),"");
try { 
_s = _aes._decrypt /*String*/ (_msg);
// The decrypted text is treated as Base64 and decoded to bytes, and those bytes are then read as
// UTF-8.
_myas = _su.DecodeBase64(_s);
_s = _bc.StringFromBytes(_myas,"UTF8");
anywheresoftware.b4a.keywords.Common.LogImpl("019070995","encryp klart=<>",0);
 } 
       catch (Exception e14) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e14);
_s = "";
			anywheresoftware.b4a.keywords.Common.LogImpl("019070997","Fehler bei decrypt: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(_ba)),0);
 };
if (true) return _s;
return "";
}
/**
 * Queues a call to main's zeige_akt_Kennzeichen with the value. CallSubDelayed2 runs it later, not
 * inline, and nothing is queued while _main_ist_aktiv is not 1.
 */
public static String  _akt_label_kennzeichen(anywheresoftware.b4a.BA _ba,String _wert) throws Exception{
if (_main_ist_aktiv==1) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2((_ba.processBA != null ? _ba.processBA : _ba),mostCurrent._main.getObject(),"zeige_akt_Kennzeichen",(Object)(_wert));
 };
return "";
}
/**
 * Same pattern as the other label helpers: forwards the personnel number to main's
 * zeige_Personalnummer, only while main is active.
 */
public static String  _akt_label_personalnummer(anywheresoftware.b4a.BA _ba,String _wert) throws Exception{
if (_main_ist_aktiv==1) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2((_ba.processBA != null ? _ba.processBA : _ba),mostCurrent._main.getObject(),"zeige_Personalnummer",(Object)(_wert));
 };
return "";
}
/**
 * Forwards the last-position text to main's zeige_last_position, only while main is active.
 */
public static String  _akt_label_pos(anywheresoftware.b4a.BA _ba,String _wert) throws Exception{
if (_main_ist_aktiv==1) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2((_ba.processBA != null ? _ba.processBA : _ba),mostCurrent._main.getObject(),"zeige_last_position",(Object)(_wert));
 };
return "";
}
/**
 * Forwards the text to main's zeige_last_position_Status. Unlike the other label helpers, it also
 * stores the text in _last_anzeigentext whether or not main is active.
 */
public static String  _akt_label_pos_status(anywheresoftware.b4a.BA _ba,String _wert) throws Exception{
if (_main_ist_aktiv==1) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2((_ba.processBA != null ? _ba.processBA : _ba),mostCurrent._main.getObject(),"zeige_last_position_Status",(Object)(_wert));
 };
_last_anzeigentext = _wert;
return "";
}
/**
 * Forwards the radio name to main's zeige_akt_Rufname, only while main is active.
 */
public static String  _akt_label_rufname(anywheresoftware.b4a.BA _ba,String _wert) throws Exception{
if (_main_ist_aktiv==1) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2((_ba.processBA != null ? _ba.processBA : _ba),mostCurrent._main.getObject(),"zeige_akt_Rufname",(Object)(_wert));
 };
return "";
}
/**
 * Forwards the last status to main's zeige_last_status, only while main is active.
 */
public static String  _akt_label_status(anywheresoftware.b4a.BA _ba,String _wert) throws Exception{
if (_main_ist_aktiv==1) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2((_ba.processBA != null ? _ba.processBA : _ba),mostCurrent._main.getObject(),"zeige_last_status",(Object)(_wert));
 };
return "";
}
/**
 * Builds a short salted checksum. A constant prefix is put in front of the input, the UTF-8 bytes
 * are hashed with MD5, and the hex digest is lowercased and cut to its first 10 characters. MD5
 * gives 32 hex characters, so 22 are dropped and 40 bits are kept.
 */
public static String  _create_md5(anywheresoftware.b4a.BA _ba,String _inhalt) throws Exception{
anywheresoftware.b4a.agraham.encryption.CipherWrapper.MessageDigestWrapper _md = null;
byte[] _bb = null;
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
_md = new anywheresoftware.b4a.agraham.encryption.CipherWrapper.MessageDigestWrapper();
_bb = _md.GetMessageDigest(("YOUR_SECRET_SALT"+_inhalt).getBytes("UTF8"),"MD5");
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
if (true) return _bc.HexFromBytes(_bb).toLowerCase().substring((int) (0),(int) (10));
return "";
}
/**
 * Replaces characters one at a time using the table pair _my_base64 / _my_codeb, so the output
 * always has the same length as the input. The character at position n of _my_base64 becomes the
 * character at position n of _my_codeb. A character missing from the table, such as the Base64
 * padding '=', is copied as it is. The work is length × table length comparisons.
 */
public static String  _encrypt64(anywheresoftware.b4a.BA _ba,String _s) throws Exception{
int _i = 0;
int _j = 0;
int _leng2 = 0;
String _z2 = "";
boolean _ersetzt = false;
adr.stringfunctions.stringfunctions _sf = null;
_sf = new adr.stringfunctions.stringfunctions();
_sf._initialize /*String*/ ((_ba.processBA != null ? _ba.processBA : _ba));
_i = 0;
_j = 0;
_leng2 = 0;
_z2 = "";
_ersetzt = false;
_leng2 = _s.length();
_z2 = "";
// each character found in my_base64 is replaced by the character at the same position in my_codeb
{
final int step11 = 1;
final int limit11 = _leng2;
// The loop runs from 1 to the length inclusive, because the positions given to _mid here are
// 1-based. An empty input skips the loop and returns "".
for (_i = (int) (1) ; (step11 > 0 && _i <= limit11) || (step11 < 0 && _i >= limit11); _i = ((int)(0 + _i + step11)) ) {
_ersetzt = anywheresoftware.b4a.keywords.Common.False;
String _ch = _sf._mid /*String*/ (_s,_i,(int) (1));
{
final int step15 = 1;
final int limit15 = _my_base64.length();
for (_j = (int) (1) ; (step15 > 0 && _j <= limit15) || (step15 < 0 && _j >= limit15); _j = ((int)(0 + _j + step15)) ) {
// The comparison is by character code, so it is case-sensitive: 'a' and 'A' match different table
// positions.
if (anywheresoftware.b4a.keywords.Common.Asc(BA.ObjectToChar(_ch))==anywheresoftware.b4a.keywords.Common.Asc(BA.ObjectToChar(_sf._mid /*String*/ (_my_base64,_j,(int) (1))))) { 
_z2 = _z2+_sf._mid /*String*/ (_my_codeb,_j,(int) (1));
_ersetzt = anywheresoftware.b4a.keywords.Common.True;
// Stops at the first match, so if a character appeared twice in _my_base64, only its first
// position would count.
if (true) break;
 };
 }
};
// No table position matched, so the original character is kept in the output.
if (_ersetzt==anywheresoftware.b4a.keywords.Common.False) { 
_z2 = _z2+_ch;
 };
 }
};
if (true) return _z2;
return "";
}
/**
 * Reads the Settings.Secure value android_id through _phone, keeps it in _myandroid_id and returns
 * it. _phone has to be created by _process_globals first.
 */
public static String  _get_android_id(anywheresoftware.b4a.BA _ba) throws Exception{
_myandroid_id = _phone.GetSettings("android_id");
anywheresoftware.b4a.keywords.Common.LogImpl("018153476","MAD=<"+_myandroid_id+">",0);
if (true) return _myandroid_id;
return "";
}
/**
 * Sets the shared DateTime date format to dd.MM.yy and formats the current time. The format stays
 * set for every later DateTime.Date call in the process until another helper changes it.
 */
public static String  _getdate(anywheresoftware.b4a.BA _ba) throws Exception{
String _s = "";
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd.MM.yy");
_s = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
if (true) return _s;
return "";
}
/**
 * Same as _getdate but with a four-digit year (dd.MM.yyyy). _save_data uses it as the stored time
 * for status forwards.
 */
public static String  _getdate4(anywheresoftware.b4a.BA _ba) throws Exception{
String _s = "";
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd.MM.yyyy");
_s = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
if (true) return _s;
return "";
}
/**
 * Year-first format with underscores (yy_MM_dd). This also replaces the shared date format.
 */
public static String  _getdate5(anywheresoftware.b4a.BA _ba) throws Exception{
String _s = "";
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yy_MM_dd");
_s = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
if (true) return _s;
return "";
}
/**
 * Works out a device ID, stores it in _register_unique_geraete_id and in tab_settings row 1, and
 * asks main to show it. The method always returns "", so callers read the result from the field.
 */
public static String  _getdeviceid(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
int _vers = 0;
String _deviceid = "";
String _query = "";
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
// SDK_INT is read through reflection. Build.SERIAL only exists from API level 9, so older systems
// use android_id directly.
_vers = (int)(BA.ObjectToNumber(_r.GetStaticField("android.os.Build$VERSION","SDK_INT")));
_deviceid = "";
if (_vers<9) { 
_deviceid = _phone.GetSettings("android_id");
 }else {
_deviceid = BA.ObjectToString(_r.GetStaticField("android.os.Build","SERIAL"));
// A serial reported as "unknown" (in any letter case) is replaced by android_id.
if (_deviceid.toLowerCase().equals("unknown")) { 
_deviceid = _phone.GetSettings("android_id");
 };
 };
anywheresoftware.b4a.keywords.Common.LogImpl("017760273","ID="+_deviceid,0);
// placeholder serial reported by some devices: use a time based id instead
if (_deviceid.toUpperCase().equals("0123456789ABCDEF")) { 
// The fallback is "t" followed by the current time in milliseconds, so the ID changes each time
// this branch runs unless the stored value is reused.
_deviceid = "t"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
 };
_register_unique_geraete_id = _deviceid;
// The ID is put straight into the SQL text inside single quotes.
_query = "UPDATE tab_settings SET Register_unique_geraete_id = '"+_deviceid+"' ";
_query = _query+" WHERE id = 1";
mostCurrent._mod_sql._exec_nonquery /*String*/ (_ba,_query);
if (_main_ist_aktiv==1) { 
// Uses CallSubNew rather than a delayed call, so main's zeige_Device_ID runs at once if main is
// active.
anywheresoftware.b4a.keywords.Common.CallSubNew((_ba.processBA != null ? _ba.processBA : _ba),mostCurrent._main.getObject(),"zeige_Device_ID");
 };
anywheresoftware.b4a.keywords.Common.LogImpl("017760289","Query="+_query,0);
if (true) return "";
return "";
}
public static String  _gettime(anywheresoftware.b4a.BA _ba) throws Exception{
String _s = "";
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
_s = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
if (true) return _s;
return "";
}
public static String  _gettime_sec(anywheresoftware.b4a.BA _ba) throws Exception{
String _s = "";
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
_s = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
if (true) return _s;
return "";
}
/**
 * Loads the settings row with id 1 into the set_ and related fields and pushes radio name, vehicle
 * plate and personnel number to the main screen. If the row is missing, a row with default values
 * is inserted and only five globals are set. If the query itself fails, the method returns early
 * and only _settings_karte has been reset to its default.
 */
public static String  _hole_settings_aus_db(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cu = null;
boolean _bin_da = false;
String[] _gpsdata = null;
_cu = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_bin_da = false;
_gpsdata = new String[(int) (0)];
java.util.Arrays.fill(_gpsdata,"");
// Default map settings: ten '0' characters. They are set before anything else, so every early exit
// still leaves a value.
_settings_karte = "0000000000";
try { 
_cu = mostCurrent._mod_sql._hole_feld /*anywheresoftware.b4a.sql.SQL.CursorWrapper*/ (_ba,"SELECT * FROM tab_settings WHERE id = 1");
_bin_da = anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e12) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e12);
anywheresoftware.b4a.keywords.Common.LogImpl("017563660","ERROR: Keine Zeile in tab_settings!!!!!!!!!!!",0);
_bin_da = anywheresoftware.b4a.keywords.Common.False;
 };
if (_bin_da==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
if (_cu.getRowCount()==0) { 
// Creates row 1 with default values so that later UPDATE ... WHERE id = 1 statements have a row to
// change. The fields set below match the defaults in this insert, including an interval of 120.
mostCurrent._mod_sql._exec_nonquery /*String*/ (_ba,"INSERT INTO tab_settings VALUES(1,'','','',0,0,120,0,0,'','','','',0,'',0,'','','','','','','',0,0,0,0,0,'','','','','','','','','','',0,0,'','','',0,0,'',0)");
_set_rufname = "unbekannt";
_set_hostname = "unbekannt";
_set_send_pos_periodisch = (int) (0);
_set_send_pos_periodisch_intervall = (int) (120);
_set_send_location_with_status = (int) (0);
 }else {
_cu.setPosition((int) (0));
_set_rufname = _cu.GetString("rufname");
_set_hostname = _cu.GetString("hostname");
// Values are parsed as double and then truncated, so "1" and "1.0" both give 1. These parses are
// outside the try blocks, so an empty or non-numeric column throws out of the method.
_set_send_pos_periodisch = (int) (Double.parseDouble(_cu.GetString("gps_senden")));
_set_send_pos_periodisch_intervall = (int) (Double.parseDouble(_cu.GetString("intervall")));
_set_send_location_with_status = (int) (Double.parseDouble(_cu.GetString("send_location_with_Status")));
_set_last_status_zeit = _cu.GetString("last_status_zeit");
_set_last_position_zeit = _cu.GetString("last_position_zeit");
_register_els_erfolgt = (int) (Double.parseDouble(_cu.GetString("registriert_els")));
_register_name = _cu.GetString("Register_Name");
// Keeps an ID already set in this process, for example by _getdeviceid, and only takes the stored
// one while the field is empty.
if (_register_unique_geraete_id.length()==0) { 
_register_unique_geraete_id = _cu.GetString("Register_unique_geraete_id");
 };
anywheresoftware.b4a.keywords.Common.LogImpl("017563692","lese UID="+_register_unique_geraete_id,0);
_set_geheiminfo_versendet = (int) (Double.parseDouble(_cu.GetString("iFrei5")));
_last_fms_status = _cu.GetString("last_status");
// without a stored status, take it from the "time - status" text or fall back to 6
if (_last_fms_status.length()==0 && _set_last_status_zeit.length()>0) { 
if (_set_last_status_zeit.contains(" - ")) { 
// Regex.Split takes a pattern; " - " has no special characters, so element 1 is the text after the
// first separator. For example, "12:30 - 3" gives "3".
_last_fms_status = anywheresoftware.b4a.keywords.Common.Regex.Split(" - ",_set_last_status_zeit)[(int) (1)];
 }else {
_last_fms_status = "6";
 };
 };
// Generic columns used for specific settings: sFrei4 vehicle plate (cleared by RESET_KENNZEICHEN),
// sFrei5 all radio names, sFrei3 external sound file, iFrei2 _set_ts, iFrei3 sound type (also
// written by _save_push_settings), iFrei4 track permission, iFrei5 _set_geheiminfo_versendet.
_set_kennzeichen = _cu.GetString("sFrei4");
// These calls only reach the screen while main is active, and are queued because they use
// CallSubDelayed2.
_akt_label_kennzeichen(_ba,_set_kennzeichen);
_akt_label_rufname(_ba,_set_rufname);
_akt_label_personalnummer(_ba,_set_personalnummer);
_alle_rufnamen = _cu.GetString("sFrei5");
_set_externe_sounddatei = _cu.GetString("sFrei3");
_set_ts = (int) (Double.parseDouble(_cu.GetString("iFrei2")));
_set_soundart = (int) (Double.parseDouble(_cu.GetString("iFrei3")));
_set_darf_spur = (int) (Double.parseDouble(_cu.GetString("iFrei4")));
// Limits the interval to 15..86400 (60*60*24). For example, a stored 5 becomes 15 and a stored
// 100000 becomes 86400.
if (_set_send_pos_periodisch_intervall<15) { 
_set_send_pos_periodisch_intervall = (int) (15);};
if (_set_send_pos_periodisch_intervall>60*60*24) { 
_set_send_pos_periodisch_intervall = (int) (60*60*24);};
// PIN and login settings are read in their own try block. If one read fails, the fields assigned
// before it keep their new values and the later ones keep their previous values, and only a log
// line records the error.
try { 
_set_soll_pin_programm = (int) (Double.parseDouble(_cu.GetString("soll_pin_programm")));
_set_soll_pin_settings = (int) (Double.parseDouble(_cu.GetString("soll_pin_settings")));
_set_pin_programm = _cu.GetString("pin_programm");
_set_pin_settings = _cu.GetString("pin_settings");
_settings_karte = _cu.GetString("settings_karte");
_set_anmelde_aktion = (int) (Double.parseDouble(_cu.GetString("soll_Kennzeichen")));
_set_soll_personalnummer = (int) (Double.parseDouble(_cu.GetString("soll_Personalnummer")));
_set_personalnummer = _cu.GetString("Personalnummer");
_set_soll_statuseingang_leise = (int) (Double.parseDouble(_cu.GetString("Statuseingang_leise")));
 } 
       catch (Exception e110) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e110);
anywheresoftware.b4a.keywords.Common.LogImpl("017563747","ERROR beim hole_Settings aus DB",0);
 };
try { 
// An empty column falls back to ten zeros. A NULL column gives null from the cursor, so length()
// throws and the catch applies the same default.
if (_settings_karte.length()==0) { 
_settings_karte = "0000000000";
 };
 } 
       catch (Exception e118) {
			(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e118);
_settings_karte = "0000000000";
 };
 };
_cu.Close();
if (true) return "";
return "";
}
/**
 * Returns the full MD5 hex digest (32 characters) of the UTF-8 bytes of the input, without a salt
 * and without shortening. The input and the digest length are both logged.
 */
public static String  _make_hash(anywheresoftware.b4a.BA _ba,String _wovon) throws Exception{
anywheresoftware.b4a.agraham.encryption.CipherWrapper.MessageDigestWrapper _md = null;
byte[] _bb = null;
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
String _erg = "";
anywheresoftware.b4a.keywords.Common.LogImpl("018612225","wovon=<"+_wovon+">",0);
_md = new anywheresoftware.b4a.agraham.encryption.CipherWrapper.MessageDigestWrapper();
_bb = new byte[(int) (0)];
;
_bb = _md.GetMessageDigest(_wovon.getBytes("UTF8"),"MD5");
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_erg = _bc.HexFromBytes(_bb);
anywheresoftware.b4a.keywords.Common.LogImpl("018612231","Hash1="+_erg+" ## "+BA.NumberToString(_erg.length()),0);
if (true) return _erg;
return "";
}
/**
 * Sets every static field to its start value: it creates _rp, _phone, the location object and the
 * string builder, fills the substitution tables, and sets all counters and flags to 0 and all
 * strings to "". Running it again wipes the loaded settings and the current mission.
 */
public static String  _process_globals() throws Exception{
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
_background_location_permission = "android.permission.ACCESS_BACKGROUND_LOCATION";
_phone = new anywheresoftware.b4a.phone.Phone();
// Both tables are used by position in _encrypt64. Changing either string changes every output of
// that method.
_my_base64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
_my_codeb = "1ABwCDeEoFuGyHs8ItJKL3M57NgOzPnQxRS0iTU+V9WXvYZabcdfhjkl6mp2q4r/";
_modus_neu = BA.NumberToString(1);
_modus_aendern = BA.NumberToString(2);
_modus_ansicht = BA.NumberToString(0);
_anmelde_aktion_nichts = (int) (0);
_anmelde_aktion_kennzeichen = (int) (1);
_anmelde_aktion_rufname = (int) (2);
_anmelde_aktion_rufname_und_kennzeichen = (int) (3);
_myversion = "";
_settings_karte = "";
_temp_eingangsspeicher = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_modus_els = 0;
_set_soll_pin_programm = (int) (0);
// No login action until the settings are loaded.
_set_anmelde_aktion = _anmelde_aktion_nichts;
_set_soll_pin_settings = (int) (0);
_set_pin_programm = "";
_set_pin_settings = "";
_set_soll_personalnummer = 0;
_set_personalnummer = "";
_set_soll_statuseingang_leise = 0;
_ist_ende = (int) (0);
_ist_loc_init = (int) (0);
_last_time = (long) (0);
_location_alt = new anywheresoftware.b4a.gps.LocationWrapper();
_last_status = "";
_last_status_ok = "";
_akt_status = (int) (0);
_anz_einsätze = (int) (0);
_status_einsatzauswahl_aktiv = (int) (0);
_main_ist_aktiv = (int) (0);
_myandroid_id = "";
_bin_in_logbuch = (int) (0);
_bin_in_rm = (int) (0);
_last_fms_status = "";
_akt_enr = (long) (0);
_akt_log_date = "";
_set_rufname = "";
_set_hostname = "";
_set_send_pos_periodisch = (int) (0);
_set_send_pos_periodisch_intervall = (int) (0);
_set_send_location_with_status = (int) (0);
_set_ts = (int) (0);
_set_soundart = (int) (0);
_set_externe_sounddatei = "";
_set_kennzeichen = "";
_set_last_status_zeit = "";
_set_last_position_zeit = "";
_set_darf_spur = (int) (0);
_register_els_erfolgt = (int) (0);
_register_name = "";
_register_unique_geraete_id = "";
_register_google_key = "";
_set_geheiminfo_versendet = (int) (0);
_e_was = (int) (0);
_e_enr = "";
_e_enrj = "";
_e_einsatzdatum = "";
_e_einsatzzeit = "";
_e_plz = "";
_e_ort = "";
_e_strasse = "";
_e_hnr = "";
_e_strasse2 = "";
_e_objekt = "";
_e_abteilung = "";
_e_stadtteil = "";
_e_ago_typ = "";
_e_ago_nr = "";
_e_ago_abschnitt = "";
_e_ago_km = "";
_e_ziel_plz = "";
_e_ziel_ort = "";
_e_ziel_strasse = "";
_e_ziel_hnr = "";
_e_ziel_strasse2 = "";
_e_ziel_objekt = "";
_e_ziel_abteilung = "";
_e_ziel_nord = "";
_e_ziel_ost = "";
_e_nord = "";
_e_ost = "";
_e_stichwort = "";
_e_stichwort2 = "";
_e_stichwort3 = "";
_e_meldebild = "";
_e_freitext = "";
_e_mitteiler = "";
_e_mitteiler_telefon = "";
_e_p_pid = "";
_e_p_vorname = "";
_e_p_nachname = "";
_e_p_gebdat = "";
_e_p_geschl = "";
_e_p_plz = "";
_e_p_ort = "";
_e_p_strasse = "";
_e_p_hnr = "";
_e_p_stadtteil = "";
_e_p_strasse2 = "";
_e_p_telefon = "";
_e_p_anamnese = "";
_e_p_ao_plz = "";
_e_p_ao_ort = "";
_e_p_ao_strasse = "";
_e_p_ao_hnr = "";
_e_p_ao_objekt = "";
_e_p_ao_abteilung = "";
_e_p_ao_stadtteil = "";
_e_p_z_plz = "";
_e_p_z_ort = "";
_e_p_z_strasse = "";
_e_p_z_hnr = "";
_e_p_z_objekt = "";
_e_p_z_abteilung = "";
_e_p_z_stadtteil = "";
_e_p_z_nord = "";
_e_p_z_ost = "";
_e_p_tp_art = "";
_e_p_tp_zeit = "";
_e_p_tp_nr = "";
_e_p_tp_rufname = "";
_e_p_tp_mit_arzt = (int) (0);
_e_p_tp_arztname = "";
_e_p_tp_kk = "";
_e_p_tp_versnr = "";
_e_p_tp_versnehmer_vorname = "";
_e_p_tp_versnehmer_nachname = "";
_e_p_sicht_kartennr = "";
_e_p_sicht_kategorie = "";
_e_p_sicht_z_hirn = "";
_e_p_sicht_z_kind = "";
_e_p_sicht_z_verbrennung = "";
_e_p_sicht_verbleib = "";
_last_anzeigentext = "";
_kat_colors = new long[(int) (6)];
;
_color_hell = 0;
_color_dunkel = 0;
_reg_key = "";
_bin_am_empfangen = (int) (0);
_alle_kennzeichen = "";
_alle_rufnamen = "";
_daten_abgeholt = (int) (0);
_last_ping_zeit = (long) (0);
_last_pong_zeit = (long) (0);
_habe_anmeldestaetigung = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Turns the "#4711e" marker into the word "Euro", then replaces numeric entities of the form
 * "&#n;" with the character of code n for the chosen codes. For example, "&#200;" becomes the
 * single character with code 200.
 */
public static String  _replaceraros(anywheresoftware.b4a.BA _ba,String _msg) throws Exception{
int _i = 0;
_msg = _msg.replace("#4711e","Euro");
_i = 0;
// turns numeric entities of selected codes between 128 and 255 back into characters
{
final int step3 = 1;
final int limit3 = (int) (255);
for (_i = (int) (128) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
// Codes converted: 128, 167..179, 181..246 and 252. Entities for 129..166, 180, 247..251 and
// 253..255 stay in the text unchanged.
if (_i==128 || (_i>166 && _i<180) || (_i>180 && _i<247) || _i==252) { 
_msg = _msg.replace("&#"+BA.NumberToString(_i)+";",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_i)));
 };
 }
};
if (true) return _msg;
return "";
}
/**
 * Stores one tab-separated ELS message in tab_einsatz and reacts to its type (field 0). It returns
 * -1 for a message with fewer than 40 fields (nothing stored), 1 when a delivery receipt is due, 2
 * when an alarm acknowledgement is due, and 0 otherwise.
 */
public static int  _save_data(anywheresoftware.b4a.BA _ba,String _msg) throws Exception{
String[] _feld = null;
int _was = 0;
int _enr = 0;
int _seq = 0;
String _einsatzzeit = "";
String _edaten = "";
String _pdaten = "";
String _freitext = "";
String _tab = "";
String _myzeile = "";
String _ntext = "";
String _query = "";
int _antwort = 0;
_feld = new String[(int) (0)];
java.util.Arrays.fill(_feld,"");
_feld = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(9)),_msg);
anywheresoftware.b4a.keywords.Common.LogImpl("018939923","feldlänge="+BA.NumberToString(_feld.length),0);
anywheresoftware.b4a.keywords.Common.LogImpl("018939924","MSG="+_msg,0);
// fields up to index 39 are read below
if (_feld.length<40) { 
if (true) return (int) (-1);};
// Field 0 is the type, 1 the mission number, 2 the sequence number, 3 the mission time and 27 the
// free text. The numbers are parsed as double and truncated to int.
_was = (int) (Double.parseDouble(_feld[(int) (0)]));
_e_was = _was;
_enr = (int) (Double.parseDouble(_feld[(int) (1)]));
_seq = (int) (Double.parseDouble(_feld[(int) (2)]));
_einsatzzeit = _feld[(int) (3)];
_freitext = _feld[(int) (27)];
_edaten = "";
_pdaten = "";
_tab = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(9));
_myzeile = "";
// The order of fields in edaten matters, because _set_akt_einsatz_vars reads it by position.
// Fields 4..15 become positions 0..11, fields 36 and 37 become positions 12 and 13 (caller and
// caller phone), and fields 16 and 17 become positions 14 and 15 (north and east). Position 7
// (field 11) is not read back.
_edaten = _feld[(int) (4)]+_tab;
_edaten = _edaten+_feld[(int) (5)]+_tab;
_edaten = _edaten+_feld[(int) (6)]+_tab;
_edaten = _edaten+_feld[(int) (7)]+_tab;
_edaten = _edaten+_feld[(int) (8)]+_tab;
_edaten = _edaten+_feld[(int) (9)]+_tab;
_edaten = _edaten+_feld[(int) (10)]+_tab;
_edaten = _edaten+_feld[(int) (11)]+_tab;
_edaten = _edaten+_feld[(int) (12)]+_tab;
_edaten = _edaten+_feld[(int) (13)]+_tab;
_edaten = _edaten+_feld[(int) (14)]+_tab;
_edaten = _edaten+_feld[(int) (15)]+_tab;
_edaten = _edaten+_feld[(int) (36)]+_tab;
_edaten = _edaten+_feld[(int) (37)]+_tab;
_edaten = _edaten+_feld[(int) (16)]+_tab;
_edaten = _edaten+_feld[(int) (17)]+_tab;
_edaten = _edaten+_feld[(int) (18)]+_tab;
_edaten = _edaten+_feld[(int) (19)]+_tab;
_edaten = _edaten+_feld[(int) (20)]+_tab;
_edaten = _edaten+_feld[(int) (21)]+_tab;
_edaten = _edaten+_feld[(int) (22)]+_tab;
_edaten = _edaten+_feld[(int) (23)]+_tab;
_edaten = _edaten+_feld[(int) (24)]+_tab;
_edaten = _edaten+_feld[(int) (25)]+_tab;
_edaten = _edaten+_feld[(int) (26)]+_tab;
// pdaten holds seven patient-related fields in the order 38, 39, 29, 30, 31, 32, 35.
_pdaten = _feld[(int) (38)]+_tab;
_pdaten = _pdaten+_feld[(int) (39)]+_tab;
_pdaten = _pdaten+_feld[(int) (29)]+_tab;
_pdaten = _pdaten+_feld[(int) (30)]+_tab;
_pdaten = _pdaten+_feld[(int) (31)]+_tab;
_pdaten = _pdaten+_feld[(int) (32)]+_tab;
_pdaten = _pdaten+_feld[(int) (35)]+_tab;
// A message for a mission already stored replaces the old row. This only applies for 0 < enr <
// 999999, so rows with enr 0 are never deleted here and build up.
if (_enr>0 && _enr<999999) { 
mostCurrent._mod_sql._exec_nonquery /*String*/ (_ba,"DELETE FROM tab_einsatz WHERE enr = "+BA.NumberToString(_enr));
 };
anywheresoftware.b4a.keywords.Common.LogImpl("018939987","was ="+BA.NumberToString(_was),0);
_myzeile = "INSERT INTO tab_einsatz VALUES("+BA.NumberToString(_was)+", ";
_myzeile = _myzeile+BA.NumberToString(_enr)+", ";
_myzeile = _myzeile+BA.NumberToString(_seq)+", ";
// For status forwards (type 4), today's date from _getdate4 is stored instead of field 3. This
// call also changes the shared date format.
if (_was==4) { 
_myzeile = _myzeile+"'"+_getdate4(_ba)+"', ";
 }else {
// Text values are put in single quotes with each ' doubled, so that quotes inside a value do not
// end the SQL string. The numbers are inserted without quotes.
_myzeile = _myzeile+"'"+_einsatzzeit.replace("'","''")+"', ";
 };
_myzeile = _myzeile+"'"+_feld[(int) (27)].replace("'","''")+"', ";
_myzeile = _myzeile+"'"+_edaten.replace("'","''")+"', ";
_myzeile = _myzeile+"'"+_pdaten.replace("'","''")+"') ";
anywheresoftware.b4a.keywords.Common.LogImpl("018940003","7",0);
anywheresoftware.b4a.keywords.Common.LogImpl("018940005","SQL="+_myzeile,0);
anywheresoftware.b4a.keywords.Common.LogImpl("018940006","Freitext="+_freitext,0);
mostCurrent._mod_sql._exec_nonquery /*String*/ (_ba,_myzeile);
switch (_was) {
case 0: {
// Reloads the e_ fields from the row just inserted, so the notification text below shows this
// mission.
_set_akt_einsatz_vars(_ba,_enr);
_ntext = "Einsatz ELS:"+BA.NumberToString(_seq)+": "+_e_stichwort+" # "+_e_meldebild;
_ntext = _ntext+_e_plz+" "+_e_ort+anywheresoftware.b4a.keywords.Common.CRLF;
_ntext = _ntext+_e_strasse+" "+_e_hnr+anywheresoftware.b4a.keywords.Common.CRLF;
_ntext = _ntext+_e_objekt;
mostCurrent._mod_sql._logbuch /*String*/ (_ba,"Einsatz "+BA.NumberToString(_seq)+" Neu",(int) (1));
// The notification id is the sequence number modulo 1000. For example, 12345 gives 345, so
// sequence numbers that differ by a multiple of 1000 share an id.
mostCurrent._mod_notify._notify /*String*/ (_ba,"Einsatz ELS: "+BA.NumberToString(_seq),_ntext,_seq%1000);
// The number of the latest new mission is kept in column iFrei1 of tab_settings.
_query = "UPDATE tab_settings SET iFrei1 = '"+BA.NumberToString(_enr)+"' WHERE id = 1";
mostCurrent._mod_sql._exec_nonquery /*String*/ (_ba,_query);
 break; }
case 1: {
_ntext = _freitext;
mostCurrent._mod_sql._logbuch /*String*/ (_ba,"Info zum Einsatz: "+BA.NumberToString(_seq)+anywheresoftware.b4a.keywords.Common.CRLF+_ntext,(int) (6));
mostCurrent._mod_notify._notify /*String*/ (_ba,"Info ELS zum Einsatz: "+BA.NumberToString(_seq),_ntext,_seq%1000);
 break; }
case 2: {
_ntext = _freitext;
mostCurrent._mod_sql._logbuch /*String*/ (_ba,"Allgemeine Info"+anywheresoftware.b4a.keywords.Common.CRLF+_freitext,(int) (6));
// General info always uses notification id 501, and remote instructions, status forwards and
// alarms below all use 502.
mostCurrent._mod_notify._notify /*String*/ (_ba,"Allgemeine Info ELS",_ntext,(int) (501));
 break; }
case 3: {
_ntext = _freitext;
mostCurrent._mod_sql._logbuch /*String*/ (_ba,"Fernanweisung"+anywheresoftware.b4a.keywords.Common.CRLF+_freitext,(int) (6));
mostCurrent._mod_notify._notify /*String*/ (_ba,"Fernanweisung von der ELS",_ntext,(int) (502));
 break; }
case 4: {
// The text is field 15, then " -> ", then field 7; the title uses field 5. Log and notification
// are built from the raw fields, not from the e_ fields.
_ntext = _feld[(int) (15)]+" -> "+_feld[(int) (7)];
mostCurrent._mod_sql._logbuch /*String*/ (_ba,"Statusweiterleitung"+anywheresoftware.b4a.keywords.Common.CRLF+_ntext,(int) (6));
// With the quiet-status setting on, the message is still stored and logged, but no notification is
// raised.
if (_set_soll_statuseingang_leise==0) { 
mostCurrent._mod_notify._notify /*String*/ (_ba,"Status "+_feld[(int) (5)],_ntext,(int) (502));
 };
 break; }
case 5: {
_ntext = _freitext;
// An alarm without free text gets the default text "vom TS".
if (_freitext.length()==0) { 
_ntext = "vom TS";};
mostCurrent._mod_sql._logbuch /*String*/ (_ba,"Alarm Statusserver"+anywheresoftware.b4a.keywords.Common.CRLF+_ntext,(int) (6));
if (_set_soll_statuseingang_leise==0) { 
mostCurrent._mod_notify._notify /*String*/ (_ba,"Alarm Statusserver",_ntext,(int) (502));
 };
 break; }
}
;
// 1: delivery receipt is due, 2: alarm acknowledgement is due
_antwort = (int) (0);
// Type 4 and any type outside 0..5 keep 0, so the caller sends no reply for them.
if (_was==0 || _was==1 || _was==2 || _was==3) { 
_antwort = (int) (1);
 };
if (_was==5) { 
_antwort = (int) (2);
 };
if (true) return _antwort;
return 0;
}
/**
 * Applies settings pushed by the ELS. The message is split on tabs; field 0 is not read and fields
 * 1..10 are used. Six values are always applied, while the hostname and the settings PIN are only
 * applied when their flag field is 1. A message with fewer than 11 fields throws when the missing
 * index is read.
 */
public static String  _save_push_settings(anywheresoftware.b4a.BA _ba,String _msg) throws Exception{
String[] _feld = null;
int _hostname_flag = 0;
String _hostname = "";
int _pin_flag = 0;
String _pin_settings = "";
int _send_pos_periodisch = 0;
int _send_pos_periodisch_intervall = 0;
int _send_location_with_status = 0;
int _soundart = 0;
int _anmelde_aktion = 0;
int _soll_statuseingang_leise = 0;
String _query = "";
if ((_msg).equals("")) { 
if (true) return "";};
anywheresoftware.b4a.keywords.Common.LogImpl("019005442","NEUE Settings:"+_msg,anywheresoftware.b4a.keywords.Common.Colors.Magenta);
_feld = new String[(int) (0)];
java.util.Arrays.fill(_feld,"");
_feld = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(9)),_msg);
_hostname_flag = (int) (Double.parseDouble(_feld[(int) (1)]));
_hostname = _feld[(int) (2)];
_pin_flag = (int) (Double.parseDouble(_feld[(int) (3)]));
_pin_settings = _feld[(int) (4)];
_send_pos_periodisch = (int) (Double.parseDouble(_feld[(int) (5)]));
_send_pos_periodisch_intervall = (int) (Double.parseDouble(_feld[(int) (6)]));
_send_location_with_status = (int) (Double.parseDouble(_feld[(int) (7)]));
_soundart = (int) (Double.parseDouble(_feld[(int) (8)]));
_anmelde_aktion = (int) (Double.parseDouble(_feld[(int) (9)]));
_soll_statuseingang_leise = (int) (Double.parseDouble(_feld[(int) (10)]));
// A new hostname is only accepted with flag 1 and more than 5 characters, so an empty or short
// value leaves the current host unchanged.
if (_hostname_flag==1 && _hostname.length()>5) { 
_set_hostname = _hostname;
_query = "UPDATE tab_settings SET hostname = '"+_hostname.replace("'","''")+"' ";
_query = _query+" WHERE id = 1";
mostCurrent._mod_sql._exec_nonquery /*String*/ (_ba,_query);
 };
if (_pin_flag==1) { 
_set_pin_settings = _pin_settings;
// An empty pushed PIN turns the settings PIN check off (soll 0); any other value turns it on.
if (_pin_settings.length()>0) { 
_set_soll_pin_settings = (int) (1);
 }else {
_set_soll_pin_settings = (int) (0);
 };
_query = "UPDATE tab_settings SET soll_pin_settings = "+BA.NumberToString(_set_soll_pin_settings)+", pin_settings = '"+_set_pin_settings.replace("'","''")+"'  WHERE id = 1";
mostCurrent._mod_sql._exec_nonquery /*String*/ (_ba,_query);
 };
_set_send_pos_periodisch = _send_pos_periodisch;
// Unlike _hole_settings_aus_db, no 15..86400 limit is applied here. A pushed interval outside that
// range stays in memory until the next load from the database.
_set_send_pos_periodisch_intervall = _send_pos_periodisch_intervall;
_set_send_location_with_status = _send_location_with_status;
_set_soundart = _soundart;
_set_anmelde_aktion = _anmelde_aktion;
_set_soll_statuseingang_leise = _soll_statuseingang_leise;
_query = "UPDATE tab_settings SET gps_senden = "+BA.NumberToString(_set_send_pos_periodisch)+", intervall = "+BA.NumberToString(_set_send_pos_periodisch_intervall)+", iFrei3 = "+BA.NumberToString(_set_soundart)+", soll_Kennzeichen = "+BA.NumberToString(_set_anmelde_aktion)+", send_location_with_Status = "+BA.NumberToString(_set_send_location_with_status)+", Statuseingang_leise = "+BA.NumberToString(_set_soll_statuseingang_leise)+"  WHERE id = 1";
mostCurrent._mod_sql._exec_nonquery /*String*/ (_ba,_query);
if (_main_ist_aktiv==1) { 
// Main reloads its own settings view right away through CallSubNew2, passing False. The toast
// below is shown whether or not main is active.
anywheresoftware.b4a.keywords.Common.CallSubNew2((_ba.processBA != null ? _ba.processBA : _ba),mostCurrent._main.getObject(),"hole_Settings",(Object)(anywheresoftware.b4a.keywords.Common.False));
 };
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("ELSMobile: Einstellungen durch ELS geändert"),anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Loads one mission into the e_ fields. It first logs enr and enrj for every row in tab_einsatz,
 * which only adds log output, then reads the row whose enr equals the argument. If there is no
 * such row, all e_ fields keep their previous values.
 */
public static String  _set_akt_einsatz_vars(anywheresoftware.b4a.BA _ba,int _enr_nr) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cu = null;
int _i = 0;
String _s = "";
String[] _mya = null;
_cu = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
anywheresoftware.b4a.keywords.Common.LogImpl("017694723","vor hole_EDaten",0);
_mya = new String[(int) (0)];
java.util.Arrays.fill(_mya,"");
_cu = mostCurrent._mod_sql._hole_feld /*anywheresoftware.b4a.sql.SQL.CursorWrapper*/ (_ba,"SELECT * FROM tab_einsatz");
anywheresoftware.b4a.keywords.Common.LogImpl("017694727","Anz Einsätze="+BA.NumberToString(_cu.getRowCount()),0);
{
final int step4 = 1;
final int limit4 = (int) (_cu.getRowCount()-1);
for (_i = (int) (0) ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
_cu.setPosition(_i);
anywheresoftware.b4a.keywords.Common.LogImpl("017694730","Enr="+_cu.GetString("enr")+" ENJ="+_cu.GetString("enrj"),0);
 }
};
_cu.Close();
_cu = mostCurrent._mod_sql._hole_feld /*anywheresoftware.b4a.sql.SQL.CursorWrapper*/ (_ba,"SELECT * FROM tab_einsatz WHERE enr = "+BA.NumberToString(_enr_nr));
anywheresoftware.b4a.keywords.Common.LogImpl("017694735","SQL=SELECT * FROM tab_einsatz WHERE enr = "+BA.NumberToString(_enr_nr),0);
if (_cu.getRowCount()>0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("017694739","bei hole_EDaten",0);
_cu.setPosition((int) (0));
_e_was = (int) (Double.parseDouble(_cu.GetString("was")));
_e_enr = _cu.GetString("enr");
_e_enrj = _cu.GetString("enrj");
_e_einsatzzeit = _cu.GetString("einsatzzeit");
_s = _cu.GetString("edaten");
// edaten is split on tabs. Each position is only read when it exists, so a shorter record leaves
// the fields past its end holding values from the previous mission instead of clearing them.
_mya = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(9)),_s);
if (_mya.length>0) { 
_e_plz = _mya[(int) (0)];};
if (_mya.length>1) { 
_e_ort = _mya[(int) (1)];};
if (_mya.length>2) { 
_e_strasse = _mya[(int) (2)];};
if (_mya.length>3) { 
_e_hnr = _mya[(int) (3)];};
if (_mya.length>4) { 
_e_strasse2 = _mya[(int) (4)];};
if (_mya.length>5) { 
_e_stadtteil = _mya[(int) (5)];};
if (_mya.length>6) { 
_e_objekt = _mya[(int) (6)];};
// Position 7 is skipped, so that value is stored but never loaded into a field here.
if (_mya.length>8) { 
_e_stichwort = _mya[(int) (8)];};
if (_mya.length>9) { 
_e_stichwort2 = _mya[(int) (9)];};
if (_mya.length>10) { 
_e_stichwort3 = _mya[(int) (10)];};
if (_mya.length>11) { 
_e_meldebild = _mya[(int) (11)];};
if (_mya.length>12) { 
_e_mitteiler = _mya[(int) (12)];};
if (_mya.length>13) { 
_e_mitteiler_telefon = _mya[(int) (13)];};
if (_mya.length>14) { 
_e_nord = _mya[(int) (14)];};
if (_mya.length>15) { 
_e_ost = _mya[(int) (15)];};
 };
_cu.Close();
return "";
}
/**
 * Entry point for raw ELS text. Control keywords are handled first, and everything else is stored
 * as a mission or status through _save_data. After that it may refresh Main's list, send the reply
 * chosen by _save_data, and play the configured alarm sound. Control keywords are matched anywhere
 * in the text, in the order checked below.
 */
public static String  _verarbeite_els_eingang(anywheresoftware.b4a.BA _ba,String _msg) throws Exception{
int _antwort = 0;
String[] _sf = null;
String _eingang = "";
// The original text is kept for the log line after the control checks, because the checks may
// empty _msg.
_eingang = _msg;
anywheresoftware.b4a.keywords.Common.LogImpl("018677765",_msg,anywheresoftware.b4a.keywords.Common.Colors.Green);
if (_msg.length()==0) { 
if (true) return "";};
// handled control messages clear msg so that it is not stored as a mission
if (_msg.contains("RUECKMELDUNG")) { 
// Both responses and TETRA forwards go to _zeige_rm, which needs at least five tab-separated
// fields.
_zeige_rm(_ba,_msg);
_msg = "";};
if (_msg.contains("TETRAWEITER")) { 
_zeige_rm(_ba,_msg);
_msg = "";};
if (_msg.contains("HOLE_DATEI")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("018677785","HOLE_Datei erkannt",0);
// Asks the ELS for a file, identifying the device by _register_unique_geraete_id, which should
// already be set.
mostCurrent._starter._sende_an_els /*String*/ ("VOM_TABLET"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(9))+"GET_DATEI"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(9))+_register_unique_geraete_id);
_msg = "";};
if (_msg.contains("HOLE_GEO")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("018677794","HOLE_GEO erkannt",0);
_sf = new String[(int) (0)];
java.util.Arrays.fill(_sf,"");
// HOLE_GEO needs at least two tab-separated fields, because field 1 is passed back with the
// GET_GEO request.
_sf = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(9)),_msg);
mostCurrent._starter._sende_an_els /*String*/ ("VOM_TABLET"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(9))+"GET_GEO"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(9))+_register_unique_geraete_id+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(9))+_sf[(int) (1)]);
_msg = "";};
if (_msg.contains("RESET_PIN")) { 
// Clears both PIN requirements and both PINs, in the database and in memory, so that neither PIN
// prompt applies until new PINs are set.
mostCurrent._mod_sql._exec_nonquery /*String*/ (_ba,"UPDATE tab_settings SET soll_pin_programm = 0, soll_pin_settings = 0, pin_programm = '', pin_settings = ''   WHERE id = 1");
_set_soll_pin_programm = (int) (0);
_set_soll_pin_settings = (int) (0);
_set_pin_programm = "";
_set_pin_settings = "";
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("PIN'S soeben von ELS resettet"),anywheresoftware.b4a.keywords.Common.True);
if (_main_ist_aktiv==1) { 
anywheresoftware.b4a.keywords.Common.CallSubNew((_ba.processBA == null ? _ba : _ba.processBA),mostCurrent._main.getObject(),"ELS_resettet_PINs");};
_msg = "";};
if (_msg.contains("RESET_KENNZEICHEN")) { 
// Clears the stored vehicle plate (column sFrei4) and the main screen label.
mostCurrent._mod_sql._exec_nonquery /*String*/ (_ba,"UPDATE tab_settings SET sFrei4 = '' WHERE id = 1");
_set_kennzeichen = "";
_akt_label_kennzeichen(_ba,"");
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Kennezichen soeben von ELS resettet"),anywheresoftware.b4a.keywords.Common.True);
_msg = "";};
anywheresoftware.b4a.keywords.Common.LogImpl("018677840","################### msg="+_eingang,0);
if (_msg.length()>0) { 
// Only text that matched no control keyword gets here. A result of -1 from a too-short message
// stores nothing and sends no reply.
_antwort = _save_data(_ba,_msg);
anywheresoftware.b4a.keywords.Common.LogImpl("018677852","mit Antwort="+BA.NumberToString(_antwort),0);
if (_ist_ende==0) { 
// The target is given by the name "Main" rather than through mostCurrent._main, and the call is
// skipped while _ist_ende is nonzero.
anywheresoftware.b4a.keywords.Common.CallSubNew((_ba.processBA == null ? _ba : _ba.processBA),"Main","fill_lv");};
// Text starting with "4" and a tab is a status forward. It only gets a toast: no reply and no
// sound. The first two characters are read, so the message must have at least two characters.
if (_msg.substring((int) (0),(int) (2)).compareTo("4"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(9)))==0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("018677860","Status-Eingang erkannt",0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("neuer Status eingetroffen"),anywheresoftware.b4a.keywords.Common.True);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("018677867","hinter fill",0);
if (_antwort==1) { 
// The replies are queued on the starter's Send_Rueckmeldung: "zugestellt" when the result is 1 and
// "ALARM_AN" when it is 2.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2((_ba.processBA == null ? _ba : _ba.processBA),mostCurrent._starter.getObject(),"Send_Rueckmeldung",(Object)("zugestellt"));};
if (_antwort==2) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2((_ba.processBA == null ? _ba : _ba.processBA),mostCurrent._starter.getObject(),"Send_Rueckmeldung",(Object)("ALARM_AN"));};
anywheresoftware.b4a.keywords.Common.LogImpl("018677879","was="+BA.NumberToString(_e_was)+" Soundart="+BA.NumberToString(_set_soundart),0);
// sound 1-3 from the assets, 4 from an external file in the Music folder
if (_e_was==0 || _e_was==5) { 
switch (_set_soundart) {
case 1: {
anywheresoftware.b4a.keywords.Common.LogImpl("018677886","TON1",0);
// The player is initialized again with the event prefix "MP" before each load.
mostCurrent._starter._mp.Initialize2((_ba.processBA != null ? _ba.processBA : _ba),"MP");
mostCurrent._starter._mp.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ton1.mp3");
mostCurrent._starter._mp.Play();
 break; }
case 2: {
mostCurrent._starter._mp.Initialize2((_ba.processBA != null ? _ba.processBA : _ba),"MP");
mostCurrent._starter._mp.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ton2.mp3");
mostCurrent._starter._mp.Play();
 break; }
case 3: {
mostCurrent._starter._mp.Initialize2((_ba.processBA != null ? _ba.processBA : _ba),"MP");
mostCurrent._starter._mp.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ton3.mp3");
mostCurrent._starter._mp.Play();
 break; }
case 4: {
// The custom sound is looked up in the Music folder under the external storage root, and nothing
// plays if that file does not exist.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/Music",_set_externe_sounddatei)) { 
mostCurrent._starter._mp.Initialize2((_ba.processBA != null ? _ba.processBA : _ba),"MP");
mostCurrent._starter._mp.Load(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/Music",_set_externe_sounddatei);
mostCurrent._starter._mp.Play();
 };
 break; }
}
;
 };
 };
 };
return "";
}
/**
 * Stores a response message (fields 1..4: mission number, title, time, text) in tab_rm and shows
 * it as a notification. Any row for a different mission number is deleted first, so the table only
 * keeps responses for the latest mission. Earlier responses for that same mission stay.
 */
public static String  _zeige_rm(anywheresoftware.b4a.BA _ba,String _msg) throws Exception{
String[] _f = null;
long _enr = 0L;
String _title = "";
String _zeit = "";
String _text = "";
String _query = "";
_f = new String[(int) (0)];
java.util.Arrays.fill(_f,"");
_f = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(9)),_msg);
anywheresoftware.b4a.keywords.Common.LogImpl("018874379","Rückmeldung eingetroffen",0);
// The mission number is parsed as double and truncated to a long. A non-numeric field 1 throws.
_enr = (long) (Double.parseDouble(_f[(int) (1)]));
_title = _f[(int) (2)];
_zeit = _f[(int) (3)];
_text = _f[(int) (4)];
_query = "DELETE FROM tab_rm WHERE NOT enr = "+BA.NumberToString(_enr);
mostCurrent._mod_sql._exec_nonquery /*String*/ (_ba,_query);
_query = "INSERT INTO tab_rm VALUES("+BA.NumberToString(_enr)+", ";
_query = _query+"'"+_title.replace("'","''")+"', ";
_query = _query+"'"+_zeit.replace("'","''")+"', ";
_query = _query+"'"+_text.replace("'","''")+"')";
mostCurrent._mod_sql._exec_nonquery /*String*/ (_ba,_query);
// The notification id is the mission number cast to int, so each mission's responses share one id.
mostCurrent._mod_notify._notify /*String*/ (_ba,"Rückmeldung:"+_title,_text,(int) (_enr));
// activity_rm reloads its list only while it is marked as open.
if (_bin_in_rm==1) { 
anywheresoftware.b4a.keywords.Common.CallSubNew((_ba.processBA != null ? _ba.processBA : _ba),mostCurrent._activity_rm.getObject(),"fill_rm");};
return "";
}
}
