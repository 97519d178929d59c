package app.compat.kotlin;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.RequiresOptIn;

import annotation.meta.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;
import annotation.meta.MetaMarker;
import annotation.meta.RetentionAnnotation;
import annotation.meta.TargetAnnotation;

/**
 * 需要 opt-in 才能使用的标记注解，只能用于注解类 <br/>
 *
 * @noinspection unused
 */
@RequiresOptIn
@TargetAnnotation(
        allowedTargets = AnnotationTarget.ANNOTATION_CLASS
)
@RetentionAnnotation(
        value = AnnotationRetention.BINARY
)
@MetaMarker
@Documented
@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface OptInRequired {
}
