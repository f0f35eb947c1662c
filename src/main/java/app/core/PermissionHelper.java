/*
 * Gathers the media-reading permissions the device's API level needs and checks which are missing.
 * When none are missing it reports success through the callback; otherwise it shows a hint toast,
 * starts the system request and reports refusal right away, without waiting for the answer.
 */
package app.core;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenrania.artvideo.MainActivity;
import com.fenrania.artvideo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the permission to read the device's images and videos. When it is held, the callback's
 * onPermissionGranted runs at once (before ensurePermission returns); otherwise the permission is
 * requested and onPermissionRefused runs, so the user taps again after answering.
 */
public class PermissionHelper {
    /**
     * Sent with the permission request so the activity can tell its result apart from other
     * requests.
     */
    public static final int REQUEST_CODE = 10020;

    public interface PermissionCallback {
        void onPermissionRefused();

        void onPermissionGranted();
    }

    public static void ensurePermission(MainActivity activity, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        // API 33 and up ask for the separate image and video permissions, API 28 and below for
        // read and write storage, and the levels between for read storage only.
        String[] needed = Build.VERSION.SDK_INT >= 33
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                : Build.VERSION.SDK_INT <= 28
                ? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        for (String permission : needed) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Example: on API 30 with storage reading already granted, missing stays empty and
        // onPermissionGranted runs.
        if (missing.isEmpty()) {
            callback.onPermissionGranted();
            return;
        }
        // The write hint is shown only when write access is among the missing ones, which can
        // happen only on API 28 and below.
        Toast.makeText(activity, missing.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                ? R.string.permission_white_external_hint : R.string.permission_read_external_hint, Toast.LENGTH_SHORT).show();
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        callback.onPermissionRefused();
    }
}
