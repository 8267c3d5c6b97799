/*
 * Launches SplashScreen as the launcher does and checks what it leaves behind: the
 * notificationSetup flag in the "theme" preferences, the server's mainlist stored in DBHandler
 * (checked for a cinema.json entry), and the home BottomNavigationActivity showing the Cinema and
 * News Beeps tabs.
 */
package com.quarifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.quarifen.activities.BottomNavigationActivity;
import com.quarifen.activities.SplashScreen;
import com.quarifen.dbclasess.DBHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher's SplashScreen stores the server's mainlist and hands over to the home. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void launchStoresMainlistAndOpensHomeTabs() {
        AppDriver app = new AppDriver().start(SplashScreen.class, new Intent(Intent.ACTION_MAIN));

        Context context = RuntimeEnvironment.getApplication();
        // The default is false, so true proves the splash screen wrote the flag.
        assertTrue(context.getSharedPreferences("theme", Context.MODE_PRIVATE).getBoolean("notificationSetup", false));
        assertTrue(new DBHandler(context).getData("mainlist").contains("cinema.json"));
        assertEquals(BottomNavigationActivity.class, app.top.getClass());
        assertTrue(app.visibleText().containsAll(java.util.Arrays.asList("Cinema", "News Beeps")));
    }
}
