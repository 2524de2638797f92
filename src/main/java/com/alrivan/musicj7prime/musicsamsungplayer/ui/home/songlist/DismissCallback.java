package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.songlist;

/**
 * Passed to the fetchSong chain. When invoked, it asks the presenter to dismiss the view's dialog.
 */
final class DismissCallback
        implements a.c.a_2 {
    private final SongPresenter presenter;

    private DismissCallback(SongPresenter presenter) {
        this.presenter = presenter;
    }

    public static a.c.a_2 create(SongPresenter p) {
        return new DismissCallback(p);
    }

    @Override
    public void a() {
        presenter.dismissDialog();
    }
}
