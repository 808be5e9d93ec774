// Obfuscated name of a library class (androidx.core); hands on to ContextCompat.
package Q0;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class PermissionCheck {
    private PermissionCheck() {
    }

    /** PERMISSION_GRANTED or PERMISSION_DENIED for the permission in this context. */
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
