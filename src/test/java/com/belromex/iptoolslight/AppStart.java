/*
 * Finds the app's launcher activity through the package manager and starts it with the launch
 * intent. It then builds the activity that the launcher starts as a LogActivity, and waits on the
 * main looper until that screen's items are loaded. It prints the class names, the title, the row
 * count, and each row's title, adding its details when they are not empty.
 */
package com.belromex.iptoolslight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belromex.iptoolslight.ui.LogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.LogEntry;

/** Starts the app as a tap on its icon does and prints the screen that opens; run by the README's start command, not among the tests. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no launcher activity is declared, so the
        // next line would then throw.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Intent opened = shadowOf(Robolectric.buildActivity(launcher, launch).setup().get()).getNextStartedActivity();
        LogActivity screen = Robolectric.buildActivity(LogActivity.class, opened).setup().get();
        // Items are filled in by work that other threads post back to the main looper, so the row
        // count is read only after this wait.
        Idle.until(() -> screen.items != null);
        System.out.println("Launcher: " + launcher.getName() + "\nScreen: " + screen.getClass().getName()
                + "\nTitle: " + screen.getTitle() + "\nRows: " + screen.logAdapter.getItemCount());
        for (LogEntry row : screen.logAdapter.entries)
            System.out.println("  " + row.title + (row.details == null || row.details.isEmpty() ? "" : " / " + row.details));
    }
}
