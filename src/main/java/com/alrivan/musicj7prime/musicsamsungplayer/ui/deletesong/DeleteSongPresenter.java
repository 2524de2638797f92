/*
 * Drives the delete flow for a DeleteSongContract.View. confirmDelete asks the view for a confirm
 * dialog; deleteSong swaps in a progress dialog, runs a DeleteSongRequest through DataRepository
 * on the io scheduler and reports back on the main thread. On completion the optional callback
 * hears first, then the view gets the song's name; on error the view gets ERROR_PLACEHOLDER. The
 * subscription joins the inherited subscriptions, which the view unsubscribes.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.deletesong;

import rx.Observer;

import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.DataRepository;
import com.alrivan.musicj7prime.musicsamsungplayer.data.query.DeleteSongRequest;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.BasePresenter;

public class DeleteSongPresenter extends BasePresenter<DeleteSongContract.View> {

    public DeleteSongPresenter(DeleteSongContract.View view) {
        super(view);
    }

    public void confirmDelete(Song song) {
        // A null song shows no dialog at all.
        if (song != null) {
            getView().showDialog(getView().createConfirmDialog(song));
        }
    }

    /*
    Sent back to the view in place of a song title when the deletion fails
     */
    public static final String ERROR_PLACEHOLDER = "n9087t*&^%$#JUH()R*#RU*Q&RYEUHQWYEY@QE*Q#UOE(Y*&@UREY#\u01afUIRDQ";

    public void deleteSong(final Song song, final Callback callback) {

        getView().showDialog(getView().createProgressDialog());

        if (song != null) {
            subscriptions.add(DataRepository.getInstance()
                    .readLocalAndCache(new DeleteSongRequest(getView().getContext(), song))
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Observer<Object>() {
                @Override public void onCompleted() {
                    if (callback != null) {
                        callback.onSongDeleted(song);
                    }
                    getView().onDeleteResult(song.getName());
                }
                // Emitted values are ignored; only completion or error decides the outcome.
                @Override public void onNext(Object o) {}
                @Override public void onError(Throwable e) {
                    getView().onDeleteResult(ERROR_PLACEHOLDER);
                }
            }));
        }
    }

    public interface Callback {
        void onSongDeleted(Song song);
    }
}
