/*
 * Robolectric test that walks the app's startup chain. It resolves the manifest's LAUNCHER
 * activity, runs it, prints the texts of visible TextViews, saves a PNG of the window, then
 * follows the next activity that screen started, up to MAX_SCREENS screens. When a screen starts
 * nothing, it clicks a guide control and checks again. If there is still nothing, it treats the
 * screen as the last one and clicks through the bottom-bar tabs, printing and drawing each. Stub
 * servers run for the whole walk and are stopped even if it fails.
 */
package com.nornenix.lifecalendar;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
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
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import stubs.StubServers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app as Android does — the Application from the
 * manifest, the LAUNCHER activity, then each activity that it starts in turn — and for each
 * screen prints its visible texts and writes a PNG under target/start/. A screen that waits for a
 * tap (the guide) gets it on its skip link; on the last screen (the main one) each tab is opened,
 * printed and drawn.
 * Run: mvn test -Dtest=AppStart -Dsurefire.redirectTestOutputToFile=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * Caps the walk so activities that keep starting one another cannot loop forever.
     */
    private static final int MAX_SCREENS = 8;

    @Test
    public void start() throws Exception {
        StubServers.startAll();
        try {
            run();
        } finally {
            // Runs whether run returns early, finishes or throws.
            StubServers.stopAll();
        }
    }

    private void run() throws Exception {
        // the device's storage is mounted (Robolectric reports it removed, with no free space)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        // When several activities declare LAUNCHER, only the first match is used.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) {
            System.out.println("No LAUNCHER activity in the manifest yet.");
            return;
        }
        Intent intent = launch.setClassName(pkg, found.get(0).activityInfo.name);
        File dir = new File("target/start");
        dir.mkdirs();
        // The loop ends when a screen starts no next activity, when MAX_SCREENS is reached, or
        // early through a return.
        for (int screen = 1; screen <= MAX_SCREENS && intent != null; screen++) {
            String name = intent.getComponent().getClassName();
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("Screen " + screen + ": " + name + " is not yet in the build.");
                return;
            }
            // setup() takes the activity through create, start, post-create and resume, and makes
            // it visible.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            Activity activity = controller.get();
            // Advances the main looper's clock by 5 seconds and runs the posted and delayed tasks,
            // so a timer that opens the next screen fires here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            System.out.println("Screen " + screen + ": " + name);
            View root = activity.getWindow().getDecorView();
            printTexts(root, "  ");
            // For example, screen 3 gives "03-" plus the activity's simple class name plus ".png".
            File png = new File(dir, String.format("%02d-%s.png", screen, cls.getSimpleName()));
            draw(root, png);
            System.out.println("  drawn to " + png.getPath());
            // The next activity this one asked to start, or null.
            intent = shadowOf(activity).getNextStartedActivity();
            // The guide controls are tried only when the screen started nothing by itself.
            if (intent == null && tap(activity, GUIDE_CONTROLS)) {
                // the guide waits for a tap on its skip link (or its enter button on the last page)
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(activity).getNextStartedActivity();
            }
            // A screen that still starts nothing is treated as the last one; intent stays null, so
            // the loop ends after its tabs.
            if (intent == null) {
                openTabs(activity, dir, screen);
            }
        }
    }

    /** Guide screen: the skip link and the enter button. */
    private static final int[] GUIDE_CONTROLS = {R.id.guideTvJumpIn, R.id.guideBtnIn};
    /** Main screen: the bottom bar's four tabs (calendar, records, find, me). */
    private static final int[] TABS = {R.id.lin_menu_main_calendar, R.id.lin_menu_main_recordthing,
            R.id.lin_menu_main_day_life, R.id.lin_menu_main_personal_account};

    /**
     * Clicks the first of the ids whose view exists and is shown; the result is performClick's,
     * which is true only when a click listener ran.
     */
    private static boolean tap(Activity activity, int[] ids) {
        for (int id : ids) {
            View view = activity.findViewById(id);
            if (view != null && view.isShown()) {
                return view.performClick();
            }
        }
        return false;
    }

    /** On the last screen, opens each tab of the bottom bar in turn, printing and drawing it. */
    private static void openTabs(Activity activity, File dir, int screen) throws Exception {
        for (int i = 0; i < TABS.length; i++) {
            View tab = activity.findViewById(TABS[i]);
            // Stops at the first tab that is missing or hidden, so a screen without the bar draws
            // nothing more.
            if (tab == null || !tab.isShown()) {
                return;
            }
            tab.performClick();
            // Two seconds of looper time let the tab's content settle before it is printed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // texts(tab) joins all text under the tab with no separator, to serve as its label.
            System.out.println("Screen " + screen + ", tab " + (i + 1) + ": " + texts(tab));
            View root = activity.getWindow().getDecorView();
            printTexts(root, "  ");
            File png = new File(dir, String.format("%02d-%s-tab%d.png", screen, activity.getClass().getSimpleName(), i + 1));
            draw(root, png);
            System.out.println("  drawn to " + png.getPath());
        }
    }

    /**
     * Collects text depth-first; unlike printTexts, it also includes hidden views.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(texts(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static void printTexts(View view, String indent) {
        // isShown is false when this view or any ancestor isn't visible, so whole hidden subtrees
        // are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Skips whitespace-only text; line breaks are flattened so each view prints on one
            // line. The indent never grows, so the output is flat.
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
        // Falls back to 720x1280 when the root has no size, which matches 360dp by 640dp at
        // xhdpi's factor of 2.
        int w = root.getWidth() > 0 ? root.getWidth() : 720;
        int h = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality value of 100 has no effect on lossless PNG output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
