// Stand-in for YSDK's anti-addiction notice (com.tencent.ysdk.module.antiaddiction.model). No member is called.
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
}
