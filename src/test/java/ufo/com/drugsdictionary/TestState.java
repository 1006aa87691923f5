/*
 * Resets static fields by reflection, so the names here must match the declared fields. Also runs
 * the main looper on demand. Every test class calls reset in setUp before it builds any activity.
 */
package ufo.com.drugsdictionary;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import java.lang.reflect.Field;

import ufo.com.drugsdictionary.ads.AdsManager;
import ufo.com.drugsdictionary.ads.AppUtils;
import ufo.com.drugsdictionary.database.DrugsDatabase;

/** Clears the app's static state, which outlives one test's application. */
public class TestState {
    public static void reset() throws Exception {
        setStatic(DrugsDatabase.class, "instance", null);
        setStatic(AdsManager.class, "popupAd", null);
        setStatic(AdsManager.class, "popupCallback", null);
        setStatic(ufo.com.drugsdictionary.database.DiseaseAdapter.class, "lastAdShownTime", 0L);
        AdsManager.adCounter = 0;
        // Language 2 is the one whose drug list ItemListTest expects. The default Locale is pinned
        // too, so language detection starts from US English.
        AppUtils.currentLanguage = 2;
        java.util.Locale.setDefault(java.util.Locale.US);
        // the activities of earlier tests are gone: a change of night mode is not to reach them
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // The field is private, so access must be opened before it is read.
        delegates.setAccessible(true);
        ((java.util.Collection<?>) delegates.get(null)).clear();
        setStatic(AppCompatDelegate.class, "sDefaultNightMode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * Works only on static fields, since the target object is null. A renamed field throws
     * NoSuchFieldException.
     */
    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs every task queued on the main looper so far, such as work posted during activity setup.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
