/*
 * Lists every file under the app's folder on external storage, scanning on a background task and
 * showing the result in a vertical list. onCreateView binds the views, loads a banner ad and
 * starts a LoadFiles scan, and a swipe on the refresh layout starts another. Each scan walks the
 * folder tree with getListFiles and stores the flat list in the shared files field of
 * VideoStatusApp. Then, on the main thread, it hands that list to a new DownloadedVideoListAdapter
 * or shows the no-data text.
 */
package com.is.videostatus.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.is.videostatus.R;
import com.is.videostatus.VideoStatusApp;
import com.is.videostatus.adapter.DownloadedVideoListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadedFragment extends Fragment {


    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout ;
    DownloadedVideoListAdapter adapter;
    TextView noDataView;
    private AdView mAdView;

    /**
     * Walks the tree depth first and returns only plain files, with nested ones inlined where
     * their folder sits in the listing; folders themselves are never added. listFiles gives null
     * for a path that is missing, not a folder or unreadable, so such a path yields an empty list,
     * never null. Order follows listFiles, which sets none.
     */
    private List<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<File>();
        File[] files = parentDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    inFiles.addAll(getListFiles(file));
                } else {
                    inFiles.add(file);
                }
            }
        }
        return inFiles;
    }

    /**
     * Puts the given text in the arguments bundle under the key msg; arguments, unlike constructor
     * values, survive the framework recreating the fragment.
     */
    public static DownloadedFragment newInstance(String text) {

        DownloadedFragment f = new DownloadedFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.downloaded_fragment,container,false);

        noDataView = (TextView)view.findViewById(R.id.tvNodata);
        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swiperefresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout.setOnRefreshListener(new DownloadRefreshListener());

        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // A scan starts each time the view is built, so coming back to this screen picks up newly
        // downloaded files.
        new LoadFiles().execute();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();


    }



    class DownloadRefreshListener  implements SwipeRefreshLayout.OnRefreshListener{

        @Override
        public void onRefresh() {
            new LoadFiles().execute();

        }
    }

    class LoadFiles extends AsyncTask<Void,Integer,String>
    {

        String tag = getClass().getSimpleName();
        @Override
        protected String doInBackground(Void... params) {

            // Runs off the main thread and stores the result in the app-wide list, so other
            // screens read the same files. The folder is named after the app_name string resource
            // under external storage, read from the application, as the user may have left.
            VideoStatusApp.getInstance().files = getListFiles(new File(Environment.getExternalStorageDirectory()
                    + "/"+VideoStatusApp.getInstance().getResources().getString(R.string.app_name)+"/"));

            return "You are at PostExecute";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread once the scan ends; stopping the spinner here covers both
            // the first load and a swipe refresh.
            refreshLayout.setRefreshing(false);
            recyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            if(VideoStatusApp.getInstance().files!=null) {
                noDataView.setVisibility(View.GONE);
                // The adapter is rebuilt around the shared list on each scan. Example: an empty
                // folder gives a list of size 0, so the text is hidden here and then shown again
                // just below.
                adapter = new DownloadedVideoListAdapter(getActivity(), VideoStatusApp.getInstance().files);

                recyclerView.setAdapter(adapter);
                if(VideoStatusApp.getInstance().files.size()==0)
                {noDataView.setVisibility(View.VISIBLE); }
            }else{
                noDataView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
