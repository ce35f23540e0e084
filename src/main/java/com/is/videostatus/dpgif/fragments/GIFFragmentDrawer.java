/*
 * Builds the navigation drawer that lists GIF categories. onCreateView shows a loading dialog and
 * enqueues the category request, and CategoriesCallback later stores the returned list on the
 * application instance and gives it to a NavigationDrawerAdapter. Taps on rows are caught by
 * RecyclerTouchListener, which passes the row and its position to DrawerItemClickListener; that
 * forwards them to the FragmentDrawerListener and closes the drawer. setUp must run once the host
 * activity holds the drawer container, and setDrawerListener must be called before the first tap,
 * since the click path calls that listener directly.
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

public class GIFFragmentDrawer extends Fragment {

    private static String TAG = GIFFragmentDrawer.class.getSimpleName();
    SweetAlertDialog loadingDialog;
    /**
     * Kept so onDestroyView can cancel the request if it is still in flight.
     */
    Call<MainPojoCategories> call;

    private RecyclerView recyclerView;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private NavigationDrawerAdapter adapter;
    /**
     * The drawer's own view, found by id in setUp; closeDrawer needs it to know which drawer to
     * close.
     */
    private View containerView;
    private FragmentDrawerListener drawerListener;

    public GIFFragmentDrawer() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.dpgif_fragment_navigation_drawer, container, false);
        // recyclerView is assigned before the request is enqueued because CategoriesCallback sets
        // its adapter when the reply arrives.
        recyclerView = (RecyclerView) layout.findViewById(R.id.drawerList);
        // The dialog stays up until CategoriesCallback dismisses it on either success or failure,
        // or the view goes.
        loadingDialog = Constant.loadingDialog(getActivity());
        loadingDialog.show();
        ApiInterface service = ApiClient.getClientAFinal().create(ApiInterface.class);
        call = service.getGifCategory();
        call.enqueue(new CategoriesCallback());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // DrawerItemClickListener is an inner class, so it reaches this fragment's drawerListener,
        // mDrawerLayout and containerView.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new DrawerItemClickListener()));
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The request and its dialog go with the view; a new view asks again.
        call.cancel();
        loadingDialog.dismiss();
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    /**
     * Wires the toolbar toggle to the drawer; needs getActivity() to be non-null and fragmentId to
     * name a view in the activity's layout.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Makes the activity rebuild its options menu so it matches the open or closed
                // drawer.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Fades the toolbar as the drawer opens: offset 0 (closed) gives alpha 1, offset
                // 0.5 gives 0.75, offset 1 (fully open) gives 0.5.
                toolbar.setAlpha(1 - slideOffset / 2);
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // syncState is deferred to after the pending layout pass so the toggle icon matches the
        // drawer's restored open or closed state.
        mDrawerLayout.post(new SyncStateRunnable());

    }

    /**
     * Turns raw touches on the list into click and long-click calls on a ClickListener, with the
     * touched row and its adapter position.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener listener) {
            clickListener = listener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true here makes gestureDetector.onTouchEvent report true on the up
                    // event of a single tap, which is the condition onInterceptTouchEvent tests
                    // before firing onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null) {
                        listener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());

            // The row is looked up for every event, but onClick fires only when the detector has
            // just seen a completed tap over a row.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Never intercepts, so the RecyclerView still gets every event and scrolling keeps
            // working.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }


    }

    class DrawerItemClickListener implements ClickListener {

        @Override
        public void onClick(View v, int position) {
            // Forwards the tap first, then closes the drawer that setUp located.
            GIFFragmentDrawer.this.drawerListener.onDrawerItemSelected(v, position);
            GIFFragmentDrawer.this.mDrawerLayout.closeDrawer(containerView);
        }

        @Override
        public void onLongClick(View v, int position) {

        }

    }

    class SyncStateRunnable implements Runnable {
        @Override
        public void run() {
            mDrawerToggle.syncState();
        }
    }

    class CategoriesCallback implements Callback<MainPojoCategories> {
        @Override
        public void onResponse(Call<MainPojoCategories> call, Response<MainPojoCategories> response) {
            // An error status carries no body: it is handled as a failure.
            if (response.body() == null) {
                onFailure(call, new HttpException(response));
                return;
            }
            // Dismissal happens here only on the body path; onFailure dismisses on the other path.
            loadingDialog.dismiss();
            // The same list object is stored on the application instance and handed to the
            // adapter.
            VideoStatusApp.getInstance().categories = response.body().getData();
            adapter = new NavigationDrawerAdapter(getActivity(), VideoStatusApp.getInstance().categories);
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void onFailure(Call<MainPojoCategories> call, Throwable t) {
            loadingDialog.dismiss();
            // A failure is only logged: the list keeps no adapter and stays empty.
            Log.e(TAG, t.toString());
        }
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }


}
