package com.velritec.txtextract.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.velritec.txtextract.databinding.FragmentImagePreViewBinding;

public class ImagePreView extends Fragment {
    private FragmentImagePreViewBinding binding;

    /**
     * Must be set with setImgPath before the view is created; it is read only once, in initView.
     */
    private String imgPath;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentImagePreViewBinding.inflate(inflater, container, false);
        initView();
        return binding.getRoot();
    }

    private void initView() {
        // Refresh and load-more are off. Only the layout's overscroll drag is kept, so the image
        // can be dragged past its edges.
        binding.refresh.setEnableRefresh(false)
                .setEnableLoadMore(false)
                .setEnableOverScrollDrag(true);
        Glide.with(requireActivity()).load(imgPath).into(binding.image);
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
