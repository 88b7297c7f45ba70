/*
 * Runs as a long-lived Android background service that holds the app's process-wide state. That
 * state includes a TCP link to a configured host, timers for periodic PING and map requests,
 * location handling and a foreground notification. Android lifecycle callbacks hand work to the BA
 * runtime, which raises events by name, such as service_create and service_start, to the
 * underscore methods collected by loadHtSubs. Outgoing text goes through sende_an_els, which
 * connects first if needed, waits up to 10 seconds and then writes through AsyncStreams. Incoming
 * bytes arrive in astream_newdata and are either stored directly or passed to Main. The static
 * _connected flag carries the link state; updatestate sets it and mirrors it to Main while Main is
 * active.
 */
package solmevik.elsmobile;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.util.Arrays;

public class starter extends Service {

    /**
     * Set to the running instance in onCreate. The static handlers reach instance fields such as
     * _mod_allgemein, _main and _service through it, so none of them may run before onCreate has
     * assigned it.
     */
    static starter mostCurrent;
	/**
	 * Created only once per process, guarded by the null check in onCreate, and reused when
	 * Android creates the service again. Every raiseEvent, WaitFor and Sleep in this class goes
	 * through it.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    /**
     * Serves as the event target when Job1 is initialized in _service_create, so HTTP results come
     * back to _jobdone in this class.
     */
    public static Class<?> getObject() {
		return starter.class;
	}
    /**
     * Lets a broadcast start this service. The received intent travels as the extra
     * "b4a_internal_intent" on the start intent; a null intent starts the service without that
     * extra.
     */
    public static class starter_BR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (starter) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, starter.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, true, BA.class);
        }

    }
    
	@Override
	public void onCreate() {
		super.onCreate();
        // Must come before any event is raised, because the static handlers read their module
        // references through mostCurrent.
        mostCurrent = this;
        // The process-wide setup below runs only for the first creation in a process; later
        // creations reuse processBA and the globals it already holds.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "solmevik.elsmobile", "solmevik.elsmobile.starter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
		    try {
                // Calls main.initializeProcessGlobals by reflection, using the runtime package
                // name, so that all process globals, including this class's _process_globals,
                // exist before any event runs. Any failure is rethrown unchecked, which aborts
                // service creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
		        throw new RuntimeException(e);
            }
            // Records this class's methods so raiseEvent and htSubs lookups can find handlers such
            // as "service_start" by their lowercase event name.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "solmevik.elsmobile.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);		
		}
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        // Dispatches to _service_create, which sets up the database, notification, sockets and
        // timers.
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        // When the helper reports that no start is waiting for layouts, the service stops itself
        // right after creation. The log calls such a service spontaneously created.
        if (!ServiceHelper.StarterHelper.runWaitForLayouts()) {
            BA.LogInfo("stopping spontaneous created service");
            stopSelf();
        }
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the helper accepts the Runnable, it takes charge of calling handleStart. Otherwise
    	// the start is queued until layouts are ready; that queued Runnable raises service_create
    	// a second time before handleStart and then clears the wait with removeWaitForLayout.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY tells Android not to recreate the service by itself after the process
		// is killed; restarts come from explicit starts such as the one _setexactandallowwhileidle
		// schedules.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Reaches _service_taskremoved, which only logs.
        processBA.raiseEvent(null, "service_taskremoved");
        
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	// Looks up the handler that loadHtSubs collected. If no service_start method exists,
    	// nothing is raised.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// The event takes the starting intent only when the handler declares a parameter.
    		// _service_start here declares one, so the intent is wrapped in an IntentWrapper
    		// first.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
	@Override
	public void onTimeout(int startId) {
    	BA.LogInfo("** Service (starter) Timeout **");
		// The start id is passed as a Map under the key "StartId" instead of as a plain argument.
		anywheresoftware.b4a.objects.collections.Map event = new anywheresoftware.b4a.objects.collections.Map();
		event.Initialize();
		event.Put("StartId", startId);
		processBA.raiseEvent(null, "service_timeout", event);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
        // Only logs; the service_destroy event is not raised from this callback, so
        // _service_destroy does not run through it.
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }
    @Override
    public android.os.IBinder onBind(android.content.Intent intent) {
        // Returning null means clients cannot bind to this service; it is only started.
        return null;
    }
public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.objects.NotificationWrapper _notification1 = null;
public static anywheresoftware.b4a.objects.MediaPlayerWrapper _mp = null;
public static anywheresoftware.b4a.sql.SQL _sql1 = null;
public static anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
/**
 * Single connection flag for the whole process. _senddata and sende_an_els read it; updatestate,
 * astream_newdata, the ping timer and the send error path write it.
 */
public static boolean _connected = false;
public static anywheresoftware.b4a.objects.SocketWrapper _client = null;
public static anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _server = null;
/**
 * Shared by both connection paths. ConnectToServer sets it up in plain mode, while
 * ListenForConnections sets it up in prefix mode on an accepted socket.
 */
public static anywheresoftware.b4a.randomaccessfile.AsyncStreams _astream = null;
public static int _port = 0;
public static int _cameraport = 0;
/**
 * Controls the accept loop in ListenForConnections; only _service_destroy sets it to false.
 */
public static boolean _working = false;
public static solmevik.elsmobile.myfileprovider _provider = null;
public static solmevik.elsmobile.cameraserver _manager = null;
public static String _eol = "";
public static anywheresoftware.b4a.objects.Timer _mytimer = null;
public static anywheresoftware.b4a.objects.Timer _mytimer_ping = null;
public static boolean _gpsstarted = false;
/**
 * Becomes 1 after the first _service_start while ist_ende is 0; the flag is then written into the
 * start log.
 */
public static int _war_hier = 0;
/**
 * Set by _start_timer_ping and read by _setexactandallowwhileidle to decide whether to re-enable
 * the ping timer.
 */
public static boolean _timer_gestartet = false;
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _lock = null;
/**
 * Collects message fragments in _save_in_datei until a Chr(4) terminator arrives; it is cleared
 * after each complete message.
 */
