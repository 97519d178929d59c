package app.parcel;

import annotation.meta.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;
import annotation.meta.RetentionAnnotation;
import annotation.meta.TargetAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注只可作用于类型
 */
@Target({})
@Retention(RetentionPolicy.SOURCE)
@RetentionAnnotation(AnnotationRetention.SOURCE)
@TargetAnnotation(allowedTargets = AnnotationTarget.TYPE)
public @interface TypeMarker {}
