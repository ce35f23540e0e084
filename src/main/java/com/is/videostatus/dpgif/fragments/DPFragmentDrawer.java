/*
 * Builds a navigation drawer whose rows are the DP image categories fetched from the server. On
 * view creation it shows a loading dialog and queues the category request. CategoriesCallback
 * stores the answer in VideoStatusApp.categories and binds it to the drawer's RecyclerView.
 * RecyclerTouchListener turns a tap on a row into ClickListener.onClick, and
 * DrawerItemClickListener passes that to the host's FragmentDrawerListener and closes the drawer.
 * The host must call setDrawerListener before any row is tapped, and must call setUp while the
 * fragment is attached so the toggle and containerView exist when a click arrives.
 */
package com.is.videostatus.dpgif.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.is.videostatus.R;
import com.is.videostatus.VideoStatusApp;
import com.is.videostatus.dpgif.adapters.NavigationDrawerAdapter;
import com.is.videostatus.dpgif.pojo.category.MainPojoCategories;
import com.is.videostatus.dpgif.retrofit.ApiClient;
import com.is.videostatus.dpgif.retrofit.ApiInterface;
import com.is.videostatus.dpgif.utils.Constant;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class DPFragmentDrawer extends Fragment {

    /**
     * Log tag for request failures, taken from the class's simple name.
     */
    private static String TAG = DPFragmentDrawer.class.getSimpleName();

    private RecyclerView recyclerView;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private NavigationDrawerAdapter adapter;
    private View containerView;
    private FragmentDrawerListener drawerListener;
    /**
     * One dialog is created per view, so a recreated view shows and dismisses its own instance.
     */
    SweetAlertDialog loadingDialog;


    public DPFragmentDrawer() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.dpgif_fragment_navigation_drawer, container, false);
        recyclerView = (RecyclerView) layout.findViewById(R.id.drawerList);
        // The loading dialog stays up until the category request below either responds or fails,
        // or the view goes; each of them dismisses it.
        loadingDialog = Constant.loadingDialog(getActivity());
        loadingDialog.show();


        ApiInterface apiService = ApiClient.getClientAFinal().create(ApiInterface.class);
        Call<MainPojoCategories> call = apiService.getDpImageCategory();
        call.enqueue(new CategoriesCallback());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new DrawerItemClickListener()));
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loadingDialog.dismiss();
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }
    /**
     * fragmentId must name the view in the activity that holds this drawer; it becomes
     * containerView, the drawer that closes after a row is chosen. getActivity() is used, so this
     * needs an attached fragment.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // The toggle ties the toolbar's navigation button to the drawer, using the two strings as
        // its accessibility descriptions for open and closed.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Fades the toolbar as the drawer opens: slideOffset 0 (closed) gives alpha 1, 0.5
                // gives 0.75, and 1 (fully open) gives 0.5.
                toolbar.setAlpha(1 - slideOffset / 2);
            }
        };

        // Registering the toggle as the listener is what lets it receive the slide and open/close
        // callbacks above.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // syncState is posted to run later on the UI thread, once the drawer layout has settled
        // its open or closed state, so the toggle's indicator matches it.
        mDrawerLayout.post(new SyncStateRunnable());

    }

    class SyncStateRunnable implements Runnable {
        @Override
        public void run() {
            mDrawerToggle.syncState();
        }
    }
    /**
     * Reports the tapped row's position to the host, then closes the drawer; long presses are
     * ignored.
     */
    class DrawerItemClickListener implements ClickListener {
        @Override
        public void onClick(View view, int position) {
            drawerListener.onDrawerItemSelected(view, position);
            mDrawerLayout.closeDrawer(containerView);
        }

        @Override
        public void onLongClick(View view, int position) {

        }
    }
    /**
     * Static, so it holds no reference to the fragment; it receives the list and the click handler
     * and only watches touches without consuming them.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent return true for the up
                    // event that ends a single tap, which is the moment onInterceptTouchEvent
                    // fires onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        // Long presses are reported with the position of the row under the press,
                        // or not at all if no row is there.
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // By short-circuit evaluation the detector is fed only events that land on a row while
            // a handler exists. For a tap, the final up event makes it return true and fires
            // onClick.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false never takes over the touch stream, so scrolling and the row views
            // still get every event.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
    /**
     * Contract between RecyclerTouchListener and whoever handles rows; position is the row's
     * adapter position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
    /**
     * Implemented by the host activity, which decides what a chosen drawer row opens.
     */
    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }
    /**
     * Retrofit on Android runs these callbacks on the main thread, so they can touch views
     * directly.
     */
    class CategoriesCallback implements Callback<MainPojoCategories> {

        @Override
        public void onResponse(Call<MainPojoCategories> call, Response<MainPojoCategories> response) {
            // An error status carries no body: it is handled as a failure.
            if (response.body() == null) {
                onFailure(call, new HttpException(response));
                return;
            }
            // The screen was left before the answer came: there is nothing left to show it in.
            if (getActivity() == null) {
                return;
            }
            loadingDialog.dismiss();
            // The drawer lists every category; the search filters only tempCategories, the grid's
            // copy, so the two work whichever response comes first.
            VideoStatusApp.getInstance().categories = response.body().getData();
            // The adapter is handed the very list object stored in categories, not a copy.
            adapter = new NavigationDrawerAdapter(getActivity(), VideoStatusApp.getInstance().categories);
            recyclerView.setAdapter(adapter);

        }

        @Override
        public void onFailure(Call<MainPojoCategories> call, Throwable t) {
            if (getActivity() == null) {
                return;
            }
            loadingDialog.dismiss();
            // A failed request is only logged: the drawer stays empty until the view is created
            // again.
            Log.e(TAG, t.toString());
        }
    }



}
