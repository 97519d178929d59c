package app.parcel;

import annotation.meta.a_2;
import annotation.meta.b_2;
import annotation.meta.e_2;
import annotation.meta.f_2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注只可作用于类型
 */
@Target({})
@Retention(RetentionPolicy.SOURCE)
@e_2(a_2.SOURCE)
@f_2(allowedTargets = b_2.TYPE)
public @interface TypeMarker {}
