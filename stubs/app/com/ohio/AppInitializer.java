package com.ohio;

import android.content.Context;

/**
 * Stand-in for the start-up call of the same outside SDK as AndroidSystemszss; it does nothing.
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void init(Context context) {
    }
}