public static String _hintergrund_ein_message = "";
public solmevik.elsmobile.main _main = null;
public solmevik.elsmobile.activity_protokoll _activity_protokoll = null;
public solmevik.elsmobile.mod_sql _mod_sql = null;
public solmevik.elsmobile.mod_notify _mod_notify = null;
public solmevik.elsmobile.locationmonitor _locationmonitor = null;
public static solmevik.elsmobile.httpjob _job1 = null;
public solmevik.elsmobile.mod_allgemein _mod_allgemein = null;
public solmevik.elsmobile.activity_rm _activity_rm = null;
public solmevik.elsmobile.mod_gps _mod_gps = null;
public solmevik.elsmobile.startatbootreceiver _startatbootreceiver = null;
/**
 * Logs the time of the error and returns True to the runtime.
 */
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _message,String _inner) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("025034753",mostCurrent._mod_allgemein._gettime(processBA)+" Starter-Service ERROR",0);
return anywheresoftware.b4a.keywords.Common.True;
}
public static String  _astream_error() throws Exception{
// Both stream error and termination go through _updatestate(false), so Main gets SetState and
// SetOnOffline when it is active.
anywheresoftware.b4a.keywords.Common.LogImpl("025624577","WS ERROR",0);
_updatestate(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _astream_newdata(byte[] _buffer) throws Exception{
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _pobc = null;
String _tempstring = "";
_pobc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
// Any received chunk, not only a "PONG" text, counts as a pong for the ping timer, and it also
// marks the link as online.
mostCurrent._mod_allgemein._last_pong_zeit = anywheresoftware.b4a.keywords.DateTime.getNow();
_connected = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._main.getObject()),"SetOnOffline",(Object)(_connected));
// ISO-8859-1 maps each byte to exactly one char, so a chunk never fails to decode, even when it
// splits a multi-byte sequence.
_tempstring = _pobc.StringFromBytes(_buffer,"ISO-8859-1");
anywheresoftware.b4a.keywords.Common.LogImpl("025755669","WS NEW DATA l="+BA.NumberToString(_buffer.length)+" TEXT="+_tempstring,anywheresoftware.b4a.keywords.Common.Colors.Blue);
// The shared buffer is handed to Main and then reset at the end of this same call, so it never
// holds more than the current chunk when Main reads it.
mostCurrent._mod_allgemein._temp_eingangsspeicher.Append(_tempstring);
// Without an active Main the incoming data is processed here directly
if (mostCurrent._mod_allgemein._main_ist_aktiv==0) { 
// Chunks containing "PONG", "POS_GESETZT" or "RM_OK" are not stored. All other chunks go to
// _save_in_datei, which assembles and processes complete messages.
if ((_tempstring.contains("PONG")==anywheresoftware.b4a.keywords.Common.False) && (_tempstring.contains("POS_GESETZT")==anywheresoftware.b4a.keywords.Common.False) && (_tempstring.contains("RM_OK")==anywheresoftware.b4a.keywords.Common.False)) { 
anywheresoftware.b4a.keywords.Common.LogImpl("025755687","Schreibe Eingang direkt in die DB",0);
_save_in_datei(_tempstring);
 };
 };
// A new-job notice is acknowledged at once with a tab-separated PING_OK that carries the device
// id.
if (_tempstring.contains("HIER_NEUEINSATZ")) { 
_sende_an_els("PING_OK"+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+mostCurrent._mod_allgemein._register_unique_geraete_id+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+"<OK>");
// The player is re-initialized for every notice. The sound is ton4.mp3 from the assets, with
// ton2.mp3 as the fallback; if neither file exists, no sound is played.
_mp.Initialize();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ton4.mp3")) { 
_mp.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ton4.mp3");
_mp.Play();
anywheresoftware.b4a.keywords.Common.LogImpl("025755704","Ton4.mp3 gefunden",0);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("025755706","Ton4.mp3 nicht gefunden",0);
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ton2.mp3")) { 
_mp.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ton2.mp3");
_mp.Play();
 };
 };
 };
// The reply goes out through _send_gps_koordinaten in "POLL" mode, which may send nothing when no
// position or cell id is known.
if (_tempstring.contains("GPSPOLL")) { 
_send_gps_koordinaten("POLL");
 };
if (_tempstring.contains("HIER_SETTINGS")) { 
mostCurrent._mod_allgemein._save_push_settings(processBA,_tempstring);
 };
// Only the value 1 forwards the data to Main, and the direct store above runs only for 0, so any
// other value of main_ist_aktiv does neither.
if (mostCurrent._mod_allgemein._main_ist_aktiv==1) { 
anywheresoftware.b4a.keywords.Common.LogImpl("025755725","Main ist  aktiv",0);
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._main.getObject()),"NewData",(Object)(mostCurrent._mod_allgemein._temp_eingangsspeicher.ToString()));
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("025755730","Main ist icht aktiv: Newdata kann nicht weitergeleitet werden",0);
 };
