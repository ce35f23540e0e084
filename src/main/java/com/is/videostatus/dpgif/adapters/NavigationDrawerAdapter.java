/*
 * Lists category names in the navigation drawer, one row per Data entry, in list order. Binding
 * sets only the title text; the row's icon view is looked up but not changed here.
 */
package com.is.videostatus.dpgif.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.is.videostatus.R;
import com.is.videostatus.dpgif.pojo.category.Data;

import java.util.Collections;
import java.util.List;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.MyViewHolder> {
    /**
     * Starts as an empty list and is replaced by the constructor's list, which is stored as given.
     */
    List<Data> categories= Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;
    public NavigationDrawerAdapter(Context context,List<Data> categories){
        this.context=context;
        inflater= LayoutInflater.from(context);
        this.categories=categories;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view =inflater.inflate(R.layout.dpgif_nav_drawer_row,viewGroup,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each row takes its text from getCatName of the category at the same position.
        holder.title.setText(categories.get(position).getCatName());
    }
    @Override
    public int getItemCount() {
        return categories.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        ImageView icon;
        public MyViewHolder(View itemView) {
            super(itemView);
            title=(TextView)itemView.findViewById(R.id.title);
            icon=(ImageView)itemView.findViewById(R.id.rowIcon);

        }
    }
}
