package com.belromex.iptoolslight;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a tap on its icon does and prints the screen that opens. Not one of the tests:
 * run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Launcher: " + launch.getComponent().getClassName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        android.app.Activity starter = Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class), launch).setup().get();
        Intent next = shadowOf(starter).getNextStartedActivity();
        Class<? extends android.app.Activity> screenClass = Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class);
        android.app.Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycle_clog);
        Idle.until(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Title: " + screen.getTitle());
        System.out.println("Rows: " + list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) System.out.println("  " + text(list.getChildAt(i)));
    }

    private static String text(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) sb.append(((TextView) view).getText()).append(' ');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(text(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }
}
