/*
 * Lists a job's source images vertically in a RecyclerView. newInstance puts the JobItemEntity
 * into the arguments as JSON, and onCreate parses it back. onViewCreated then builds the URL list
 * from the first task's query_data and passes it to ImageAdapter.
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

import com.google.gson.Gson;
import com.velritec.txtextract.databinding.FragmentImagePreViewBinding;
import com.velritec.txtextract.ui.adapter.ImageAdapter;
import com.priratra.globallibs.entity.JobItemEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文档--预览-导出-图片滑动，后边滑动的图片
 */
public class DocImageFragment extends Fragment {
    private FragmentImagePreViewBinding binding;
    private JobItemEntity item;

    public static DocImageFragment newInstance(JobItemEntity item) {
        Bundle args = new Bundle();
        args.putString("itemJson", new Gson().toJson(item));
        DocImageFragment fragment = new DocImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String itemJson = getArguments().getString("itemJson");
            item = new Gson().fromJson(itemJson, JobItemEntity.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentImagePreViewBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        List<String> imageList = new ArrayList<>();
        // A single "url" takes priority; "urls" is parsed only when this is empty, and optString
        // returns an empty string for a missing key.
        String url = item.tasks.get(0).query_data.optString("url");
        if (!url.isEmpty()) {
            imageList.add(url);
        } else {
            String urls = item.tasks.get(0).query_data.optString("urls");
            // 截取第一个 [ 之后，第一个 ] 之前的内容
            int start = urls.indexOf('[');
            int end = urls.indexOf(']');
            // If either bracket is missing or they are out of order, imageList stays empty and the
            // adapter gets no images.
            if (start >= 0 && end > start) {
                urls = urls.substring(start + 1, end);
                // 按逗号分割
                imageList = Arrays.asList(urls.split(",\\s*"));
            }
        }
        ImageAdapter imageAdapter = new ImageAdapter();
        // Images are stacked vertically, one per row.
        binding.imageList.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.imageList.setAdapter(imageAdapter);
        imageAdapter.submit(imageList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
