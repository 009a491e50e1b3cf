/*
 * Wraps Android runtime permission requests behind one shared instance. Each request method first
 * stores its callback. It then checks whether the permission is held; for storage and SMS it
 * checks every permission of the group. If held, it calls onGranted at once; if not, it asks the
 * system with a request code for that kind. The activity must forward its own
 * onRequestPermissionsResult to this helper, which turns the grant array into onGranted or
 * onDenied and then drops the callback. Only one callback is held at a time, so a second request
 * made before the first answer replaces the first callback.
 */
package com.evtavex.jinglelife.toast;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {
    /**
     * Request codes tag each system request; onRequestPermissionsResult reacts only to these seven
     * values and ignores any other code, so a new code must also be added as a case there.
     */
    private static final int REQUEST_SMS = 1;
    private static final int REQUEST_PHONE_STATE = 2;
    private static final int REQUEST_LOCATION = 3;
    private static final int REQUEST_ACCOUNTS = 4;
    private static final int REQUEST_CAMERA = 5;
    private static final int REQUEST_RECORD_AUDIO = 6;
    private static final int REQUEST_STORAGE = 7;

    /**
     * Callback of the latest request only: every request method overwrites it, and it is cleared
     * once a result has been delivered.
     */
    private PermissionCallback callback;
    private Activity activity;

    /**
     * Single shared instance; its activity field is rebound on every getInstance call, so it
     * always refers to the last activity passed in.
     */
    private static PermissionHelper instance;

    /**
     * Each call binds the activity given, so a request comes from the screen that asks and its
     * answer reaches that screen.
     */
    public static PermissionHelper getInstance(Activity activity) {
        // Created lazily on the first call; later calls reuse it and only swap the activity.
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                instance = new PermissionHelper(activity);
            }
        }
        instance.activity = activity;
        return instance;
    }

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * True only when at least one result exists and each one equals PERMISSION_GRANTED, so an
     * empty array counts as denied; for example {GRANTED, DENIED} gives false.
     */
    public boolean allGranted(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * When the permission is already held, onGranted runs synchronously inside this call and no
     * dialog appears; otherwise the answer arrives later through onRequestPermissionsResult. The
     * callback is stored first so that the later result can find it.
     */
    public void requestRecordAudio(PermissionCallback callback) {
        this.callback = callback;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
        } else {
            this.callback.onGranted();
        }
    }

    public void requestCamera(PermissionCallback callback) {
        this.callback = callback;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else {
            this.callback.onGranted();
        }
    }

    public void requestAccounts(PermissionCallback callback) {
        this.callback = callback;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.GET_ACCOUNTS}, REQUEST_ACCOUNTS);
        } else {
            this.callback.onGranted();
        }
    }

    public void requestLocation(PermissionCallback callback) {
        this.callback = callback;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        } else {
            this.callback.onGranted();
        }
    }

    public void requestPhoneState(PermissionCallback callback) {
        this.callback = callback;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
        } else {
            this.callback.onGranted();
        }
    }

    public void requestStorage(PermissionCallback callback) {
        this.callback = callback;
        // If either storage permission is missing, both are requested together, and the result
        // counts as granted only if both are granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        } else {
            this.callback.onGranted();
        }
    }

    public void requestSms(PermissionCallback callback) {
        this.callback = callback;
        // Any one of the three SMS permissions being missing triggers a request for all three, and
        // allGranted then needs every one of them granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}, REQUEST_SMS);
        } else {
            this.callback.onGranted();
        }
    }

    /**
     * Must be called from the activity's own onRequestPermissionsResult; only the request code and
     * the grant results are read, and the permissions array is ignored.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SMS:
            case REQUEST_PHONE_STATE:
            case REQUEST_LOCATION:
            case REQUEST_ACCOUNTS:
            case REQUEST_CAMERA:
            case REQUEST_RECORD_AUDIO:
            case REQUEST_STORAGE:
                // A null callback means no request is pending, because it was already answered or
                // never made, so nothing is called.
                if (callback != null) {
                    if (allGranted(grantResults)) {
                        callback.onGranted();
                    } else {
                        callback.onDenied();
                    }
                    // Cleared so that one stored callback fires at most once from a system result.
                    callback = null;
                }
                break;
        }
    }

    /**
     * Exactly one of these two methods is called for each answered request.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}