mostCurrent._mod_allgemein._temp_eingangsspeicher.Initialize();
return "";
}
public static String  _astream_terminated() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("025690113","WS TERMINATED",0);
_updatestate(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _closeexistingconnection() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("025493505","WS CLOSE",0);
// Each part is closed only when it was initialized. _updatestate(false) then runs in every case,
// so Main is told offline even when nothing was open.
if (_astream.IsInitialized()) { 
_astream.Close();};
if (_client.IsInitialized()) { 
_client.Close();};
_updatestate(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static void  _connecttoserver(String _host) throws Exception{
// The resumable sub runs up to its first WaitFor and then returns, so callers continue before the
// connection is decided; sende_an_els polls _connected for that reason. A null parent still works
// in Java because only static members are reached through it.
ResumableSub_ConnectToServer rsub = new ResumableSub_ConnectToServer(null,_host);
rsub.resume(processBA, null);
}
/**
 * Implements ConnectToServer as a state machine. Each resume call runs cases in a loop until a
 * WaitFor suspends it or state -1 ends it.
 */
public static class ResumableSub_ConnectToServer extends BA.ResumableSub {
public ResumableSub_ConnectToServer(solmevik.elsmobile.starter parent,String _host) {
this.parent = parent;
this._host = _host;
}
solmevik.elsmobile.starter parent;
String _host;
boolean _successful = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("025362433",BA.NumberToString(anywheresoftware.b4a.keywords.DateTime.getNow())+" Trying to connect to: "+_host,0);
// Closing first also sets _connected to false through _updatestate, so a stale socket never stays
// flagged as online during the attempt.
parent._closeexistingconnection();
parent._client = new anywheresoftware.b4a.objects.SocketWrapper();
parent._client.Initialize("client");
anywheresoftware.b4a.keywords.Common.LogImpl("025362438",BA.NumberToString(anywheresoftware.b4a.keywords.DateTime.getNow())+" Client_Connected1="+BA.ObjectToString(parent._client.getConnected()),0);
parent.mostCurrent._mod_sql._logbuch(processBA,"In Connect",5);
// Uses the shared _port and a 10000 ms timeout; the outcome arrives asynchronously as the
// client_connected event.
parent._client.Connect(processBA,_host,parent._port,(int) (10000));
// Suspends here. The runtime calls resume again with the event arguments, and state 13 reads the
// success flag from result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("client_connected", processBA, this, null);
this.state = 13;
return;
case 13:
this.state = 1;
_successful = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("025362449",BA.NumberToString(anywheresoftware.b4a.keywords.DateTime.getNow())+" Client_Connected2="+BA.ObjectToString(parent._client.getConnected())+" Successful="+BA.ObjectToString(_successful),0);
parent.mostCurrent._mod_sql._logbuch(processBA,"Successful="+BA.ObjectToString(_successful),5);
 if (true) break;

case 1:
this.state = 12;
// On success the run goes 3, 4, 6 to set up the stream; on failure it goes 11, and both paths meet
// in 12.
if (_successful) { 
this.state = 3;
}else {
this.state = 11;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.LogImpl("025362455","Trying to connect to=success",0);
if (true) break;

case 4:
this.state = 9;
// Arms the local try: an exception thrown in state 6 sends the loop to state 8 instead of out of
// resume.
this.catchState = 8;
this.state = 6;
if (true) break;

case 6:
this.state = 9;
this.catchState = 8;
// Uses plain mode, with no length prefix, so bytes from the host arrive as raw chunks in
// astream_newdata.
parent._astream.Initialize(processBA,parent._client.getInputStream(),parent._client.getOutputStream(),"astream");
anywheresoftware.b4a.keywords.Common.LogImpl("025362459","Erfolgreich wiederverbunden",0);
// Marks the link online, which also sends the HIER_MEIN_NAME registration through _updatestate.
parent._updatestate(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 8:
this.state = 9;
this.catchState = 0;
// Reached only when stream setup threw. The error is logged and shown as a toast, and the link is
// marked offline.
anywheresoftware.b4a.keywords.Common.LogImpl("025362462","Fehler beim Verbinden: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Fehler beim Verbinden: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA))),anywheresoftware.b4a.keywords.Common.False);
parent._updatestate(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 9:
this.state = 12;
this.catchState = 0;
 if (true) break;

case 11:
this.state = 12;
// A failed or timed-out connect ends here with the link offline; LastException is logged for
// detail.
parent._updatestate(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.LogImpl("025362469","Failed to connect: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 if (true) break;

case 12:
this.state = -1;
anywheresoftware.b4a.keywords.Common.LogImpl("025362471",BA.NumberToString(anywheresoftware.b4a.keywords.DateTime.getNow())+" Ausgang aus ConnecttoServer",0);
if (true) break;

            }
        }
        catch (Exception e) {
            // catchState 0 means no try is active, so the exception propagates. Otherwise the loop
            // jumps to the handler state and records the exception so LastException can report it.
            if (this.catchState == 0)
                throw e;
            else {
                this.state = this.catchState;
                processBA.setLastException(e);
            }
        }
    }
}
}
public static String  _disconnect() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("025427969","WS DISCONNect",0);
// _closeexistingconnection already clears the flag through _updatestate; the extra assignment
// below leaves it false in any case.
_closeexistingconnection();
_connected = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _hole_einsatzorte() throws Exception{
adr.stringfunctions.stringfunctions _strfunc = null;
_strfunc = new adr.stringfunctions.stringfunctions();
_strfunc._initialize(processBA);
// Sends a tab-separated request made of sender tag, command, device id, map setting and a trailing
// "0". The other two map requests differ only in the command word.
_sende_an_els("VOM_TABLET"+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+"HOLE_EINSATZORTE"+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+mostCurrent._mod_allgemein._register_unique_geraete_id+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+mostCurrent._mod_allgemein._settings_karte+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+"0");
return "";
}
public static String  _hole_karte() throws Exception{
adr.stringfunctions.stringfunctions _strfunc = null;
_strfunc = new adr.stringfunctions.stringfunctions();
_strfunc._initialize(processBA);
_sende_an_els("VOM_TABLET"+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+"HOLE_KARTE"+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+mostCurrent._mod_allgemein._register_unique_geraete_id+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+mostCurrent._mod_allgemein._settings_karte+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+"0");
return "";
}
/**
 * Called every 60 s by myTimer once _start_timer enables it; _service_create creates the timer
 * disabled.
 */
public static String  _hole_karte_periodisch() throws Exception{
adr.stringfunctions.stringfunctions _strfunc = null;
_strfunc = new adr.stringfunctions.stringfunctions();
_strfunc._initialize(processBA);
_sende_an_els("VOM_TABLET"+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+"HOLE_KARTE_PERIODISCH"+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+mostCurrent._mod_allgemein._register_unique_geraete_id+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+mostCurrent._mod_allgemein._settings_karte+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+"0");
return "";
}
public static String  _jobdone(solmevik.elsmobile.httpjob _job) throws Exception{
String[] _teile = null;
String _teil1 = "";
String _teil2 = "";
_teile = new String[0];
Arrays.fill(_teile,"");
_teil1 = "";
_teil2 = "";
anywheresoftware.b4a.keywords.Common.LogImpl("026738693","JobName = "+_job._jobname+", Success = "+BA.ObjectToString(_job._success),0);
// Only the job named "Job1" is handled, and only when it succeeded. Any response that contains
// "OK" anywhere marks row id 1 of tab_settings with iFrei5 = 1 and sets set_geheiminfo_versendet.
if (_job._success) { 
switch (BA.switchObjectToInt(_job._jobname,"Job1")) {
case 0: {
if (_job._getstring().length()>0) { 
if (_job._getstring().contains("OK")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("026738707","ANTWORT=<"+_job._getstring()+">",0);
mostCurrent._mod_sql._exec_nonquery(processBA,"UPDATE tab_settings SET iFrei5 = 1 WHERE id = 1");
mostCurrent._mod_allgemein._set_geheiminfo_versendet = (int) (1);
 };
 };
// A tab in the response splits it, and the first two parts are logged; for example "A\tB" logs
// S1=A and S2=B.
if (_job._getstring().contains(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (9))))) { 
_teile = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (9))),_job._getstring());
_teil1 = _teile[(int) (0)];
_teil2 = _teile[(int) (1)];
anywheresoftware.b4a.keywords.Common.LogImpl("026738717","S1="+_teil1,0);
anywheresoftware.b4a.keywords.Common.LogImpl("026738718","S2="+_teil2,0);
 };
 break; }
}
;
 };
// The job is released whether it succeeded or not.
_job._release();
return "";
}
public static void  _listenforconnections() throws Exception{
// Like ConnectToServer, it returns at the first WaitFor; the accept loop then keeps running
// through event callbacks while _service_create continues.
ResumableSub_ListenForConnections rsub = new ResumableSub_ListenForConnections(null);
rsub.resume(processBA, null);
}
/**
 * Implements ListenForConnections as an accept loop over states 1 to 9 that repeats while _working
 * is true.
 */
