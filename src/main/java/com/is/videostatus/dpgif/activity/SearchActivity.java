/*
 * GIF search screen with endless scrolling. A tap on the search icon trims the query and ignores
 * it when empty. Otherwise it clears the list, resets the offset and starts the first request
 * behind a loading dialog. Each reply updates totalCount and nextOffset from its pagination block,
 * appends the results, then inserts ad views into the same list at fixed steps. When the adapter
 * signals that the end of the list was reached, another page is asked for only if none is in
 * flight and the offset is still below the total.
 */
package com.is.videostatus.dpgif.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.is.videostatus.R;
import com.is.videostatus.dpgif.adapters.GifSearchListAdapter;
import com.is.videostatus.dpgif.pojo.search.MainSearchPojoGIF;
import com.is.videostatus.dpgif.pojo.search.Pagination;
import com.is.videostatus.dpgif.retrofit.ApiClient;
import com.is.videostatus.dpgif.retrofit.ApiInterface;
import com.is.videostatus.dpgif.utils.Constant;
import com.is.videostatus.dpgif.utils.VerticalSpaceItemDecoration;
import com.is.videostatus.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * GIF search: results come 10 at a time, with an ad every Constants.ITEMS_PER_AD rows, and the
 * next page is asked for when the last row is shown.
 */
public class SearchActivity extends AppCompatActivity {

    /**
     * Page length asked for. A reply may hold fewer, and paging follows the count the reply
     * reports.
     */
    private static final int PAGE_SIZE = 10;
    EditText searchText;
    RecyclerView recyclerView;
    GifSearchListAdapter adapter;
    /**
     * Shared with the adapter and holds results and NativeExpressAdView objects mixed together,
     * hence Object.
     */
    List<Object> items = new ArrayList<>();
    SweetAlertDialog loadingDialog;
    String query;
    /**
     * Offset of the next page: the reply's offset plus its count.
     */
    int nextOffset;
    /**
     * Total matches the server reports; 0 until the first reply, which stops paging before any
     * search.
     */
    int totalCount;
    /**
     * True from the moment a request is enqueued until its callback runs.
     */
    boolean isLoading;
    /**
     * Kept so onDestroy can cancel a request still in flight.
     */
    Call<MainSearchPojoGIF> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dpgif_activity_search);
        searchText = (EditText) findViewById(R.id.searchText);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerGif);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen._15sdp)));
        adapter = new GifSearchListAdapter(this, items);
        adapter.setCustomEventListener(new GifSearchListAdapter.OnCustomEventListener() {
            @Override
            public void onEvent() {
                // For example, after pages covering 0–9, 10–19 and 20–24, nextOffset is 25 and
                // equals a totalCount of 25, so no further call is made. While a request is in
                // flight, isLoading blocks a second one.
                if (!isLoading && nextOffset < totalCount) {
                    search();
                }
            }
        });
        recyclerView.setAdapter(adapter);

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ivSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in a field because later pages reuse the same query.
                query = searchText.getText().toString().trim();
                if (query.length() == 0) {
                    return;
                }
                // A new search starts from an empty list, ads included, and the adapter is told
                // before the first reply arrives.
                items.clear();
                adapter.notifyDataSetChanged();
                // totalCount is not reset here, but the first reply overwrites it.
                nextOffset = 0;
                // Only the first page of a search shows this dialog. Later pages reuse the same
                // field when their reply dismisses it.
                loadingDialog = Constant.loadingDialog(SearchActivity.this);
                loadingDialog.show();
                search();
            }
        });
    }

    /**
     * Asks for the page at nextOffset and appends it.
     */
    private void search() {
        // Set before enqueueing so end-of-list events during the request do not start a second
        // one.
        isLoading = true;
        ApiInterface apiService = ApiClient.getClientAFinal().create(ApiInterface.class);
        // For the query "cat", the second page is searchGif("cat", 10, 10).
        call = apiService.searchGif(query, PAGE_SIZE, nextOffset);
        call.enqueue(new Callback<MainSearchPojoGIF>() {
            @Override
            public void onResponse(Call<MainSearchPojoGIF> call, Response<MainSearchPojoGIF> response) {
                // An error status carries no body: it is handled as a failure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                loadingDialog.dismiss();
                isLoading = false;
                Pagination pagination = response.body().getPagination();
                totalCount = pagination.getTotalCount();
                // Counted from the reply, not from PAGE_SIZE. An offset of 10 with a count of 7
                // gives 17.
                nextOffset = pagination.getOffset() + pagination.getCount();
                // New results go after everything already in the list, so earlier results and ads
                // keep their positions.
                items.addAll(response.body().getData());
                // Ads are placed after appending, so their slots count results and ads together.
                addAds();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<MainSearchPojoGIF> call, Throwable t) {
                loadingDialog.dismiss();
                isLoading = false;
                Log.e("SearchActivity", t.toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A search still loading goes with the screen, and so does its dialog.
        if (call != null) {
            call.cancel();
            loadingDialog.dismiss();
        }
    }

    /**
     * Puts an ad at every position that the adapter gives to ads and that a result holds.
     */
    private void addAds() {
        // Steps through indices ITEMS_PER_AD, 2×ITEMS_PER_AD and so on while below the list's
        // current size, which grows as ads go in.
        for (int i = Constants.ITEMS_PER_AD; i < items.size(); i += Constants.ITEMS_PER_AD) {
            // Slots already holding an ad from an earlier page are skipped, so each call fills
            // only new slots.
            if (!(items.get(i) instanceof NativeExpressAdView)) {
                NativeExpressAdView adView = new NativeExpressAdView(this);
                adView.loadAd(new AdRequest.Builder().build());
                // Inserting moves the row at i and all rows after it one place down, so the next
                // step counts from the list that now includes this ad.
                items.add(i, adView);
            }
        }
    }
}
