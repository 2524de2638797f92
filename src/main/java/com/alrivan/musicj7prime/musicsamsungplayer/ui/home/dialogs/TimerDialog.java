/*
 * Asks for an hour and minute in a 24-hour TimePicker preset from the arguments and reports the
 * confirmed time to a TimerListener. newInstance stores the initial values as arguments,
 * onCreateDialog copies them into the picker, and the OK button goes through TimerPositiveListener
 * to onConfirm, which reads the picker back. onDismiss informs the listener whenever the dialog
 * goes away, so after OK the listener gets onTimeSet and then onDismissed.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.widget.TimePicker;

import com.alrivan.musicj7prime.musicsamsungplayer.R;

public class TimerDialog extends DialogFragment {

    public static TimerDialog newInstance(int hour, int min) {
        Bundle args = new Bundle();
        args.putInt("hour", hour);
        args.putInt("min", min);
        TimerDialog fragment = new TimerDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set through setListener before showing; while null, neither the chosen time nor the
     * dismissal is reported.
     */
    private TimerListener listener;

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TimePicker tp = new TimePicker(getActivity(), null, 3);
        tp.setIs24HourView(true);

        // setHour and setMinute exist from API 23 (M); older releases use setCurrentHour and
        // setCurrentMinute, and onConfirm reads back the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tp.setHour(getArguments().getInt("hour"));
            tp.setMinute(getArguments().getInt("min"));
        } else {
            tp.setCurrentHour(getArguments().getInt("hour"));
            tp.setCurrentMinute(getArguments().getInt("min"));
        }


        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.timer_dialog_title)
                .setView(tp)
                .setPositiveButton(android.R.string.ok, TimerPositiveListener.create(this, tp))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    final void onConfirm(TimePicker tp, DialogInterface dialog, int whichButton) {
        // Focus is cleared before reading so a value still being typed into the picker is
        // committed first.
        tp.clearFocus();
        if (listener != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                listener.onTimeSet(tp.getHour(), tp.getMinute());
            } else {
                listener.onTimeSet(tp.getCurrentHour(), tp.getCurrentMinute());
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null)
            listener.onDismissed();
    }

    public interface TimerListener {
        void onTimeSet(int hour, int min);

        void onDismissed();
    }
}
