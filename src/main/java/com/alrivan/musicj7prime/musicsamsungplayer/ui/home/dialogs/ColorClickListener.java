/*
 * Ties one theme color to a swatch's click: a tap passes that color and the clicked view to
 * ColorAdapter.onColorClick, which hands the color on to the adapter's select listener.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home.dialogs;

import android.view.View;

final class ColorClickListener implements View.OnClickListener {

    private final ColorPickerDialog.ColorAdapter adapter;
    private final ColorPickerDialog.ThemeColor themeColor;

    private ColorClickListener(ColorPickerDialog.ColorAdapter adapter, ColorPickerDialog.ThemeColor themeColor) {
        this.adapter = adapter;
        this.themeColor = themeColor;
    }

    public static View.OnClickListener create(ColorPickerDialog.ColorAdapter adapter, ColorPickerDialog.ThemeColor themeColor) {
        return new ColorClickListener(adapter, themeColor);
    }

    @Override
    public void onClick(View v) {
        adapter.onColorClick(themeColor, v);
    }
}
