package com.quarifen;

import android.app.Activity;
import android.content.Intent;

import com.quarifen.activities.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * The app's start (README): `mvn test -Dtest=Start [-Dactivity=NAME[,NAME...]] [-Dextras="key=value;..."]`
 * launches SplashScreen (or the named activities of com.quarifen or com.quarifen.activities, in
 * turn) as the launcher would, runs it until the screen is quiet, prints the screen's text and saves
 * target/screen.png. An extra's value true/false is a boolean, a whole number an int, a quoted
 * value ('101') a string without its quotes, itemsList's nids (1001,1002) the list of nodes that a
 * list row sends, else a string.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Activities named in turn (A,B) start one after the other in the same app, the extras going
        // to the last, as on a device where A was opened before.
        String[] names = System.getProperty("activity", "SplashScreen").split(",");
        AppDriver app = new AppDriver();
        for (int i = 0; i < names.length; i++) {
            Class<? extends Activity> activity;
            try {
                activity = (Class<? extends Activity>) Class.forName("com.quarifen.activities." + names[i]);
            } catch (ClassNotFoundException e) {
                activity = (Class<? extends Activity>) Class.forName(names[i].contains(".") ? names[i] : "com.quarifen." + names[i]);
            }
            Intent intent = new Intent(Intent.ACTION_MAIN);
            if (activity == SplashScreen.class) {
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
            }
            for (String extra : (i < names.length - 1 ? "" : System.getProperty("extras", "")).split(";")) {
                String[] kv = extra.split("=", 2);
                if (kv.length < 2) {
                    continue;
                }
                if (kv[0].equals("itemsList")) {
                    int[] nids = Arrays.stream(kv[1].split(",")).mapToInt(Integer::parseInt).toArray();
                    intent.putExtra(kv[0], ArticleTest.list(0, nids).getSerializableExtra(kv[0]));
                } else if (kv[1].equals("true") || kv[1].equals("false")) {
                    intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
                } else if (kv[1].matches("-?\\d+")) {
                    intent.putExtra(kv[0], Integer.parseInt(kv[1]));
                } else if (kv[1].matches("'.*'|\".*\"")) {
                    intent.putExtra(kv[0], kv[1].substring(1, kv[1].length() - 1));
                } else {
                    intent.putExtra(kv[0], kv[1]);
                }
            }
            app.start(activity, intent);
        }
        System.out.println("== " + app.top.getClass().getSimpleName() + " ==");
        for (String line : app.visibleText()) {
            System.out.println(line);
        }
        app.screenshot("target/screen.png");
        System.out.println("== saved target/screen.png ==");
    }
}
