package com.is.videostatus.dpgif.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.Tracker;
import com.is.videostatus.R;
import com.is.videostatus.VideoStatusApp;
import com.is.videostatus.dpgif.activity.DP_MainActivity;
import com.is.videostatus.dpgif.adapters.DPCategoryAdapter;
import com.is.videostatus.dpgif.pojo.category.Data;
import com.is.videostatus.dpgif.pojo.category.MainPojoCategories;
import com.is.videostatus.dpgif.pojo.images.MainDPPojoGIF;
import com.is.videostatus.dpgif.retrofit.ApiClient;
import com.is.videostatus.dpgif.retrofit.ApiInterface;
import com.is.videostatus.dpgif.utils.Constant;
import com.is.videostatus.dpgif.utils.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Two-column grid of image categories, filtered live by the activity's search field.
 */
public class DP_CategoryFragment extends Fragment {
    RecyclerView recyclerView;
    DPCategoryAdapter adapter;
    SweetAlertDialog loadingDialog;
    List<MainDPPojoGIF> items = new ArrayList<>();
    Tracker tracker;
    int page;
    private AdView mAdView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dpgif_dp_fragment_home, container, false);

        mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        tracker = ((VideoStatusApp) getActivity().getApplication()).getDefaultTracker();
        page = 1;
        items = new ArrayList<>();

        loadingDialog = Constant.loadingDialog(getActivity());
        loadingDialog.show();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerGif);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);

        recyclerView.setLayoutManager(gridLayoutManager);

        // The search field and back button belong to DP_MainActivity, so this fragment assumes it
        // is hosted there; each new view adds another text watcher.
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen._5sdp)));
        ((DP_MainActivity) getActivity()).searchText.addTextChangedListener(new SearchTextWatcher());
        ((DP_MainActivity) getActivity()).backImage.setOnClickListener(new BackClickListener());

        ApiInterface apiService = ApiClient.getClientAFinal().create(ApiInterface.class);
        Call<MainPojoCategories> call = apiService.getDpImageCategory();
        call.enqueue(new CategoriesCallback());
        return view;
    }

    class CategoriesCallback implements Callback<MainPojoCategories> {

        @Override
        public void onResponse(Call<MainPojoCategories> call, Response<MainPojoCategories> response) {
            loadingDialog.dismiss();
            // tempCategories is a separate copy, so filtering it leaves the full categories list
            // intact for later searches.
            VideoStatusApp.getInstance().tempCategories = new ArrayList<>();
            VideoStatusApp.getInstance().categories = response.body().getData();
            VideoStatusApp.getInstance().tempCategories.addAll(VideoStatusApp.getInstance().categories);
            adapter = new DPCategoryAdapter(DP_CategoryFragment.this, VideoStatusApp.getInstance().tempCategories, tracker);
            recyclerView.setAdapter(adapter);

        }

        @Override
        public void onFailure(Call<MainPojoCategories> call, Throwable t) {
            loadingDialog.dismiss();
            Log.e("TAG", t.toString());
        }
    }

    /**
     * Leaving search hides the search bar, shows the toolbar and restores the full unfiltered
     * category list.
     */
    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ((DP_MainActivity) getActivity()).searchLay.setVisibility(View.GONE);
            ((DP_MainActivity) getActivity()).mToolbar.setVisibility(View.VISIBLE);
            VideoStatusApp.getInstance().tempCategories.clear();
            VideoStatusApp.getInstance().tempCategories.addAll(VideoStatusApp.getInstance().categories);

            // Assumes the categories response has arrived; before that adapter is still null.
            adapter.notifyDataSetChanged();

        }
    }

    class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        /**
         * Rebuilds tempCategories from the full list, keeping names that contain the search text
         * ignoring case; an empty search keeps every category.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (VideoStatusApp.getInstance() != null && VideoStatusApp.getInstance().tempCategories != null) {
                VideoStatusApp.getInstance().tempCategories.clear();
                for (int i = 0; i < VideoStatusApp.getInstance().categories.size(); i++) {
                    Data categories = VideoStatusApp.getInstance().categories.get(i);
                    if (categories.getCatName().toLowerCase().contains(((DP_MainActivity) getActivity()).searchText.getText().toString().toLowerCase())) {
                        VideoStatusApp.getInstance().tempCategories.add(categories);
                    }
                }
                adapter.notifyDataSetChanged();
            }

        }
    }


}
