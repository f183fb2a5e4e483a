package com.brirarix.activities;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.segment.analytics.Analytics;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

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
            // Segment keeps its client and write-key tags in statics too; each test's app builds them anew.
            Field singleton = Analytics.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
            Field instances = Analytics.class.getDeclaredField("INSTANCES");
            instances.setAccessible(true);
            ((List<?>) instances.get(null)).clear();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        super.onCreate();
    }
}
