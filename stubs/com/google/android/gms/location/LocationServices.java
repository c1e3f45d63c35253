// Stand-in for Google Play services, written for running here: only the members this app uses.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

/** Entry point of the location API; FusedLocationApi hands on to Android's LocationManager. */
public class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
