/*
 * Builds the playlist and song-detail AlertDialogs for the player screen. The create, delete and
 * remove dialogs are built with a null OK handler and get their real one in an OnShowListener,
 * because getButton only returns a button once the dialog is shown. That listener replaces the
 * button's default handler, so OK no longer closes the dialog by itself, and the caller must
 * dismiss it. Cancel buttons use shared singleton listeners that call back into the dismiss
 * helpers here.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.data.object.Song;
import com.alrivan.musicj7prime.musicsamsungplayer.util.StoragePaths;

public class PlaylistDialogs {

    /**
     * The button index is ignored; all four dismiss helpers only close the dialog.
     */
    static void dismissCreatePlaylist(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void dismissDeletePlaylist(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void dismissRemoveFromPlaylist(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void dismissSongDetails(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Returns the dialog unshown; the caller shows it and, after a name is accepted, dismisses it.
     */
    public static AlertDialog createPlaylistDialog(final Activity activity,
                                            final PlaylistNameCallback callback) {
        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.layout_create_playlist, null, false);

        final EditText input = (EditText) contentView
                .findViewById(R.id.editText);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.rename_playlist).setView(contentView)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, CreatePlaylistCancel.getInstance()).create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                // The keyboard is requested as soon as the dialog appears, then focus moves to the
                // text field.
                input.requestFocus();

                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String name = input.getText().toString();
                                // An empty name is ignored and the dialog stays open. A name of
                                // only spaces passes TextUtils.isEmpty and reaches the callback
                                // unchanged.
                                if (!TextUtils.isEmpty(name)) {
                                    callback.onNameEntered(name);
                                }
                            }
                        });

            }
        });

        return dialog;
    }

    /**
     * Confirmation dialog titled with the given name. OK runs listener, which receives the button
     * view, not the dialog.
     */
    public static AlertDialog createDeletePlaylistDialog(final Activity activity,
                                                  String name, final View.OnClickListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(name)
                .setMessage(R.string.delete_playlist_message)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, DeletePlaylistCancel.getInstance()).create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setOnClickListener(listener);
            }
        });

        return dialog;
    }

    /**
     * Same pattern as the delete dialog, with the remove message and its own cancel listener.
     */
    public static AlertDialog createRemoveFromPlaylistDialog(final Activity activity,
                                                      String name, final View.OnClickListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(name)
                .setMessage(R.string.remove_from_playlist_message)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, RemoveFromPlaylistCancel.getInstance()).create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setOnClickListener(listener);
            }
        });

        return dialog;
    }

    public static void showSongDetails(Context context, Song song) {
        // A null song shows nothing. getPath() must be non-null.
        if(song != null)
        {
            String pathname = song.getPath();
            if(pathname.startsWith(StoragePaths.externalStoragePath)) {
                // replace removes every occurrence of the storage path, not just the leading one.
                // externalStoragePath + "/Music/a.mp3" shows as "/Music/a.mp3".
                pathname = pathname.replace(StoragePaths.externalStoragePath, "");
            }

            // The lines are name, album, artist and path, each as a localized label, a colon and
            // the value. A null field prints as "null".
            String detail = context.getString(R.string.name) + ": "
                    + song.getName() + "\n" +
                    context.getString(R.string.album) + ": "
                    + song.getAlbumName() + "\n" +
                    context.getString(R.string.artist) + ": "
                    + song.getArtistName() + "\n" +
                    context.getString(R.string.path) + ": "
                    + pathname;

            // Unlike the other builders, this one shows the dialog itself. Its only button is
            // cancel, which dismisses it.
            new AlertDialog.Builder(context).setTitle(R.string.detail)
                    .setMessage(detail)
                    .setNegativeButton(android.R.string.cancel, SongDetailsCloseListener.getInstance())
                    .create().show();
        }
    }

    /**
     * Receives a non-empty name from the create dialog's OK button.
     */
    public interface PlaylistNameCallback {
        void onNameEntered(String name);
    }
}
