package app.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.ProvePractical;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    @Test
    public void aShortRouteUnderTheSchemeOpensItsScreenWithTheId() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(Router.openString(caller, "romanfic://app/book/42"));
        // Robolectric records started intents instead of launching them; this takes the first one.
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(ProvePractical.class.getName(), started.getComponent().getClassName());
        assertEquals("42", started.getStringExtra("book_id"));
    }
}
