package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.songlist;

/**
 * Passed to the removeFromPlaylist chain. When invoked, it asks the presenter to dismiss the view's
 * dialog.
 */
final class DismissCallback
        implements rx.functions.Action0 {
    private final SongPresenter presenter;

    private DismissCallback(SongPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Action0 create(SongPresenter p) {
        return new DismissCallback(p);
    }

    @Override
    public void call() {
        presenter.dismissDialog();
    }
}
