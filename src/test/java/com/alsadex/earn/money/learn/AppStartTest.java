package com.alsadex.earn.money.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, as the phone does it: the manifest's MAIN/LAUNCHER activity is launched in the
 * app's own Application, and what the screen shows is printed. Sign-in lies outside this part of the
 * app, so a signed-in user's record is stored first.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensOnItsLayout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.storeUser(app, "player@example.com", "9876543210", 1500, 800);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("Started " + launcher.getSimpleName() + " in " + app.getClass().getSimpleName() + "; the screen shows:");
        print(screen.getWindow().getDecorView());

        assertNotNull(MyApplication.getInstance());
        assertEquals("1500", ((TextView) screen.findViewById(R.id.tv_walletcoins)).getText().toString());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
