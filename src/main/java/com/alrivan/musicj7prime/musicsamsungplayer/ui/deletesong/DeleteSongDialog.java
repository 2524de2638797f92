/*
 * Hosts the whole delete-song flow in one DialogFragment whose visible dialog is swapped by the
 * presenter. onCreate builds a DeleteSongPresenter once and asks it to confirm the song from the
 * arguments; the presenter calls createConfirmDialog and showDialog, which stores the dialog that
 * onCreateDialog later returns. Pressing Delete calls presenter.deleteSong, which swaps in the
 * progress dialog and, when the work ends, calls onDeleteResult to toast the outcome and dismiss.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.deletesong;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;

public class DeleteSongDialog extends DialogFragment implements DeleteSongContract.View {

    private Dialog dialog;

    private DeleteSongPresenter presenter;
    private DeleteSongPresenter.Callback deleteCallback;

    /**
     * Creates new instance of the dialog
     *
     * @param song Song to delete
     * @return new instance of the dialog
     */
    public static DeleteSongDialog newInstance(Song song) {
        Bundle args = new Bundle();
        // onCreate reads the song back under this same "song" key.
        args.putParcelable("song", song);

        DeleteSongDialog fragment = new DeleteSongDialog();
        fragment.setArguments(args);

        return fragment;
    }

    public void setDeleteCallback(DeleteSongPresenter.Callback callback) {
        deleteCallback = callback;
    }

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // confirmDelete calls showDialog synchronously, so the confirm dialog is stored before
        // onCreateDialog reads it; a null song leaves the dialog null.
        if (presenter == null)
        {
            presenter = new DeleteSongPresenter(this);
            presenter.confirmDelete((Song) getArguments().getParcelable("song"));
        }
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Returns whatever showDialog last stored; nothing is built here.
        return dialog;
    }

    @Override public Context getContext()
    {
        // Fragment.getContext exists only from API 23, so older releases fall back to the host
        // activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return super.getContext();
        } else {
            return getActivity();
        }
    }

    @Override public Dialog createProgressDialog()
    {
        // While deleting, back press and outside touches cannot close the progress dialog.
        setCancelable(false);

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(getString(R.string.deleting));

        return dialog;
    }

    @Override public Dialog createConfirmDialog(final Song song)
    {
        setCancelable(true);

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(song.getName())
                .setMessage(R.string.delete_song_message)
                .setPositiveButton(R.string.delete, null) // null to override the onclick separately
                .setNegativeButton(android.R.string.cancel, DeleteCancelListener.getInstance())
                .create();

        // The click listener is set on the button itself after show, bypassing AlertDialog's
        // built-in dismiss on click, so the dialog stays up until the presenter swaps in the
        // progress dialog.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override public void onShow(DialogInterface dialog)
            {
                final Button defaultButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                defaultButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        presenter.deleteSong(song, deleteCallback);
                    }
                });
            }
        });

        return alertDialog;
    }

    static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override public void showDialog(Dialog dialog)
    {
        // A dialog already on screen is replaced by dismissing the fragment and showing it again
        // under the same tag, so onCreateDialog returns the new dialog; otherwise it is only
        // stored for the first onCreateDialog.
        if ((this.dialog != null) && (this.dialog.isShowing()))
        {
            dismiss(); // dismiss the previous dialog
            this.dialog = dialog;
            show(getFragmentManager(), getTag()); // and reopen it
        } else {
            this.dialog = dialog;
        }
    }

    /**
     * Stops the presenter's subscriptions and drops it before the toast and dismiss, which a
     * detached fragment skips. A title equal to ERROR_PLACEHOLDER means the deletion failed.
     */
    @Override public void onDeleteResult(String title) {

        presenter.unsubscribe();
        presenter = null;
        // A screen that went away while deleting shows nothing; the deletion itself is done.
        if (!isAdded()) return;

        // Failure is recognised only by comparing with the presenter's sentinel; any other string
        // is shown as the deleted song's title.
        if (DeleteSongPresenter.ERROR_PLACEHOLDER.equals(title))
        {
            Toast.makeText(getActivity(), getString(R.string.delete_song_failed), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.deleted, title), Toast.LENGTH_SHORT).show();
        }

        dismiss();
    }
}
