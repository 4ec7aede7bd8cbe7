// Stand-in for Google Play services' Status: a status code, and for RESOLUTION_REQUIRED a way for
// the user to fix it (here: the system's location settings screen).
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.provider.Settings;

public final class Status implements Result {
    /** Play services' CommonStatusCodes.RESOLUTION_REQUIRED. */
    private static final int RESOLUTION_REQUIRED = 6;
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    /**
     * Opens the location settings screen for the user to turn the GPS on; its return comes to the
     * activity's onActivityResult with requestCode. Does nothing for a status without a
     * resolution. The exception is declared as in Play services and never thrown here.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (statusCode == RESOLUTION_REQUIRED) {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
        }
    }
}
