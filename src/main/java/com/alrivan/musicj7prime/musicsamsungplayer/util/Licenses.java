/*
 * Holds a fixed list of notice strings. Each string has three lines separated by newlines: the
 * library name, its licence, and an HTML anchor. Arrays.asList gives a fixed-size list, so getList
 * callers can't add or remove entries.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.util;

import java.util.Arrays;
import java.util.List;

/**
 * The licence notices of the outside libraries the app ships, one entry each, shown by
 * LicenseDialog.
 */
public final class Licenses {
    private static final List<String> LIST = Arrays.asList(
            "Android Support Library\nApache License 2.0\n"
                    + "<a href=\"https://developer.android.com/topic/libraries/support-library\">developer.android.com</a>",
            "RxJava\nApache License 2.0\n<a href=\"https://github.com/ReactiveX/RxJava\">github.com/ReactiveX/RxJava</a>",
            "RxAndroid\nApache License 2.0\n<a href=\"https://github.com/ReactiveX/RxAndroid\">github.com/ReactiveX/RxAndroid</a>",
            "Glide\nBSD, part MIT and Apache License 2.0\n<a href=\"https://github.com/bumptech/glide\">github.com/bumptech/glide</a>",
            "EventBus\nApache License 2.0\n<a href=\"https://github.com/greenrobot/EventBus\">github.com/greenrobot/EventBus</a>",
            "android-gif-drawable\nMIT License\n"
                    + "<a href=\"https://github.com/koral--/android-gif-drawable\">github.com/koral--/android-gif-drawable</a>");

    /**
     * Private, because the class only serves the static list.
     */
    private Licenses() {
    }

    public static List<String> getList() {
        return LIST;
    }
}
