/*
 * Shows a list of pictures by URL in a RecyclerView, one row per URL, each loaded into the row's
 * image with Glide. submit replaces the whole list and redraws every row.
 */
package com.velritec.txtextract.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velritec.txtextract.databinding.ItemImageBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows pictures by URL, one under another (the source pictures of a document).
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private final List<String> urls = new ArrayList<>();

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list do
     * not change what is shown. notifyDataSetChanged rebinds all rows because no finer change is
     * computed.
     */
    public void submit(List<String> list) {
        urls.clear();
        urls.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemImageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Glide.with(view) ties the load to that view. Calling into on a recycled holder's
        // ImageView replaces any earlier load still running for it.
        Glide.with(holder.binding.img).load(urls.get(position)).into(holder.binding.img);
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemImageBinding binding;

        ViewHolder(ItemImageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
