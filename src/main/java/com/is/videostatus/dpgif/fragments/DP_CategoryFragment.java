/*
 * Shows the DP image categories in a two-column grid under a banner ad, and filters them with the
 * host activity's search field. On view creation it queues the category request. The callback
 * keeps the full list in VideoStatusApp.categories and a working copy in tempCategories, which is
 * what the adapter displays. SearchTextWatcher rebuilds tempCategories from categories on each
 * edit. BackClickListener hides the search bar and restores the full list. Both change the same
 * list object the adapter holds and then notify it. categories is also assigned by the drawer and
 * the GIF category screen, so the filter reads whichever list was stored last.
 */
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
import retrofit2.HttpException;
import retrofit2.Response;

public class DP_CategoryFragment extends Fragment {
    RecyclerView recyclerView;
    DPCategoryAdapter adapter;
    SweetAlertDialog loadingDialog;
    List<MainDPPojoGIF> items = new ArrayList<>();
    Tracker tracker;
    int page;
    private AdView mAdView;
    /**
     * A single watcher per fragment, so removeTextChangedListener in onDestroyView takes off
     * exactly the instance onCreateView added.
     */
    private final SearchTextWatcher searchTextWatcher = new SearchTextWatcher();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dpgif_dp_fragment_home, container, false);

        mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // A new ad request is made each time the view is created.
        mAdView.loadAd(adRequest);

        // The app's analytics tracker is handed on to the adapter.
        tracker = ((VideoStatusApp) getActivity().getApplication()).getDefaultTracker();
        page = 1;
        items = new ArrayList<>();

        loadingDialog = Constant.loadingDialog(getActivity());
        loadingDialog.show();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerGif);
        // Two categories per row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);

        recyclerView.setLayoutManager(gridLayoutManager);

        // The search field and back button belong to DP_MainActivity, so this fragment assumes it
        // is hosted there; each new view adds the text watcher, and onDestroyView takes it off.
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen._5sdp)));
        ((DP_MainActivity) getActivity()).searchText.addTextChangedListener(searchTextWatcher);
        ((DP_MainActivity) getActivity()).backImage.setOnClickListener(new BackClickListener());

        ApiInterface apiService = ApiClient.getClientAFinal().create(ApiInterface.class);
        Call<MainPojoCategories> call = apiService.getDpImageCategory();
        call.enqueue(new CategoriesCallback());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here covers a view that goes before the request has answered.
        loadingDialog.dismiss();
        ((DP_MainActivity) getActivity()).searchText.removeTextChangedListener(searchTextWatcher);
    }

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
            // tempCategories gets a fresh list object on each response, so an adapter from an
            // earlier view keeps its own old list.
            VideoStatusApp.getInstance().tempCategories = new ArrayList<>();
            VideoStatusApp.getInstance().categories = response.body().getData();
            // tempCategories is filled as a separate copy, so clearing it for a search never
            // empties categories, which is what a filter or the back button restores from.
            VideoStatusApp.getInstance().tempCategories.addAll(VideoStatusApp.getInstance().categories);
            // The adapter holds tempCategories itself; the later clear and addAll calls change
            // what it shows once it is notified.
            adapter = new DPCategoryAdapter(DP_CategoryFragment.this, VideoStatusApp.getInstance().tempCategories, tracker);
            recyclerView.setAdapter(adapter);

        }

        @Override
        public void onFailure(Call<MainPojoCategories> call, Throwable t) {
            if (getActivity() == null) {
                return;
            }
            loadingDialog.dismiss();
            // Failures are logged under the literal tag "TAG"; the grid stays empty.
            Log.e("TAG", t.toString());
        }
    }

    /**
     * Leaves search mode: hides the activity's search bar, shows its toolbar again and puts back
     * the full list.
     */
    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ((DP_MainActivity) getActivity()).searchLay.setVisibility(View.GONE);
            ((DP_MainActivity) getActivity()).mToolbar.setVisibility(View.VISIBLE);
            // Until the categories response has arrived there is no list to restore.
            if (adapter != null) {
                // Clearing and refilling in place keeps the adapter's list object. Every category
                // comes back in the order the server sent.
                VideoStatusApp.getInstance().tempCategories.clear();
                VideoStatusApp.getInstance().tempCategories.addAll(VideoStatusApp.getInstance().categories);

                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Only afterTextChanged acts; the other two callbacks are required by TextWatcher and left
     * empty.
     */
    class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        /**
         * Rebuilds tempCategories from the full list, keeping names that contain the search text
         * ignoring case; an empty search keeps every category. Before this view's categories have
         * arrived there is nothing to filter.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (VideoStatusApp.getInstance() != null && VideoStatusApp.getInstance().tempCategories != null && adapter != null) {
                VideoStatusApp.getInstance().tempCategories.clear();
                // Walks the full list in server order, so matches keep that order.
                for (int i = 0; i < VideoStatusApp.getInstance().categories.size(); i++) {
                    Data category = VideoStatusApp.getInstance().categories.get(i);
                    // The text is read back from the activity's field and both sides are
                    // lower-cased. For example, a search of "Lo" keeps "Love" because "love"
                    // contains "lo", and drops "Sad".
                    if (category.getCatName().toLowerCase().contains(((DP_MainActivity) getActivity()).searchText.getText().toString().toLowerCase())) {
                        VideoStatusApp.getInstance().tempCategories.add(category);
                    }
                }
                // A full refresh is used because the list may shrink or grow by any number of
                // rows.
                adapter.notifyDataSetChanged();
            }

        }
    }


}
