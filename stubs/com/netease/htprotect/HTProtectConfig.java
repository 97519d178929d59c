// Stand-in for HTProtect's init options (com.netease.htprotect.HTProtectConfig). Called members only.
package com.netease.htprotect;

public class HTProtectConfig {
    private String channel;

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
