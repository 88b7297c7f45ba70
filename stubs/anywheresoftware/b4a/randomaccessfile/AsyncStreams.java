// Stand-in for the B4A RandomAccessFile library's AsyncStreams: reads and writes streams on background threads.
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.BA;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class AsyncStreams {
    private static final byte[] STOP = new byte[0];
    private InputStream in;
    private OutputStream out;
    private LinkedBlockingQueue<byte[]> queue;
    private AtomicBoolean closed;

    /** Raw bytes: each read raises <event>_NewData(buffer). */
    public void Initialize(BA ba, InputStream in, OutputStream out, String eventName) {
        start(ba, in, out, eventName, null);
    }

    /** Each message framed with a 4-byte length, little-endian when bigEndian is False. */
    public void InitializePrefix(BA ba, InputStream in, boolean bigEndian, OutputStream out, String eventName) {
        start(ba, in, out, eventName, bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    }

    private void start(final BA ba, final InputStream in, final OutputStream out, String eventName, final ByteOrder prefix) {
        Close();
        final String ev = eventName.toLowerCase();
        final AtomicBoolean closed = new AtomicBoolean();
        final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<byte[]>();
        this.in = in;
        this.out = out;
        this.closed = closed;
        this.queue = queue;
        background(() -> {
            try {
                while (true) {
                    byte[] data = prefix == null ? readSome(in) : readMessage(in, prefix);
                    if (data == null)
                        break;
                    ba.raiseEventFromDifferentThread(this, ev + "_newdata", (Object) data);
                }
                if (!closed.getAndSet(true))
                    ba.raiseEventFromDifferentThread(this, ev + "_terminated");
            } catch (IOException e) {
                failed(ba, ev, closed, e);
            }
        });
        background(() -> {
            try {
                while (true) {
                    byte[] data = queue.take();
                    if (data == STOP)
                        return;
                    if (prefix != null)
                        out.write(ByteBuffer.allocate(4).order(prefix).putInt(data.length).array());
                    out.write(data);
                    out.flush();
                }
            } catch (IOException e) {
                failed(ba, ev, closed, e);
            } catch (InterruptedException ignored) {
            }
        });
    }

    private void failed(BA ba, String ev, AtomicBoolean closed, IOException e) {
        if (closed.getAndSet(true))
            return;
        ba.setLastException(e);
        ba.raiseEventFromDifferentThread(this, ev + "_error");
    }

    private static byte[] readSome(InputStream in) throws IOException {
        byte[] buffer = new byte[8192];
        int n = in.read(buffer);
        return n < 0 ? null : Arrays.copyOf(buffer, n);
    }

    /** One length-prefixed message, or null at the end of the stream. */
    private static byte[] readMessage(InputStream in, ByteOrder order) throws IOException {
        byte[] head = new byte[4];
        int first = in.read(head, 0, 1);
        if (first < 0)
            return null;
        DataInputStream din = new DataInputStream(in);
        din.readFully(head, 1, 3);
        byte[] data = new byte[ByteBuffer.wrap(head).order(order).getInt()];
        din.readFully(data);
        return data;
    }

    private static void background(Runnable r) {
        Thread t = new Thread(r, "b4a-asyncstreams");
        t.setDaemon(true);
        t.start();
    }

    /** Queues the bytes for the writer thread. */
    public boolean Write(byte[] buffer) {
        if (queue == null)
            return false;
        // The queue here has no bound, so Write returns True whenever the object is initialized,
        // unlike B4A's AsyncStreams, which returns False when its queue is full and the bytes are
        // not queued.
        queue.add(buffer);
        return true;
    }

    public boolean IsInitialized() {
        return queue != null;
    }

    /** Stops both threads and closes the streams; no event follows. */
    public void Close() {
        if (queue == null)
            return;
        closed.set(true);
        queue.add(STOP);
        try {
            in.close();
        } catch (IOException ignored) {
        }
        try {
            out.close();
        } catch (IOException ignored) {
        }
        queue = null;
    }
}
