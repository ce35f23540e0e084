/*
 * Shows a paged vertical list of DP images for one category, taken from the "cat_id" argument,
 * under a banner ad. onCreateView asks for page 1 through loadData and binds DPImageListAdapter to
 * dataList. Each response appends its items to dataList and re-registers the load-more listener.
 * When the adapter reports the end of the list, the listener adds a null row as a loading marker,
 * waits three seconds, removes it, advances pageNumber and loads the next page. An empty page sets
 * isDataAvilable to false, which stops further loads. A failed page steps pageNumber back.
 */
package com.is.videostatus.dpgif.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.is.videostatus.R;
import com.is.videostatus.VideoStatusApp;
import com.is.videostatus.dpgif.adapters.DPImageListAdapter;
import com.is.videostatus.dpgif.pojo.images.Data;
import com.is.videostatus.dpgif.pojo.images.MainDPPojoGIF;
import com.is.videostatus.dpgif.retrofit.ApiClient;
import com.is.videostatus.dpgif.retrofit.ApiInterface;
import com.is.videostatus.dpgif.utils.Constant;
import com.is.videostatus.dpgif.utils.VerticalSpaceItemDecoration;
import com.is.videostatus.utils.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class DP_HomeFragment extends Fragment {
    public static Integer curPage= 0;
    public static Integer totalPage= 0;
    public static int fatchedItem= 0;
    public static int lastSize= 0;
    List<Object> placeholderList = new ArrayList<>();
    RecyclerView recyclerView;
    DPImageListAdapter adapter;
    SweetAlertDialog loadingDialog;
    int page = 1;
    /**
     * 1-based page of the current request. The value 1 means a first load, which shows the dialog
     * and replaces the lists.
     */
    int pageNumber = 1;
    /**
     * The adapter's own list; a trailing null entry is the loading row shown while the next page
     * waits.
     */
    List<Data> dataList = new ArrayList<>();
    /**
     * Holds only the latest page, so just that page is appended to dataList.
     */
    List<Data> tempList = new ArrayList<>();
    /**
     * Turns false after a page with no items and true after a page with some. onLoad checks it
     * each time.
     */
    private boolean isDataAvilable = true;
    boolean isLoadingMore = false;
    private AdView mAdView;

    private Activity activity;
    int categoryId;


    /**
     * Replaces the adapter's load-more listener; it runs after every successful response, and only
     * while more data may exist.
     */
    public void EnableLoadSearchListener() {
        if (isDataAvilable) {
            adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoad() {
                    // Also skipped when the list is empty, so an empty first page never starts
                    // paging.
                    if (isDataAvilable && dataList.size() != 0) {
                        // With 10 rows, the null marker goes in at index 10, and
                        // notifyItemInserted(10) shows the loading row.
                        dataList.add(null);
                        adapter.notifyItemInserted(dataList.size() - 1);
                        // The Handler posts to the thread that called onLoad, and the next page is
                        // requested three seconds later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //remove loading item
                                    dataList.remove(dataList.size() - 1);
                                    adapter.notifyItemRemoved(dataList.size());
                                    //load data
                                    pageNumber = pageNumber + 1;

                                    // pageNumber is above 1 here, so loadData shows no dialog and
                                    // keeps the rows already loaded.
                                    loadData(categoryId, true,getActivity());
                                    isLoadingMore = true;
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getActivity(), "ArrayIndexOutOfBoundsException"+e.toString(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }, 3000);

                    }
                }
            });
        }
    }


    /**
     * Requests page pageNumber of category id and merges the result into dataList in the callback.
     * Only page 1 shows the loading dialog. The activity passed in is stored and used to build
     * that dialog.
     */
    protected void loadData(int id, boolean cache,Activity activity) {
        if (pageNumber == 1) {
            loadingDialog = Constant.loadingDialog(activity);
            loadingDialog.show();
        }
        this.activity = activity;

        if (cache) {
            // With cache true the pending placeholders are cleared; the page asked for is
            // pageNumber, which each load-more advances.
            page = 1;
            if (placeholderList != null) {
                placeholderList.clear();
            } else {
                placeholderList = new ArrayList<>();
            }
        }
        ApiInterface apiService = ApiClient.getClientAFinal().create(ApiInterface.class);
        // Asks for 10 items of the given category on the current page.
        Call<MainDPPojoGIF> call = apiService.getDPImageByCat(String.valueOf(id),""+ pageNumber, 10);
        call.enqueue(new Callback<MainDPPojoGIF>() {
            @Override
            public void onResponse(Call<MainDPPojoGIF> call, Response<MainDPPojoGIF> response) {
                // An error status carries no body: it is handled as a failure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The screen was left before the answer came: there is nothing left to show it in.
                if (getActivity() == null) {
                    return;
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // A page-1 answer replaces what was there, so loading from the start again does
                // not duplicate rows.
                if (pageNumber == 1) {
                    tempList.clear();
                    dataList.clear();
                }
                // The whole response is also stored on the application object.
                VideoStatusApp.getInstance().setDPMainData(response.body());
                tempList.clear();
                // A second page of 10 items grows dataList from 10 to 20.
                tempList.addAll(response.body().getData());
                dataList.addAll(tempList);
                // An empty page ends paging. The toast appears only when earlier rows exist, so an
                // empty category shows no message.
                if (response.body().getData().size() == 0) {
                    if (dataList.size() != 0) {
                        Toast.makeText(getActivity(), "No more Data Avilable", Toast.LENGTH_LONG).show();

                    }
                    isDataAvilable = false;

                } else {
                    isDataAvilable = true;
                }
                //Enable Listeners

                EnableLoadSearchListener();
                // When there are rows, the whole adapter is refreshed and setLoaded is called; the
                // failure path calls setLoaded too.
                if (dataList.size() != 0) {
                    adapter.notifyDataSetChanged();
                    adapter.setLoaded();
                }
            }

            @Override
            public void onFailure(Call<MainDPPojoGIF> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                loadingDialog.dismiss();
                // The failed page is asked for again on the next scroll to the end.
                if (pageNumber > 1) {
                    // For example, a failed page 3 sets it back to 2, and the next load-more adds
                    // one to ask for 3 again.
                    pageNumber = pageNumber - 1;
                }
                adapter.setLoaded();
            }
        });


    }

    public DP_HomeFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dpgif_dp_fragment_home, container, false);

        mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        placeholderList = new ArrayList<>();
        pageNumber = 1;
        Bundle bundle = getArguments();
        if (bundle!=null){
            // A missing "cat_id" key gives category 1. Without arguments at all, categoryId keeps
            // its default of 0.
            categoryId = bundle.getInt("cat_id", 1);
        }

        // The request is queued before the adapter exists. Its callback runs on the main thread
        // only after onCreateView returns, and by then the adapter is set.
        loadData(categoryId, true,getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerGif);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen._15sdp)));

        // The adapter shares dataList, so appends and the null marker show after each notify call.
        adapter = new DPImageListAdapter(getActivity(), dataList, recyclerView);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Covers a view that goes while the page-1 dialog is still up.
        loadingDialog.dismiss();
    }
}
