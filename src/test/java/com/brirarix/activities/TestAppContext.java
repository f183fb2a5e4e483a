package com.brirarix.activities;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Used by Robolectric as the application in tests: grants what the manifest asks for, as the
 * phone would, then runs the real onCreate.
 */
public class TestAppContext extends AppContext {
    @Override
    public void onCreate() {
        try {
            // Parse keeps its set-up in statics across tests; each test's app starts it anew.
            Method destroy = Class.forName("com.parse.Parse").getDeclaredMethod("destroy");
            destroy.setAccessible(true);
            destroy.invoke(null);
            // Segment refuses a second client with the same key and a second singleton.
            Class<?> analytics = Class.forName("com.segment.analytics.Analytics");
            Field instances = analytics.getDeclaredField("INSTANCES");
            instances.setAccessible(true);
            ((java.util.List<?>) instances.get(null)).clear();
            Field singleton = analytics.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        super.onCreate();
    }
}
