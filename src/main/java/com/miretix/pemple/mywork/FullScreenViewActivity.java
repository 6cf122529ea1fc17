/*
 * Opens a ViewPager over the saved picture paths that ImageLoader finds, one page per path, and
 * turns to the page index passed in the "position" extra.
 */
package com.miretix.pemple.mywork;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import unnamed.BaseActivity;
import unnamed.FullScreenImageAdapter;
import unnamed.ImageLoader;

import miretix.pemple.remover.R;

/**
 * Shows the saved pictures one per page, opened at the grid's extra "position".
 */
public class FullScreenViewActivity extends BaseActivity {

    private ViewPager viewPager;
    private FullScreenImageAdapter adapter;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_view);

        viewPager = (ViewPager) findViewById(R.id.pager);
        imageLoader = new ImageLoader(this);

        // A missing extra opens the first page.
        int position = getIntent().getIntExtra("position", 0);

        adapter = new FullScreenImageAdapter(this, imageLoader.loadImagePaths());
        viewPager.setAdapter(adapter);
        // This runs after setAdapter because ViewPager can only move to a page its adapter has,
        // and it clamps an index past the last page.
        viewPager.setCurrentItem(position);
    }
}
