// Stand-in for YSDK's login result (com.tencent.ysdk.module.user.UserLoginRet): flag 0 is a login.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag;
    public String open_id = "";

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", open_id=" + open_id + "}";
    }
}
