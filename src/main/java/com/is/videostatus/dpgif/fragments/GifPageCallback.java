/*
 * Handles the result of one GIF page request for a GIFHomeFragment by reading and writing that
 * fragment's fields directly: it dismisses the dialog, appends to gifs, sets isDataAvilable and
 * re-arms load-more. A response with no body goes through onFailure, which steps pageNumber back
 * so the next end-of-list scroll asks for the same page. PageLoadListener answers an adapter event
 * by counting the load and asking for the next page without clearing pendingItems.
 */
package com.is.videostatus.dpgif.fragments;

import android.app.Activity;
import android.widget.Toast;

import com.is.videostatus.VideoStatusApp;
import com.is.videostatus.dpgif.adapters.GifListAdapter;
import com.is.videostatus.dpgif.pojo.gifs.MainStatusPojoGIF;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

class GifPageCallback
        implements Callback<MainStatusPojoGIF>
{

    @Override
    public void onFailure(Call<MainStatusPojoGIF> call, Throwable throwable)
    {
        fragment.loadingDialog.dismiss();
        // The page that failed is asked for again at the next scroll to the end.
        if(fragment.pageNumber > 1)
            fragment.pageNumber--;
        // Lets the adapter report the end of the list again so the scroll can retry.
        fragment.gifAdapter.setLoaded();
    }

    @Override
    public void onResponse(Call<MainStatusPojoGIF> call, Response<MainStatusPojoGIF> response)
    {
        // An error status carries no body: it is handled as a failure.
        if(response.body() == null)
        {
            onFailure(call, new HttpException(response));
            return;
        }
        if(fragment.loadingDialog != null && fragment.loadingDialog.isShowing())
            fragment.loadingDialog.dismiss();
        // A page that arrives after the fragment left has no screen to show it on.
        if(fragment.getActivity() == null)
            return;
        // Page 1 replaces the list instead of appending to it.
        if(fragment.pageNumber == 1)
        {
            fragment.newGifs.clear();
            fragment.gifs.clear();
        }
        // Only status 1 adds items; other statuses fall through to the size checks with nothing
        // appended.
        if(response.body().getStatus() == 1)
        {
            VideoStatusApp.getInstance().setStatusMainData(response.body());
            fragment.newGifs.clear();
            fragment.newGifs.addAll(response.body().getData());
            fragment.gifs.addAll(fragment.newGifs);
        }
        // An empty page stops paging: for example, an empty page 3 after 20 items shows the toast
        // and sets the flag false, so EnableLoadSearchListener sets no new listener and the old
        // one's onLoad asks for nothing more.
        if(response.body().getData().size() == 0)
        {
            if(fragment.gifs.size() != 0)
                Toast.makeText(fragment.getActivity(), "No more Data Avilable", Toast.LENGTH_LONG).show();
            fragment.isDataAvilable = false;
        } else
        {
            fragment.isDataAvilable = true;
        }
        fragment.EnableLoadSearchListener();
        // With an empty list the adapter is neither refreshed nor marked loaded.
        if(fragment.gifs.size() != 0)
        {
            fragment.gifAdapter.notifyDataSetChanged();
            fragment.gifAdapter.setLoaded();
        }
    }

    final GIFHomeFragment fragment;
    final int catId;
    final Activity activity;

    GifPageCallback(GIFHomeFragment fragment, int catId, Activity activity)
    {
        this.fragment = fragment;
        this.catId = catId;
        this.activity = activity;
    }

    /**
     * Each event raises loadCount and loads the current pageNumber again with isAlldata false,
     * which keeps pendingItems.
     */
    class PageLoadListener
            implements GifListAdapter.OnCustomEventListener
    {

        @Override
        public void onEvent()
        {
            fragment.loadCount++;
            fragment.loadGifs(catId, false, activity);
        }
    }

}
