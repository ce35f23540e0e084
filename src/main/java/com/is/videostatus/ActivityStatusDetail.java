/*
 * Shows the text statuses of one category in a vertical list. The title and category id come from
 * the launching intent's "titel" and "cat_id" extras. The id is sent to the status service with
 * Retrofit's asynchronous enqueue, and a loading dialog stays up until the call ends. A reply with
 * a body fills the list through StatusDetailAdapter. A reply without a body goes to onFailure,
 * which only closes the dialog and logs.
 */
package com.is.videostatus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.is.videostatus.StatusAdapter.StatusDetailAdapter;
import com.is.videostatus.StatusPojo.MainStatusCatDeatil;
import com.is.videostatus.retrofit.ApiClient;
import com.is.videostatus.retrofit.ApiInterface;
import com.is.videostatus.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The text statuses of one category, each to send to WhatsApp, copy or share.
 */
public class ActivityStatusDetail extends AppCompatActivity {

    /**
     * Shown before the request starts and dismissed on both the success path and the failure path.
     */
    SweetAlertDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("titel"));
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        loadingDialog = Constants.loadingDialog(this);
        loadingDialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // Retrofit on Android runs this callback on the main thread, so it can touch the views and
        // the dialog directly.
        apiService.getStatusByCat(getIntent().getStringExtra("cat_id")).enqueue(new Callback<MainStatusCatDeatil>() {
            @Override
            public void onResponse(Call<MainStatusCatDeatil> call, Response<MainStatusCatDeatil> response) {
                // An error status carries no body: it is handled as a failure.
                if (response.body() == null) {
                    // Wrapping the response in an HttpException sends every failure down one path,
                    // so the dialog is closed and the error logged in one place.
                    onFailure(call, new HttpException(response));
                    return;
                }
                loadingDialog.dismiss();
                // Gson keeps the empty default list when the reply lacks the key, so such a reply
                // gives an empty screen rather than a crash here.
                recyclerView.setAdapter(new StatusDetailAdapter(ActivityStatusDetail.this, response.body().getStatusCatDeatilData()));
            }

            @Override
            public void onFailure(Call<MainStatusCatDeatil> call, Throwable t) {
                loadingDialog.dismiss();
                Log.e("ActivityStatusDetail", t.toString());
            }
        });
    }
}
