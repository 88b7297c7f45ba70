// Stand-in for the B4A runtime's activity plumbing: an activity module's BA, its root panel, and the
// events Activity_Create, _Resume, _Pause and _PermissionResult, raised once the starter service runs.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.FrameLayout;

import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.util.HashSet;

/**
 * In the B4A runtime, B4AActivity is an interface that generated activities implement, each
 * carrying this lifecycle code itself; this stub makes it a base class that holds the code for all
 * of them.
 */
public class B4AActivity extends Activity {
    private static final HashSet<String> created = new HashSet<String>();
    public ActivityWrapper _activity;
    private boolean layoutDone, resumed;

    private BA processBA() {
        try {
            return (BA) getClass().getField("processBA").get(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getClass().getField("mostCurrent").set(null, this);
            if (processBA() == null) {
                BA ba = new BA(this, null, null, getPackageName(), getClass().getName());
                ba.loadHtSubs(getClass());
                getClass().getField("processBA").set(null, ba);
            }
            Class.forName(getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null);
            FrameLayout layout = new FrameLayout(this);
            setContentView(layout);
            _activity = new ActivityWrapper();
            _activity.setObject(layout);
            // the layout is loaded once the panel has its size, and once the starter service runs
            layout.post(new Runnable() {
                public void run() {
                    try {
                        ServiceHelper.StarterHelper.startFromActivity(B4AActivity.this, new Runnable() {
                            public void run() {
                                afterFirstLayout();
                            }
                        });
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void afterFirstLayout() {
        boolean firstTime = created.add(getClass().getName());
        BA.LogInfo("** Activity (" + getClass().getSimpleName() + ") Create, isFirst = " + firstTime + " **");
        processBA().raiseEvent(null, "activity_create", firstTime);
        layoutDone = true;
        if (resumed)
            raiseResume();
    }

    private void raiseResume() {
        processBA().setActivityPaused(false);
        BA.LogInfo("** Activity (" + getClass().getSimpleName() + ") Resume **");
        processBA().raiseEvent(null, "activity_resume");
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (layoutDone)
            raiseResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        if (layoutDone) {
            BA.LogInfo("** Activity (" + getClass().getSimpleName() + ") Pause, UserClosed = " + isFinishing() + " **");
            processBA().raiseEvent(null, "activity_pause", isFinishing());
            processBA().setActivityPaused(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        for (int i = 0; i < permissions.length; i++)
            processBA().raiseEvent(null, "activity_permissionresult", permissions[i], results[i] == PackageManager.PERMISSION_GRANTED);
    }
}
