package com.nornenix.lifecalendar;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import stubs.StubServers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app as Android does — the Application from the
 * manifest, the LAUNCHER activity, then each activity that it starts in turn — and for each
 * screen prints its visible texts and writes a PNG under target/start/.
 * Run: mvn test -Dtest=AppStart -Dsurefire.redirectTestOutputToFile=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private static final int MAX_SCREENS = 8;

    @Test
    public void start() throws Exception {
        StubServers.startAll();
        try {
            run();
        } finally {
            StubServers.stopAll();
        }
    }

    private void run() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) {
            System.out.println("No LAUNCHER activity in the manifest yet.");
            return;
        }
        Intent intent = launch.setClassName(pkg, found.get(0).activityInfo.name);
        File dir = new File("target/start");
        dir.mkdirs();
        for (int screen = 1; screen <= MAX_SCREENS && intent != null; screen++) {
            String name = intent.getComponent().getClassName();
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("Screen " + screen + ": " + name + " is not yet in the build.");
                return;
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            Activity activity = controller.get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            System.out.println("Screen " + screen + ": " + name);
            View root = activity.getWindow().getDecorView();
            printTexts(root, "  ");
            File png = new File(dir, String.format("%02d-%s.png", screen, cls.getSimpleName()));
            draw(root, png);
            System.out.println("  drawn to " + png.getPath());
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void printTexts(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println(indent + text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    static void draw(View root, File png) throws Exception {
        int w = root.getWidth() > 0 ? root.getWidth() : 720;
        int h = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
