// Stand-in for the B4A runtime class ServiceHelper: a service's foreground state, and StarterHelper,
// which has the starter service created before the rest of the app runs, as B4A does.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
    private final Service service;
    public int AutomaticForegroundMode;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    public static void init() {
    }

    public void StartForeground(int id, Notification notification) {
        service.startForeground(id, notification);
    }

    public static class StarterHelper {
        private static final ArrayList<Runnable> waitingForLayout = new ArrayList<Runnable>();

        private static BA starterBA() throws Exception {
            return (BA) Class.forName(BA.applicationContext.getPackageName() + ".starter").getField("processBA").get(null);
        }

        /** Runs the code of an activity at once when the starter service runs, else after it has been created. */
        public static void startFromActivity(Context context, Runnable afterStarter) throws Exception {
            if (starterBA() != null && starterBA().service != null) {
                afterStarter.run();
                return;
            }
            waitingForLayout.add(afterStarter);
            context.startService(new Intent(context, Class.forName(context.getPackageName() + ".starter")));
        }

        public static boolean startServiceFromReceiver(Context context, Intent intent, boolean keepAwake, Class<?> baClass) {
            context.startService(intent);
            return true;
        }

        /** Runs what waits for the starter service; called when it has been created. */
        public static boolean runWaitForLayouts() {
            ArrayList<Runnable> list = new ArrayList<Runnable>(waitingForLayout);
            waitingForLayout.clear();
            for (Runnable r : list)
                r.run();
            return true;
        }

        public static boolean onStartCommand(BA ba, Runnable handleStart) {
            handleStart.run();
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
            waitingForLayout.add(r);
        }

        public static void removeWaitForLayout() {
            if (!waitingForLayout.isEmpty())
                waitingForLayout.remove(0);
        }

        /** The intent that started the service; a receiver's intent is passed on inside it. */
        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA ba) {
            IntentWrapper iw = new IntentWrapper();
            if (intent != null && intent.hasExtra("b4a_internal_intent"))
                intent = intent.getParcelableExtra("b4a_internal_intent");
            iw.setObject(intent);
            return iw;
        }
    }
}
