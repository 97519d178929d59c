package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.SinceKotlin;
import kotlin.c1_2;

import annotation.meta.AnnotationRetention;
import annotation.meta.MetaMarker;
import annotation.meta.RetentionAnnotation;

@Documented
@c1_2(
    level = c1_2.a_2.WARNING
)
@Retention(RetentionPolicy.CLASS)
@MetaMarker
@RetentionAnnotation(AnnotationRetention.BINARY)
@SinceKotlin(
    version = "1.4"
)
public @interface ApiMarker {
}
