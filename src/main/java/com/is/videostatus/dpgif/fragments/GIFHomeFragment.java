/*
 * Shows a paged list of GIFs for one category, read from the "cat_id" argument, with a banner ad
 * above it. onCreateView resets to page 1 and calls loadGifs, which shows a loading dialog on the
 * first page and enqueues a request for ten items of pageNumber. GifPageCallback appends the
 * results to gifs, the list the GifListAdapter also holds, and calls EnableLoadSearchListener.
 * When the adapter reports the end of the list, that listener adds a placeholder row, waits three
 * seconds, removes it, bumps pageNumber and loads the next page.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.is.videostatus.R;
import com.is.videostatus.dpgif.adapters.GifListAdapter;
import com.is.videostatus.dpgif.pojo.gifs.Data;
import com.is.videostatus.dpgif.pojo.gifs.MainStatusPojoGIF;
import com.is.videostatus.dpgif.retrofit.ApiClient;
import com.is.videostatus.dpgif.retrofit.ApiInterface;
import com.is.videostatus.dpgif.utils.Constant;
import com.is.videostatus.dpgif.utils.VerticalSpaceItemDecoration;
import com.is.videostatus.utils.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class GIFHomeFragment extends Fragment {
    GifListAdapter gifAdapter;

    public static Integer curPage = 0;
    public static int lastSize = 0;
    public static int fatchedItem = 0;
    public static Integer totalPage = 0;

    /**
     * Cleared on every full load (isAlldata true) rather than replaced.
     */
    List<Object> pendingItems = new ArrayList<>();
    int catId;
    int loadCount =1;
    /**
     * The page last requested; GifPageCallback clears the list when it is 1 and steps it back on
     * failure.
     */
    int pageNumber =1;
    /**
     * The same list object is handed to the adapter, so it is changed in place and never replaced.
     */
    List<Data> gifs =new ArrayList<>();
    /**
     * Holds only the newest page before it is appended to gifs.
     */
    List<Data> newGifs =new ArrayList<>();
    /**
     * Set false by GifPageCallback after an empty page; both the listener setup and each onLoad
     * check it.
     */
    boolean isDataAvilable=true;
    SweetAlertDialog loadingDialog;
    Call<MainStatusPojoGIF> call;

    RecyclerView recyclerView;
    private AdView mAdView;
    boolean hasLoadedMore=false;

    /**
     * Called after each page arrives; sets a fresh load-more listener only while more data may
     * exist.
     */
    public void EnableLoadSearchListener() {
        if (isDataAvilable) {
            gifAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoad() {
                    // An empty list gets no placeholder and no further page.
                    if (isDataAvilable && gifs.size() != 0) {
                        // A null entry is appended and announced to the adapter; it is taken out
                        // again before the next page is asked for.
                        gifs.add(null);
                        gifAdapter.notifyItemInserted(gifs.size() - 1);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The placeholder is the last item: with 10 GIFs plus the
                                    // null, index 10 is removed, the size drops to 10 and
                                    // notifyItemRemoved(10) names the old slot.
                                    gifs.remove(gifs.size() - 1);
                                    gifAdapter.notifyItemRemoved(gifs.size());
                                    pageNumber++;
                                    // isAlldata true here resets loadCount to 1 and clears
                                    // pendingItems.
                                    loadGifs(catId,true, getActivity());
                                    hasLoadedMore=true;

                                } catch (ArrayIndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getActivity(), "ArrayIndexOutOfBoundsException" + e.toString(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }, 3000);
                    }
                }
            });
        }
    }


    /**
     * pageNumber must already hold the page wanted; only page 1 shows the dialog, later pages rely
     * on the placeholder row.
     */
    protected void loadGifs(int catId,boolean isAlldata, Activity activity) {

        if (pageNumber == 1) {
            loadingDialog = Constant.loadingDialog(activity);
            loadingDialog.show();
        }
        this.activity = activity;
        if (isAlldata) {
            loadCount =1;
            if (pendingItems != null) {
                pendingItems.clear();
            } else {
                pendingItems = new ArrayList<>();
            }
        }

        ApiInterface apiService = ApiClient.getClientAFinal().create(ApiInterface.class);
        // Category and page go as strings with ten items per page, so page 2 of category 5 asks
        // for ("5", "2", 10).
        call = apiService.getGifById(String.valueOf(catId),pageNumber+"",10);
        // The callback holds this fragment and writes its results straight into gifs and the
        // adapter.
        call.enqueue(new GifPageCallback(this, catId, activity));
    }

    private Activity activity;

    public GIFHomeFragment() {
        // Required empty public constructor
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dpgif_gif_fragment_home, container, false);
        mAdView = (AdView) view.findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Every new view starts at page 1, so the first response clears any old list.
        pageNumber =1;

        pendingItems = new ArrayList<>();

        Bundle args = getArguments();

        if (args != null) {
            // A bundle without "cat_id" gives 1; with no bundle at all catId keeps its previous
            // value, 0 on a fresh fragment.
            catId = args.getInt("cat_id", 1);
        }
        // The request is sent before gifAdapter exists; Retrofit delivers the callback on the main
        // thread after onCreateView returns, by which time the adapter is set.
        loadGifs(catId,true,getActivity());


        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerGif);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen._15sdp)));
        gifAdapter=new GifListAdapter(getActivity(),gifs,recyclerView);
        recyclerView.setAdapter(gifAdapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The page request and its dialog go with the view; a new view asks for page 1 again.
        call.cancel();
        loadingDialog.dismiss();
    }
}
