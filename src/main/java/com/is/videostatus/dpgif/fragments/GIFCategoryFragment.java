/*
 * Shows the GIF categories in a two-column grid under a banner ad, with a search button that opens
 * SearchActivity. Creating the view queues the category request and keeps it in the call field.
 * onDestroyView can then cancel it together with the loading dialog. On success the callback
 * stores the list in VideoStatusApp.categories, the same field the DP category screens read, and
 * binds GIFCategoryAdapter to it.
 */
package com.is.videostatus.dpgif.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.Tracker;
import com.is.videostatus.R;
import com.is.videostatus.VideoStatusApp;
import com.is.videostatus.dpgif.activity.SearchActivity;
import com.is.videostatus.dpgif.adapters.GIFCategoryAdapter;
import com.is.videostatus.dpgif.pojo.category.MainPojoCategories;
import com.is.videostatus.dpgif.pojo.gifs.MainStatusPojoGIF;
import com.is.videostatus.dpgif.retrofit.ApiClient;
import com.is.videostatus.dpgif.retrofit.ApiInterface;
import com.is.videostatus.dpgif.utils.Constant;
import com.is.videostatus.dpgif.utils.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class GIFCategoryFragment extends Fragment {
    RecyclerView recyclerView;
    GIFCategoryAdapter adapter;
    SweetAlertDialog loadingDialog;
    List<MainStatusPojoGIF> items = new ArrayList<>();
    Tracker tracker;
    int categoryId;
    /**
     * Kept so onDestroyView can cancel the request still running for this view.
     */
    Call<MainPojoCategories> call;
    private AdView mAdView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dpgif_gif_fragment_home, container, false);

        mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        RelativeLayout search=(RelativeLayout)view.findViewById(R.id.btnsearch);
        // The search button only starts SearchActivity; no filtering happens in this fragment.
        search.setOnClickListener(new SearchClickListener());
        // The analytics tracker is handed on to the adapter.
        tracker = ((VideoStatusApp) getActivity().getApplication()).getDefaultTracker();
        categoryId = 1;
        items = new ArrayList<>();

        loadingDialog = Constant.loadingDialog(getActivity());
        // Stays visible until the GIF category request responds or fails, or the view goes.
        loadingDialog.show();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerGif);
        // Two categories per row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);

        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen._5sdp)));

        ApiInterface apiService = ApiClient.getClientAFinal().create(ApiInterface.class);
        call = apiService.getGifCategory();
        call.enqueue(new CategoriesCallback());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The request and its dialog go with the view; a new view asks again.
        call.cancel();
        loadingDialog.dismiss();
    }

    class CategoriesCallback implements Callback<MainPojoCategories> {

        @Override
        public void onResponse(Call<MainPojoCategories> call, Response<MainPojoCategories> response) {
            // An error status carries no body: it is handled as a failure.
            if (response.body() == null) {
                onFailure(call, new HttpException(response));
                return;
            }
            loadingDialog.dismiss();
            // Overwrites the shared categories field, which the DP drawer and the DP category
            // filter also read.
            VideoStatusApp.getInstance().categories = response.body().getData();
            // The adapter is given the stored list object itself.
            adapter = new GIFCategoryAdapter(GIFCategoryFragment.this, VideoStatusApp.getInstance().categories, tracker);
            recyclerView.setAdapter(adapter);

        }

        /**
         * After call.cancel() in onDestroyView, Retrofit reports the cancelled call here, so this
         * also runs once the view has gone; the dialog is simply dismissed again and the error
         * logged.
         */
        @Override
        public void onFailure(Call<MainPojoCategories> call, Throwable t) {
            loadingDialog.dismiss();
            Log.e("TAG", t.toString());
        }
    }
    class SearchClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v) {
            // Starts SearchActivity with a plain intent carrying no extras.
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            startActivity(intent);

        }
    }

}