public static class ResumableSub_ListenForConnections extends BA.ResumableSub {
public ResumableSub_ListenForConnections(solmevik.elsmobile.starter parent) {
this.parent = parent;
}
solmevik.elsmobile.starter parent;
boolean _successful = false;
anywheresoftware.b4a.objects.SocketWrapper _newsocket = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("024772609","Server IP normal="+parent._server.GetMyIP()+" ###################################",0);
if (true) break;

case 1:
// keeps listening for new connections as long as the service is working
this.state = 8;
// _working is checked only between connection events, so clearing it ends the loop after the next
// accepted or failed connection.
if (parent._working) {
this.state = 3;
}
if (true) break;

case 3:
this.state = 4;
parent._server.Listen();
// The result array carries the success flag at index 0 and the new socket at index 1.
anywheresoftware.b4a.keywords.Common.WaitFor("server_newconnection", processBA, this, null);
this.state = 9;
return;
case 9:
this.state = 4;
_successful = (Boolean) result[0];
_newsocket = (anywheresoftware.b4a.objects.SocketWrapper) result[1];
if (true) break;

case 4:
this.state = 7;
// A failed accept skips straight back to state 1 and listens again.
if (_successful) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// An accepted socket replaces any current connection, which is closed first and set offline.
parent._closeexistingconnection();
parent._client = _newsocket;
// Prefix mode with BigEndian set to false, so messages on an accepted link are framed by a
// little-endian length prefix, unlike the plain mode used for outgoing connects.
parent._astream.InitializePrefix(processBA,parent._client.getInputStream(),anywheresoftware.b4a.keywords.Common.False,parent._client.getOutputStream(),"astream");
parent._updatestate(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 7:
this.state = 1;
 if (true) break;

case 8:
this.state = -1;
if (true) break;

            }
        }
    }
}
public static String  _locationchanged(anywheresoftware.b4a.gps.LocationWrapper _location_neu) throws Exception{
float _entfernung = 0f;
long _i_genauigkeit = 0L;
// The cast drops the fraction, so an accuracy of 12.7 m becomes 12.
_i_genauigkeit = (long) (_location_neu.getAccuracy());
// When the stored latitude is 0 or below, as before the first sent fix, the distance is set to
// 1000 m so that the fix counts as far enough to send.
if (mostCurrent._mod_allgemein._location_alt.getLatitude()>0) { 
_entfernung = (float) (_location_neu.DistanceTo((android.location.Location)(mostCurrent._mod_allgemein._location_alt.getObject())));
 }else {
_entfernung = (float) (1000);
 };
mostCurrent._mod_sql._logbuch(processBA,"LocationChanged: "+BA.NumberToString(_location_neu.getLatitude())+" # "+BA.NumberToString(_location_neu.getLongitude())+" Speed="+anywheresoftware.b4a.keywords.Common.NumberFormat(_location_neu.getSpeed(),(int) (0),(int) (0))+" Diff(m)="+anywheresoftware.b4a.keywords.Common.NumberFormat((double) (_entfernung),(int) (0),(int) (0))+" Genau="+anywheresoftware.b4a.keywords.Common.NumberFormat(_i_genauigkeit,(int) (0),(int) (0)),5);
anywheresoftware.b4a.keywords.Common.LogImpl("025165838",mostCurrent._mod_allgemein._gettime(processBA)+" Neue Position_B, Accuracy="+BA.NumberToString(_i_genauigkeit),0);
anywheresoftware.b4a.keywords.Common.LogImpl("025165842","mod_allgemein.location_ALT.Latitude="+BA.NumberToString(mostCurrent._mod_allgemein._location_alt.getLatitude()),0);
anywheresoftware.b4a.keywords.Common.LogImpl("025165843","LocationMonitor.location_NEU.Latitude="+BA.NumberToString(_location_neu.getLatitude()),0);
// A fix is used only when its accuracy is 400 m or better and it lies more than 10 m from
// location_alt. Otherwise it is only logged.
if (_i_genauigkeit<=400) { 
anywheresoftware.b4a.keywords.Common.LogImpl("025165846","NEUE POS, Entfernung="+BA.NumberToString(_entfernung),0);
anywheresoftware.b4a.keywords.Common.LogImpl("025165848","mod_allgemein.location_ALT.Latitude (Neuer wert="+BA.NumberToString(mostCurrent._mod_allgemein._location_alt.getLatitude()),0);
if (_entfernung>10) { 
mostCurrent._mod_gps._akt_lat /*String*/  = BA.NumberToString(_location_neu.getLatitude());
mostCurrent._mod_gps._akt_lon /*String*/  = BA.NumberToString(_location_neu.getLongitude());
mostCurrent._mod_gps._akt_speed /*String*/  = BA.NumberToString(_location_neu.getSpeed());
mostCurrent._mod_gps._akt_genauigkeit /*float*/  = _location_neu.getAccuracy();
// Sending happens only when set_send_pos_periodisch is 1. The current values above are updated in
// any case.
if (mostCurrent._mod_allgemein._set_send_pos_periodisch==1) { 
if (mostCurrent._mod_allgemein._last_time==0) { 
// Seeding last_time to 12 s ago makes the first fix pass the 10 s check: now > now - 12000 +
// 10000.
mostCurrent._mod_allgemein._last_time = anywheresoftware.b4a.keywords.DateTime.getNow()-12000;
 };
// send at most every 10 seconds
if (anywheresoftware.b4a.keywords.DateTime.getNow()>mostCurrent._mod_allgemein._last_time+10000) { 
// location_alt advances only when a position is actually sent, so the 10 m distance is measured
// from the last sent fix, not from the last fix received.
mostCurrent._mod_allgemein._location_alt = _location_neu;
mostCurrent._mod_allgemein._last_time = anywheresoftware.b4a.keywords.DateTime.getNow();
anywheresoftware.b4a.keywords.Common.LogImpl("025165872",mostCurrent._mod_allgemein._gettime(processBA)+" Sende Position",0);
_send_gps_koordinaten("automatisch");
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("025165876","noch zu früh",0);
 };
 }else {
mostCurrent._mod_sql._logbuch(processBA,"soll nicht periodisch",5);
anywheresoftware.b4a.keywords.Common.LogImpl("025165881","Nicht periodisch",0);
 };
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("025165884","Standort nicht gesendet, Abweichung vom alten Wert nur: "+anywheresoftware.b4a.keywords.Common.NumberFormat((double) (_entfernung),(int) (0),(int) (0))+" Meter",0);
 };
 };
return "";
}
public static String  _mytimer_ping_tick() throws Exception{
anywheresoftware.b4a.phone.Phone _phone = null;
anywheresoftware.b4a.keywords.Common.LogImpl("026345474","Bin in Timer: "+mostCurrent._mod_allgemein._gettime_sec(processBA),anywheresoftware.b4a.keywords.Common.Colors.Green);
anywheresoftware.b4a.keywords.Common.LogImpl("026345477","Diff Pong ping:"+BA.NumberToString(mostCurrent._mod_allgemein._last_pong_zeit)+" ### "+BA.NumberToString(mostCurrent._mod_allgemein._last_ping_zeit)+" diff="+BA.NumberToString(mostCurrent._mod_allgemein._last_pong_zeit-mostCurrent._mod_allgemein._last_ping_zeit),0);
// last_pong_zeit is set by astream_newdata on any data, and last_ping_zeit when a ping goes out
// while online. _updatestate resets both to 0 on each connect.
if ((mostCurrent._mod_allgemein._last_pong_zeit>0) && (mostCurrent._mod_allgemein._last_ping_zeit>0)) { 
// no PONG within 10 seconds after the last PING: treat as offline
if ((mostCurrent._mod_allgemein._last_ping_zeit-mostCurrent._mod_allgemein._last_pong_zeit)>10000) { 
anywheresoftware.b4a.keywords.Common.LogImpl("026345480","Zu lange Zeit auf PONG gewartet:"+BA.NumberToString(mostCurrent._mod_allgemein._last_ping_zeit)+" ### "+BA.NumberToString(mostCurrent._mod_allgemein._last_pong_zeit)+" diff="+BA.NumberToString(mostCurrent._mod_allgemein._last_ping_zeit-mostCurrent._mod_allgemein._last_pong_zeit),0);
_connected = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._main.getObject()),"SetOnOffline",(Object)(_connected));
 };
 };
