// Stand-in for OkHttpUtils2's HttpJob (compiled by B4A into the app's package): one HTTP POST, JobDone on the main looper.
package solmevik.elsmobile;

import anywheresoftware.b4a.BA;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class httpjob {
    public String _jobname = "";
    public boolean _success;
    public String _errormessage = "";
    private Object target;
    private String response = "";

    /** target: the module (class) whose JobDone sub is called. */
    public String _initialize(BA ba, String name, Object target) {
        _jobname = name;
        this.target = target;
        return "";
    }

    /** Posts the text (UTF-8, text/plain) on a background thread, then raises JobDone(job) on the target. */
    public String _poststring(final String url, final String text) {
        Thread t = new Thread(() -> {
            boolean ok = false;
            String body = "", error = "";
            try {
                byte[] data = text.getBytes(StandardCharsets.UTF_8);
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
                c.setFixedLengthStreamingMode(data.length);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(data);
                }
                int code = c.getResponseCode();
                ok = code >= 200 && code < 300;
                InputStream in = ok ? c.getInputStream() : c.getErrorStream();
                String answer = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (ok)
                    body = answer;
                else
                    error = answer.length() > 0 ? answer : code + " " + c.getResponseMessage();
                c.disconnect();
            } catch (Exception e) {
                error = e.toString();
            }
            final boolean success = ok;
            final String result = body, message = error;
            BA.handler().post(() -> {
                _success = success;
                response = result;
                _errormessage = message;
                targetBA().raiseEvent(this, "jobdone", this);
            });
        }, "httpjob");
        t.setDaemon(true);
        t.start();
        return "";
    }

    /** The target module's processBA. */
    private BA targetBA() {
        try {
            Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
            return (BA) cls.getField("processBA").get(null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The response body. */
    public String _getstring() {
        return response;
    }

    public String _release() {
        response = "";
        return "";
    }
}
