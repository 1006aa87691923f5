/*
 * Finds the launcher activity through the package manager and builds it the way a phone start
 * would. It then idles the main looper every 50 ms until the splash starts another activity; the
 * loop has no time limit. The next activity is built from that intent and its list is printed by
 * name. Finally its decor view is drawn into a bitmap and written as a PNG.
 */
package ufo.com.drugsdictionary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.ufo.drugsdictionary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import ufo.com.drugsdictionary.database.DictionaryItem;

/**
 * The app's start here, with Robolectric as its host (see README): launches the launcher
 * activity as a phone would, lets the splash hand over, prints the next screen and saves a
 * picture of it as target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs create, start, postCreate and resume, and makes the activity visible.
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        Intent next = null;
        while (next == null) {
            Thread.sleep(50);
            shadowOf(splash.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        shadowOf(screen.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " - " + screen.getTitle());
        ListView list = screen.findViewById(R.id.item_list);
        // Each entry is cast to DictionaryItem, so this expects a list without ad rows, as on the
        // item list.
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("  " + ((DictionaryItem) list.getAdapter().getItem(i)).getName());
        }
        View decor = screen.getWindow().getDecorView();
        // Drawing gives real pixels because of the NATIVE graphics mode.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        // The target directory must exist, or FileOutputStream throws. PNG is lossless, so the
        // quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/app-start.png");
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The intents carry an explicit component, whose class name is loaded directly.
        return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