// A ping was sent since the last connect but nothing has come back since, so the link is flagged
// offline.
if ((mostCurrent._mod_allgemein._last_pong_zeit==0) && (mostCurrent._mod_allgemein._last_ping_zeit>0)) { 
anywheresoftware.b4a.keywords.Common.LogImpl("026345489","Noch kein PONG gekommen",0);
_connected = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._main.getObject()),"SetOnOffline",(Object)(_connected));
 };
_phone = new anywheresoftware.b4a.phone.Phone();
// No ping is sent while _save_in_datei is in the middle of a Chr(4)-terminated message.
if (mostCurrent._mod_allgemein._bin_am_empfangen==0) { 
// Sends the tab-separated fields device id, name, app version code and "manufacturer # model".
_sende_an_els("PING_TABLET"+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+mostCurrent._mod_allgemein._register_unique_geraete_id+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+mostCurrent._mod_allgemein._register_name+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Application.getVersionCode())+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+_phone.getManufacturer()+" # "+_phone.getModel());
// The ping time is recorded only while online, so offline pings do not arm the pong checks.
if (_connected==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._mod_allgemein._last_ping_zeit = anywheresoftware.b4a.keywords.DateTime.getNow();};
 };
return "";
}
public static String  _mytimer_tick() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("026148865","Es tickt: "+mostCurrent._mod_allgemein._gettime_sec(processBA),0);
_hole_karte_periodisch();
return "";
}
public static String  _process_globals() throws Exception{
// Fills every process global and runs once per process, before any event of this service; _port is
// used both for outgoing connects and for the listening server.
_notification1 = new anywheresoftware.b4a.objects.NotificationWrapper();
_mp = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
_sql1 = new anywheresoftware.b4a.sql.SQL();
_job1 = new solmevik.elsmobile.httpjob();
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
_connected = anywheresoftware.b4a.keywords.Common.False;
_client = new anywheresoftware.b4a.objects.SocketWrapper();
_server = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
_astream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_port = (int) (4751);
_cameraport = (int) (51042);
_working = anywheresoftware.b4a.keywords.Common.True;
_provider = new solmevik.elsmobile.myfileprovider();
_manager = new solmevik.elsmobile.cameraserver();
// The line end is CR followed by LF.
_eol = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
_mytimer = new anywheresoftware.b4a.objects.Timer();
_mytimer_ping = new anywheresoftware.b4a.objects.Timer();
_gpsstarted = anywheresoftware.b4a.keywords.Common.False;
_war_hier = (int) (0);
_timer_gestartet = anywheresoftware.b4a.keywords.Common.False;
_lock = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
_hintergrund_ein_message = "";
return "";
}
public static String  _save_in_datei(String _einleseninhalt) throws Exception{
String _eingang_neu = "";
String[] _teile = null;
String _edaten = "";
_teile = new String[0];
Arrays.fill(_teile,"");
_eingang_neu = "";
// Chr(5), Chr(2) and Chr(3) are removed from every chunk before buffering.
_eingang_neu = _einleseninhalt.replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (5))),"").replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (2))),"").replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (3))),"");
// Set to 1 while a message is incomplete, which holds back pings and TABLET_AUS until Chr(4)
// arrives.
mostCurrent._mod_allgemein._bin_am_empfangen = (int) (1);
_hintergrund_ein_message = _hintergrund_ein_message+_eingang_neu.replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (4))),"");
// Chr(4) marks the end of a message
if (_eingang_neu.contains(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (4))))) { 
mostCurrent._mod_allgemein._bin_am_empfangen = (int) (0);
// Example: a buffer of "X\tDATA" splits into ["X","DATA"], and only field 1 is decrypted and
// processed.
_teile = anywheresoftware.b4a.keywords.Common.Regex.Split(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (9))),_hintergrund_ein_message);
_edaten = "";
// plain control messages (GPSPOLL, HIER_NEUEINSATZ) carry no data field
if (_teile.length<2) { _hintergrund_ein_message = ""; return "";};
_edaten = _teile[(int) (1)];
// The payload field is decrypted before the HTML numeric entities for German umlauts and ß are
// turned back into characters.
_edaten = mostCurrent._mod_allgemein._aes_decrypt(processBA,_edaten);
_edaten = _edaten.replace("&#252;","ü");
_edaten = _edaten.replace("&#228;","ä");
_edaten = _edaten.replace("&#246;","ö");
_edaten = _edaten.replace("&#223;","ß");
_edaten = _edaten.replace("&#220;","Ü");
_edaten = _edaten.replace("&#196;","Ä");
_edaten = _edaten.replace("&#214;","Ö");
anywheresoftware.b4a.keywords.Common.LogImpl("025821222","EDaten Background Decr="+_edaten,0);
// The decoded payload is handed to mod_allgemein for processing, and the buffer is then cleared
// for the next message.
mostCurrent._mod_allgemein._verarbeite_els_eingang(processBA,_edaten);
_hintergrund_ein_message = "";
 };
