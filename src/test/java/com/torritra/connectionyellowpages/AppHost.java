/*
 * Test host for Robolectric: creating it starts DirectoryServer and sends AsyncTask background
 * work to a paused executor, so tests choose when tasks run by calling finishTasks. networkDown is
 * static and changes JVM and connectivity state for whatever runs after it.
 */
package com.torritra.connectionyellowpages;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import example.directory.DirectoryServer;

/**
 * Does the host's part for the tests and the start: the directory stand-in, the network, and the
 * background of the app's AsyncTasks.
 */
final class AppHost {

    private final PausedExecutorService background = new PausedExecutorService();

    AppHost() throws Exception {
        DirectoryServer.start();
        // Background work queues in this executor and runs only when runAll is called.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /**
     * Runs the queued tasks and the main looper until neither has work left.
     */
    void finishTasks() {
        do {
            // Idling runs onPreExecute and posted main-thread work; the loop then runs the
            // background queue and idles again to deliver onPostExecute, stopping once runAll
            // reports 0 tasks run.
            shadowOf(getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    /**
     * Takes the network down and the directory with it, so that nothing can come from it.
     */
    static void networkDown() {
        // A JVM-wide system property, so it stays set for later code in the same JVM.
        System.setProperty("http.proxyPort", "1");
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, Utilites.networkStatusCheck returns false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
