/*
 * Runs CaIdCollector.fetchCaId on the test application and checks the 'other' section of the data
 * it returns. Country, time zone and language are compared with the JVM defaults, and the SIM
 * operator with a name set on the TelephonyManager shadow.
 */
package com.jalriza.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.baidu.baselibrary.util.AppUtils;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device's data collected for its id: the 'other' section holds the country, time zone, language and SIM operator. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDataTest {

    @Test
    public void theOtherSectionHoldsTheCountryTimeZoneLanguageAndSimOperator() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.install(app, new Handler(Looper.getMainLooper()));
        // Sets the operator name on Robolectric's TelephonyManager shadow, so the collector reads
        // a known value.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperatorName("Tidewater Mobile");

        CaIdRawData data = CaIdCollector.Companion.getInstance().fetchCaId(app);

        // The expected values come from the JVM defaults, so the test holds under whatever locale
        // and time zone it runs in.
        assertEquals(Locale.getDefault().getCountry(), data.getCountry());
        assertEquals(TimeZone.getDefault().getID(), data.getTimeZone());
        assertEquals(Locale.getDefault().getLanguage(), data.getLanguage());
        assertEquals("Tidewater Mobile", data.getSimOperator());
    }
}
