package com.is.videostatus.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.is.videostatus.R;
import com.is.videostatus.VideoStatusApp;
import com.is.videostatus.adapter.VideoListAdapter;
import com.is.videostatus.pojo.videodata.Data;
import com.is.videostatus.pojo.videodata.MainData;
import com.is.videostatus.retrofit.ApiClient;
import com.is.videostatus.retrofit.ApiInterface;
import com.is.videostatus.utils.Constants;
import com.is.videostatus.utils.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class PopularFragment extends Fragment {

    SwipeRefreshLayout refreshLayout ;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView recyclerView;
    int requestedPage = 1;
    int page = 1;

    VideoListAdapter adapter;

    List<Data> videoItems = new ArrayList<Data>();
    List<Data> newVideos = new ArrayList<>();

    TextView noDataView;

    private AdView mAdView;

    private boolean isDataAvilable = true;


    public static Integer curPage  = 0;
    public static Integer totalPage = 0;
    public static int fatchedItem = 0;

    boolean loadingMore = false;

    public static int lastSize = 0;


    /**
     * Each call loads one page of count items; onResponse appends to videoItems, so pages
     * accumulate until page is reset to 1.
     */
    private void getData(int count, int pageNo) {

        requestedPage = pageNo;
        ApiInterface apiService = ApiClient.getClientAFinal().create(ApiInterface.class);
        Call<MainData> call = apiService.getPopularVideos(count,pageNo);

        call.enqueue(new Callback<MainData>() {
            @Override
            public void onResponse(Call<MainData> call, Response<MainData> response) {
                // A fragment that has left its screen has no activity to show the answer in.
                if (getActivity() == null) {
                    return;
                }
                // An error status carries no body: it is handled as a failure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // The check reads the field page, not pageNo, so a refresh that sets page back to
                // 1 empties the lists, the app-wide videoList with them, before the first page is
                // added; the adapter is told at once, as page 1 may bring none.
                if (page == 1) {
                    newVideos.clear();
                    videoItems.clear();
                    VideoStatusApp.getInstance().videoList.clear();
                    adapter.notifyDataSetChanged();
                }
                noDataView.setVisibility(View.GONE);
                if (refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);

                MainData mainData = response.body();
                // curPage and totalPage are static, so they are shared by every instance of this
                // fragment and kept across recreation.
                curPage = Integer.parseInt(mainData.getCurPage());
                totalPage = mainData.getPages();
                newVideos.clear();
                // Status 1 means the body carries items; they also go into the app-wide videoList,
                // kept in step with videoItems so that a position passed to the player indexes the
                // same video.
                if (response.body().getStatus() == 1) {
                    newVideos.addAll(response.body().getData());
                    videoItems.addAll(newVideos);
                    VideoStatusApp.getInstance().videoList.addAll(newVideos);
                }
                // Status 0 stops further paging. The toast appears only when items are already
                // listed, so an empty first page shows the no-data text instead.
                if (response.body().getStatus() == 0) {
                    if (videoItems.size() != 0)
                        Toast.makeText(getActivity(), "No more Data Avilable", Toast.LENGTH_LONG).show();
                    isDataAvilable = false;
                } else {
                    isDataAvilable = true;
                }
                if (videoItems.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    // The load-more listener is attached only once at least one item is listed.
                    EnableLoadSearchListener();
                }

                // The adapter is told only when items arrived, and setLoaded lets it ask for the
                // next page again.
                if (newVideos.size() != 0) {
                    adapter.notifyDataSetChanged();
                    adapter.setLoaded();
                }
            }

            @Override
            public void onFailure(Call<MainData> call, Throwable throwable) {
                // On failure the spinner stops and the no-data text goes; page goes back to the
                // last one loaded and the adapter may ask again, so the next scroll asks for the
                // failed page.
                noDataView.setVisibility(View.GONE);
                if (refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
                page = curPage;
                adapter.setLoaded();
            }
        });

    }

    public static PopularFragment newInstance(String text) {

        PopularFragment f = new PopularFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }


    public void EnableLoadSearchListener()
    {

        if(isDataAvilable)
        {adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoad() {
                // Checked again here because isDataAvilable can become false after the listener
                // was set.
                if(isDataAvilable) {
                    if (videoItems.size() != 0) {
                        // A null entry is added as a placeholder row at the end while the next
                        // page loads.
                        videoItems.add(null);

                        adapter.notifyItemInserted(videoItems.size() - 1);
                        // After a three-second delay the placeholder is removed before the page
                        // counter advances and the request is sent, so the null never reaches the
                        // appended results. It is looked up, as a refresh arriving within the delay
                        // has already cleared it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    int placeholder = videoItems.indexOf(null);
                                    if (placeholder != -1) {
                                        videoItems.remove(placeholder);
                                        adapter.notifyItemRemoved(placeholder);
                                    }
                                    page= page+1;
                                    getData(10,page);
                                    loadingMore = true;
                                } catch (ArrayIndexOutOfBoundsException e)
                                {
                                    e.printStackTrace();
                                    Toast.makeText(getActivity(),"ArrayIndexOutOfBoundsException"+e.toString(),Toast.LENGTH_LONG).show();
                                }

                            }
                        }, 3000);

                    }
                }
            }
        });}
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {

        View view = inflator.inflate(R.layout.popular_fragment,container,false);
        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swiperefresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // page is reset here because the fragment instance, and its list fields, can outlive its
        // view.
        page = 1;
        noDataView = (TextView)view.findViewById(R.id.tvNodata);
        AdView mAdView = (AdView) view.findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        // The adapter is given the same videoItems list, so changes to it show after the notify
        // calls.
        adapter = new VideoListAdapter(videoItems,getActivity(),recyclerView);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new PopularRefreshListener());

        // Without a network nothing is requested and the list stays empty with no message.
        if(Constants.isNetworkAvailable(getActivity())) {
            getData(10,page);
        }
        return view;
    }

    class PopularRefreshListener  implements SwipeRefreshLayout.OnRefreshListener{

        @Override
        public void onRefresh() {
            if(Constants.isNetworkAvailable(getActivity())) {
                // A refresh restarts from page 1; onResponse then clears the previous items.
                page = 1;
                getData(10,page);
            }else
            {
                // With no network the spinner is stopped at once, since no callback would stop it.
                refreshLayout.setRefreshing(false);}
        }
    }
}
