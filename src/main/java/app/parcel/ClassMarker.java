package app.parcel;

import annotation.meta.a_2;
import annotation.meta.b_2;
import annotation.meta.e_2;
import annotation.meta.f_2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
@f_2(allowedTargets = b_2.CLASS)
@e_2(a_2.BINARY)
public @interface ClassMarker {}
