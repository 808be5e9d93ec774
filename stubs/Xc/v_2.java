// Obfuscated name of a library class (Kotlin's CollectionsKt); hands on to it.
package Xc;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class v_2 {
    private v_2() {
    }

    /** A read-only list of the elements. */
    public static <T> List<T> o(T[] elements) {
        return ArraysKt.asList(elements);
    }

    /** A read-only list of one element. */
    public static <T> List<T> e(T element) {
        return CollectionsKt.listOf(element);
    }
}
