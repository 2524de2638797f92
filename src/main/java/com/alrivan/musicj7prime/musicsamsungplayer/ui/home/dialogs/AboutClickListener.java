/*
 * Forwards each click on the view it is attached to into the AboutDialog it was created for, by
 * calling that dialog's onLicenseClick with the clicked view.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.dialogs;

import android.view.View;

final class AboutClickListener implements View.OnClickListener {

    private final AboutDialog fragment;

    private AboutClickListener(AboutDialog fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(AboutDialog fragment) {
        return new AboutClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onLicenseClick(v);
    }
}
