// Stand-in for Google Play services, written for running here: only the members this app uses.
package com.google.android.gms.common.api;

/** Names an API for GoogleApiClient.Builder.addApi, such as LocationServices.API. */
public final class Api {
}
