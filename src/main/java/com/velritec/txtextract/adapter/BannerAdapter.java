package com.velritec.txtextract.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velritec.txtextract.databinding.BannerItemLayoutBinding;

/**
 * Endless banner: the pager has a very large number of pages, page n showing drawables[n % length],
 * so it can start in the middle and scroll either way.
 */
public class BannerAdapter extends PagerAdapter {
    private final int[] drawables;

    public BannerAdapter(int[] drawables) {
        this.drawables = drawables;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BannerItemLayoutBinding binding = BannerItemLayoutBinding.inflate(LayoutInflater.from(container.getContext()), container, false);
        binding.ivIcon.setImageResource(drawables[position % drawables.length]);
        container.addView(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
