package com.quarifen;

import android.app.Activity;
import android.content.Intent;

import com.quarifen.activities.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): `mvn test -Dtest=Start [-Dactivity=NAME] [-Dextras="key=value;..."]`
 * launches SplashScreen (or the named activity of com.quarifen or com.quarifen.activities) as the
 * launcher would, runs it until the screen is quiet, prints the screen's text and saves
 * target/screen.png. An extra's value true/false is a boolean, a whole number an int, else a string.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        String name = System.getProperty("activity", "SplashScreen");
        Class<? extends Activity> activity;
        try {
            activity = (Class<? extends Activity>) Class.forName("com.quarifen.activities." + name);
        } catch (ClassNotFoundException e) {
            activity = (Class<? extends Activity>) Class.forName(name.contains(".") ? name : "com.quarifen." + name);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (activity == SplashScreen.class) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        for (String extra : System.getProperty("extras", "").split(";")) {
            String[] kv = extra.split("=", 2);
            if (kv.length < 2) {
                continue;
            }
            if (kv[1].equals("true") || kv[1].equals("false")) {
                intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
            } else if (kv[1].matches("-?\\d+")) {
                intent.putExtra(kv[0], Integer.parseInt(kv[1]));
            } else {
                intent.putExtra(kv[0], kv[1]);
            }
        }
        AppDriver app = new AppDriver().start(activity, intent);
        System.out.println("== " + app.top.getClass().getSimpleName() + " ==");
        for (String line : app.visibleText()) {
            System.out.println(line);
        }
        app.screenshot("target/screen.png");
        System.out.println("== saved target/screen.png ==");
    }
}
