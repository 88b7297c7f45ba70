// Stand-in for the B4A Network library's Socket and ServerSocket: TCP on java.net, events on the main looper.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.StandardSocketOptions;
import java.util.Collections;

public class SocketWrapper extends AbsObjectWrapper<Socket> {
    private String eventName;

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase();
        setObject(new Socket());
    }

    /** Connects on a background thread, then raises <event>_Connected(successful). */
    public void Connect(final BA ba, final String host, final int port, final int timeoutMs) {
        final Socket socket = getObject();
        background(() -> {
            boolean ok = false;
            try {
                socket.connect(new InetSocketAddress(host, port), timeoutMs);
                ok = true;
            } catch (Exception e) {
                ba.setLastException(e);
            }
            ba.raiseEventFromDifferentThread(this, eventName + "_connected", ok);
        });
    }

    public boolean getConnected() {
        Socket s = getObjectOrNull();
        return s != null && s.isConnected() && !s.isClosed();
    }

    public InputStream getInputStream() throws IOException {
        return getObject().getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return getObject().getOutputStream();
    }

    public void Close() throws IOException {
        if (getObjectOrNull() != null)
            getObject().close();
    }

    static void background(Runnable r) {
        Thread t = new Thread(r, "b4a-network");
        t.setDaemon(true);
        t.start();
    }

    /**
     * Has no Close, unlike B4A's ServerSocket; only a new Initialize closes the earlier listening
     * socket.
     */
    public static class ServerSocketWrapper extends AbsObjectWrapper<ServerSocket> {
        private BA ba;
        private String eventName;

        /** Binds the port on all addresses with SO_REUSEPORT (the ELS stand-in listens on 127.0.0.2 on the same port). */
        public void Initialize(BA ba, int port, String eventName) throws IOException {
            this.ba = ba;
            this.eventName = eventName.toLowerCase();
            if (getObjectOrNull() != null)
                getObject().close();
            ServerSocket ss = new ServerSocket();
            try {
                ss.setOption(StandardSocketOptions.SO_REUSEPORT, true);
                ss.bind(new InetSocketAddress(port));
            } catch (IOException e) {
                ss.close();
                throw e;
            }
            setObject(ss);
        }

        /** Accepts one connection on a background thread and raises <event>_NewConnection(successful, socket). */
        public void Listen() {
            final ServerSocket ss = getObjectOrNull();
            if (ss == null || ss.isClosed())
                return;
            background(() -> {
                SocketWrapper sw = new SocketWrapper();
                boolean ok = false;
                try {
                    sw.setObject(ss.accept());
                    ok = true;
                } catch (IOException e) {
                    if (ss.isClosed())
                        return;
                    ba.setLastException(e);
                }
                ba.raiseEventFromDifferentThread(this, eventName + "_newconnection", ok, sw);
            });
        }

        /** The first non-loopback IPv4 address of the machine, else 127.0.0.1. */
        public String GetMyIP() {
            try {
                for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
                    for (InetAddress a : Collections.list(ni.getInetAddresses()))
                        if (a instanceof Inet4Address && !a.isLoopbackAddress())
                            return a.getHostAddress();
            } catch (IOException ignored) {
            }
            return "127.0.0.1";
        }
    }
}
