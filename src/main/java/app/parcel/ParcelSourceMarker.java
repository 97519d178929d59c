package app.parcel;

import annotation.meta.a_2;
import annotation.meta.b_2;
import annotation.meta.d_2;
import annotation.meta.e_2;
import annotation.meta.f_2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@d_2
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.SOURCE)
@f_2(allowedTargets = {b_2.CLASS, b_2.PROPERTY})
@e_2(a_2.SOURCE)
public @interface ParcelSourceMarker {}
