// Stand-in for the B4A GPS library class LocationWrapper: a Location; an uninitialized one is empty (all 0).
package anywheresoftware.b4a.gps;

import android.location.Location;

import anywheresoftware.b4a.AbsObjectWrapper;

public class LocationWrapper extends AbsObjectWrapper<Location> {
    public double getLatitude() {
        return IsInitialized() ? getObject().getLatitude() : 0;
    }

    public double getLongitude() {
        return IsInitialized() ? getObject().getLongitude() : 0;
    }

    public float getAccuracy() {
        return IsInitialized() ? getObject().getAccuracy() : 0;
    }

    public float getSpeed() {
        return IsInitialized() ? getObject().getSpeed() : 0;
    }

    /** The distance in metres to the other location. */
    public float DistanceTo(Location other) {
        return getObject().distanceTo(other);
    }
}
