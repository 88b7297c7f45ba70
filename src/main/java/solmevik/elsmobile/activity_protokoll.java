/*
 * Shows the logbook entries of one date in a list. Each resume marks the page as shown in
 * mod_allgemein and picks the date. If no date is chosen yet, it uses today's date from
 * mod_allgemein._getdate. It then rebuilds the list from tab_log through starter's database; pause
 * clears the shown flag again.
 */
package solmevik.elsmobile;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;

/**
 * The logbook: the rows of tab_log of one date.
 */
public class activity_protokoll extends B4AActivity {
    public static activity_protokoll mostCurrent;
	public static BA processBA;
    public static Class<?> getObject() {
		return activity_protokoll.class;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button_datum = null;
public anywheresoftware.b4a.objects.ListViewWrapper _listview_log = null;
public solmevik.elsmobile.starter _starter = null;
public solmevik.elsmobile.mod_allgemein _mod_allgemein = null;
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("page_logbuch",processBA);
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Resets the flag that resume sets to 1, so bin_in_logbuch is 1 only while this page is in front.
mostCurrent._mod_allgemein._bin_in_logbuch = (int) (0);
return "";
}
public static String  _activity_resume() throws Exception{
mostCurrent._mod_allgemein._bin_in_logbuch = (int) (1);
// An empty akt_log_date means no date has been chosen yet. The current date is stored back in
// mod_allgemein, so later resumes keep showing that same date.
if (mostCurrent._mod_allgemein._akt_log_date.length()==0) { 
mostCurrent._mod_allgemein._akt_log_date = mostCurrent._mod_allgemein._getdate(processBA);};
_fill_lv_log(mostCurrent._mod_allgemein._akt_log_date);
return "";
}
public static String  _fill_lv_log(String _datum) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cu = null;
int _i = 0;
mostCurrent._button_datum.setText(BA.ObjectToCharSequence(_datum));
// Clearing first keeps a refill from appending the same rows a second time.
mostCurrent._listview_log.Clear();
// Datum must equal the given text exactly. Ordering by rowid lists the rows in the order they were
// inserted.
_cu = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._starter._sql1.ExecQuery2("SELECT Uhrzeit, inhalt FROM tab_log WHERE Datum = ? ORDER BY rowid",new String[]{_datum}));
{
final int step4 = 1;
// With no rows the limit is -1, so the loop never runs and the list stays empty.
final int limit4 = (int) (_cu.getRowCount()-1);
for (_i = (int) (0) ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
_cu.setPosition(_i);
// Each row becomes one line, time then content, e.g. "12:30 Alarm empfangen".
mostCurrent._listview_log.AddSingleLine(BA.ObjectToCharSequence(_cu.GetString("Uhrzeit")+" "+_cu.GetString("inhalt")));
 }
};
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
