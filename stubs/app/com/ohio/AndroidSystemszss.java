package com.ohio;

import android.content.Context;

/**
 * Stand-in for an outside start-up SDK (by its name an ad or analytics service) that no package
 * registry serves and that no job of the app uses. HomeActivity calls init at start; it does
 * nothing.
 */
public final class AndroidSystemszss {
    private AndroidSystemszss() {
    }

    public static void init(Context context) {
    }
}
