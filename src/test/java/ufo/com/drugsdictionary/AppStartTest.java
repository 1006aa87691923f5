/*
 * Robolectric tests of the app start. The splash, left to run, is expected to hand over to the
 * item list early. A broken copy of the drug database is expected to be removed, so the next start
 * copies it again.
 */
package ufo.com.drugsdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ufo.com.drugsdictionary.database.DrugsDatabase;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    @Test
    public void launcherActivityLeftToRunStartsTheList() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = controller.get();
        // Back is ignored on the splash (checked before its wait can end)
        splash.onBackPressed();
        // Back before start is ignored, so the splash stays open.
        assertFalse(splash.isFinishing());
        controller.start().resume().visible();
        long start = System.currentTimeMillis();
        Intent next = null;
        // Polls every 20 ms for up to 5 seconds, idling through TestState each time, until the
        // splash starts an activity.
        while (next == null && System.currentTimeMillis() - start < 5000) {
            Thread.sleep(20);
            TestState.idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        // the ad service's "no fill" ends the wait before its 3 seconds
        assertTrue(System.currentTimeMillis() - start < 3000);
        assertEquals(ItemListActivity.class.getName(), next.getComponent().getClassName());
        // The splash is expected to finish itself when it hands over.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aCopyOfTheDrugDataThatBreaksOffIsRemovedAndMadeAgainAtTheNextStart() {
        Context app = RuntimeEnvironment.getApplication();
        // assets without drugs.db: the copy breaks off once it has made the file
        Context broken = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                // Resources.getSystem() holds only system assets, so opening drugs.db fails after
                // the file has been created.
                return Resources.getSystem().getAssets();
            }
        };
        try {
            // Expected to throw IllegalStateException when the copy breaks off.
            DrugsDatabase.getInstance(broken);
            fail();
        } catch (IllegalStateException expected) {
        }
        // The half-made file is deleted, so no later start opens it.
        assertFalse(app.getDatabasePath("drugs.db").exists());
        // With the real assets the copy is made again and getItems(false) returns 12 items.
        assertEquals(12, DrugsDatabase.getInstance(app).getItems(false).size());
    }
}
