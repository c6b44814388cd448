/*
 * Full-screen dialog that shows the recognised text of one OCR task at a time, with paging,
 * select-all and copy to clipboard. It reads the tasks from an OcrResultsViewModel shared with its
 * parent fragment and starts at the position passed to newInstance. Each page change calls
 * setText, which asks the view model for that task's text and then updates the text and the page
 * counter through runUI. A CopyTipDialog pops up on creation and is closed when this dialog is
 * destroyed.
 */
package com.velritec.txtextract.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.velritec.txtextract.data.OcrResultsViewModel;
import com.velritec.txtextract.databinding.DialogCopyBinding;
import com.velritec.txtextract.helper.MyException;
import com.priratra.globallibs.base.BaseFullFragmentDialog;
import com.priratra.globallibs.ui.dialog.Tips;
import com.priratra.langlibs.R;

import io.reactivex.rxjava3.internal.observers.BlockingBaseObserver;

public class CopyDialog extends BaseFullFragmentDialog {
    private DialogCopyBinding binding;
    private OcrResultsViewModel ocrResultsViewModel;
    private CopyTipDialog copyTipDialog;
    /**
     * Zero-based index into item.tasks; the user sees it as one-based.
     */
    private int currentPosition = 0;

    public static CopyDialog newInstance(int currentPosition) {
        Bundle args = new Bundle();
        args.putInt("currentPosition", currentPosition);
        CopyDialog fragment = new CopyDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentPosition = getArguments().getInt("currentPosition", 0);
        }
        copyTipDialog = new CopyTipDialog();
        copyTipDialog.pop(requireActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogCopyBinding.inflate(inflater, container, false);
        // Scoped to the parent fragment so the same results instance is shared;
        // requireParentFragment throws if this dialog is not shown from a fragment.
        ocrResultsViewModel = new ViewModelProvider(requireParentFragment()).get(OcrResultsViewModel.class);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without results there is nothing to page through, so the dialog closes before any view
        // setup.
        if (ocrResultsViewModel.item == null) {
            close();
            return;
        }
        initView();
        setClick();
        setListener();
    }

    //初始化view
    private void initView() {
        initStatusBar(true);
        binding.bar.setPadding(0, getStatusBarHeight(), 0, 0);
                // The int addition runs before the string concatenation, so position 0 with 3
                // tasks reads "1/3".
                binding.pageInfo.setText(currentPosition +1+ "/" + ocrResultsViewModel.item.tasks.size());
        setText();
        // Removing the key listener stops typing into the text, while select-all and copying still
        // work.
        binding.text.setKeyListener(null);
    }

    //按钮事件
    private void setClick() {
        //返回键
        binding.back.setOnClickListener(v -> {
            close();
        });
        //复制
        binding.copy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, binding.text.getText().toString());
            clipboard.setPrimaryClip(clip);
            Tips.tip(R.string.lb_copied);
        });
        //选择所有
        binding.all.setOnClickListener(v -> {
            binding.text.selectAll();
        });
        //上一页
        binding.previous.setOnClickListener(v -> {
            // Going back from the first page clamps the index to 0 and skips reloading, so the
            // same text stays.
            currentPosition--;
            if (currentPosition < 0) {
                currentPosition = 0;
            } else {
                setText();
            }
        });
        //下一页
        binding.next.setOnClickListener(v -> {
            // Going past the last page clamps the index to count - 1 without reloading; with 3
            // tasks, pressing next on index 2 stays at 2.
            currentPosition++;
            int count = ocrResultsViewModel.item.tasks.size();
            if (currentPosition >= count) {
                currentPosition = count - 1;
            } else {
                setText();
            }
        });
    }

    private void setText() {
        ocrResultsViewModel.getTxt(currentPosition).subscribe(new BlockingBaseObserver<String>() {
            @Override
            public void onNext(String s) {
                // The page counter is refreshed here so that it changes together with the text.
                runUI(() -> {
                    binding.text.setText(s);
                    binding.pageInfo.setText(currentPosition +1+ "/" + ocrResultsViewModel.item.tasks.size());
                });
            }

            // 获取文本失败时执行
            @Override
            public void onError(Throwable e) {
                // Errors that arrive after the dialog is detached are ignored, and only a
                // MyException produces a tip; other errors are dropped.
                if (!isAdded()) {
                    return;
                }
                if (e instanceof MyException) {
                    Tips.tipSysErr(((MyException) e).getReasonObj());
                }
            }
        });
    }

    //各种监听
    private void setListener() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (copyTipDialog != null) {
            copyTipDialog.close();
        }
        binding = null;
    }

}
