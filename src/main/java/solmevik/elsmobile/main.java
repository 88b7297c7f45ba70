/*
 * The start page. It shows the device's settings, last status and position, device id, the alarms
 * of tab_einsatz, and the online state taken from starter. Create loads the layout, asks for fine
 * location and starts locationmonitor. Every resume reads the settings from the database into
 * mod_allgemein, then refreshes the labels, the alarm list and the state label. The other public
 * subs update the page or pass data on to starter. initializeProcessGlobals is the process-wide
 * setup that the services call before anything else.
 */
package solmevik.elsmobile;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;

public class main extends B4AActivity {
    public static main mostCurrent;
	public static BA processBA;
    /**
     * Static, so it holds for the whole process and is false again only in a new process.
     */
    static boolean processGlobalsRun = false;
    public static Class<?> getObject() {
		return main.class;
	}
    /**
     * Runs each module's _process_globals once per process; the starter service and the receiver call
     * it by reflection before anything else.
     */
    public static void initializeProcessGlobals() {
        // Set to true before the calls run, so repeated or nested calls do nothing. If a module
        // throws, the flag stays true and the setup is not retried.
        if (main.processGlobalsRun == false) {
	        main.processGlobalsRun = true;
		    try {
		        main._process_globals();
starter._process_globals();
mod_allgemein._process_globals();
mod_sql._process_globals();
mod_notify._process_globals();
mod_gps._process_globals();
startatbootreceiver._process_globals();
locationmonitor._process_globals();
activity_protokoll._process_globals();
activity_rm._process_globals();
            } catch (Exception e) {
			    throw new RuntimeException(e);
		    }
        }
    }
public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_online = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_rufname = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_kennzeichen = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_personalnummer = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_last_status = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_last_position = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_last_position_status = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_device_id = null;
public anywheresoftware.b4a.objects.ListViewWrapper _listview_alarme = null;
public solmevik.elsmobile.starter _starter = null;
public solmevik.elsmobile.mod_allgemein _mod_allgemein = null;
public solmevik.elsmobile.mod_sql _mod_sql = null;
public solmevik.elsmobile.locationmonitor _locationmonitor = null;
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("page_main",processBA);
// the position is only known with the location permission; locationmonitor checks it again
_rp.CheckAndRequest(processBA,"android.permission.ACCESS_FINE_LOCATION");
// Started right away, before the permission answer; the service then decides for itself whether to
// run the GPS.
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._locationmonitor.getObject()));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Paired with resume, which sets it to 1, so main_ist_aktiv is 1 only while this page is in front.
mostCurrent._mod_allgemein._main_ist_aktiv = (int) (0);
return "";
}
public static String  _activity_permissionresult(String _permission,boolean _result) throws Exception{
// Only a granted result restarts the service, so its start runs again now that the permission is
// there. A refusal changes nothing.
if (_result) { 
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._locationmonitor.getObject()));};
return "";
}
public static String  _activity_resume() throws Exception{
mostCurrent._mod_allgemein._main_ist_aktiv = (int) (1);
// The flag only reaches the log line in hole_settings; nothing else in it depends on it.
_hole_settings(anywheresoftware.b4a.keywords.Common.True);
_fill_lv();
_setstate();
return "";
}
public static String  _els_resettet_pins() throws Exception{
_hole_settings(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _fill_lv() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cu = null;
int _i = 0;
mostCurrent._listview_alarme.Clear();
// Newest alarms come first: sorted by enr descending, then by enrj descending.
_cu = mostCurrent._mod_sql._hole_feld(processBA,"SELECT * FROM tab_einsatz ORDER BY enr DESC, enrj DESC");
{
final int step3 = 1;
// An empty table gives a limit of -1, so the list stays empty.
final int limit3 = (int) (_cu.getRowCount()-1);
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
_cu.setPosition(_i);
// Each line reads "enrj einsatzzeit freitext".
mostCurrent._listview_alarme.AddSingleLine(BA.ObjectToCharSequence(_cu.GetString("enrj")+" "+_cu.GetString("einsatzzeit")+" "+_cu.GetString("freitext")));
 }
};
return "";
}
public static String  _hole_settings(boolean _beim_start) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("01114113","hole_Settings, Start="+BA.ObjectToString(_beim_start),0);
// Must run first: the labels below show the mod_allgemein fields that this call fills from the
// database.
mostCurrent._mod_allgemein._hole_settings_aus_db(processBA);
_zeige_akt_rufname(mostCurrent._mod_allgemein._set_rufname);
_zeige_akt_kennzeichen(mostCurrent._mod_allgemein._set_kennzeichen);
_zeige_personalnummer(mostCurrent._mod_allgemein._set_personalnummer);
_zeige_last_status(mostCurrent._mod_allgemein._last_fms_status);
_zeige_last_position(mostCurrent._mod_allgemein._set_last_position_zeit);
_zeige_device_id();
return "";
}
/**
 * Data that starter received while main is active: the answers PONG, POS_GESETZT and RM_OK aside,
 * the rest is processed as an ELS message.
 */
