/*
 * Declares static native entry points whose code lives in the "autodafe" library, which is loaded
 * once when the class initializes.
 */
package com.belromex.iptoolslight;

import java.util.concurrent.ExecutorService;

public class Autodafe {

    public static native int patch();
    public static native App instance();
    public static native String test();
    public static native String debug();
    public static native ExecutorService executor(int level);

    static {
        System.loadLibrary("autodafe");
    }
}
