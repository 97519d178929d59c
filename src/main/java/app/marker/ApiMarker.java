package app.marker;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import annotation.meta.a_2;
import annotation.meta.b_2;
import annotation.meta.e_2;
import annotation.meta.f_2;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR})
@e_2(a_2.BINARY)
@f_2(allowedTargets = {b_2.CONSTRUCTOR, b_2.CLASS, b_2.FUNCTION})
public @interface ApiMarker {
}
