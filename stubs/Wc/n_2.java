// Obfuscated name of a library class (Kotlin's exhaustive-when failure); hands on to it.
package Wc;

import kotlin.NoWhenBranchMatchedException;

/** Thrown when no branch of an exhaustive switch matched. */
public class n_2 extends NoWhenBranchMatchedException {
}
