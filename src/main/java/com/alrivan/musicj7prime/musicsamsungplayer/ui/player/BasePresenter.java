package com.alrivan.musicj7prime.musicsamsungplayer.ui.player;

import a.h.b;

import java.lang.ref.WeakReference;

/**
 * The view is held weakly so the presenter does not keep it alive. After it is collected, getView
 * returns null.
 */
public abstract class BasePresenter<MvpView> {
    private WeakReference<MvpView> view;
    protected b subscriptions;

    public BasePresenter(MvpView view) {
        this.view = new WeakReference<>(view);
        this.subscriptions = new b();
    }

    public void unsubscribe() {
        subscriptions.a();
    }

    public MvpView getView() {
        if (view == null) {
            throw new NullPointerException("View is unavailable");
        }
        return view.get();
    }
}
