// Stand-in for YSDK's relation result (com.tencent.ysdk.module.user.UserRelationRet). No member is called.
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
