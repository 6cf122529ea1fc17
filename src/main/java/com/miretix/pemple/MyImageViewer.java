/*
 * Shows a three-column grid of thumbnails for the image paths that ImageLoader returns, under a
 * toolbar whose back icon closes the screen. onCreate sets the layout and toolbar, then builds the
 * grid in a fixed order: create the loader, size the grid from the loader's screen width, load the
 * paths, and attach an adapter that gets those paths and the column width. Any exception in those
 * steps is printed and leaves the grid with no adapter.
 */
package com.miretix.pemple;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.ImageLoader;
import unnamed.ThumbnailGridAdapter;

import miretix.pemple.remover.R;

public class MyImageViewer extends BaseActivity {

    private ArrayList<String> imagePaths = new ArrayList<String>();
    private ThumbnailGridAdapter imageAdapter;
    private GridView gridView;
    /**
     * Pixel width of one column, set in setupGridView and passed to the adapter so thumbnails
     * match the grid cells.
     */
    private int columnWidth;
    private ImageLoader imageLoader;
    private Toolbar mToolbar;

    private void setupToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if(mToolbar!=null) {
            mToolbar.setTitle("My Creation");
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationIcon(R.drawable.ic_back);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_imageview);
        setupToolbar();

        // Any exception thrown while building the grid is only printed, so the screen still opens
        // with its toolbar and an empty grid.
        try {
            gridView = (GridView) findViewById(R.id.grid_view);

            imageLoader = new ImageLoader(this);

            // Must run after imageLoader is created, because the column width is taken from its screen
            // width, and before the adapter is built, because the adapter gets columnWidth.
            setupGridView();

            // Replaces the empty list from the field initializer; the adapter gets this returned
            // list.
            imagePaths = imageLoader.loadImagePaths();


            imageAdapter = new ThumbnailGridAdapter(this,
                    imagePaths, columnWidth);

            gridView.setAdapter(imageAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupGridView() {
        // Converts 8 dp to pixels for the current density, for example 24 px at density 3. That
        // value is then used for the outer padding and for both spacings.
        float gridPadding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
                        .getDisplayMetrics());

        // Three columns with padding at both edges and between the columns
        columnWidth = (int) ((imageLoader.getScreenWidth() - (4 * gridPadding)) / 3);

        // With a 1080 px screen and 24 px padding, the columns are (1080 - 4 * 24) / 3 = 328 px;
        // NO_STRETCH keeps them at that width, not widened to fill leftover pixels.
        gridView.setNumColumns(3);
        gridView.setColumnWidth(columnWidth);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setPadding((int) gridPadding, (int) gridPadding, (int) gridPadding, (int) gridPadding);
        gridView.setHorizontalSpacing((int) gridPadding);
        gridView.setVerticalSpacing((int) gridPadding);
    }
}
