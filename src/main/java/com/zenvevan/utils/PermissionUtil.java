/*
 * Wraps Android runtime permission checks and requests for a given activity. A lazily created
 * shared instance offers one request method per permission group. Each of them passes its own
 * permission names and request code to requestPermission, which checks the first name and either
 * reports it as granted or starts the system request. checkAudioPermission is a static check that
 * also takes the app's target SDK into account.
 */
package com.zenvevan.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

public class PermissionUtil {
    private static PermissionUtil mInstance;

    private PermissionUtil() {
    }

    /**
     * Creates the instance on the first call; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static PermissionUtil getInstance() {
        if (mInstance == null) {
            synchronized (PermissionUtil.class) {
                if (mInstance == null) {
                    mInstance = new PermissionUtil();
                }
            }
        }

        return mInstance;
    }

    /**
     * Distinct codes let a result callback tell which request it answers, but requestAll reuses
     * the camera code.
     */
    public static final int REQUEST_PERMISSION_CAMERA = 501;
    public static final int REQUEST_PERMISSION_SD = 502;
    public static final int REQUEST_PERMISSION_AUDIO = 503; // 语音
    public static final int REQUEST_PERMISSION_LOCATION = 504;
    public static final int REQUEST_PERMISSION_FILESYSTEMS = 505;
    public static final int REQUEST_PERMISSION_CONTACTS = 506;
    public static final int REQUEST_PERMISSION_CALL = 507;
    /**
     * Requested together by requestAll, where only CAMERA, the first entry, decides whether the
     * request is made at all.
     */
    public String[] allPermissions = new String[]{
            Manifest.permission.CAMERA
            , Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.ACCESS_COARSE_LOCATION
            , Manifest.permission.ACCESS_FINE_LOCATION
            , Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
            , "android.permission.CHANGE_WIFI_STATE"
            , "android.permission.ACCESS_WIFI_STATE"
    };

    // Apps targeting API 23 or later get the plain runtime grant check; older targets go on below
    public static boolean checkAudioPermission(Activity act,String permission) {
        try {
            // Reads the app's own package info to get its target SDK; if the package cannot be
            // found, the check returns false.
            PackageInfo packageInfo = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
            int targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
            if (Build.VERSION_CODES.M <= targetSdkVersion) {
                return ContextCompat.checkSelfPermission(act, permission) == PackageManager.PERMISSION_GRANTED;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        // The result is compared with PermissionChecker's own granted constant, not
        // PackageManager's.
        int res = PermissionChecker.checkSelfPermission(act, permission);
        return res == PermissionChecker.PERMISSION_GRANTED;
    }
    /**
     * Returns true only when permissions[0] is already granted, and then requests nothing.
     * Otherwise it asks for the whole array and returns false, so the outcome arrives later under
     * requestCode. An empty array throws ArrayIndexOutOfBoundsException.
     */
    public boolean requestPermission(Activity act, String[] permissions, int requestCode) {
        boolean hasPermission = false;

        if ( ContextCompat.checkSelfPermission(act, permissions[0] )!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(act, permissions, requestCode);
        } else {
            hasPermission = true;
        }
        return hasPermission;
    }

    public boolean requestCamera(Activity act) {


        return requestPermission(act, new String[] { Manifest.permission.CAMERA }, REQUEST_PERMISSION_CAMERA);
    }

    public boolean requestSD(Activity act) {

        // Example: if write access is already granted, true comes back without read access being
        // checked.
        return requestPermission(act, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_PERMISSION_SD);
    }
    public boolean requestAudio(Activity act) {

        return requestPermission(act, new String[] { Manifest.permission.RECORD_AUDIO },
                REQUEST_PERMISSION_AUDIO);
    }
    public boolean requestLocation(Activity act) {

        return requestPermission(act, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION  },
                REQUEST_PERMISSION_LOCATION);
    }

    public boolean requestContacts(Activity act) {
        return requestPermission(act, new String[] { Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS  },
                REQUEST_PERMISSION_CONTACTS);
    }
    public boolean requestFilesystems(Activity act) {
        return requestPermission(act, new String[] { Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS  },
                REQUEST_PERMISSION_FILESYSTEMS);
    }
    public boolean requestCallPhone(Activity act) {
        return requestPermission(act, new String[] { Manifest.permission.CALL_PHONE  },
                REQUEST_PERMISSION_CALL);
    }
    public void requestAll(Activity act) {


        requestPermission(act, allPermissions, REQUEST_PERMISSION_CAMERA);

    }

}
