// Stand-in for HTProtect's token result (com.netease.htprotect.result.AntiCheatResult). Called members only.
package com.netease.htprotect.result;

public class AntiCheatResult {
    public int code;
    public String token;
}
