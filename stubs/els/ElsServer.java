// Stand-in for the ELS dispatch server, for runs and tests on this machine: speaks the app's protocol on 127.0.0.2.
package els;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.StandardSocketOptions;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Listens on 127.0.0.2:4751 for the tablet (one connection at a time) and on 127.0.0.2:80 for the app's HTTP POSTs.
 * Tablet -> ELS: UTF-8 lines ending in "\n". ELS -> tablet: each message ends in Chr(4), at least 300 ms apart so
 * that each arrives in its own read. PING_TABLET is answered with PONG; after HIER_MEIN_NAME the pending messages
 * are sent in order. HIER_SETTINGS, GPSPOLL and HIER_NEUEINSATZ go as they stand, any other text as
 * "ELS_DATEN" TAB base64(AES/CBC/PKCS5Padding(base64(UTF-8 text))).
 */
public class ElsServer {
    public static final String HOST = "127.0.0.2";
    public static final int PORT = 4751;
    public static final int HTTP_PORT = 80;
    private static final String KEY = "AES_KEY_PLACEHLD";
    private static final String IV = "IV98765432109876";
    private static final long GAP_MS = 300;

    private final LinkedList<String> pending;
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> posts = Collections.synchronizedList(new ArrayList<String>());
    private final Object writeLock = new Object();
    private long lastWrite;
    private ServerSocket server;
    private HttpServer http;
    private volatile Socket tablet;
    private volatile boolean closed;

    public ElsServer(List<String> messages) {
        pending = new LinkedList<String>(messages);
    }

    public void start() throws IOException {
        try {
            server = new ServerSocket();
            server.setOption(StandardSocketOptions.SO_REUSEPORT, true);
            server.bind(new InetSocketAddress(HOST, PORT));
            http = HttpServer.create(new InetSocketAddress(HOST, HTTP_PORT), 0);
        } catch (IOException e) {
            close();
            throw e;
        }
        http.createContext("/", this::answer);
        http.start();
        background(this::acceptTablets);
    }

    private void acceptTablets() {
        while (!closed) {
            try {
                Socket s = server.accept();
                Socket old = tablet;
                tablet = s;
                if (old != null)
                    old.close();
                background(() -> readTablet(s));
            } catch (IOException e) {
                if (!closed)
                    System.out.println("ELS accept: " + e);
            }
        }
    }

    private void readTablet(Socket s) {
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = r.readLine()) != null) {
                System.out.println("ELS <- " + line.replace("\t", " | "));
                received.add(line);
                if (line.startsWith("PING_TABLET"))
                    write(s, "PONG", "PONG");
                else if (line.startsWith("HIER_MEIN_NAME"))
                    background(() -> sendPending(s));
            }
        } catch (IOException e) {
            if (!closed && s == tablet)
                System.out.println("ELS read: " + e);
        }
    }

    /** Sends the given messages in order; what could not be sent waits for the next HIER_MEIN_NAME. */
    private void sendPending(Socket s) {
        synchronized (pending) {
            while (!pending.isEmpty() && !closed && s == tablet) {
                try {
                    write(s, wire(pending.getFirst()), pending.getFirst());
                    pending.removeFirst();
                } catch (IOException e) {
                    return;
                }
            }
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(405, -1);
            ex.close();
            return;
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("ELS <- POST " + ex.getRequestURI().getPath() + ": " + body);
        posts.add(body);
        byte[] ok = "OK".getBytes(StandardCharsets.US_ASCII);
        ex.sendResponseHeaders(200, ok.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(ok);
        }
    }

    /** Sends one message to the connected tablet now (after the gap to the previous one). */
    public void send(String message) throws IOException {
        Socket s = tablet;
        if (s == null || s.isClosed())
            throw new IOException("no tablet connected");
        write(s, wire(message), message);
    }

    /** The message as sent: plain or as an encrypted data message. */
    private static String wire(String message) {
        boolean plain = message.startsWith("HIER_SETTINGS") || message.startsWith("GPSPOLL")
                || message.startsWith("HIER_NEUEINSATZ");
        return plain ? message : "ELS_DATEN\t" + encrypt(message);
    }

    /** Writes wire + Chr(4), at least GAP_MS after the previous message. */
    private void write(Socket s, String wire, String message) throws IOException {
        synchronized (writeLock) {
            long wait = lastWrite + GAP_MS - System.currentTimeMillis();
            try {
                if (wait > 0)
                    Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // the app reads what the ELS sends as ISO-8859-1
            OutputStream out = s.getOutputStream();
            out.write((wire + (char) 4).getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            lastWrite = System.currentTimeMillis();
            System.out.println("ELS -> " + message.replace("\t", " | "));
        }
    }

    /** base64(AES/CBC/PKCS5Padding(base64(UTF-8 text))) with the protocol's key and IV. */
    public static String encrypt(String text) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
            byte[] inner = Base64.getEncoder().encode(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(c.doFinal(inner));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public List<String> received() {
        synchronized (received) {
            return new ArrayList<String>(received);
        }
    }

    public List<String> posts() {
        synchronized (posts) {
            return new ArrayList<String>(posts);
        }
    }

    public void close() {
        closed = true;
        for (Closeable c : new Closeable[] {server, tablet}) {
            try {
                if (c != null)
                    c.close();
            } catch (IOException ignored) {
            }
        }
        if (http != null)
            http.stop(0);
    }

    private static void background(Runnable r) {
        Thread t = new Thread(r, "els");
        t.setDaemon(true);
        t.start();
    }

    /** java els.ElsServer <messages file>: one message per line (UTF-8, TAB between fields); runs until killed. */
    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java els.ElsServer <messages file>");
            System.exit(2);
        }
        List<String> messages = new ArrayList<String>();
        for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8))
            if (!line.trim().isEmpty())
                messages.add(line);
        new ElsServer(messages).start();
        System.out.println("ELS listening on " + HOST + ":" + PORT + " and " + HOST + ":" + HTTP_PORT
                + ", " + messages.size() + " message(s) to send");
        Thread.currentThread().join();
    }
}
