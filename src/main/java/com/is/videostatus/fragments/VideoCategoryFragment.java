/*
 * Shows video categories from the API in a two-column grid, fetching them once and then reading
 * them from the static Constants.catgory_data cache. onCreateView gets the analytics tracker and,
 * when the network is up, either calls getCategories or fills the grid straight from the cache.
 * getCategories shows a loading dialog and enqueues the request. CategoriesCallback then closes
 * the dialog, fills the cache and builds the grid from the response.
 */
package com.is.videostatus.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.analytics.Tracker;
import com.is.videostatus.R;
import com.is.videostatus.VideoStatusApp;
import com.is.videostatus.adapter.CategoriesAdapter;
import com.is.videostatus.pojo.categories.MainCategories;
import com.is.videostatus.retrofit.ApiClient;
import com.is.videostatus.retrofit.ApiInterface;
import com.is.videostatus.utils.Constants;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class VideoCategoryFragment extends Fragment {

    RecyclerView categoriesList;
    SweetAlertDialog loadingDialog;

    /**
     * The loading dialog is closed on a response or a failure.
     */
    private void getCategories()
    {loadingDialog = Constants.loadingDialog(getActivity());
        loadingDialog.show();
        ApiInterface apiService = ApiClient.getClientAFinal().create(ApiInterface.class);
        Call<MainCategories> call = apiService.getCategories();
        call.enqueue(new CategoriesCallback());
    }

    /**
     * Retrofit on Android delivers both methods on the main thread, so they may touch the views
     * and the dialog directly.
     */
    class CategoriesCallback implements Callback<MainCategories> {

        @Override
        public void onResponse(Call<MainCategories> call, Response<MainCategories> response) {
            // A fragment that has left its screen has no activity to show the grid in, nor a
            // window for the dialog.
            if (getActivity() == null) {
                return;
            }
            // An error status carries no body: it is handled as a failure, and nothing is cached.
            if (response.body() == null) {
                onFailure(call, new HttpException(response));
                return;
            }
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            // A fresh list replaces the cache rather than being appended to, so a second fetch
            // cannot leave duplicate categories.
            Constants.catgory_data = new ArrayList<>();
            Constants.catgory_data.addAll(response.body().getData());

            // The adapter gets the response's own list, while the cache holds a copy of its items.
            CategoriesAdapter adapter = new CategoriesAdapter(getActivity(),response.body().getData(),tracker);
            categoriesList.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 2));
            categoriesList.setAdapter(adapter);
        }

        @Override
        public void onFailure(Call<MainCategories> call, Throwable t) {
            // Also reached from onResponse when the body is null; the cache then stays null, so
            // the next onCreateView fetches again.
            loadingDialog.dismiss();
        }
    }

    public static VideoCategoryFragment newInstance(String text) {
        VideoCategoryFragment f = new VideoCategoryFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }
    Tracker tracker; // Analytics object
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.videocategory_fragment,container,false);
        // Assigned before getCategories runs, so the callback hands the adapter a tracker that is
        // already set.
        tracker = ((VideoStatusApp) getActivity().getApplication()).getDefaultTracker();
        categoriesList = (RecyclerView) view.findViewById(R.id.cat_list);

        // Offline, neither branch runs and the grid is left without an adapter, even when the
        // cache is already filled.
        if(Constants.isNetworkAvailable(getActivity())) {
            // Categories are fetched once and then reused from the cache
            if(Constants.catgory_data==null) {
                getCategories();
            }else
            {
                CategoriesAdapter adapter = new CategoriesAdapter(getActivity(),Constants.catgory_data,tracker);
                categoriesList.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 2));
                categoriesList.setAdapter(adapter);
            }
        }
        return view;
    }
}