return "";
}
public static String  _send_gps_koordinaten(String _modus) throws Exception{
adr.stringfunctions.stringfunctions _strfunc = null;
_strfunc = new adr.stringfunctions.stringfunctions();
_strfunc._initialize(processBA);
// Cell values are reset on every call, so a cell id from an earlier lookup is never reused.
mostCurrent._mod_gps._akt_cell_id /*int*/  = (int) (0);
mostCurrent._mod_gps._akt_cell_loc /*int*/  = (int) (0);
mostCurrent._mod_gps._cell_location /*String*/  = "";
// A latitude shorter than 3 chars counts as missing and triggers a cell lookup. Sending needs a
// latitude longer than 3 chars or a cell id above 0, so a latitude of exactly 3 chars with no cell
// id is not sent.
if (mostCurrent._mod_gps._akt_lat /*String*/ .length()<3) { 
mostCurrent._mod_gps._get_cell_id(processBA);};
if (mostCurrent._mod_gps._akt_lat /*String*/ .length()>3 || mostCurrent._mod_gps._akt_cell_id /*int*/ >0) { 
 }else {
mostCurrent._mod_sql._logbuch(processBA,"Standort nicht gesendet, keine Koordinaten",5);
return "";
 };
anywheresoftware.b4a.keywords.Common.LogImpl("025231372","Sende Koordinaten per TCP/IP: "+_modus,0);
// Fields in order: sender tag, STATUS_POS, device id, "-1", "0", latitude, longitude, accuracy and
// set_kennzeichen.
_sende_an_els("VOM_TABLET"+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+"STATUS_POS"+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+mostCurrent._mod_allgemein._register_unique_geraete_id+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+"-1"+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+"0"+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+mostCurrent._mod_gps._akt_lat /*String*/ +anywheresoftware.b4a.keywords.Common.Chr((int) (9))+mostCurrent._mod_gps._akt_lon /*String*/ +anywheresoftware.b4a.keywords.Common.Chr((int) (9))+BA.NumberToString(mostCurrent._mod_gps._akt_genauigkeit /*float*/ )+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+mostCurrent._mod_allgemein._set_kennzeichen);
mostCurrent._mod_sql._logbuch(processBA,"Standort gesendet:  "+_modus+" "+_strfunc._mid(mostCurrent._mod_gps._akt_lat /*String*/ ,(int) (1),(int) (8))+" # "+_strfunc._mid(mostCurrent._mod_gps._akt_lon /*String*/ ,(int) (1),(int) (8))+" - "+anywheresoftware.b4a.keywords.Common.NumberFormat((double) (mostCurrent._mod_gps._akt_genauigkeit /*float*/ ),(int) (0),(int) (1))+" Meter",5);
return "";
}
public static String  _send_job(String _content) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("026673153","OUT an ELS="+_content,0);
// Posts through Job1, whose result comes back to _jobdone because the job was initialized with
// this class as its target.
_job1._poststring("http://www.app-host.example/els/k.php5",_content);
return "";
}
public static String  _send_rueckmeldung(String _status) throws Exception{
// Sends the status as an RM message with the device id and name; when Main is active, it also asks
// Main to send coordinates in "manuell" mode.
_sende_an_els("VOM_TABLET"+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+"RM"+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+mostCurrent._mod_allgemein._register_unique_geraete_id+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+mostCurrent._mod_allgemein._register_name+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+_status+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+"1");
if (mostCurrent._mod_allgemein._main_ist_aktiv==1) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._main.getObject()),"send_GPS_Koordinaten",(Object)("manuell"));
 };
mostCurrent._mod_sql._logbuch(processBA,"Freitext <"+_status+"> gesendet",4);
return "";
}
public static String  _senddata(byte[] _data) throws Exception{
// When offline the data is dropped without notice; sende_an_els connects first so that this check
// passes.
if (_connected==anywheresoftware.b4a.keywords.Common.True) { 
_astream.Write(_data);};
return "";
}
public static void  _sende_an_els(String _mytext) throws Exception{
// Returns at the first Sleep, so callers continue before the text is written and several sends can
// be pending at once. When already online, no Sleep occurs and the whole send runs before this
// returns.
ResumableSub_sende_an_ELS rsub = new ResumableSub_sende_an_ELS(null,_mytext);
rsub.resume(processBA, null);
}
/**
 * Implements sende_an_els as a state machine: it checks the host, connects if needed, waits,
 * writes and then reports the state to Main.
 */
