/*
 * GIF section screen: a toolbar, a navigation drawer and a body container that starts with the GIF
 * category grid. The drawer fragment is attached with commitNow, so it exists before setUp binds
 * it to the drawer layout and the toolbar. After that, this activity receives the drawer's picks.
 * A pick opens GIFHomeFragment for the category at that position in the app-wide categories list,
 * passing its id as an int argument. The switch is added to the back stack, so Back returns to the
 * previous body.
 */
package com.is.videostatus.dpgif.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.is.videostatus.R;
import com.is.videostatus.VideoStatusApp;
import com.is.videostatus.dpgif.fragments.GIFCategoryFragment;
import com.is.videostatus.dpgif.fragments.GIFFragmentDrawer;
import com.is.videostatus.dpgif.fragments.GIFHomeFragment;
import com.is.videostatus.dpgif.pojo.category.Data;

/**
 * GIFs: the category grid, with a search button, and a drawer of the same categories; either
 * opens a category's GIFs.
 */
public class GIF_MainActivity extends AppCompatActivity implements GIFFragmentDrawer.FragmentDrawerListener {

    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dpgif_activity_main);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("GIF Status");
        // dpgif_activity_main is shared with the DP screen, and its search button is hidden here.
        findViewById(R.id.ivSearch).setVisibility(View.GONE);

        GIFFragmentDrawer drawerFragment = new GIFFragmentDrawer();
        // commitNow rather than commit: setUp on the next line needs the fragment already
        // attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_navigation_drawer, drawerFragment).commitNow();
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, new GIFCategoryFragment()).commit();
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        // No search field to clear here, unlike the DP screen, so the position is used directly.
        displayView(position);
    }

    /**
     * Opens the GIFs of the category at this position.
     */
    public void displayView(int position) {
        // Reads the full categories list, not tempCategories as the DP screen does. A position
        // outside the list throws IndexOutOfBoundsException.
        Data category = VideoStatusApp.getInstance().categories.get(position);
        Bundle bundle = new Bundle();
        // The id comes as a string, so "12" becomes 12. A non-numeric id throws
        // NumberFormatException.
        bundle.putInt("cat_id", Integer.parseInt(category.getCatId()));
        Fragment fragment = new GIFHomeFragment();
        fragment.setArguments(bundle);
        // Each pick adds a back stack entry, so Back steps through earlier picks before leaving
        // the screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).addToBackStack(null).commit();
    }
}
