/*
 * Robolectric tests for SplashScreen's delayed start of MainActivity. They also cover its offline
 * behaviour, which depends on the "first_time" flag in the "My_Prefs" shared preferences. Time is
 * moved forward on the main looper's clock with idleFor, so the two-second delay is checked
 * without real waiting.
 */
package com.torritra.connectionyellowpages;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * Advances looper time by two seconds and then returns the next started intent, or null when
     * nothing was started.
     */
    private static Intent startedAfterTwoSeconds(SplashScreen splash) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void opensMainActivityAfterTwoSecondsAndStoresFirstTimeFalse() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // At 1.9 s nothing has started yet; the next two-second step takes the clock to 3.9 s,
        // past the delay.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        Intent next = startedAfterTwoSeconds(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The default passed to getBoolean is true, so reading false shows the splash stored the
        // flag.
        assertFalse(splash.getSharedPreferences("My_Prefs", Context.MODE_PRIVATE).getBoolean("first_time", true));
    }

    @Test
    public void firstLaunchOfflineShowsTheExitDialog() {
        AppHost.networkDown();
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // The latest dialog is cast to the support AlertDialog, so the splash must show that type.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(startedAfterTwoSeconds(splash));

        // After the negative button, first_time still reads as its default true, so a later
        // offline launch asks again.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertTrue(splash.getSharedPreferences("My_Prefs", Context.MODE_PRIVATE).getBoolean("first_time", true));
    }

    @Test
    public void laterLaunchOfflineGoesOn() {
        // commit() writes synchronously, so the flag is in place before the splash reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("My_Prefs", Context.MODE_PRIVATE)
                .edit().putBoolean("first_time", false).commit();
        AppHost.networkDown();
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), startedAfterTwoSeconds(splash).getComponent().getClassName());
    }
}
