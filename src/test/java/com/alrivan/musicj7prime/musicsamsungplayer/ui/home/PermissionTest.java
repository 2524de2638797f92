/*
 * Starts home without storage access and checks the request it makes: code 371 for
 * READ_EXTERNAL_STORAGE. No tab fragment exists before the user answers. A denial only shows a
 * toast, and a grant builds all six tabs.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.AppRobolectric;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The start without the storage permission: the request, then the user's answer. */
public class PermissionTest extends AppRobolectric {
    @Override
    protected boolean storageGranted() {
        // The base class passes this to Host.prepare before home starts.
        return false;
    }

    @Test
    public void theStartAsksForStorageAndBuildsTheTabsOnlyOnGrant() {
        HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(371, request.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // No tab fragment exists before an answer, so the tabs are not built yet.
        assertNull(home.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.viewpager + ":0"));

        // The system's callback is called by hand; a denial shows the message and builds nothing.
        home.onRequestPermissionsResult(371, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(home.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());

        home.onRequestPermissionsResult(371, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Settles the work the grant posted before the tabs are counted.
        settle();
        assertEquals(6, ((TabLayout) home.findViewById(R.id.tabs)).getTabCount());
    }
}
