// Stand-in for the TMAssistant device black list (com.tencent.tmassistantbase.jce). Called members only.
package com.tencent.tmassistantbase.jce;

import java.util.ArrayList;
import java.util.List;

public class BlackListConfig {
    public List<String> blackList = new ArrayList<>();
}
