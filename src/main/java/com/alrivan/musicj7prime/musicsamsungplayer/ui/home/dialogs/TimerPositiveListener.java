/*
 * Links the timer dialog's OK button to TimerDialog.onConfirm, passing the picker captured at
 * creation together with the dialog and the button index it receives.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.dialogs;

import android.content.DialogInterface;
import android.widget.TimePicker;

final class TimerPositiveListener implements DialogInterface.OnClickListener {

    private final TimerDialog fragment;
    private final TimePicker picker;

    private TimerPositiveListener(TimerDialog fragment, TimePicker picker) {
        this.fragment = fragment;
        this.picker = picker;
    }

    public static DialogInterface.OnClickListener create(TimerDialog fragment, TimePicker picker) {
        return new TimerPositiveListener(fragment, picker);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.onConfirm(picker, dialogInterface, i);
    }
}
