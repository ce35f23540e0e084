/*
 * Lists the text status categories under the fixed title "Text Status", reusing the
 * activity_status layout of the per-category screen. It shows a loading dialog and fetches the
 * categories asynchronously. A reply with a body hands the list to StatusAdapter together with the
 * application's analytics tracker. A reply without a body goes through onFailure, which closes the
 * dialog and logs.
 */
package com.is.videostatus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.is.videostatus.StatusAdapter.StatusAdapter;
import com.is.videostatus.StatusPojo.MainStatusData;
import com.is.videostatus.retrofit.ApiClient;
import com.is.videostatus.retrofit.ApiInterface;
import com.is.videostatus.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The text status categories.
 */
public class StatusCategoryActivity extends AppCompatActivity {

    /**
     * Shown before the request and dismissed on both outcomes of the callback.
     */
    SweetAlertDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        ((TextView) findViewById(R.id.tvTitle)).setText("Text Status");
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        loadingDialog = Constants.loadingDialog(this);
        loadingDialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.getStatusCategories().enqueue(new Callback<MainStatusData>() {
            @Override
            public void onResponse(Call<MainStatusData> call, Response<MainStatusData> response) {
                // An error status carries no body: it is handled as a failure.
                if (response.body() == null) {
                    // The missing body is turned into an HttpException so that one failure path
                    // handles it.
                    onFailure(call, new HttpException(response));
                    return;
                }
                loadingDialog.dismiss();
                // The cast needs the manifest's application class to be VideoStatusApp, otherwise
                // it throws ClassCastException when the reply arrives.
                recyclerView.setAdapter(new StatusAdapter(StatusCategoryActivity.this, response.body().getStatusData(), "Text Status",
                        ((VideoStatusApp) getApplication()).getDefaultTracker()));
            }

            @Override
            public void onFailure(Call<MainStatusData> call, Throwable t) {
                // Nothing is retried; the list stays empty.
                loadingDialog.dismiss();
                Log.e("StatusCategoryActivity", t.toString());
            }
        });
    }
}
