// Stand-in for one of HTProtect's crash-SDK log channels (com.netease.htprotect.necrash.nis.log). No member is called.
package com.netease.htprotect.necrash.nis.log;

final class StatusLogger {
}