public static class ResumableSub_sende_an_ELS extends BA.ResumableSub {
public ResumableSub_sende_an_ELS(solmevik.elsmobile.starter parent,String _mytext) {
this.parent = parent;
this._mytext = _mytext;
}
solmevik.elsmobile.starter parent;
String _mytext;
boolean _weiter = false;
long _start = 0L;
int _soll_loggen = 0;
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _pobc = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_weiter = anywheresoftware.b4a.keywords.Common.False;
_start = 0L;
_soll_loggen = (int) (0);
anywheresoftware.b4a.keywords.Common.LogImpl("025886725","Sende an ELS:"+_mytext,0);
_pobc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
if (true) break;

case 1:
this.state = 4;
if (parent._connected==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent.mostCurrent._mod_sql._logbuch(processBA,"SENDE A conn= "+BA.ObjectToString(parent._connected)+" um: "+BA.NumberToString(anywheresoftware.b4a.keywords.DateTime.getNow())+" Text="+_mytext,5);
 if (true) break;

case 4:
this.state = 59;
// An empty host name skips everything and goes to state 58, which asks by toast for the server IP
// to be entered; nothing is sent then.
if (parent.mostCurrent._mod_allgemein._set_hostname.length()>0) { 
this.state = 6;
}else {
this.state = 58;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 42;
if (parent._connected==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
parent.mostCurrent._mod_sql._logbuch(processBA,"SENDE B, conn=False, vor Connect",5);
// Remembers that a connect was attempted, so state 40 adds the timing details to the log.
_soll_loggen = (int) (1);
anywheresoftware.b4a.keywords.Common.LogImpl("025886744",BA.NumberToString(anywheresoftware.b4a.keywords.DateTime.getNow())+" bin nicht verbunden",anywheresoftware.b4a.keywords.Common.Colors.Red);
if (true) break;

case 10:
this.state = 15;
this.catchState = 14;
this.state = 12;
if (true) break;

case 12:
this.state = 15;
this.catchState = 14;
// Errors thrown while starting the connect land in state 14 and are only logged; the wait loop
// below still runs.
parent._connecttoserver(parent.mostCurrent._mod_allgemein._set_hostname);
 if (true) break;

case 14:
this.state = 15;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("025886748",BA.NumberToString(anywheresoftware.b4a.keywords.DateTime.getNow())+" Keine Verbindung zum ELS",0);
 if (true) break;

case 15:
this.state = 16;
this.catchState = 0;
_weiter = anywheresoftware.b4a.keywords.Common.True;
_start = anywheresoftware.b4a.keywords.DateTime.getNow();
if (true) break;

case 16:
// wait up to 10 seconds for the connection
this.state = 37;
if (_weiter) {
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
// Polls every 10 ms. The loop stops once _connected is true, once more than 10000 ms have passed
// since _start, or once the clock reads earlier than _start.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (10));
this.state = 60;
return;
case 60:
this.state = 19;
if (true) break;

case 19:
this.state = 24;
if (parent._connected==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 24;
_weiter = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 24:
this.state = 25;
if (true) break;

case 25:
this.state = 30;
if (anywheresoftware.b4a.keywords.DateTime.getNow()-_start>10000) { 
this.state = 27;
}if (true) break;

case 27:
this.state = 30;
_weiter = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 30:
this.state = 31;
if (true) break;

case 31:
// stop waiting if the clock was set back
this.state = 36;
if (_start>anywheresoftware.b4a.keywords.DateTime.getNow()) { 
this.state = 33;
}if (true) break;

case 33:
this.state = 36;
_weiter = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 36:
this.state = 16;
 if (true) break;

case 37:
this.state = 38;
// When online this makes _updatestate send the HIER_MEIN_NAME registration and reset the ping and
// pong times, even if ConnectToServer already did so.
parent._updatestate(parent._connected);
anywheresoftware.b4a.keywords.Common.LogImpl("025886767",BA.NumberToString(anywheresoftware.b4a.keywords.DateTime.getNow())+" habe versucht zu verbinden, coon status jetzt B: "+BA.ObjectToString(parent._connected),0);
parent.mostCurrent._mod_sql._logbuch(processBA,"SENDE C, conn="+BA.ObjectToString(parent._connected),5);
if (true) break;

case 38:
this.state = 41;
if (_soll_loggen==1) { 
this.state = 40;
}if (true) break;

case 40:
this.state = 41;
parent.mostCurrent._mod_sql._logbuch(processBA,"SENDE D, conn="+BA.ObjectToString(parent._connected)+" Start="+BA.NumberToString(_start)+" now="+BA.NumberToString(anywheresoftware.b4a.keywords.DateTime.getNow()),5);
 if (true) break;

case 41:
this.state = 42;
 if (true) break;

case 42:
this.state = 53;
if (parent._connected==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 44;
}else {
this.state = 52;
}if (true) break;

case 44:
this.state = 45;
parent.mostCurrent._mod_sql._logbuch(processBA,"Verbindung OK, senddata...",5);
if (true) break;

case 45:
this.state = 50;
this.catchState = 49;
this.state = 47;
if (true) break;

case 47:
this.state = 50;
this.catchState = 49;
// The text gets a trailing newline and is encoded as UTF-8, while incoming data is decoded as
// ISO-8859-1.
parent._senddata(_pobc.StringToBytes(_mytext+"\n","utf8"));
 if (true) break;

case 49:
this.state = 50;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("ELSMobile: Verbindungsfehler bei SendData: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA))),anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._mod_sql._logbuch(processBA,"Fehler bei Senddata:"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),5);
anywheresoftware.b4a.keywords.Common.LogImpl("025886789","Fehler bei Senddata:"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
// A write error clears the flag directly, without _updatestate; Main learns of it only through the
// SetOnOffline call in state 55 when it is active.
parent._connected = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 50:
this.state = 53;
this.catchState = 0;
 if (true) break;

case 52:
this.state = 53;
anywheresoftware.b4a.keywords.Common.LogImpl("025886793",BA.NumberToString(anywheresoftware.b4a.keywords.DateTime.getNow())+" konnte nicht verbinden",0);
// The text is not queued: when no connection came up within the wait, it is only logged to the
// database with a timestamp.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Keine Verbindung zum ELS-Server"),anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._mod_sql._logbuch(processBA,"Keine Verbindung zum Server um "+BA.NumberToString(anywheresoftware.b4a.keywords.DateTime.getNow())+" TEXT="+_mytext,5);
 if (true) break;

case 53:
this.state = 56;
// Whatever the outcome, an active Main receives the current online state at the end of every send
// that had a host name.
if (parent.mostCurrent._mod_allgemein._main_ist_aktiv==1) { 
this.state = 55;
}if (true) break;

case 55:
this.state = 56;
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(parent.mostCurrent._main.getObject()),"SetOnOffline",(Object)(parent._connected));
 if (true) break;

case 56:
this.state = 59;
 if (true) break;

case 58:
this.state = 59;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("ELS-Server-IP in den Einstellungen nachtragen!"),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 59:
this.state = -1;
 if (true) break;

            }
        }
        catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            else {
                this.state = this.catchState;
                processBA.setLastException(e);
            }
        }
    }
}
}
public static String  _sende_ende_an_els() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("026411009","Sende Aus an ELS: "+mostCurrent._mod_allgemein._gettime_sec(processBA)+"   bin_am_empfangen ="+BA.NumberToString(mostCurrent._mod_allgemein._bin_am_empfangen)+" connected="+BA.ObjectToString(_connected),0);
// The TABLET_AUS message is skipped while a multi-part message is still being received.
if (mostCurrent._mod_allgemein._bin_am_empfangen==0) { 
_sende_an_els("TABLET_AUS"+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+mostCurrent._mod_allgemein._register_unique_geraete_id+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+mostCurrent._mod_allgemein._register_name);
 };
return "";
}
/**
 * Has no body; the connect result reaches the suspended ConnectToServer through its WaitFor on
 * this event name.
 */
public static void  _client_connected(boolean _successful) throws Exception{
}
/**
 * Has no body; the accepted socket reaches the suspended ListenForConnections through its WaitFor
 * on this event name.
 */