public static String  _newdata(String _data) throws Exception{
// Each word is matched anywhere in the text. "RM_OK\t5" is not saved, while any text containing
// none of the three words goes to starter._save_in_datei.
if ((_data.contains("PONG")==anywheresoftware.b4a.keywords.Common.False) && (_data.contains("POS_GESETZT")==anywheresoftware.b4a.keywords.Common.False) && (_data.contains("RM_OK")==anywheresoftware.b4a.keywords.Common.False)) { 
mostCurrent._starter._save_in_datei(_data);
 };
return "";
}
public static String  _process_globals() throws Exception{
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
return "";
}
public static String  _send_gps_koordinaten(String _modus) throws Exception{
// Only the value 1 sends; any other setting value drops the request.
if (mostCurrent._mod_allgemein._set_send_location_with_status==1) { 
mostCurrent._starter._send_gps_koordinaten(_modus);
 };
return "";
}
public static String  _setonoffline(boolean _online) throws Exception{
if (_online) { 
mostCurrent._label_online.setText(BA.ObjectToCharSequence("online"));
mostCurrent._label_online.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
 }else {
mostCurrent._label_online.setText(BA.ObjectToCharSequence("offline"));
mostCurrent._label_online.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 };
return "";
}
public static String  _setstate() throws Exception{
// The label follows starter._connected: true shows a green "online", false a red "offline".
_setonoffline(mostCurrent._starter._connected);
return "";
}
public static String  _zeige_akt_kennzeichen(String _wert) throws Exception{
mostCurrent._label_kennzeichen.setText(BA.ObjectToCharSequence(_wert));
return "";
}
public static String  _zeige_akt_rufname(String _wert) throws Exception{
mostCurrent._label_rufname.setText(BA.ObjectToCharSequence(_wert));
return "";
}
public static String  _zeige_device_id() throws Exception{
mostCurrent._label_device_id.setText(BA.ObjectToCharSequence(mostCurrent._mod_allgemein._register_unique_geraete_id));
return "";
}
public static String  _zeige_last_position(String _wert) throws Exception{
mostCurrent._label_last_position.setText(BA.ObjectToCharSequence(_wert));
return "";
}
public static String  _zeige_last_position_status(String _wert) throws Exception{
mostCurrent._label_last_position_status.setText(BA.ObjectToCharSequence(_wert));
return "";
}
public static String  _zeige_last_status(String _wert) throws Exception{
mostCurrent._label_last_status.setText(BA.ObjectToCharSequence(_wert));
return "";
}
public static String  _zeige_personalnummer(String _wert) throws Exception{
mostCurrent._label_personalnummer.setText(BA.ObjectToCharSequence(_wert));
return "";
}
}
