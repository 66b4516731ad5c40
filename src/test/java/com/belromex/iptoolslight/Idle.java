package com.belromex.iptoolslight;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until the condition holds or 10 s have passed, for work that background threads post back. */
public final class Idle {
    public static boolean until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try { Thread.sleep(10); } catch (InterruptedException e) { return false; }
        } while (System.currentTimeMillis() < deadline);
        return false;
    }
}
