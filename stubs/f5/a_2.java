// Obfuscated name of a library annotation that keeps a declaration from code shrinking, like
// DoNotStrip; it marks and does nothing else.
package f5;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface a_2 {
}