public static void  _server_newconnection(boolean _successful,anywheresoftware.b4a.objects.SocketWrapper _newsocket) throws Exception{
}
public static String  _service_create() throws Exception{
int _offset = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("024707074","Starter Service Create - Ist_ende="+BA.NumberToString(mostCurrent._mod_allgemein._ist_ende),0);
// The whole setup runs only while ist_ende is 0; otherwise the service is created without sockets,
// timers or notification.
if (mostCurrent._mod_allgemein._ist_ende==0) { 
mostCurrent._mod_sql._init_sql(processBA);
mostCurrent._mod_sql._createtables(processBA);
_mp.Initialize2(processBA,"MP");
anywheresoftware.b4a.keywords.Common.LogImpl("024707086","Starte-Starter-Service",0);
if (mostCurrent._mod_allgemein._ist_ende==0) { 
// Settings are fetched through Main before the device id check below, which reads them.
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._main.getObject()),"hole_Settings",(Object)(anywheresoftware.b4a.keywords.Common.True));};
anywheresoftware.b4a.keywords.Common.LogImpl("024707091","mod_allgemein.Register_unique_geraete_id.Length="+BA.NumberToString(mostCurrent._mod_allgemein._register_unique_geraete_id.length()),0);
if (mostCurrent._mod_allgemein._register_unique_geraete_id.length()==0) { 
mostCurrent._mod_allgemein._getdeviceid(processBA);};
_provider._initialize(processBA);
_notification1.Initialize();
// The service is moved to the foreground with this notification, so the process keeps running in
// the background.
_notification1.Initialize2((int) (4));
_notification1.setIcon("icon");
_notification1.setVibrate(anywheresoftware.b4a.keywords.Common.False);
_notification1.setSound(anywheresoftware.b4a.keywords.Common.False);
_notification1.setAutoCancel(anywheresoftware.b4a.keywords.Common.False);
_notification1.SetInfoNew(processBA,BA.ObjectToCharSequence("ELSMobilePatient"),BA.ObjectToCharSequence("App gestartet"),"Main");
try {
// A foreground start that throws is only logged; creation continues without the foreground state.
mostCurrent._service.StartForeground((int) (1),(android.app.Notification)(_notification1.getObject()));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("024707111","Error im Service.StartForeground(1, Notification1) = "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
anywheresoftware.b4a.keywords.Common.LogImpl("024707113","Starter Service ist Created",0);
_job1._initialize(processBA,"Job1",starter.getObject());
try {
// A bind failure on the port is logged, and the accept loop is still started afterwards.
_server.Initialize(processBA,_port,"server");
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("024707125","Server-Verbindungsfehler",0);
 };
_listenforconnections();
_manager._initialize(processBA,_cameraport);
// myTimer fires every 60000 ms but is switched off right away by _stop_timer, and is enabled only
// by _start_timer.
_mytimer.Initialize(processBA,"myTimer",(long) (60000));
_stop_timer();
// random offset so that several devices do not ping at the same time
_offset = anywheresoftware.b4a.keywords.Common.Rnd((int) (0),(int) (10000));
// With an offset from 0 to 9999, the ping interval falls between 20000 and 29999 ms.
_mytimer_ping.Initialize(processBA,"myTimer_PING",(long) (_offset+20000));
_start_timer_ping();
mostCurrent._service.AutomaticForegroundMode = 1;
// A partial wake lock keeps the CPU running for the timers and sockets; _service_destroy releases
// it.
anywheresoftware.b4a.phone.Phone.PhoneWakeState.PartialLock(processBA);
 };
return "";
}
public static String  _service_destroy() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("025100289",mostCurrent._mod_allgemein._gettime(processBA)+" Starter-Service DESTROYED",0);
mostCurrent._mod_sql._logbuch(processBA,mostCurrent._mod_allgemein._gettime(processBA)+" Starter-Service DESTROYED",1);
// Ends the accept loop at its next check and drops the wake lock taken in _service_create.
_working = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.phone.Phone.PhoneWakeState.ReleasePartialLock();
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
if (mostCurrent._mod_allgemein._ist_ende==0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("024838147",mostCurrent._mod_allgemein._gettime(processBA)+" Starter-Service STARTED, war_hier ="+BA.NumberToString(_war_hier),0);
// Schedules another start of this service 60 s from now, so _service_start keeps repeating the
// schedule.
_setexactandallowwhileidle(anywheresoftware.b4a.keywords.DateTime.getNow()+60000,"Starter");
_war_hier = (int) (1);
 };
return "";
}
public static String  _service_taskremoved() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("024969218","Starter Service removed",0);
return "";
}
public static String  _setexactandallowwhileidle(long _triggertime,String _tag) throws Exception{
anywheresoftware.b4a.phone.Phone _phone = null;
_phone = new anywheresoftware.b4a.phone.Phone();
// Below SDK 23 an exact wake-up start is scheduled under the given tag; from SDK 23 on, this
// method only logs.
if (_phone.getSdkVersion()<23) { 
anywheresoftware.b4a.keywords.Common.StartServiceAtExact(processBA,_tag,_triggertime,anywheresoftware.b4a.keywords.Common.True);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("024903701","Bin in SetExactAndAllowWhileIdle: "+mostCurrent._mod_allgemein._gettime_sec(processBA),anywheresoftware.b4a.keywords.Common.Colors.Green);
 };
// In both cases the ping timer is enabled again once it has been started before.
if (_timer_gestartet==anywheresoftware.b4a.keywords.Common.True) { 
_start_timer_ping();};
return "";
}
public static String  _start_timer() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("026017793","Start Timer",0);
_mytimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _start_timer_ping() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("026214401","Start Timer Ping",0);
_mytimer_ping.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_timer_gestartet = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Only flips the _gpsstarted flag; no location source is touched here.
 */
public static String  _startgps() throws Exception{
if (_gpsstarted==anywheresoftware.b4a.keywords.Common.False) { 
_gpsstarted = anywheresoftware.b4a.keywords.Common.True;
};
return "";
}
public static String  _stop_timer() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("026083329","Stopp Timer",0);
_mytimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _stop_timer_ping() throws Exception{
// Leaves _timer_gestartet true, so a later _setexactandallowwhileidle enables the ping timer
// again.
anywheresoftware.b4a.keywords.Common.LogImpl("026279937","Stopp Timer Ping",0);
_mytimer_ping.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _stopgps() throws Exception{
if (_gpsstarted==anywheresoftware.b4a.keywords.Common.True) { 
_gpsstarted = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
public static String  _updatestate(boolean _ns) throws Exception{
anywheresoftware.b4a.phone.Phone _phone = null;
anywheresoftware.b4a.keywords.Common.LogImpl("025559041","WS UPDATE, NewState="+BA.ObjectToString(_ns),0);
// The flag is stored before Main is notified, so SetState in Main can read the new value.
_connected = _ns;
if (mostCurrent._mod_allgemein._main_ist_aktiv==1) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._main.getObject()),"SetState");};
if (mostCurrent._mod_allgemein._main_ist_aktiv==1) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._main.getObject()),"SetOnOffline",(Object)(_ns));};
mostCurrent._mod_sql._logbuch(processBA,"Neuer Winsock-Status:"+BA.ObjectToString(_ns),5);
// after (re)connecting the device registers itself again
if (_connected==anywheresoftware.b4a.keywords.Common.True) { 
_phone = new anywheresoftware.b4a.phone.Phone();
// Clears habe_anmeldestaetigung before registering, so the app waits for a new confirmation after
// every connect.
mostCurrent._mod_allgemein._habe_anmeldestaetigung = anywheresoftware.b4a.keywords.Common.False;
// Sends the device id, name, version code, "manufacturer # model" and anmelde_aktion. The link is
// already flagged online at this point, so sende_an_els writes at once without waiting.
_sende_an_els("HIER_MEIN_NAME"+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+mostCurrent._mod_allgemein._register_unique_geraete_id+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+mostCurrent._mod_allgemein._register_name+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Application.getVersionCode())+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+_phone.getManufacturer()+" # "+_phone.getModel()+anywheresoftware.b4a.keywords.Common.Chr((int) (9))+BA.NumberToString(mostCurrent._mod_allgemein._set_anmelde_aktion));
// Resets both times to 0 so the ping timer's pong checks start fresh for this connection.
mostCurrent._mod_allgemein._last_ping_zeit = 0;
mostCurrent._mod_allgemein._last_pong_zeit = 0;
 };
return "";
}
public static String  _wsh_closed(String _meldung) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("026869761","wsh closed",0);
// Shows the given close message as a long toast.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_meldung),anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _wsh_connected() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("026804225","wsh connected",0);
// Re-enables the ping timer and marks it as started.
_start_timer_ping();
return "";
}
}
