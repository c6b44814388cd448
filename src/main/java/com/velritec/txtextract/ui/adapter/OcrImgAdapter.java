/*
 * Shows the images of a job's tasks as a ListAdapter, loading each task's "url" from its
 * query_data through Glide. The caller submits lists, and MyDiffUtil diffs them, treating only the
 * same object as the same item and comparing contents with equals.
 */
package com.velritec.txtextract.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.velritec.txtextract.R;
import com.priratra.globallibs.entity.JobtaskItemEntity;

public class OcrImgAdapter extends ListAdapter<JobtaskItemEntity, OcrImgAdapter.ViewHolder> {
    public OcrImgAdapter() {
        super(new MyDiffUtil());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ocr_img, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        // A task without a "url" key yields an empty string as the load source.
        String url = getItem(position).query_data.optString("url");
        // The request gives up after 15000 ms, decodes at two bytes per pixel, and keys the cache
        // with "ocr" plus the url so these entries stay apart from other loads of the same
        // address.
        RequestOptions requestOptions =
                new RequestOptions().timeout(15000).format(DecodeFormat.PREFER_RGB_565).signature(new ObjectKey("ocr" + url));
        Glide.with(context).setDefaultRequestOptions(requestOptions).load(url).into(holder.imageView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
        }
    }

    public static class MyDiffUtil extends DiffUtil.ItemCallback<JobtaskItemEntity> {

        @Override
        public boolean areItemsTheSame(@NonNull JobtaskItemEntity oldItem, @NonNull JobtaskItemEntity newItem) {
            // With identity comparison, resubmitting rebuilt but equal tasks removes and
            // re-inserts their rows instead of keeping them.
            return oldItem == newItem;
        }

        @Override
        public boolean areContentsTheSame(@NonNull JobtaskItemEntity oldItem, @NonNull JobtaskItemEntity newItem) {
            return oldItem.equals(newItem);
        }
    }
}
