package com.prisavia.utils.android;

// ActivityTracker 的别名：getTopActivity() 等栈工具
public class ActivityUtils extends ActivityTracker {
}
