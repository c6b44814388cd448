/*
 * Previews one document address inside an in-app office editor view. newInstance stores the
 * address under "url". onViewCreated adds a DocEditorInAppView to the webView container and asks
 * OfficeEditorMgr for an editor URL in "view" mode. When the callback delivers that URL, the
 * editor is initialised on the UI thread.
 */
package com.velritec.txtextract.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velritec.txtextract.databinding.FragmentDocPreviewBinding;
import com.priratra.globallibs.business.OfficeEditorMgr;
import com.priratra.globallibs.doceditor.oo.DocEditorInAppView;

/**
 * 文档--预览-导出-文档预览
 */
public class DocPreviewFragment extends Fragment {
    private FragmentDocPreviewBinding binding;
    private String url;

    public static DocPreviewFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        DocPreviewFragment fragment = new DocPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // url stays null when no arguments were set.
            url = getArguments().getString("url");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentDocPreviewBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = requireActivity();
        // The editor view is attached right away and stays blank until init runs in the callback.
        DocEditorInAppView editorView = new DocEditorInAppView(requireActivity());
        binding.webView.addView(editorView);
        // The result is posted through runOnUiThread on the activity captured before the request,
        // so the callback itself doesn't need to be on the UI thread.
        OfficeEditorMgr.getInstance().getEditorInAppUrl(url, 0L, "view", s -> {
            activity.runOnUiThread(() -> {
                // The editor always receives the name "view.docx", whatever format the source
                // address has.
                editorView.init(s, "view.docx", null, 1);
            });
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
