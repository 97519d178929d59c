package com.prisavia.utils.android;

// ApplicationHolder 的别名：getApplication()、getContext()
public class AppContext extends ApplicationHolder {
}
