/*
 * Lists items that pair a title with a drawable loaded by Glide, and keeps one title selected.
 * Each bound holder is remembered in holderList. A tap reports its position to the listener,
 * deselects every remembered title and then selects its own. The first bind of position 0
 * preselects that item once.
 */
package com.velritec.txtextract.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velritec.txtextract.R;
import com.velritec.txtextract.databinding.IdFunctionItemBinding;
import com.velritec.txtextract.listener.IdGroupsListener;

import java.util.ArrayList;
import java.util.List;

public class IdGroupsAdapter extends RecyclerView.Adapter<IdGroupsAdapter.ViewHolder> {
    private final String[] title;
    /**
     * Read at the same positions as title, so it must hold at least title.length entries; the item
     * count comes from title alone.
     */
    private final Integer[] id;
    private final Activity activity;
    /**
     * Reassigned on every onCreateViewHolder call, so it only refers to the last item inflated.
     */
    private IdFunctionItemBinding binding;
    private final IdGroupsListener listener;
    private final List<ViewHolder> holderList = new ArrayList<>();

    private boolean isInit = false;

    public IdGroupsAdapter(Activity activity, String[] titles, Integer[] drawableIds, IdGroupsListener listener) {
        this.title = titles;
        this.id = drawableIds;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        binding = IdFunctionItemBinding.inflate(LayoutInflater.from(activity));
        View itemView = binding.getRoot();
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // isInit makes the preselection happen once, so later rebinds of position 0 do not
        // reselect it after another item was tapped.
        if (position == 0 && !isInit) {
            isInit = true;
            holder.title.setSelected(true);
        }
        // Holders are compared by reference, so a rebound holder is stored only once.
        if (!holderList.contains(holder)) {
            holderList.add(holder);
        }
        holder.itemView.setOnClickListener(v -> {
            listener.onClick(position);
            clearSelected();
            holder.title.setSelected(true);
        });

        holder.title.setText(title[position]);
        Glide.with(activity).load(id[position]).into(holder.image);
    }

    private void clearSelected() {
        for (ViewHolder holder : holderList) {
            holder.title.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return title.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are never recycled across positions.
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.title);
        }
    }
}
