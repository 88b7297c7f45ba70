/*
 * Wraps the shared SQLite connection starter._sql1 on els.db in the internal directory.
 * _exec_nonquery and _init_sql open it lazily. _createtables drops and recreates tab_einsatz,
 * creates the other tables if missing, then adds newer tab_settings columns through
 * _exists_spalte. _hole_feld returns a cursor or null, and _logbuch appends to tab_log and can ask
 * Activity_Protokoll to refresh. _anz_col_cursor and _exists_spalte query _sql1 directly, so the
 * connection must already be open.
 */
package solmevik.elsmobile;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;


public class mod_sql {
    private static mod_sql mostCurrent = new mod_sql();
public Common __c = null;
public main _main = null;
public activity_protokoll _activity_protokoll = null;
public mod_notify _mod_notify = null;
public locationmonitor _locationmonitor = null;
public mod_allgemein _mod_allgemein = null;
public activity_rm _activity_rm = null;
public mod_gps _mod_gps = null;
public startatbootreceiver _startatbootreceiver = null;
public starter _starter = null;
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
/**
 * The WHERE clause only has to yield a cursor: the column count comes from the table schema even
 * when no row matches, seven for a freshly created tab_einsatz.
 */
public static int  _anz_col_cursor(anywheresoftware.b4a.BA ba) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _rsk = null;
int _anz = 0;
_cursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_rsk = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_rsk = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._starter._sql1.ExecQuery("SELECT * FROM tab_einsatz WHERE was = -1"));
_anz = _rsk.getColumnCount();
_rsk.Close();
return _anz;
}
public static String  _createtables(anywheresoftware.b4a.BA ba) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sql = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _aktrs = null;
_sql = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_aktrs = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
anywheresoftware.b4a.keywords.Common.LogImpl("013959172","###################### CREATE TABLES",0);
// _hole_feld catches its own errors and returns null, so this catch only sees a failing DROP, and
// table creation continues below either way. Because of the DROP, tab_einsatz is empty after every
// call.
try {
anywheresoftware.b4a.keywords.Common.LogImpl("013959178","CURSOR 1",0);
_sql.Initialize();
_aktrs = _hole_feld(ba,_sql.ToString());
_exec_nonquery(ba,"DROP TABLE IF EXISTS tab_einsatz");
anywheresoftware.b4a.keywords.Common.LogImpl("013959184","CURSOR 1a",0);
 } 
       catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("013959187","CURSOR 2",0);
 }
// Initialize empties the builder, so each statement is built from scratch.
_sql.Initialize();
_sql.Append("CREATE TABLE IF NOT EXISTS tab_einsatz ");
_sql.Append("(was INTEGER, enr INTEGER, enrj INTEGER, einsatzzeit TEXT, freitext TEXT, edaten TEXT, pdaten TEXT)");
// IF NOT EXISTS keeps existing tables and their rows; only tab_einsatz, dropped above, is created
// fresh every time.
_exec_nonquery(ba,BA.ObjectToString(_sql));
_sql.Initialize();
_sql.Append("CREATE TABLE IF NOT EXISTS tab_polygone ");
_sql.Append("(aktiv INTEGER, was INTEGER, els_id TEXT, farben TEXT, data TEXT, rufname TEXT, datum TEXT)");
_exec_nonquery(ba,BA.ObjectToString(_sql));
_sql.Initialize();
_sql.Append("CREATE TABLE IF NOT EXISTS tab_settings ");
_sql.Append("(");
_sql.Append("id INTEGER, rufname TEXT, ");
_sql.Append("leitstelle TEXT, hostname TEXT, direkt INTEGER, gps_senden INTEGER, ");
_sql.Append("intervall INTEGER, ");
_sql.Append("registriert_google INTEGER, registriert_els INTEGER,");
_sql.Append("Register_Name TEXT, Register_google_id TEXT, Register_unique_geraete_id TEXT, ");
_sql.Append("Els_SMS TEXT, send_location_with_Status INTEGER, Email TEXT, ");
_sql.Append("PHP_soll_fremd INTEGER, PHP_fremd TEXT, last_status TEXT, last_status_zeit TEXT, ");
_sql.Append("last_position TEXT, last_position_zeit TEXT, last_verfuegbar_status TEXT, ");
_sql.Append("last_verfuegbar_zeit TEXT, ");
_sql.Append("iFrei1 INTEGER, iFrei2 INTEGER, iFrei3 INTEGER, iFrei4 INTEGER, iFrei5 INTEGER, ");
_sql.Append("sFrei1 TEXT, sFrei2 TEXT, sFrei3 TEXT, sFrei4 TEXT, sFrei5 TEXT, ");
_sql.Append("sFrei6 TEXT, sFrei7 TEXT, sFrei8 TEXT, sFrei9 TEXT, sFrei10 TEXT, ");
_sql.Append("soll_pin_programm INTEGER, soll_pin_settings INTEGER, pin_programm TEXT, pin_settings TEXT, settings_karte TEXT ");
_sql.Append(")");
_exec_nonquery(ba,BA.ObjectToString(_sql));
_sql.Initialize();
_sql.Append("CREATE TABLE IF NOT EXISTS tab_log ");
_sql.Append("(");
_sql.Append("Datum TEXT, Uhrzeit TEXT, ");
_sql.Append("was INTEGER, inhalt TEXT");
_sql.Append(")");
_exec_nonquery(ba,BA.ObjectToString(_sql));
_sql.Initialize();
_sql.Append("CREATE TABLE IF NOT EXISTS tab_rm ");
_sql.Append("(");
_sql.Append("enr INTEGER, ");
_sql.Append("name TEXT, zeit TEXT, meldung TEXT");
_sql.Append(")");
_exec_nonquery(ba,BA.ObjectToString(_sql));
// Add columns missing in older databases
_exists_spalte(ba,"soll_pin_programm","INTEGER");
_exists_spalte(ba,"soll_pin_settings","INTEGER");
_exists_spalte(ba,"pin_programm","TEXT");
_exists_spalte(ba,"pin_settings","TEXT");
_exists_spalte(ba,"settings_karte","TEXT");
// These last four names are not in the CREATE statement, so they are added here even on a new
// database.
_exists_spalte(ba,"soll_Kennzeichen","INTEGER");
_exists_spalte(ba,"soll_Personalnummer","INTEGER");
_exists_spalte(ba,"Personalnummer","TEXT");
_exists_spalte(ba,"Statuseingang_leise","INTEGER");
return "";
}
/**
 * Opens els.db with create set to true on first use, so running any statement here also opens the
 * connection for later direct uses of _sql1.
 */
