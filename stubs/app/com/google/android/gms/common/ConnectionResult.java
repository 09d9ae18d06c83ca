/*
 * Stand-in for Google Play services' ConnectionResult (stubs/, see README): the Play services app,
 * the host of the real client library, is not here.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    public ConnectionResult(int errorCode) {
    }
}
