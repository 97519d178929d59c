// Stand-in for the CSJ SDK's ATS annotation (com.bytedance.sdk.openadsdk.ats.ATSApi): names an API that the
// SDK's plug-in loader binds. Nothing binds it here.
package com.bytedance.sdk.openadsdk.ats;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ATSApi {
    String value();
}
