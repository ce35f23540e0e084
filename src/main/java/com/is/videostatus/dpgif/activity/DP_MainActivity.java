package com.is.videostatus.dpgif.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.is.videostatus.R;
import com.is.videostatus.VideoStatusApp;
import com.is.videostatus.dpgif.fragments.DPFragmentDrawer;
import com.is.videostatus.dpgif.fragments.DP_CategoryFragment;
import com.is.videostatus.dpgif.fragments.DP_HomeFragment;
import com.is.videostatus.dpgif.pojo.category.Data;

/**
 * DP images: the category grid with its search bar, and a drawer of the same categories; either
 * opens a category's images.
 */
public class DP_MainActivity extends AppCompatActivity implements DPFragmentDrawer.FragmentDrawerListener {

    public EditText searchText;
    public ImageView backImage;
    public LinearLayout searchLay;
    public Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dpgif_activity_main);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        searchText = (EditText) findViewById(R.id.searchText);
        backImage = (ImageView) findViewById(R.id.backImage);
        searchLay = (LinearLayout) findViewById(R.id.searchLay);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("DP Images");
        // The search button swaps the toolbar for the search bar; displayView swaps them back.
        findViewById(R.id.ivSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mToolbar.setVisibility(View.GONE);
                searchLay.setVisibility(View.VISIBLE);
            }
        });

        DPFragmentDrawer drawerFragment = new DPFragmentDrawer();
        // commitNow attaches the drawer fragment before setUp is called on it on the next line.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_navigation_drawer, drawerFragment).commitNow();
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);
        // Not added to the back stack, so Back from a category returns to this grid.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, new DP_CategoryFragment()).commit();
    }

    /**
     * The drawer lists every category: the search is cleared first, so that the grid's list is
     * whole again and the position means the same in both.
     */
    @Override
    public void onDrawerItemSelected(View view, int position) {
        searchText.setText("");
        displayView(position);
    }

    /**
     * Opens the images of the category at this position of the grid's list.
     */
    public void displayView(int position) {
        // Reads tempCategories, the grid's list as the search has filtered it; the position must
        // be within that list.
        Data category = VideoStatusApp.getInstance().tempCategories.get(position);
        Bundle bundle = new Bundle();
        // The id must be numeric, or parseInt throws NumberFormatException.
        bundle.putInt("cat_id", Integer.parseInt(category.getCatId()));
        Fragment fragment = new DP_HomeFragment();
        fragment.setArguments(bundle);
        // Undoes the search button's swap, so the category opens under the toolbar.
        searchLay.setVisibility(View.GONE);
        mToolbar.setVisibility(View.VISIBLE);
        // Added to the back stack, so Back returns to the grid.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).addToBackStack(null).commit();
    }
}
