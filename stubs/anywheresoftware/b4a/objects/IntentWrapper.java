// Stand-in for the B4A runtime class IntentWrapper: an Intent.
package anywheresoftware.b4a.objects;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
    public void Initialize(String action, String uri) {
        setObject(uri.length() == 0 ? new Intent(action) : new Intent(action, Uri.parse(uri)));
    }

    /** "googlemaps" names Google Maps; else "package/class". */
    public void SetComponent(String component) {
        if (component.equals("googlemaps"))
            getObject().setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
        else
            getObject().setComponent(ComponentName.unflattenFromString(component));
    }
}
