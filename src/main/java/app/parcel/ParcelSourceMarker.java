/*
 * Source-only marker that the compiler drops after compilation. Java allows it on types, its
 * TargetAnnotation lists CLASS and PROPERTY, and RetentionAnnotation repeats the SOURCE retention.
 */
package app.parcel;

import annotation.meta.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;
import annotation.meta.MarkerAnnotation;
import annotation.meta.RetentionAnnotation;
import annotation.meta.TargetAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@MarkerAnnotation
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.SOURCE)
@TargetAnnotation(allowedTargets = {AnnotationTarget.CLASS, AnnotationTarget.PROPERTY})
@RetentionAnnotation(AnnotationRetention.SOURCE)
public @interface ParcelSourceMarker {}
