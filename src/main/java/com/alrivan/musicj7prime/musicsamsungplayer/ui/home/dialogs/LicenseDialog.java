/*
 * Shows every license text from Licenses in a single alert dialog message rendered as HTML, with
 * links made tappable once the dialog starts.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.util.Licenses;

public class LicenseDialog extends DialogFragment {

    public static LicenseDialog newInstance() {
        Bundle args = new Bundle();
        LicenseDialog fragment = new LicenseDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        StringBuffer sb = new StringBuffer();
        int size = Licenses.getList().size();
        // Entries are joined with three newlines between them and none after the last; for two
        // entries A and B the text is A, three breaks, B.
        for (int i = 0; i < size; i++) {
            sb.append((String) Licenses.getList().get(i));
            if (i < size - 1)
                sb.append("\n\n\n");
        }

        // Html.fromHtml treats plain newlines as spaces, so each one becomes <br> to keep the
        // breaks and separators.
        String message = sb.toString().replaceAll("\n", "<br>");

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.license)
                .setMessage(Html.fromHtml(message))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        TextView v = (TextView) getDialog().findViewById(android.R.id.message);
        v.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
