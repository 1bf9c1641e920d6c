// Stand-in for the Play services class Api.
package com.google.android.gms.common.api;

/** Names an API a GoogleApiClient can be built with (e.g. LocationServices.API). */
public final class Api {
    public Api() {
    }
}
