/*
 * Base for presenters: keeps the view behind a WeakReference so a presenter does not keep it
 * alive, and gathers Rx subscriptions so one call can stop them all.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player;

import rx.subscriptions.CompositeSubscription;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<MvpView> {
    private WeakReference<MvpView> view;
    protected CompositeSubscription subscriptions;

    public BasePresenter(MvpView view) {
        this.view = new WeakReference<>(view);
        this.subscriptions = new CompositeSubscription();
    }

    public void unsubscribe() {
        subscriptions.clear();
    }

    public MvpView getView() {
        if (view == null) {
            throw new NullPointerException("View is unavailable");
        }
        // Null once the view has been garbage collected.
        return view.get();
    }
}
