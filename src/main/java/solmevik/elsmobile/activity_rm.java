/*
 * Lists every reply row of tab_rm, rebuilt on each resume through mod_sql._hole_feld. While the
 * page is in front, mod_allgemein._bin_in_rm is 1; pause sets it back to 0.
 */
package solmevik.elsmobile;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;

/**
 * The replies of the ELS (tab_rm).
 */
public class activity_rm extends B4AActivity {
    public static activity_rm mostCurrent;
	public static BA processBA;
    public static Class<?> getObject() {
		return activity_rm.class;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ListViewWrapper _lv_rueckmeldungen = null;
public solmevik.elsmobile.mod_allgemein _mod_allgemein = null;
public solmevik.elsmobile.mod_sql _mod_sql = null;
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("page_rm",processBA);
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
mostCurrent._mod_allgemein._bin_in_rm = (int) (0);
return "";
}
public static String  _activity_resume() throws Exception{
mostCurrent._mod_allgemein._bin_in_rm = (int) (1);
_fill_rm();
return "";
}
public static String  _fill_rm() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cu = null;
int _i = 0;
mostCurrent._lv_rueckmeldungen.Clear();
// No filter is applied, so every row is shown. Ordering by rowid keeps them in insertion order.
_cu = mostCurrent._mod_sql._hole_feld(processBA,"SELECT * FROM tab_rm ORDER BY rowid");
{
final int step3 = 1;
// Zero rows give a limit of -1, so nothing is added.
final int limit3 = (int) (_cu.getRowCount()-1);
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
_cu.setPosition(_i);
// Each line reads "zeit name: meldung", e.g. "10:15 Florian 1: verstanden".
mostCurrent._lv_rueckmeldungen.AddSingleLine(BA.ObjectToCharSequence(_cu.GetString("zeit")+" "+_cu.GetString("name")+": "+_cu.GetString("meldung")));
 }
};
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
