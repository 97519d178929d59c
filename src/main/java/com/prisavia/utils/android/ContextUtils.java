package com.prisavia.utils.android;

// ApplicationHolder 的别名：getContext()、getApplication()
public class ContextUtils extends ApplicationHolder {
}
