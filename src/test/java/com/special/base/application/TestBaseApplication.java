/*
 * Through reflection, resets the static hasInit flag on both ARouter launcher classes and calls
 * Warehouse.clear. It does this before super.onCreate, so each test's new Application sets up
 * routing from scratch.
 */
package com.special.base.application;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Robolectric starts this in place of BaseApplication: it clears ARouter's static state, which
 * outlives each test's Application, before the real start.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        try {
            for (String name : new String[]{"com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter"}) {
                Field field = Class.forName(name).getDeclaredField("hasInit");
                field.setAccessible(true);
                // A static field, so null stands in for the target object.
                field.setBoolean(null, false);
            }
            Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
        } catch (Exception e) {
            // Any reflection failure, such as a field missing from these classes, stops the
            // Application with the cause attached.
            throw new RuntimeException(e);
        }
        // Runs last so BaseApplication's own start sees the cleared state.
        super.onCreate();
    }
}
