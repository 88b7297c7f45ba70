// Stand-in for the B4A GPS library class GPS: location updates of the GPS provider, raised as <event>_LocationChanged.
package anywheresoftware.b4a.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import anywheresoftware.b4a.BA;

public class GPS {
    private String eventName;
    private LocationListener listener;

    public void Initialize(String eventName) {
        this.eventName = eventName;
    }

    private static LocationManager manager() {
        return (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Only _LocationChanged is raised in this stub; the B4A GPS library also raises _UserEnabled
     * and _GpsStatus.
     */
    public void Start(final BA ba, long minTimeMs, float minDistance) {
        Stop();
        listener = new LocationListener() {
            public void onLocationChanged(Location location) {
                LocationWrapper w = new LocationWrapper();
                w.setObject(location);
                ba.raiseEvent(GPS.this, eventName + "_LocationChanged", w);
            }
        };
        manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, minTimeMs, minDistance, listener, Looper.getMainLooper());
    }

    public void Stop() {
        if (listener != null)
            manager().removeUpdates(listener);
        listener = null;
    }
}
