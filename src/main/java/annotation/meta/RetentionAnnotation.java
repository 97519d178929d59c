/*
 * Declares a runtime meta-annotation for annotation types that records an AnnotationRetention
 * level, defaulting to RUNTIME when no value is given.
 */
package annotation.meta;

import kotlin.annotation.AnnotationTarget;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
@TargetAnnotation(allowedTargets = AnnotationTarget.ANNOTATION_CLASS)
public @interface RetentionAnnotation {
    AnnotationRetention value() default AnnotationRetention.RUNTIME;
}
