/*
 * Ties a parameter, local variable or field to a named resource bundle; CLASS retention records it
 * in class files but not at run time through reflection.
 */
package annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.PARAMETER, ElementType.LOCAL_VARIABLE, ElementType.FIELD})
public @interface LocalizedResource {

    /**
     * 给定国际化资源束
     */
    String resourceBundle();
}
