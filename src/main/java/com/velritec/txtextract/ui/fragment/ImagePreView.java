/*
 * Fragment that shows one image path in a vertical RecyclerView through ImageAdapter. The path is
 * set with setImgPath before the view is made. It is also written to the saved state and read back
 * in onCreateView when the fragment is recreated with no path set.
 */
package com.velritec.txtextract.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velritec.txtextract.databinding.FragmentImagePreViewBinding;
import com.velritec.txtextract.ui.adapter.ImageAdapter;

import java.util.Collections;

public class ImagePreView extends Fragment {
    private FragmentImagePreViewBinding binding;

    private String imgPath;

    private static final String KEY_IMG_PATH = "img_path";

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_IMG_PATH, imgPath);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A path set through setImgPath wins over the saved one; the saved value is used only
        // while the field is still null, as after the system recreates the fragment.
        if (imgPath == null && savedInstanceState != null) {
            imgPath = savedInstanceState.getString(KEY_IMG_PATH);
        }
        binding = FragmentImagePreViewBinding.inflate(inflater, container, false);
        initView();
        return binding.getRoot();
    }

    private void initView() {
        // The picture is the one item of the binding's image list.
        ImageAdapter adapter = new ImageAdapter();
        binding.imageList.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.imageList.setAdapter(adapter);
        // A null path is still submitted as a one-item list.
        adapter.submit(Collections.singletonList(imgPath));
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
