/*
 * Handles each broadcast this receiver gets by setting up a shared process context on the first
 * delivery, then raising the receive event. The handler checks background location permission on
 * SDK 34 and up, starts the location monitor service (as a foreground service from SDK 26 on), and
 * restarts the starter's ping timer when its flag is set. The static mostCurrent and processBA are
 * shared across deliveries, so the static handlers can reach this instance's module fields.
 */
package solmevik.elsmobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ReceiverHelper;
import anywheresoftware.b4a.phone.Phone;


public class startatbootreceiver extends BroadcastReceiver {
    static startatbootreceiver mostCurrent;
	public static BA processBA;
    private static boolean firstTime = true;
private ReceiverHelper _receiver;
      public anywheresoftware.b4a.keywords.Common __c = null;
public solmevik.elsmobile.main _main = null;
public solmevik.elsmobile.activity_protokoll _activity_protokoll = null;
public solmevik.elsmobile.mod_sql _mod_sql = null;
public solmevik.elsmobile.mod_notify _mod_notify = null;
public solmevik.elsmobile.locationmonitor _locationmonitor = null;
public solmevik.elsmobile.mod_allgemein _mod_allgemein = null;
public solmevik.elsmobile.activity_rm _activity_rm = null;
public solmevik.elsmobile.mod_gps _mod_gps = null;
public solmevik.elsmobile.starter _starter = null;
 @Override
    public void onReceive(Context context, Intent intent) {
    	mostCurrent = this;
		// processBA is static, so this setup runs once per process and later deliveries reuse it.
		if (processBA == null) {
			processBA = new BA(context, null, null, BA.SharedProcessBA.ModuleType.RECEIVER,
					"solmevik.elsmobile.startatbootreceiver");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}			
			try {
                // Calls the main module's static initializeProcessGlobals by reflection before any
                // handler runs; any failure is rethrown unchecked and aborts this delivery.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
				throw new RuntimeException(e);
			}
            // Registers this class's handler subs so the raiseEvent call below can find
            // _receiver_receive.
            processBA.loadHtSubs(this.getClass());
		}
		
		_receiver = new ReceiverHelper(this);
		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "solmevik.elsmobile.startatbootreceiver", processBA, _receiver, anywheresoftware.b4a.keywords.Common.Density);
		}
		processBA.setActivityPaused(false);
		BA.LogInfo("*** Receiver (startatbootreceiver) Receive " +             (firstTime ? "(first time)" : "") + " ***");
		IntentWrapper wrapper = new IntentWrapper();
		wrapper.setObject(intent);
        // The event name is matched to _receiver_receive, which gets firstTime and the wrapped
        // intent.
        processBA.raiseEvent(null, "receiver_receive", firstTime, wrapper);
		// Cleared only after the event, so the handler sees true on the first delivery in a
		// process and false after that.
		firstTime = false;

    }
	
public static Class<?> getObject() {
		return startatbootreceiver.class;
	}
public static String  _process_globals() throws Exception{
return "";
}
public static String  _receiver_receive(boolean _firsttime,anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// From Android 14 on, the location service needs the background location permission
if (mostCurrent._mod_allgemein._phone.getSdkVersion()>=34) { 
// When the check fails, the handler logs, shows a long toast and returns before the service start,
// so nothing is started. Below SDK 34 this check is skipped.
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._mod_allgemein._rp.Check(mostCurrent._mod_allgemein._background_location_permission))) { 
anywheresoftware.b4a.keywords.Common.LogImpl("024510468","Background location permission is missing.",0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Background location permission is missing."),anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
 };
_startforegroundservice((Object)(mostCurrent._locationmonitor.getObject()));
// The ping timer is restarted only if the starter module's flag says it was started.
if (mostCurrent._starter._timer_gestartet) { 
mostCurrent._starter._start_timer_ping();};
anywheresoftware.b4a.keywords.Common.LogImpl("024510478","Receiver Eingang,StartingIntent="+BA.ObjectToString(_startingintent),anywheresoftware.b4a.keywords.Common.Colors.Red);
return "";
}
public static String  _startforegroundservice(Object _obj) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
anywheresoftware.b4j.object.JavaObject _in = null;
// Below SDK 26 a plain service start; from SDK 26 on, the foreground start below.
if (Phone.getSdkVersion()<26) { 
Common.StartService(processBA,_obj);
return "";
 };
// Newer Android versions require startForegroundService, called through the context
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeContext(processBA);
_in = new anywheresoftware.b4j.object.JavaObject();
// Builds the intent for the service from the context and the class object that was passed in, the
// same as new Intent(context, cls).
_in.InitializeNewInstance("android.content.Intent",new Object[]{_jo.getObject(),_obj});
_jo.RunMethod("startForegroundService",new Object[]{_in.getObject()});
return "";
}
}
