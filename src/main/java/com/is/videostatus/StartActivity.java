/*
 * Launcher screen that routes to the four parts of the app and fills a three-column grid of other
 * apps from the server. onCreate initialises the shared image loader, wires the four buttons to
 * onClick and asks for the start-screen data asynchronously. A reply with a body fills the grid
 * and then compares the server's version number with the installed versionCode. The update alert
 * is shown only when the server's number is higher. A failed or bodyless reply is only logged,
 * which leaves the grid empty while the buttons still work.
 */
package com.is.videostatus;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.is.videostatus.LoadingActivity.LoadingVideoActivity;
import com.is.videostatus.dpgif.adapters.MoreAlertAdapter;
import com.is.videostatus.dpgif.pojo.startscreen.MainStartScreen;
import com.is.videostatus.dpgif.retrofit.ApiClient;
import com.is.videostatus.dpgif.retrofit.ApiInterface;
import com.is.videostatus.dpgif.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The launcher: one entry per part, the "more apps" list, and the update dialog when the server
 * knows a newer version than the one installed.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView moreAppsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Configures the image loader held in Constant with the default configuration before any
        // screen loads images through it.
        Constant.imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        findViewById(R.id.btnVideo).setOnClickListener(this);
        findViewById(R.id.btnDp).setOnClickListener(this);
        findViewById(R.id.btnGif).setOnClickListener(this);
        findViewById(R.id.btnStatus).setOnClickListener(this);
        moreAppsList = (RecyclerView) findViewById(R.id.moreAppsList);
        moreAppsList.setLayoutManager(new GridLayoutManager(this, 3));

        // This request uses the dpgif package's client from getClientAFinal, not the client that
        // the text status screens use.
        ApiInterface apiService = ApiClient.getClientAFinal().create(ApiInterface.class);
        apiService.getStartScreen().enqueue(new Callback<MainStartScreen>() {
            @Override
            public void onResponse(Call<MainStartScreen> call, Response<MainStartScreen> response) {
                // An error status carries no body: it is handled as a failure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                MainStartScreen startScreen = response.body();
                // The grid is filled before the version check, so a failing package lookup below
                // still leaves the list shown.
                moreAppsList.setAdapter(new MoreAlertAdapter(StartActivity.this, startScreen.getData()));
                try {
                    // versionCode is the installed build's integer. For example, a server version
                    // of 12 against an installed 11 shows the alert, and 11 or lower shows
                    // nothing.
                    int installed = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    if (startScreen.getVersion() > installed) {
                        VideoStatusApp.getInstance().showAlertUpdateNow(StartActivity.this, startScreen.getUpdateTitle(), startScreen.getUpdateText());
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Only the update check is skipped when the lookup throws.
                    Log.e("StartActivity", e.toString());
                }
            }

            @Override
            public void onFailure(Call<MainStartScreen> call, Throwable t) {
                // No retry and no dialog here. The grid simply stays empty.
                Log.e("StartActivity", t.toString());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Views with any other id fall through and do nothing.
        switch (view.getId()) {
            case R.id.btnVideo:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.btnDp:
                // DP and GIF go through LoadingVideoActivity with a "GoTo" extra that names the
                // screen to open next, while the video and text status parts are started directly.
                startActivity(new Intent(this, LoadingVideoActivity.class).putExtra("GoTo", "DP_MainActivity"));
                break;
            case R.id.btnGif:
                startActivity(new Intent(this, LoadingVideoActivity.class).putExtra("GoTo", "GIF_MainActivity"));
                break;
            case R.id.btnStatus:
                startActivity(new Intent(this, StatusCategoryActivity.class));
                break;
        }
    }
}
