// Stand-in for the B4A runtime class RuntimePermissions: checks and asks for the app's permissions.
package anywheresoftware.b4a.objects;

import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    public boolean Check(String permission) {
        return BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks the user of the module's current activity for a permission it lacks; the answer comes as Activity_PermissionResult. */
    public void CheckAndRequest(BA ba, String permission) throws Exception {
        if (!Check(permission))
            ((android.app.Activity) Class.forName(ba.className).getField("mostCurrent").get(null))
                    .requestPermissions(new String[] {permission}, 1);
    }
}
