/*
 * Binds a list of status categories to rows that show each category name. Tapping a row reports a
 * screen view to the analytics tracker, if one was given. It then opens LoadingAdsActivity with
 * GoTo "ActivityStatusDetail" plus the type, name and id, which that activity forwards to
 * ActivityStatusDetail after its ad. The adapter keeps the list passed in rather than a copy.
 */
package com.is.videostatus.StatusAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.is.videostatus.LoadingActivity.LoadingAdsActivity;
import com.is.videostatus.R;
import com.is.videostatus.StatusPojo.StatusDatum;

import java.util.List;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.ViewHolder> {

    Context context;
    List<StatusDatum> statusData;
    String type;
    /**
     * May be null, in which case clicks skip analytics and still navigate.
     */
    Tracker tracker;

    public StatusAdapter(Context context, List<StatusDatum> statusData, String type, Tracker tracker) {
        this.context = context;
        this.statusData = statusData;
        this.type = type;
        this.tracker = tracker;
    }

    @Override
    public int getItemCount() {
        return statusData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final StatusDatum statusDatum = statusData.get(position);
        holder.titleView.setText(statusDatum.getCatName());

        // Each row's layout gets its adapter position as its view id.
        holder.mainLayout.setId(position);
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (tracker != null) {
                    // With app name "App", type "Love" and category "Sad", the screen name becomes
                    // "App Love : Sad".
                    tracker.setScreenName(context.getResources().getString(R.string.app_name) + " "+ type + " : " + statusDatum.getCatName());
                    tracker.send(new HitBuilders.ScreenViewBuilder().build());
                }

                Intent intent = new Intent(context, LoadingAdsActivity.class);
                intent.putExtra("GoTo", "ActivityStatusDetail");
                intent.putExtra("type", type);
                // The "titel" key must match the spelling LoadingAdsActivity reads.
                intent.putExtra("titel", statusDatum.getCatName());
                intent.putExtra("cat_id", statusDatum.getCatId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_status, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        LinearLayout mainLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_titel);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.ll_main);
        }
    }
}
