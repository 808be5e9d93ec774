// Obfuscated name of a library class (Kotlin's Intrinsics); hands on to it.
package ld;

import kotlin.jvm.internal.Intrinsics;

public final class o_2 {
    private o_2() {
    }

    /** Throws if the named parameter is null. */
    public static void g(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    /** Null-safe equals. */
    public static boolean b(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
