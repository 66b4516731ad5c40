package com.belromex.autodafe;

import com.belromex.iptoolslight.App;

/**
 * Hands the running application to code that has no Context of its own.
 */
public final class AutodafeBridge {

    public static App instance() {
        return App.instance;
    }
}
