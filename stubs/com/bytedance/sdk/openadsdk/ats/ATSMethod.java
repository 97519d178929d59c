// Stand-in for the CSJ SDK's ATS annotation (com.bytedance.sdk.openadsdk.ats.ATSMethod): numbers a method of
// an ATS API. Nothing binds it here.
package com.bytedance.sdk.openadsdk.ats;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ATSMethod {
    int value();
}
