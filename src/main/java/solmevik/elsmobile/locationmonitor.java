/*
 * An Android foreground service that runs the GPS and passes each new location to starter's
 * LocationChanged sub. onCreate builds the static processBA once per process, runs
 * main.initializeProcessGlobals by reflection, and raises service_create, which initializes the
 * GPS. Each start command raises service_start, which enters the foreground and starts the GPS
 * only if fine location is granted. onDestroy raises service_destroy, which stops the GPS.
 */
package solmevik.elsmobile;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * Foreground service of type location: hands each GPS position on to the starter service.
 */
public class locationmonitor extends Service {

    static locationmonitor mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return locationmonitor.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // processBA is static, so only the first create in a process builds it and runs the
        // process globals; later creates reuse it.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "solmevik.elsmobile", "solmevik.elsmobile.locationmonitor");
		    try {
                // The process globals must exist before service_create touches _gps1. Any failure
                // is rethrown unchecked, which aborts onCreate.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
		        throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
        }
        _service = new ServiceHelper(this);
        // Points the shared processBA at this instance; onDestroy sets it back to null.
        processBA.service = this;
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (locationmonitor) Create ***");
        processBA.raiseEvent(null, "service_create");
    }
    @Override
    public int onStartCommand(android.content.Intent intent, int flags, int startId) {
    	BA.LogInfo("** Service (locationmonitor) Start **");
    	processBA.raiseEvent(null, "service_start", ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA));
		// START_NOT_STICKY means Android does not recreate the service on its own after killing
		// it. main starts it again on create and after a granted permission.
		return android.app.Service.START_NOT_STICKY;
    }
	@Override
	public void onDestroy() {
		super.onDestroy();
        BA.LogInfo("** Service (locationmonitor) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
        processBA.setActivityPaused(true);
    }
    @Override
    public android.os.IBinder onBind(android.content.Intent intent) {
        return null;
    }
public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.gps.GPS _gps1 = null;
public static anywheresoftware.b4a.objects.NotificationWrapper _notification = null;
public static anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
public solmevik.elsmobile.starter _starter = null;
public solmevik.elsmobile.mod_allgemein _mod_allgemein = null;
public static String  _gps_locationchanged(anywheresoftware.b4a.gps.LocationWrapper _location1) throws Exception{
// Forwards the location object unchanged to starter's LocationChanged.
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._starter.getObject()),"LocationChanged",(Object)(_location1));
return "";
}
public static String  _process_globals() throws Exception{
_gps1 = new anywheresoftware.b4a.gps.GPS();
_notification = new anywheresoftware.b4a.objects.NotificationWrapper();
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
return "";
}
public static String  _service_create() throws Exception{
_gps1.Initialize("GPS");
return "";
}
public static String  _service_destroy() throws Exception{
_gps1.Stop();
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
_notification.Initialize2((int) (2));
_notification.setIcon("icon");
_notification.setVibrate(anywheresoftware.b4a.keywords.Common.False);
_notification.setSound(anywheresoftware.b4a.keywords.Common.False);
// Tapping the notification opens the Main activity.
_notification.SetInfoNew(processBA,BA.ObjectToCharSequence("ELSMobile"),BA.ObjectToCharSequence("Standort wird ermittelt"),"Main");
// Enters the foreground before the permission check, so the notification shows even when no GPS
// updates follow.
mostCurrent._service.StartForeground((int) (2),(android.app.Notification)(_notification.getObject()));
// Without fine location the GPS is not started. main's permission result starts the service again,
// so this check runs again after a grant.
if (_rp.Check("android.permission.ACCESS_FINE_LOCATION")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.LogImpl("028180490","Keine Berechtigung für den Standort: keine Positionen",0);
return "";
 };
// the minimum time between positions is the setting for periodic sending, in seconds
_gps1.Start(processBA,(long) (mostCurrent._mod_allgemein._set_send_pos_periodisch_intervall*1000),(float) (0));
return "";
}
}
