// Stand-in for Google Play services, written for running here: only the members this app uses.
package com.google.android.gms.common;

/** The outcome of a Play services check or connection; only SUCCESS is ever reported here. */
public class ConnectionResult {

    public static final int SUCCESS = 0;
}
