/*
 * Shows a grid of theme color swatches in an alert dialog and stores the one the user taps as the
 * app's color choice. onCreateDialog reads the stored choice from the default shared preferences,
 * builds a ColorAdapter over every ThemeColor constant and lays it out in a grid. A tap goes from
 * ColorClickListener to ColorAdapter.onColorClick, then through the ColorSelectListener that
 * ColorSelectBridge implements, to applyColor. applyColor writes the constant's name under the
 * same key the dialog reads, closes the dialog and recreates the activity. The stored value is
 * matched by enum name, so the key and the names must stay in step.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.ItemListAdapter;

import java.util.Arrays;
import java.util.List;

public class ColorPickerDialog extends DialogFragment {

    public static ColorPickerDialog newInstance() {
        Bundle args = new Bundle();
        ColorPickerDialog fragment = new ColorPickerDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs each time the dialog is built, so the check mark reflects the preference value at that
     * moment; with nothing stored, the INDIGO_500 name is used.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // "s23" holds the name of the chosen theme color
        String selectedColor = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString("s23", ThemeColor.INDIGO_500.name());

        RecyclerView recyclerView = new RecyclerView(getActivity());
        List<ThemeColor> listItems = Arrays.asList(ThemeColor.values());
        // The adapter gets the stored name rather than a ThemeColor, so an unknown or outdated
        // value just leaves every swatch unchecked instead of failing a lookup.
        ColorAdapter adapter = new ColorAdapter(ColorSelectBridge.create(this), selectedColor);
        adapter.setItems(listItems);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        // Portrait uses 4 columns and any other orientation 5: the 30 colors fill 7 full rows plus
        // a row of 2 in portrait, and exactly 6 rows in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.pick_color)
                .setView(recyclerView)
                .create();
    }


    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * the activity rebuilt by recreate() already reads the new name.
     */
    final void applyColor(ThemeColor themeColor) {
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("s23", themeColor.name()).apply();
        dismiss();
        // recreate() tears down and rebuilds the activity, so whatever reads the stored color
        // during creation runs again.
        getActivity().recreate();
    }

    /**
     * Each constant is both a grid item, in declaration order, and the value stored by name;
     * renaming one makes an already stored value match nothing, and adding one needs its own case
     * in onBindViewHolder.
     */
    public enum ThemeColor {
        RED_500,
        RED_700,
        PINK_500,
        PINK_700,
        PURPLE_500,
        PURPLE_700,
        DEEP_PURPLE_500,
        DEEP_PURPLE_700,
        INDIGO_500,
        INDIGO_700,
        BLUE_500,
        BLUE_700,
        LIGHT_BLUE_500,
        LIGHT_BLUE_700,
        CYAN_500,
        CYAN_700,
        TEAL_500,
        TEAL_700,
        GREEN_500,
        GREEN_700,
        LIGHT_GREEN_500,
        LIGHT_GREEN_700,
        LIME_700,
        AMBER_700,
        ORANGE_500,
        ORANGE_700,
        DEEP_ORANGE_500,
        DEEP_ORANGE_700,
        BROWN_500,
        BROWN_700
    }

    /**
     * Adapter for the swatch grid that keeps the stored selection as a string and the listener for
     * taps; item storage and getItem are inherited from ItemListAdapter.
     */
    static class ColorAdapter extends ItemListAdapter<ThemeColor> {

        /**
         * May be null, in which case onColorClick ignores taps.
         */
        private ColorSelectListener listener;
        /**
         * Stored ThemeColor name, compared with each constant's name() when binding; it is not
         * changed after construction.
         */
        private String selected;

        ColorAdapter(ColorSelectListener listener, String selected) {
            this.listener = listener;
            this.selected = selected;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);
            return new ColorViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ColorViewHolder h = (ColorViewHolder) holder;
            ThemeColor themeColor = getItem(position);

            // A new click listener is made on every bind, so a recycled holder reports the color
            // now at its position, not the one it showed before.
            h.swatch.setOnClickListener(ColorClickListener.create(this, themeColor));
            // Maps each constant to its color resource; e.g. TEAL_700 at position 17 (row 4,
            // column 1 in portrait) gets R.color.teal_700 and is checked only if the stored name
            // is "TEAL_700".
            switch (themeColor) {
                case RED_500:
                    bindSwatch(h.swatch, R.color.red_500, themeColor);
                    break;
                case RED_700:
                    bindSwatch(h.swatch, R.color.red_700, themeColor);
                    break;
                case PINK_500:
                    bindSwatch(h.swatch, R.color.pink_500, themeColor);
                    break;
                case PINK_700:
                    bindSwatch(h.swatch, R.color.pink_700, themeColor);
                    break;
                case PURPLE_500:
                    bindSwatch(h.swatch, R.color.purple_500, themeColor);
                    break;
                case PURPLE_700:
                    bindSwatch(h.swatch, R.color.purple_700, themeColor);
                    break;
                case DEEP_PURPLE_500:
                    bindSwatch(h.swatch, R.color.deep_purple_500, themeColor);
                    break;
                case DEEP_PURPLE_700:
                    bindSwatch(h.swatch, R.color.deep_purple_700, themeColor);
                    break;
                case INDIGO_500:
                    bindSwatch(h.swatch, R.color.indigo_500, themeColor);
                    break;
                case INDIGO_700:
                    bindSwatch(h.swatch, R.color.indigo_700, themeColor);
                    break;
                case BLUE_500:
                    bindSwatch(h.swatch, R.color.blue_500, themeColor);
                    break;
                case BLUE_700:
                    bindSwatch(h.swatch, R.color.blue_700, themeColor);
                    break;
                case LIGHT_BLUE_500:
                    bindSwatch(h.swatch, R.color.light_blue_500, themeColor);
                    break;
                case LIGHT_BLUE_700:
                    bindSwatch(h.swatch, R.color.light_blue_700, themeColor);
                    break;
                case CYAN_500:
                    bindSwatch(h.swatch, R.color.cyan_500, themeColor);
                    break;
                case CYAN_700:
                    bindSwatch(h.swatch, R.color.cyan_700, themeColor);
                    break;
                case TEAL_500:
                    bindSwatch(h.swatch, R.color.teal_500, themeColor);
                    break;
                case TEAL_700:
                    bindSwatch(h.swatch, R.color.teal_700, themeColor);
                    break;
                case GREEN_500:
                    bindSwatch(h.swatch, R.color.green_500, themeColor);
                    break;
                case GREEN_700:
                    bindSwatch(h.swatch, R.color.green_700, themeColor);
                    break;
                case LIGHT_GREEN_500:
                    bindSwatch(h.swatch, R.color.light_green_500, themeColor);
                    break;
                case LIGHT_GREEN_700:
                    bindSwatch(h.swatch, R.color.light_green_700, themeColor);
                    break;
                case LIME_700:
                    bindSwatch(h.swatch, R.color.lime_700, themeColor);
                    break;
                case AMBER_700:
                    bindSwatch(h.swatch, R.color.amber_700, themeColor);
                    break;
                case ORANGE_500:
                    bindSwatch(h.swatch, R.color.orange_500, themeColor);
                    break;
                case ORANGE_700:
                    bindSwatch(h.swatch, R.color.orange_700, themeColor);
                    break;
                case DEEP_ORANGE_500:
                    bindSwatch(h.swatch, R.color.deep_orange_500, themeColor);
                    break;
                case DEEP_ORANGE_700:
                    bindSwatch(h.swatch, R.color.deep_orange_700, themeColor);
                    break;
                case BROWN_500:
                    bindSwatch(h.swatch, R.color.brown_500, themeColor);
                    break;
                case BROWN_700:
                    bindSwatch(h.swatch, R.color.brown_700, themeColor);
                    break;
                // Every current constant has its own case, so only a constant added without a case
                // lands here and is drawn as indigo_500.
                default:
                    bindSwatch(h.swatch, R.color.indigo_500, themeColor);
                    break;

            }
        }

        /**
         * The clicked view is unused; only the color bound to the swatch is forwarded.
         */
        final void onColorClick(ThemeColor themeColor, View v) {
            if (listener != null)
                listener.onColorSelected(themeColor);
        }

        /**
         * The check icon is set only on the swatch whose enum name equals the stored selection and
         * cleared on every other, since holders are recycled.
         */
        private void bindSwatch(FloatingActionButton fab, int color, ThemeColor self) {
            fab.setBackgroundTintList(ColorStateList.valueOf(fab.getResources().getColor(color)));
            if (self.name().equals(selected))
                fab.setImageResource(R.drawable.ic_check_circle_white_36dp);
            else
                fab.setImageDrawable(null);
        }

        static class ColorViewHolder extends RecyclerView.ViewHolder {
            final FloatingActionButton swatch;

            ColorViewHolder(View itemView) {
                super(itemView);
                // The cast assumes the view with id fab in item_color is a FloatingActionButton;
                // any other widget there throws ClassCastException when the holder is created.
                swatch = (FloatingActionButton) itemView.findViewById(R.id.fab);
            }
        }

        interface ColorSelectListener {
            void onColorSelected(ThemeColor themeColor);
        }
    }
}
