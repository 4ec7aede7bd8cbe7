// Stand-in for Google Play services' ConnectionResult: the type of a failed connection's report.
// The stand-in GoogleApiClient never fails to connect, so none is ever made.
package com.google.android.gms.common;

public final class ConnectionResult {

    private ConnectionResult() {
    }
}
