/*
 * Posts status-bar notifications in two ways: _alt_notify through AdvancedNotification with
 * vibration and sound, opening the Main activity, and _notify through the nb6 builder with the
 * asset icon sirenen.ico, opening main. Both take a title, a text and a number that is passed to
 * Notify.
 */
package solmevik.elsmobile;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;


public class mod_notify {
    private static mod_notify mostCurrent = new mod_notify();
public Common __c = null;
public main _main = null;
public activity_protokoll _activity_protokoll = null;
public mod_sql _mod_sql = null;
public locationmonitor _locationmonitor = null;
public mod_allgemein _mod_allgemein = null;
public activity_rm _activity_rm = null;
public mod_gps _mod_gps = null;
public startatbootreceiver _startatbootreceiver = null;
public starter _starter = null;
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
public static String  _alt_notify(anywheresoftware.b4a.BA ba,String _titel,String _text,int _nr) throws Exception{
barxdroid.advancednotification.AdvancedNotification _notify = null;
_notify = new barxdroid.advancednotification.AdvancedNotification();
_notify.Initialize();
// _nr is used both as the shown number and as the id given to Notify.
_notify.setNumber(_nr);
_notify.setTickerText(_titel);
_notify.setIcon("notify");
_notify.setAutoCancel(anywheresoftware.b4a.keywords.Common.True);
_notify.setVibrate(anywheresoftware.b4a.keywords.Common.True);
_notify.setSound(anywheresoftware.b4a.keywords.Common.True);
// Title and text are bound with Main as the activity opened on tap before Notify posts the
// notification.
_notify.SetInfo(ba.processBA != null ? ba.processBA : ba,_titel,_text,"Main");
_notify.Notify(_nr);
return "";
}
public static String  _notify(anywheresoftware.b4a.BA ba,String _titel,String _text,int _nr) throws Exception{
nb6 _n = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _b = null;
_n = new nb6();
_b = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_b.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"sirenen.ico");
_b = anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"sirenen.ico");
// The builder calls are chained: autocancel is set and the loaded sirenen.ico bitmap becomes the
// small icon before _build adds title, text, tag "tag1" and main as target.
_n._initialize(ba.processBA != null ? ba.processBA : ba,"default",B4AApplication.getLabelName(),"DEFAULT")._autocancel(anywheresoftware.b4a.keywords.Common.True)._smallicon(_b);
_n._build(_titel,_text,"tag1",main.getObject()).Notify(_nr);
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
