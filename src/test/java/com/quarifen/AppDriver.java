package com.quarifen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as a device would: an activity is started, the main looper runs while the app's
 * background work (its server calls) comes back, and each activity the app starts is started in
 * turn, until the screen is quiet.
 */
public class AppDriver {

    public Activity top;

    // The activities started, and the test (its Application) they belong to
    private static final List<ActivityController<?>> started = new ArrayList<>();
    private static Object startedIn;

    public AppDriver() {
        // The activities of an earlier test end, as they would with its process: AppCompat keeps them
        // in a static list and would recreate them all on a night-mode change.
        if (startedIn != RuntimeEnvironment.getApplication()) {
            for (ActivityController<?> controller : started) {
                try {
                    controller.destroy();
                } catch (RuntimeException e) {
                    // already gone with its test's looper
                }
            }
            started.clear();
            startedIn = RuntimeEnvironment.getApplication();
        }
    }

    public AppDriver start(Class<? extends Activity> activity, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), activity);
        top = launch(activity, intent);
        return settle();
    }

    static Activity launch(Class<? extends Activity> activity, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity, intent);
        started.add(controller);
        return controller.setup().get();
    }

    /**
     * Runs the main looper, its clock going on with the real one, until it has had nothing to do at
     * once for a while, following the activities started.
     */
    @SuppressWarnings("unchecked")
    public AppDriver settle() {
        long end = System.currentTimeMillis() + 30000, quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1500) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    top = launch(c, next);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                busy = true;
            }
            if (busy) {
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return this;
    }

    /**
     * Server calls run on other threads, and settle() watches only the main looper: on a busy
     * machine, settles again until done holds (at most ten times).
     */
    public AppDriver settleUntil(BooleanSupplier done) {
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) {
            settle();
        }
        return this;
    }

    /** The text of every shown TextView of the top activity, in layout order. */
    public List<String> visibleText() {
        List<String> lines = new ArrayList<>();
        collect(top.getWindow().getDecorView(), lines);
        return lines;
    }

    private static void collect(View view, List<String> lines) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), lines);
            }
        }
    }

    public void screenshot(String file) throws Exception {
        View root = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
