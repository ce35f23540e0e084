/*
 * Lists status texts, and each row offers three actions: send the text to one specific messaging
 * app, copy it to the clipboard, or share it through the system chooser. Both send actions append
 * a store link built from this app's package name. Each bind captures its row's item in a final
 * local, so the listeners act on the item bound at that time.
 */
package com.is.videostatus.StatusAdapter;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.is.videostatus.R;
import com.is.videostatus.StatusPojo.StatusCatDeatilDatum;

import java.util.ArrayList;

public class StatusDetailAdapter extends RecyclerView.Adapter<StatusDetailAdapter.ViewHolder> {

    /**
     * Held by reference, so changes to the list show up once the adapter is notified.
     */
    ArrayList<StatusCatDeatilDatum> statusList;
    Context context;

    public StatusDetailAdapter(Context context, ArrayList<StatusCatDeatilDatum> statusList) {
        this.context = context;
        this.statusList = statusList;
    }

    @Override
    public int getItemCount() {
        return statusList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Declared final so the click listeners below can capture this row's item.
        final StatusCatDeatilDatum statusDatum = statusList.get(position);
        holder.statusText.setText(statusDatum.getStatus());

        holder.whatsAppIcon.setId(position);
        holder.whatsAppIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_SEND with plain text, restricted to one package by setPackage. If that
                // app is missing, startActivity throws ActivityNotFoundException, which is caught
                // so the tap simply does nothing.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                // The message is the status, then a space, a newline and the store URL ending in
                // this app's package name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, statusDatum.getStatus() +" \n http://play.google.com/store/apps/details?id=" + context.getPackageName());
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.whatsapp");

                try {
                    context.startActivity(sendIntent);
                } catch (ActivityNotFoundException ex) {
                    // WhatsApp is not installed
                }

            }
        });

        holder.copyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text shown in the row rather than the data item; the two match
                // because the text is set during bind.
                clipboard.setText(holder.statusText.getText().toString());


                Toast.makeText(context, "Copy Scuuessfully....", Toast.LENGTH_LONG).show();
            }
        });

        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                // The same message as the direct send, but any app that handles plain text can
                // receive it.
                i.putExtra(Intent.EXTRA_TEXT, statusDatum.getStatus()+" \n http://play.google.com/store/apps/details?id=" + context.getPackageName());
                i.setType("text/plain");
                // The status text also serves as the chooser's title, and this call has no
                // ActivityNotFoundException guard.
                context.startActivity(Intent.createChooser(i, statusDatum.getStatus()));

            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_status_detail, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView statusText;
        ImageView whatsAppIcon, copyIcon, shareIcon;

        public ViewHolder(View itemView) {
            super(itemView);

            // These ids must exist in item_status_detail, or the casts and later calls on the
            // views fail.
            statusText = (TextView) itemView.findViewById(R.id.tv_status);
            whatsAppIcon = (ImageView) itemView.findViewById(R.id.iv_whatsApp);
            copyIcon = (ImageView) itemView.findViewById(R.id.iv_copy);
            shareIcon = (ImageView) itemView.findViewById(R.id.iv_share);

        }
    }
}
