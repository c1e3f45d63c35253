// Stand-in for Google Play services, written for running here: only the members this app uses.
package com.google.android.gms.location;

import android.location.Location;

/** Receives the fixes that FusedLocationApi forwards from Android's LocationManager. */
public interface LocationListener {
    void onLocationChanged(Location location);
}
