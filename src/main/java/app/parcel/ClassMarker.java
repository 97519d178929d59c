/*
 * Type-level annotation kept in class files but not visible to runtime reflection. The
 * accompanying meta-annotations name CLASS as the target and BINARY as the retention.
 */
package app.parcel;

import annotation.meta.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;
import annotation.meta.RetentionAnnotation;
import annotation.meta.TargetAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
@TargetAnnotation(allowedTargets = AnnotationTarget.CLASS)
@RetentionAnnotation(AnnotationRetention.BINARY)
public @interface ClassMarker {}