public static String  _exec_nonquery(anywheresoftware.b4a.BA ba,String _cmd_in) throws Exception{
if (mostCurrent._starter._sql1.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._starter._sql1.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"els.db",anywheresoftware.b4a.keywords.Common.True);
 }
mostCurrent._starter._sql1.ExecNonQuery(_cmd_in);
return "";
}
/**
 * Probes the column with a one-row SELECT; if that succeeds, the column exists and nothing
 * changes.
 */
public static String  _exists_spalte(anywheresoftware.b4a.BA ba,String _sp_name,String _sp_typ) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _rsc = null;
_rsc = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
try {
_rsc = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._starter._sql1.ExecQuery("SELECT "+_sp_name+" FROM tab_settings LIMIT 1"));
anywheresoftware.b4a.keywords.Common.LogImpl("014024711","Spalte vorhanden:"+_sp_name,0);
_rsc.Close();
 } 
       catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("014024714","Spalte: "+_sp_name+" gibt es nicht # "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
// Only a "no such column" message leads to ALTER TABLE; other errors, such as a missing
// tab_settings, are just logged. Existing rows are then filled with '' for TEXT and 0 for any
// other type, so soll_Kennzeichen INTEGER gets 0 in every row.
if (BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)).contains("no such column")==anywheresoftware.b4a.keywords.Common.True) { 
_exec_nonquery(ba,"ALTER TABLE tab_settings ADD COLUMN "+_sp_name+" "+_sp_typ);
if ("TEXT".compareTo(_sp_typ)==0) { 
_exec_nonquery(ba,"UPDATE tab_settings SET "+_sp_name+" = '' ");
 }else {
_exec_nonquery(ba,"UPDATE tab_settings SET "+_sp_name+" = 0 ");
 }
 }
 }
return "";
}
/**
 * Returns null when the query fails, so callers must check for null and close any cursor they get.
 */
public static anywheresoftware.b4a.sql.SQL.CursorWrapper  _hole_feld(anywheresoftware.b4a.BA ba,String _cmd_in) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _rs = null;
_rs = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
try {
_rs = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._starter._sql1.ExecQuery(_cmd_in));
return _rs;
 } 
       catch (Exception e) {
			(ba.processBA != null ? ba.processBA : ba).setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("013828101","Hole_feld ERROR="+_cmd_in,0);
return null;
 }
}
/**
 * Same lazy open as _exec_nonquery, without running a statement.
 */
public static String  _init_sql(anywheresoftware.b4a.BA ba) throws Exception{
if (mostCurrent._starter._sql1.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._starter._sql1.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"els.db",anywheresoftware.b4a.keywords.Common.True);
 }
return "";
}
public static String  _logbuch(anywheresoftware.b4a.BA ba,String _logtext,int _was) throws Exception{
String _sql = "";
// Single quotes in the text are doubled so they stay inside the SQL literal
_sql = "INSERT INTO tab_log VALUES('"+mostCurrent._mod_allgemein._getdate(ba)+"', '"+mostCurrent._mod_allgemein._gettime(ba)+"', "+BA.NumberToString(_was)+", '"+(_logtext == null ? null : _logtext.replace("'","''"))+"')";
_exec_nonquery(ba,_sql);
// When _bin_in_logbuch is 1, the log list is refreshed for _akt_log_date through a delayed call
// that runs after this method returns.
if (mostCurrent._mod_allgemein._bin_in_logbuch==1) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba.processBA != null ? ba.processBA : ba,"Activity_Protokoll","fill_lv_Log",mostCurrent._mod_allgemein._akt_log_date);
 }
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
