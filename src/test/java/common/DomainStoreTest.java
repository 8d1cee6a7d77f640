/*
 * Verifies that DomainStore returns AppConfig's base and report URLs until domains are saved, and
 * after that returns the first saved domain for both.
 */
package common;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import com.baidu.baselibrary.util.AppUtils;

import java.util.Arrays;

import config.AppConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DomainStoreTest {

    @Test
    public void aSavedDomainOverridesTheBuiltInHosts() {
        // Installs the Robolectric application and a main-looper Handler before DomainStore is
        // used.
        AppUtils.install(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        AppConfig.baseUrl = "https://api.built.in/";
        AppConfig.reportUrl = "https://report.built.in/";
        assertEquals("https://api.built.in/", DomainStore.getBaseUrl());
        assertEquals("https://report.built.in/", DomainStore.getReportUrl());

        DomainStore.saveDomains(Arrays.asList("http://127.0.0.1:41234/", "http://spare/"));
        assertEquals("http://127.0.0.1:41234/", DomainStore.getBaseUrl());
        assertEquals("http://127.0.0.1:41234/", DomainStore.getReportUrl());
    }
}
