// Stand-in for HTProtect's crash-SDK log relay (com.netease.htprotect.necrash.nis.log.relay): the listener it forwards to.
package com.netease.htprotect.necrash.nis.log.relay;

import com.netease.htprotect.necrash.nis.log.LogDispatcher;

final class CodeLogRelay {
    LogDispatcher.Listener listener;
}
