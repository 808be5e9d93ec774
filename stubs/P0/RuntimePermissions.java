// Obfuscated name of a library class (androidx.core); hands on to ActivityCompat.
package P0;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public final class RuntimePermissions {
    private RuntimePermissions() {
    }

    /** Asks the activity for the permissions; the result reaches its onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
