// Stand-in for OkHttpUtils2's HttpJob (compiled by B4A into the app's package): one HTTP POST, JobDone on the main looper.
package solmevik.elsmobile;

import anywheresoftware.b4a.BA;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class httpjob {
    public String _jobname = "";
    public boolean _success;
    private Object target;
    private String response = "";

    /** target: the module whose JobDone sub is called. */
    public String _initialize(BA ba, String name, Object target) {
        _jobname = name;
        this.target = target;
        return "";
    }

    /** Posts the text (UTF-8, text/plain) on a background thread, then raises JobDone(job) on the target. */
    public String _poststring(final String url, final String text) {
        Thread t = new Thread(() -> {
            boolean ok = false;
            String body = "";
            try {
                byte[] data = text.getBytes(StandardCharsets.UTF_8);
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(data);
                }
                ok = c.getResponseCode() / 100 == 2;
                if (ok)
                    body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                c.disconnect();
            } catch (Exception e) {
                BA.LogInfo("HttpJob " + _jobname + ": " + e);
            }
            final boolean success = ok;
            final String result = body;
            BA.handler().post(() -> {
                _success = success;
                response = result;
                try {
                    ((BA) BA.moduleClass(target).getField("processBA").get(null)).raiseEvent(this, "jobdone", this);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            });
        }, "httpjob");
        t.setDaemon(true);
        t.start();
        return "";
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
