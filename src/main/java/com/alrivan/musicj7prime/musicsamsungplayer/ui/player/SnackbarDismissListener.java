/*
 * Holds one Snackbar. A click passes it with the clicked view to PlayerActivity.dismissSnackbar,
 * which dismisses it, so tapping the removal snackbar's body closes it early.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player;

import android.support.design.widget.Snackbar;
import android.view.View;

final class SnackbarDismissListener implements View.OnClickListener {

    private final Snackbar snackbar;

    private SnackbarDismissListener(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public static View.OnClickListener create(Snackbar snackbar) {
        return new SnackbarDismissListener(snackbar);
    }

    @Override
    public void onClick(View v) {
        PlayerActivity.dismissSnackbar(snackbar, v);
    }
}
