/*
 * Builds an About alert dialog from the about_dialog layout with a cancel button. A tap on the
 * view with id license goes through AboutClickListener to onLicenseClick, which opens
 * LicenseDialog and then closes this one.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.alrivan.musicj7prime.musicsamsungplayer.R;

public class AboutDialog extends DialogFragment {

    public static AboutDialog newInstance() {
        Bundle args = new Bundle();
        AboutDialog fragment = new AboutDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.about_dialog, null);
        v.findViewById(R.id.license).setOnClickListener(AboutClickListener.create(this));

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.about)
                .setView(v)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }


    /**
     * LicenseDialog is shown through this fragment's manager first, and this dialog is dismissed
     * only afterwards; the clicked view is ignored.
     */
    final void onLicenseClick(View v) {
        LicenseDialog.newInstance().show(getFragmentManager(), null);
        dismiss();
    }
}
