/*
 * Parameter annotation kept at runtime so reflection can read it; its encoded flag defaults to
 * false when omitted.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(value=RetentionPolicy.RUNTIME)
@Target(value={ElementType.PARAMETER})
public @interface EncodedParam {
    public boolean encoded() default false;
}
