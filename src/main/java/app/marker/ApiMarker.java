/*
 * Marks classes, methods and constructors. CLASS retention keeps the mark in class files but not
 * for runtime reflection. The second pair of meta-annotations states the same binary retention and
 * targets in Kotlin terms.
 */
package app.marker;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import annotation.meta.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;
import annotation.meta.RetentionAnnotation;
import annotation.meta.TargetAnnotation;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR})
@RetentionAnnotation(AnnotationRetention.BINARY)
@TargetAnnotation(allowedTargets = {AnnotationTarget.CONSTRUCTOR, AnnotationTarget.CLASS, AnnotationTarget.FUNCTION})
public @interface ApiMarker {
}
