// Stand-in for the Play services class ConnectionResult.
package com.google.android.gms.common;

/**
 * Empty, unlike Play services, whose ConnectionResult carries an error code and a resolution.
 */
public class ConnectionResult {
}
