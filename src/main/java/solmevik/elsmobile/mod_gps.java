/*
 * Provides location helpers that share their state through static fields and mod_allgemein.
 * _get_cell_id reads the current GSM cell id and area code by reflection on the telephony service.
 * It stores them, plus a location string resolved by BGCellLocation, in the static fields.
 * _navi_einsatzort and _navi_kraft turn stored or passed coordinates and addresses into geo: or
 * google.navigation: VIEW intents and start them. _process_globals resets the static fields.
 */
package solmevik.elsmobile;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;


import com.BennyG.BGCellLocation.BGCellLocation;

public class mod_gps {
    /**
     * Static instance whose module references are used to read mod_allgemein's operation data and
     * mode flags.
     */
    private static mod_gps mostCurrent = new mod_gps();
public Common __c = null;
public main _main = null;
public activity_protokoll _activity_protokoll = null;
public mod_sql _mod_sql = null;
public mod_notify _mod_notify = null;
public locationmonitor _locationmonitor = null;
public mod_allgemein _mod_allgemein = null;
public activity_rm _activity_rm = null;
public startatbootreceiver _startatbootreceiver = null;
public starter _starter = null;
public static String  _akt_lat = "";
public static String  _akt_lon = "";
public static String  _akt_speed = "";
public static float  _akt_genauigkeit = 0f;
/**
 * Cell id and location area code last read by _get_cell_id; on other network types they keep their
 * previous values.
 */
public static int  _akt_cell_id = 0;
public static int  _akt_cell_loc = 0;
/**
 * Text returned by BGCellLocation for the last id and area code pair.
 */
public static String  _cell_location = "";
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
/**
 * Results go into the static fields; the return value is always empty.
 */
public static String  _get_cell_id(anywheresoftware.b4a.BA ba) throws Exception{
Reflection _reflection = null;
BGCellLocation _bgc = null;
anywheresoftware.b4a.phone.Phone _phone = null;
_reflection = new Reflection();
_bgc = new BGCellLocation();
_phone = new anywheresoftware.b4a.phone.Phone();
// Cell id and area code are only read on these network types
switch (BA.switchObjectToInt(_phone.GetNetworkType(),"EDGE","GPRS","HSDPA","HSPA","HSUPA","UMTS")) {
case 0: case 1: case 2: case 3: case 4: case 5:
// The chain is context, then getSystemService("phone"), then getCellLocation, and getCid and
// getLac are read from that last object. Each step replaces Target, so the order of these calls
// matters.
_reflection.Target = _reflection.GetContext(ba.processBA == null ? ba : ba.processBA);
_reflection.Target = _reflection.RunMethod2("getSystemService","phone","java.lang.String");
_reflection.Target = _reflection.RunMethod("getCellLocation");
_akt_cell_id = (int) BA.ObjectToNumber(_reflection.RunMethod("getCid"));
_akt_cell_loc = (int) BA.ObjectToNumber(_reflection.RunMethod("getLac"));
_cell_location = _bgc.getCellLocation(ba.processBA != null ? ba.processBA : ba,_akt_cell_id,_akt_cell_loc);
 break;
}
return "";
}
/**
 * _auswahl "1" to "10" picks a source in pairs: 1/2 use the _e_ fields, 3/4 _e_p_, 5/6 _e_p_ao_,
 * 7/8 _e_p_z_ and 9/10 _e_ziel_. Pairs 3/4 and 5/6 carry an address only. Any other value leaves
 * coordinates and address empty.
 */
public static String  _navi_einsatzort(anywheresoftware.b4a.BA ba,String _auswahl) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _launchnavigator = null;
String _lat = "";
String _lon = "";
String _adresse = "";
boolean _geo = false;
String _freitext = "";
String _navitext = "";
_launchnavigator = new anywheresoftware.b4a.objects.IntentWrapper();
_lat = "";
_lon = "";
_adresse = "";
// Only responsible in ELS mode
if (mostCurrent._mod_allgemein._modus_els!=(double)(Double.parseDouble(mostCurrent._mod_allgemein._modus_ansicht))) { 
return "";
 }
_geo = false;
switch (BA.switchObjectToInt(_auswahl,"1","2","3","4","5","6","7","8","9","10")) {
case 0: case 1:
// Decimal commas become dots, so an _e_nord of "52,51" gives "52.51".
_lat = mostCurrent._mod_allgemein._e_nord.replace(",",".");
_lon = mostCurrent._mod_allgemein._e_ost.replace(",",".");
_adresse = mostCurrent._mod_allgemein._e_strasse+" "+mostCurrent._mod_allgemein._e_hnr+","+mostCurrent._mod_allgemein._e_ort+","+mostCurrent._mod_allgemein._e_plz;
 break;
case 2: case 3:
_lat = "";
_lon = "";
_adresse = mostCurrent._mod_allgemein._e_p_strasse+" "+mostCurrent._mod_allgemein._e_p_hnr+","+mostCurrent._mod_allgemein._e_p_ort+","+mostCurrent._mod_allgemein._e_p_ort;
 break;
case 4: case 5:
_lat = "";
_lon = "";
_adresse = mostCurrent._mod_allgemein._e_p_ao_strasse+" "+mostCurrent._mod_allgemein._e_p_ao_hnr+","+mostCurrent._mod_allgemein._e_p_ao_ort+","+mostCurrent._mod_allgemein._e_p_ao_ort;
 break;
case 6: case 7:
_lat = mostCurrent._mod_allgemein._e_p_z_nord.replace(",",".");
_lon = mostCurrent._mod_allgemein._e_p_z_ost.replace(",",".");
_adresse = mostCurrent._mod_allgemein._e_p_z_strasse+" "+mostCurrent._mod_allgemein._e_p_z_hnr+","+mostCurrent._mod_allgemein._e_p_z_ort+","+mostCurrent._mod_allgemein._e_p_z_ort;
 break;
case 8: case 9:
_lat = mostCurrent._mod_allgemein._e_ziel_nord.replace(",",".");
_lon = mostCurrent._mod_allgemein._e_ziel_ost.replace(",",".");
_adresse = mostCurrent._mod_allgemein._e_ziel_strasse+" "+mostCurrent._mod_allgemein._e_ziel_hnr+","+mostCurrent._mod_allgemein._e_ziel_plz+","+mostCurrent._mod_allgemein._e_ziel_ort;
 break;
}
// Odd selections show the place on the map, even ones start navigation
if (BA.switchObjectToInt(_auswahl,"1","3","5","7","9") >= 0) { 
_geo = anywheresoftware.b4a.keywords.Common.True;
 }else {
_geo = anywheresoftware.b4a.keywords.Common.False;
 }
_freitext = "";
_navitext = "";
// Coordinates are used when both have more than two characters. Lat "52.51" and lon "13.40" with
// choice "1" give geo:52.51,13.40?q=52.51,13.40. Choice "4" has empty coordinates and gives
// google.navigation:q= followed by the address.
if (_lat.length()>2 && _lon.length()>2) { 
_freitext = "geo:"+_lat+","+_lon+"?q="+_lat+","+_lon;
_navitext = "google.navigation:q="+_lat+","+_lon;
 }else {
_freitext = "geo:"+_lat+","+_lon+"?q="+_adresse;
_navitext = "google.navigation:q="+_adresse;
 }
if (_geo==anywheresoftware.b4a.keywords.Common.True) { 
_launchnavigator.Initialize("android.intent.action.VIEW",_freitext);
 }else {
_launchnavigator.Initialize("android.intent.action.VIEW",_navitext);
 }
// A failure to start the intent is caught and only logged, so the caller always gets an empty
// string.
try {
_launchnavigator.SetComponent("googlemaps");
anywheresoftware.b4a.keywords.Common.StartActivity(ba.processBA == null ? ba : ba.processBA,(Object)(_launchnavigator.getObject()));
 } 
       catch (Exception e) {
			(ba.processBA != null ? ba.processBA : ba).setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("024051771","Fehgler bim Navigieren",0);
 }
return "";
}
public static String  _navi_kraft(anywheresoftware.b4a.BA ba,String _data_from_list) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _launchnavigator = null;
String[] _koord = null;
String _lat = "";
String _lon = "";
_launchnavigator = new anywheresoftware.b4a.objects.IntentWrapper();
_koord = new String[(int) (0)];
java.util.Arrays.fill(_koord,"");
_lat = "";
_lon = "";
// Coordinates are separated by a tab
_koord = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (9))),_data_from_list);
// _data_from_list must hold at least one tab, otherwise reading the second part throws. For
// example "52,51", a tab, then "13,40" opens the map at 52.51,13.40.
_lat = _koord[(int) (0)].replace(",",".");
_lon = _koord[(int) (1)].replace(",",".");
// If either part is too short, nothing is started; unlike _navi_einsatzort, a failing
// StartActivity is not caught here.
if (_lat.length()>2 && _lon.length()>2) { 
_launchnavigator.Initialize("android.intent.action.VIEW","geo:"+_lat+","+_lon+"?q="+_lat+","+_lon);
_launchnavigator.SetComponent("googlemaps");
anywheresoftware.b4a.keywords.Common.StartActivity(ba.processBA != null ? ba.processBA : ba,(Object)(_launchnavigator.getObject()));
 }
return "";
}
/**
 * Resets all seven static location fields to empty or zero.
 */
public static String  _process_globals() throws Exception{
_akt_lat = "";
_akt_lon = "";
_akt_speed = "";
_akt_genauigkeit = 0f;
_akt_cell_id = 0;
_akt_cell_loc = 0;
_cell_location = "";
return "";
}
}
