/*
 * Shows the videos of one category as an endless list that loads more as the user scrolls. getData
 * fetches a page of ten from the API and appends it both to items, the list the nested adapter
 * draws, and to VideoStatusApp's shared videoListCategories. Near the end of the list, the
 * adapter's scroll listener calls the activity's OnLoadMoreListener. That listener adds a null
 * loading row, waits three seconds, removes the row and requests pageNumber + 1. The adapter's
 * isLoading flag blocks further triggers until setLoaded runs after a reply or failure.
 * Pull-to-refresh and startup both start again from page 1.
 */
package com.is.videostatus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.is.videostatus.pojo.videodata.Data;
import com.is.videostatus.pojo.videodata.MainData;
import com.is.videostatus.retrofit.ApiClient;
import com.is.videostatus.retrofit.ApiInterface;
import com.is.videostatus.utils.Constants;
import com.is.videostatus.utils.OnLoadMoreListener;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class CategoryVideoListActivity extends Activity {

    /**
     * Static, so these values outlive one activity and are shared by every instance; curPage holds
     * the last page number the server reported and is what pageNumber falls back to when a request
     * fails.
     */
    public static Integer totalPage = 0, curPage = 0;
    public static int fatchedItem = 0, lastSize = 0;
    public static int ITEMS_PER_AD = 5;
    ImageView backButton;
    TextView titleView;
    RecyclerView recyclerView;
    /**
     * requestPage records the page of the latest request; pageNumber is the next-page counter, set
     * to 1 on start and refresh and raised by one before each load-more request.
     */
    int requestPage = 1, pageNumber = 1;
    /**
     * The same list object is handed to the adapter, so every change here must be followed by a
     * notify call; null entries stand for the loading row.
     */
    List<Data> items = new ArrayList<>();
    /**
     * Holds only the rows of the most recent reply, which are then appended to both items and the
     * shared list.
     */
    List<Data> newItems = new ArrayList<>();
    String categoryId;
    CatVideoListAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    SmoothProgressBar progressBar;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Becomes false after a page arrives empty; the load-more listener then stops adding loading
     * rows and requesting pages.
     */
    private boolean isDataAvilable = true;
    boolean loadingMore = false;

    /**
     * Sends an asynchronous Retrofit request for one page; both callbacks run on the main thread,
     * so they may touch the views and lists directly. The progress bar stays visible until either
     * callback ends.
     */
    private void getData(String catId, int pageSize, final int page) {
        progressBar.setVisibility(View.VISIBLE);
        requestPage = page;
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<MainData> call = apiService.getVideoCatwise(catId, pageSize, page);
        call.enqueue(new Callback<MainData>() {
            @Override
            public void onFailure(Call<MainData> call, Throwable t) {

                // The refresh spinner is stopped on failure too, otherwise a failed
                // pull-to-refresh would keep spinning. The page goes back to the last one loaded
                // and the adapter may ask again, so the next scroll asks for the failed page.
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                pageNumber = curPage;
                adapter.setLoaded();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<MainData> call, Response<MainData> response) {
                // An error status carries no body: it is handled as a failure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                // Clearing happens only when the response arrives, so the old rows stay on screen
                // until page 1 replaces them; the adapter is told at once, as page 1 may bring none.
                if (page == 1) {
                    // The shared list and items are cleared and filled together, so an adapter
                    // position is also the index of the same video in videoListCategories, which a
                    // row click passes on as "position".
                    VideoStatusApp.getInstance().videoListCategories.clear();
                    newItems.clear();
                    items.clear();
                    adapter.notifyDataSetChanged();
                }

                // Any other status leaves the lists, counters and load gate as they are; only the
                // progress bar is hidden.
                if (response.body().getStatus() == 1) {

                    // Cleared again because on pages after the first it still holds the previous
                    // page's rows.
                    newItems.clear();
                    newItems.addAll(response.body().getData());
                    items.addAll(newItems);

                    MainData data = response.body();
                    VideoStatusApp.getInstance().videoListCategories.addAll(newItems);

                    // The reply carries the current page as text, so it is parsed; totalPage comes
                    // back already numeric.
                    curPage = Integer.parseInt(data.getCurPage());
                    totalPage = data.getPages();

                    // An empty page ends loading more. The toast appears only when earlier pages
                    // exist; an empty first page shows nothing.
                    if (response.body().getData().size() == 0) {
                        if (items.size() != 0)
                            Toast.makeText(CategoryVideoListActivity.this, "No more Data Avilable", Toast.LENGTH_LONG).show();
                        isDataAvilable = false;
                    } else {
                        isDataAvilable = true;
                    }

                    // Registers a fresh listener after each successful reply; once isDataAvilable
                    // is false no new one is set, and the old one's own check makes it do nothing.
                    EnableLoadSearchListener();
                    // With no rows at all, neither notify nor setLoaded runs here; the page-1
                    // clear above has already told the adapter.
                    if (items.size() != 0) {
                        adapter.notifyDataSetChanged();
                        adapter.setLoaded();
                    }

                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Gives the adapter the action for reaching the list's end: append a loading row, then after
     * three seconds remove it and fetch the next page.
     */
    public void EnableLoadSearchListener() {
        if (isDataAvilable) {

            adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoad() {
                    if (isDataAvilable) {
                        if (items.size() != 0) {
                            // null entry shows the loading row at the end of the list
                            items.add(null);
                            adapter.notifyItemInserted(items.size() - 1);
                            // The Handler is created on the main thread, so the delayed runnable
                            // runs there too and may change items and the adapter.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The placeholder is looked up, as a page-1 reload
                                        // arriving within the delay has already cleared it.
                                        int placeholder = items.indexOf(null);
                                        if (placeholder != -1) {
                                            items.remove(placeholder);
                                            adapter.notifyItemRemoved(placeholder);
                                        }

                                        // For example, with curPage 2, pageNumber becomes 3 and
                                        // page 3 is requested; if that fails, onFailure sets
                                        // pageNumber back to 2, so the next trigger asks for 3
                                        // again.
                                        pageNumber = pageNumber + 1;
                                        // Asks for ten rows per page, matching the adapter's rule
                                        // that load-more only fires once at least ten rows are
                                        // present.
                                        getData(categoryId, 10, pageNumber);
                                        loadingMore = true;
                                    } catch (ArrayIndexOutOfBoundsException e) {
                                        e.printStackTrace();
                                        Toast.makeText(CategoryVideoListActivity.this, "ArrayIndexOutOfBoundsException" + e.toString(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }, 3000);


                        }
                    }
                }
            });


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_video_list);

        progressBar = (SmoothProgressBar) findViewById(R.id.lineProgress);
        // The category id and name arrive as extras of the starting intent; the id is used for
        // every page request.
        categoryId = getIntent().getStringExtra("cat_id");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        titleView = (TextView) findViewById(R.id.tvTitle);
        backButton = (ImageView) findViewById(R.id.ivBack);
        titleView.setText("" + getIntent().getStringExtra("cat_name"));
        backButton.setOnClickListener(new BackClickListener());
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swipeRefresh.setOnRefreshListener(new RefreshListener());

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(CategoryVideoListActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);
        // Must follow setLayoutManager: the adapter constructor reads
        // recyclerView.getLayoutManager() and casts it to LinearLayoutManager for its scroll
        // checks.
        adapter = new CatVideoListAdapter(items, CategoryVideoListActivity.this, recyclerView);
        recyclerView.setAdapter(adapter);

        pageNumber = 1;
        // Without a network nothing is requested and no load-more listener is registered, so the
        // list stays empty until a refresh finds a connection.
        if (Constants.isNetworkAvailable(CategoryVideoListActivity.this))
            getData(categoryId, 10, pageNumber);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // A refresh restarts from page 1; getData clears the old rows only when that reply
            // arrives. Offline, the spinner is stopped at once.
            if (Constants.isNetworkAvailable(CategoryVideoListActivity.this)) {
                pageNumber = 1;
                getData(categoryId, 10, pageNumber);
            } else {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            finish();
        }
    }


    /**
     * Draws video rows and null loading rows from the activity's list, and watches scrolling to
     * ask for more. isLoading closes the trigger after it fires, until setLoaded opens it again.
     */
    public static class CatVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<Data> items;
        private LayoutInflater inflater;
        private Context context;
        private boolean isLoading;
        private OnLoadMoreListener onLoadMoreListener;
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;
        /**
         * How many rows may remain past the visible ones before loading more is triggered.
         */
        private int visibleThreshold = 1;
        int  firstVisibleItem, visibleItemCount, totalItemCount;

        public CatVideoListAdapter(List<Data> items, Context context, RecyclerView recyclerView) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.items = items;
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // For example, with 10 rows, 4 on screen and the first visible at 5, 10 - 4 =
                    // 6 <= 5 + 1 = 6, so it triggers; with the first visible at 4 it does not.
                    if (!isLoading && (totalItemCount - visibleItemCount)
                            <= (firstVisibleItem + visibleThreshold)) {

                        // Only lists with at least one full page of ten rows can load more, which
                        // keeps a short first page from triggering fetches.
                        if (onLoadMoreListener != null && items.size() >= 10) {
                            onLoadMoreListener.onLoad();
                        }
                        // Set even when no listener was called, so the trigger stays closed until
                        // setLoaded is called.
                        isLoading = true;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();

        }

        @Override
        public int getItemViewType(int position) {
            // A null entry is the loading row added by the load-more listener.
            return items.get(position) != null ? VIEW_ITEM : VIEW_PROG;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holders, final int position) {
            // The loading row has no data to bind.
            if (holders instanceof ProgressBarViewHolder) {

            } else {
                ViewHolder holder = (ViewHolder) holders;
                final Data item = items.get(position);
                Glide.with(context)
                        .load(item.getThumb())
                        .into(holder.thumbnail);
                holder.titleText.setText(item.getTitle());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If a file named from the video URL already exists, it is played from
                        // local storage; otherwise the online screen opens with this row's
                        // position, which it reads together with isFromCat.
                        if (Constants.isExist(context, Constants.getNameOfFile(item.getUrl()))) {
                            // Builds the path as external storage, then a folder named after the
                            // app, then the file name from the URL.
                            File videoFile = new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name) + "/" + Constants.getNameOfFile(item.getUrl()));
                            Intent i = new Intent(context, SelectedSongOfflineActivity.class);
                            i.putExtra("data", videoFile);
                            context.startActivity(i);
                        } else {
                            Intent intent = new Intent(context, SelectedSongActivity.class);
                            intent.putExtra("position", position);
                            intent.putExtra("isFromCat", true);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // Every type but a video row gets the loading layout.
            if (viewType == VIEW_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_item, parent, false);
                holder = new ViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_layout, parent, false);
                holder = new ProgressBarViewHolder(view);
            }
            return holder;
        }



        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView thumbnail;
            TextView titleText;
            View itemView;

            private ViewHolder(View itemView) {
                super(itemView);

                titleText = (TextView) itemView.findViewById(R.id.tvTitle);
                thumbnail = (ImageView) itemView.findViewById(R.id.ivThumb);
                this.itemView = itemView;
            }
        }

        public class ProgressBarViewHolder extends RecyclerView.ViewHolder {

            public ProgressBarViewHolder(View itemView) {
                super(itemView);

            }
        }

        public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }

        /**
         * Reopens the scroll trigger; the activity calls it after a reply with rows or after any
         * failure.
         */
        public void setLoaded() {
            isLoading = false;
        }

    }
}
