/*
 * Opt-in marker annotation: callers of annotated APIs get a warning unless they opt in. It is kept
 * in class files but not at runtime.
 */
package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.SinceKotlin;
import kotlin.RequiresOptIn;

import annotation.meta.AnnotationRetention;
import annotation.meta.MetaMarker;
import annotation.meta.RetentionAnnotation;

@Documented
@RequiresOptIn(
    level = RequiresOptIn.Level.WARNING
)
@Retention(RetentionPolicy.CLASS)
@MetaMarker
@RetentionAnnotation(AnnotationRetention.BINARY)
@SinceKotlin(
    version = "1.4"
)
public @interface ApiMarker {
}
