/*
 * Supplies a banner carousel whose pages each show one drawable resource id as a full-size image.
 * The banner library calls onCreateHolder to build a page view and onBindView to set the image for
 * the current data item.
 */
package com.velritec.txtextract.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class VipBannerAdapter extends BannerAdapter<Integer, VipBannerAdapter.ViewHolder> {

    public VipBannerAdapter(List<Integer> mDatas) {
        super(mDatas);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The page view is built in code rather than from a layout; FIT_XY stretches the image to
        // fill the page whatever its aspect ratio.
        ImageView img = new ImageView(parent.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        img.setLayoutParams(params);
        img.setAdjustViewBounds(true);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        return new ViewHolder(img);
    }

    @Override
    public void onBindView(ViewHolder holder, Integer data, int position, int size) {
        holder.img.setImageResource(data);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;

        public ViewHolder(ImageView img) {
            super(img);
            this.img = img;
        }

    }
}
