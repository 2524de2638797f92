/*
 * Lets the user choose the dark, light or day/night mode. The choice is stored as the int 7, 8 or
 * 9 under "s22" in the default shared preferences, the same key that MusicUtils.applyNightMode
 * reads. When the view is created, the current choice is shown by swapping its button icon for a
 * check mark. A click saves the new value, sets RESULT_OK on the host activity and finishes it, so
 * the mode takes effect only for activities created after that.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.theme;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.alrivan.musicj7prime.musicsamsungplayer.R;

public class ThemeActivityFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_theme, container, false);
        ImageButton bDark = (ImageButton) v.findViewById(R.id.button_dark);
        ImageButton bLight = (ImageButton) v.findViewById(R.id.button_light);
        ImageButton bDayNight = (ImageButton) v.findViewById(R.id.button_daynight);
        bDark.setOnClickListener(this);
        bLight.setOnClickListener(this);
        bDayNight.setOnClickListener(this);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Stored mode: 7 = dark, 8 = light, 9 = day/night
        int nightMode = prefs.getInt("s22", 9);

        // Both an unrecognized stored value and a missing key mark day/night. This matches the
        // fallback to mode 0 in MusicUtils.applyNightMode.
        switch (nightMode) {
            case 8:
                bLight.setImageResource(R.drawable.ic_check_circle_light_green_500_48dp);
                break;
            case 7:
                bDark.setImageResource(R.drawable.ic_check_circle_light_green_500_48dp);
                break;
            case 9:
                bDayNight.setImageResource(R.drawable.ic_check_circle_light_green_500_48dp);
                break;
            default:
                bDayNight.setImageResource(R.drawable.ic_check_circle_light_green_500_48dp);
                break;
        }

        return v;
    }

    @Override
    public void onClick(View v) {
        // Clicks from views with any other id are ignored, leaving the preference and the activity
        // untouched.
        switch (v.getId()) {
            case R.id.button_dark:
                saveThemeAndFinish(7);
                break;

            case R.id.button_light:
                saveThemeAndFinish(8);
                break;

            case R.id.button_daynight:
                saveThemeAndFinish(9);
                break;
        }
    }

    /**
     * apply() writes to disk asynchronously, but the in-memory preferences already hold the new
     * value, so the next read after finish sees it.
     */
    private void saveThemeAndFinish(int mode) {
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().
                putInt("s22", mode).apply();
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
