/*
 * Builds a BuildConfigs from the Robolectric application and checks each field it parsed against
 * the constants in the generated BuildConfig. The test therefore passes only while the assets file
 * and the build's generated values agree.
 */
package com.taltevo.android.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.taltevo.android.BuildConfig;
import com.taltevo.android.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The build's settings come from the assets file build_configs, by field name or by the key a
 * field names; a key the file lacks leaves the field at its default.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildConfigsTest {

    @Test
    public void readsTheAssetsFile() {
        BuildConfigs configs = new BuildConfigs(RuntimeEnvironment.getApplication());

        assertEquals(BuildConfig.CORE_SERVER, configs.server);
        assertEquals(BuildConfig.NAMESPACE, configs.namespaceId);
        assertEquals(BuildConfig.REALM, configs.realm);
        assertEquals(BuildConfig.MAJOR, configs.major);
        // The platform field holds a code, so Platform.fromCode turns it back into the enum before
        // the comparison.
        assertEquals(Platform.ENTERPRISE, Platform.fromCode(configs.platform));
        assertFalse(configs.downwardCompatibility);
        // Both checks hold only while the assets file leaves these keys out, because false and
        // null are the Java defaults for these field types.
        assertNull(configs.appIdWechat);
    }
}
