// Stand-in for the TMAssistant constants (com.tencent.tmassistantbase.common.YYBConst). Called members only;
// the real server addresses are not in the tree and nothing here connects to them.
package com.tencent.tmassistantbase.common;

public final class YYBConst {
    public static final class ServerAdress {
        public static final String PUBLISH_URL = "https://publish.yyb.invalid/";
        public static final String DEBUG_URL = "https://debug.yyb.invalid/";
        public static final String DEV_URL = "https://dev.yyb.invalid/";
    }
}
