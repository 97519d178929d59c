package com.norvabex.sspsdk.constant;

import androidx.annotation.RestrictTo;

import java.util.Map;

/**
 * ADN 请求的一个代码位及其方向与新用户屏蔽规则.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CodeIdInfo {
    public final String codeId;
    public final int orientation;
    public Map<String, String> newUserDropRule;

    public CodeIdInfo(String codeId, int orientation) {
        this.codeId = codeId;
        this.orientation = orientation;
    }
}
