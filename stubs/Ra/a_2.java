// Obfuscated name of a library annotation that marks native methods found by name; it marks and
// does nothing else.
package Ra;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface a_2 {
}
