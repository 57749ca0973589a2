/*
 * Runs the app's launch from a main method through JUnitCore. The single test gives SplashScreen
 * two seconds of looper time, then builds MainActivity from the intent the splash started. It
 * reads the toolbar title, both home columns and the drawer groups, then draws the window. NATIVE
 * graphics mode makes drawing produce real pixels, and the w360dp-h640dp qualifier fixes the
 * screen size the bitmap takes.
 */
package com.torritra.connectionyellowpages;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.jpardogo.listbuddies.lib.views.ListBuddiesLayout;
import com.torritra.connectionyellowpages.Objects.CategoryAndSubcategory;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The app's start, no test (surefire does not run it): Robolectric is the host. It starts the
 * directory stand-in, launches SplashScreen, starts the MainActivity it asks for, prints what the
 * screen shows and writes it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    public static void main(String[] args) {
        // Set before the runner starts, so Robolectric instruments the Android jars at run time
        // instead of loading pre-instrumented ones.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exits non-zero when any failure was recorded, after each failure's trace has gone to
        // standard error.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Two seconds of looper time reach the splash's delayed start.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Fails with this message rather than a NullPointerException on the next line.
        assertNotNull("SplashScreen started nothing", next);

        // Built from the splash's own intent, so MainActivity sees whatever the splash put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        host.finishTasks();
        // Three more seconds of looper time let delayed UI work run before the views are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));

        System.out.println("Toolbar: " + main.getSupportActionBar().getTitle());
        ListBuddiesLayout buddies = (ListBuddiesLayout) main.findViewById(R.id.listbuddies);
        for (int buddy = 0; buddy < 2; buddy++) {
            ListView column = (ListView) buddies.getChildAt(buddy);
            StringBuilder texts = new StringBuilder(buddy == 0 ? "Left column:" : "Right column:");
            // getChildCount counts only the rows laid out on screen, not the adapter's items.
            for (int i = 0; i < column.getChildCount(); i++) {
                texts.append(" [").append(((TextView) column.getChildAt(i).findViewById(R.id.textview_description_list_autoscroll)).getText()).append("]");
            }
            System.out.println(texts);
        }
        ExpandableListAdapter drawer = ((ExpandableListView) main.findViewById(R.id.explistview_categories)).getExpandableListAdapter();
        StringBuilder groups = new StringBuilder("Drawer:");
        for (int i = 0; i < drawer.getGroupCount(); i++) {
            // getGroup is cast to CategoryAndSubcategory, so the drawer adapter must hold those
            // objects.
            groups.append(" [").append(((CategoryAndSubcategory) drawer.getGroup(i)).nameCategory)
                    .append(": ").append(drawer.getChildrenCount(i)).append("]");
        }
        System.out.println(groups);

        View screen = main.getWindow().getDecorView();
        // Sized in pixels from the laid-out decor view; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; target must already exist, or
        // FileOutputStream throws.
        OutputStream out = new FileOutputStream("target/start-screen.png");
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: target/start-screen.png");
    }
}
