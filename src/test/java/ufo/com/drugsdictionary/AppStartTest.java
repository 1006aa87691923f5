package ufo.com.drugsdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    @Test
    public void launcherActivityLeftToRunStartsTheList() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Back is ignored on the splash
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        long start = System.currentTimeMillis();
        Intent next = null;
        while (next == null && System.currentTimeMillis() - start < 5000) {
            Thread.sleep(20);
            TestState.idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        // the ad service's "no fill" ends the wait before its 3 seconds
        assertTrue(System.currentTimeMillis() - start < 3000);
        assertEquals(ItemListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
