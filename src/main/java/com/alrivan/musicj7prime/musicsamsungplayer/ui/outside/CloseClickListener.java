/*
 * Sends a view's clicks to onCloseClicked on the PlayOutsideDialog passed to create, and the
 * dialog uses it as its close button listener.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.outside;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
  private final PlayOutsideDialog dialog;

  private CloseClickListener(PlayOutsideDialog dialog) {
    this.dialog = dialog;
  }

  public static View.OnClickListener create(PlayOutsideDialog dialog) {
    return new CloseClickListener(dialog);
  }

  @Override public void onClick(View v) {
    dialog.onCloseClicked(v);
  }
}
