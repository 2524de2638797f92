/*
 * Adapts the adapter's ColorSelectListener callback to ColorPickerDialog: each selected color is
 * passed to the dialog's applyColor, which stores it and recreates the activity.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.dialogs;

final class ColorSelectBridge implements ColorPickerDialog.ColorAdapter.ColorSelectListener {

    private final ColorPickerDialog fragment;

    private ColorSelectBridge(ColorPickerDialog fragment) {
        this.fragment = fragment;
    }

    public static ColorPickerDialog.ColorAdapter.ColorSelectListener create(ColorPickerDialog fragment) {
        return new ColorSelectBridge(fragment);
    }

    @Override
    public void onColorSelected(ColorPickerDialog.ThemeColor themeColor) {
        fragment.applyColor(themeColor);
    }
}
