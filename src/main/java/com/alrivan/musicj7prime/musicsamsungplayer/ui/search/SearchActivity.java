/*
 * Hosts search in a PlayerActivity subclass. It sets its own layout and a toolbar with an up
 * arrow, then calls initViews, whose override hides the inherited bottom sheet.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.ui.search;

import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.alrivan.musicj7prime.musicsamsungplayer.R;
import com.alrivan.musicj7prime.musicsamsungplayer.ui.player.PlayerActivity;

public class SearchActivity extends PlayerActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // Called after setContentView so that the views initViews works on exist in this layout.
    initViews();
  }

  @Override
  public void initViews() {
    super.initViews();
    sheetBehavior.setPeekHeight(-1000);
    sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
  }

  @Override
  protected int getContainerId() {
    return 0;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The up arrow is consumed here rather than left to default up navigation: it collapses an
      // expanded sheet, else it leaves the screen.
      case android.R.id.home:
        if (handleBack()) finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
