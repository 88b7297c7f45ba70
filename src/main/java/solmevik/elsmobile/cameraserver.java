/*
 * A small HTTP/1.0 server. initialize opens a listening socket on the given port, and each
 * accepted connection replaces the single shared client and AsyncStreams pair. Whatever bytes
 * arrive on that stream, the reply is the most recently modified .jpg from starter._provider's
 * shared folder, or a 404 when there is none. When the stream terminates, both the stream and the
 * socket are closed.
 */
package solmevik.elsmobile;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Serves the newest jpg picture of the shared folder over HTTP on its port, or 404 without one.
 */
public class cameraserver extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // ba is built once per instance. htSubs is static, so the reflective sub table is loaded
        // only for the first instance and reused afterwards.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "solmevik.elsmobile.cameraserver");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // Runs class_globals on every call, which creates fresh server, client and stream objects
        // before initialize uses them.
        ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _server = null;
public anywheresoftware.b4a.objects.SocketWrapper _client = null;
public anywheresoftware.b4a.randomaccessfile.AsyncStreams _astream = null;
public solmevik.elsmobile.starter _starter = null;
public String  _astream_newdata(byte[] _buffer) throws Exception{
java.io.File _bild = null;
byte[] _inhalt = null;
String _kopf = "";
// the request itself doesn't matter: every request gets the newest picture
_bild = _neuestes_bild();
if (_bild == null) { 
_astream.Write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF8"));
return "";
 };
// The whole file is read into memory, and its length becomes Content-Length; a 52340-byte file
// gives "Content-Length: 52340".
_inhalt = java.nio.file.Files.readAllBytes(_bild.toPath());
_kopf = "HTTP/1.0 200 OK\r\nContent-Type: image/jpeg\r\nContent-Length: "+BA.NumberToString(_inhalt.length)+"\r\nConnection: close\r\n\r\n";
// The header must be written before the body so the client can parse the response.
_astream.Write(_kopf.getBytes("UTF8"));
_astream.Write(_inhalt);
return "";
}
public String  _astream_terminated() throws Exception{
_astream.Close();
_client.Close();
return "";
}
public String  _class_globals() throws Exception{
_server = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
_client = new anywheresoftware.b4a.objects.SocketWrapper();
_astream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,int _port) throws Exception{
innerInitialize(_ba);
_server.Initialize(ba,_port,"server");
_server.Listen();
return "";
}
public java.io.File  _neuestes_bild() throws Exception{
java.io.File _neuestes = null;
// starter._provider must already be initialized. listFiles returns null when the path is not a
// readable directory, and that case becomes a 404.
java.io.File[] _dateien = new java.io.File(_starter._provider._sharedfolder).listFiles();
if (_dateien == null) { 
return null;};
for (java.io.File _f : _dateien) {
// The match ignores case, so "A.JPG" counts but ".jpeg" does not. When timestamps are equal, the
// file listed first is kept.
if (_f.getName().toLowerCase().endsWith(".jpg") && (_neuestes == null || _f.lastModified()>_neuestes.lastModified())) { 
_neuestes = _f;};
 }
return _neuestes;
}
public String  _server_newconnection(boolean _successful,anywheresoftware.b4a.objects.SocketWrapper _newsocket) throws Exception{
if (_successful) { 
// Only one client is served: any open stream is closed before the new socket takes over.
if (_astream.IsInitialized()) { 
_astream.Close();};
_client = _newsocket;
_astream.Initialize(ba,_client.getInputStream(),_client.getOutputStream(),"astream");
 };
// Listening again after each connection, successful or not, keeps the server accepting the next
// one.
_server.Listen();
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Handles no sub by name itself; it only records the sender and returns SubNotFound.
return BA.SubDelegator.SubNotFound;
}
}
