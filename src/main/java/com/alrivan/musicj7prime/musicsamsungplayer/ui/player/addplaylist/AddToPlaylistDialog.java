/*
 * Hosts the add-to-playlist flow as a single DialogFragment whose onCreateDialog returns whichever
 * dialog showDialog stored last. That is a spinner while playlists load, then the playlist list, a
 * name input for a new playlist, and a horizontal progress bar for large batches. The presenter is
 * built in onCreate and drives the view through the AddPlaylistContract.View methods. Song ids
 * travel in the fragment arguments, and dismissDialog ends the flow by unsubscribing and dropping
 * the presenter.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player.addplaylist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Playlist;
import com.alrivan.musicj7prime.musicsamsungplayer.util.Logger;

import java.util.List;

public class AddToPlaylistDialog extends DialogFragment implements AddPlaylistContract.View {

    /**
     * The dialog that onCreateDialog returns; showDialog replaces it, and setProgress acts only on
     * it.
     */
    private Dialog dialog;
    /**
     * Null before onCreate and after dismissDialog.
     */
    private AddToPlaylistPresenter presenter;

    /**
     * Song ids are kept under the "s11" argument key; createProgressDialog, the playlist item
     * click and the name dialog all read them back from there.
     */
    public static AddToPlaylistDialog newInstance(String[] songIds) {
        Bundle arguments = new Bundle();
        arguments.putStringArray("s11", songIds);
        AddToPlaylistDialog dialog = new AddToPlaylistDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is built, and playlists loaded, only once per instance. dismissDialog
        // clears it again.
        if (presenter == null) {
            Logger.logDebug("AddPlaylistDialog", "onCreate() called");
            presenter = new AddToPlaylistPresenter(this);
            presenter.loadPlaylists();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns whatever showDialog stored last; onCreate runs first, so loadPlaylists has
        // already stored the spinner.
        return dialog;
    }

    // Fragment.getContext() only exists from API 23 on.
    @Override
    public Context getContext() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                ? getActivity()
                : super.getContext();
    }

    @Override
    public Dialog createSpinnerProgressDialog() {
        Logger.logDebug("AddPlaylistDialog", "createSpinnerProgressDialog() called");
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setTitle(R.string.add_to_playlist_title);
        return dialog;
    }

    @Override
    public Dialog createProgressDialog() {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle(R.string.add_to_playlist_title);
        // The maximum is the song count, so with 350 ids the bar reads e.g. 200/350 songs; the
        // first number is the progress, the second the maximum.
        dialog.setMax(getArguments().getStringArray("s11").length);
        dialog.setProgressNumberFormat("%1d/%2d songs");
        return dialog;
    }

    @Override
    public void setProgress(final int progress) {
        // Progress is dropped unless a ProgressDialog is the dialog now showing, as with 100 or
        // fewer songs, when none was created.
        if (dialog != null && dialog.isShowing() && dialog instanceof ProgressDialog) {
            ((ProgressDialog) dialog).setProgress(progress);
        }
    }

    @Override
    public Dialog createChoosePlaylistDialog(final List<Playlist> playlists) {
        Logger.logDebug("AddPlaylistDialog", "createChoosePlaylistDialog() called");
        // Names keep the playlists' order, so a list position indexes straight back into
        // playlists.
        int count = playlists.size();
        String[] listNames = new String[count];
        for (int index = 0; index < count; index++) {
            listNames[index] = playlists.get(index).getName();
        }
        final AlertDialog dialog = new AlertDialog
            .Builder(getActivity())
            .setTitle(R.string.add_to_playlist_title)
            .setItems(listNames, null)
            .setPositiveButton(R.string.new_playlist, NewPlaylistClickListener.create(this))
            .setNegativeButton(android.R.string.cancel, DismissClickListener.create(this))
            .create();

        // The item listener is attached once the dialog shows. A tap sends the chosen playlist's
        // id and all song ids to the presenter, and the tap itself does not close the dialog.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, View itemView, final int position, long id) {
                        presenter.addSongsToPlaylist(playlists.get(position).getId(), getArguments().getStringArray("s11"));
                    }
                });
            }
        });

        return dialog;
    }

    final void onNewPlaylistClick(DialogInterface dialog, int id) {
        showDialog(createNameInputDialog());
    }

    final void onChooseCancelClick(DialogInterface dialog, int id) {
        dismiss();
    }

    /**
     * The OK button gets no builder listener; its handler is set in onShow, where a non-empty name
     * starts createPlaylist and the dialog stays up, e.g. for another try after a toast.
     */
    public Dialog createNameInputDialog() {
        Logger.logDebug("AddPlaylistDialog", "createInputNameNewPlaylistDialog() called");
        final View view = LayoutInflater.from(getContext())
                                .inflate(R.layout.layout_create_playlist, null, false);
        final EditText editText = (EditText) view.findViewById(R.id.editText);
        final AlertDialog dialog = new AlertDialog
            .Builder(getActivity())
            .setTitle(R.string.add_to_playlist_title)
            .setView(view)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, CancelClickListener.create(this))
            .create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                editText.requestFocus();

                // Set here so an empty name does not close the dialog.
                (dialog.getButton(AlertDialog.BUTTON_POSITIVE)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String name = editText.getText().toString();
                        if (!TextUtils.isEmpty(name)) {
                            presenter.createPlaylist(name, getArguments().getStringArray("s11"));
                        }
                    }
                });
            }
        });

        return dialog;
    }

    /**
     * Cancel on the name dialog ends the whole flow, presenter included.
     */
    final void onNameCancelClick(DialogInterface dialog, int id) {
        dismissDialog();
    }

    @Override
    public void showDialog(Dialog dialog) {
        // If a dialog is showing, the fragment is dismissed and shown again under the same tag, so
        // onCreateDialog returns the new dialog; otherwise the dialog is only stored and appears
        // when the fragment next creates its dialog.
        if (this.dialog != null && this.dialog.isShowing()) {
            dismiss();
            this.dialog = dialog;
            show(getFragmentManager(), getTag());
        } else {
            this.dialog = dialog;
        }
    }

    @Override
    public void dismissDialog() {
        Logger.logDebug("AddPlaylistDialog", "dismissDialog() called");
        // Unsubscribing first stops pending results from calling back into this view; with
        // presenter null, a later onCreate builds a new one and reloads playlists.
        presenter.unsubscribe();
        presenter = null;
        dismiss();
    }
}
