/*
 * Runs the app as a fresh install would, starting at the manifest's launcher activity and
 * following each activity it starts, then checks that the chain ends at Language. Each loop pass
 * builds the current activity, idles the main looper for three seconds so delayed work can start
 * the next screen, records the screen, prints its name and renders it to a PNG under
 * target/screens. It then takes the next started intent from the shadow application. The loop ends
 * when nothing new was started or after ten screens, so a cycle of screens cannot keep the test
 * running.
 */
package com.cyralor.mktabty;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cyralor.mktabty.activities.general.Language;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start command: launches the manifest's launcher activity against the backend stand-in, lets the splash
 * delay pass, follows each activity started, and prints and draws (target/screens/*.png) every screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTestSupport {

    @Test
    public void freshInstallReachesLanguage() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        // Only the first launcher match is followed; with no launcher declared, get(0) throws and
        // the test fails.
        Class<? extends Activity> screen = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        Intent intent = new Intent(launch).setClassName(RuntimeEnvironment.getApplication(), screen.getName());

        List<Class<?>> reached = new ArrayList<>();
        while (intent != null && reached.size() < 10) {
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Three seconds of looper time lets posted delays, such as a splash timer, fire before
            // the next started intent is read.
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            reached.add(screen);
            System.out.println("screen: " + screen.getName());
            // The file name carries the visit order, so the third screen, Language, is saved as
            // 3-Language.png.
            draw(activity, reached.size() + "-" + screen.getSimpleName());
            intent = nextStarted();
            if (intent != null) {
                screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            }
        }
        assertEquals(Language.class, reached.get(reached.size() - 1));
    }

    private static void draw(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A window not yet laid out reports a width or height of 0, which createBitmap rejects, so
        // each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
