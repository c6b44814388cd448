package com.priratra.globallibs.ui.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priratra.globallibs.R;
import com.priratra.globallibs.base.BaseFragmentDialog;
import com.priratra.globallibs.business.CommonMgr;
import com.priratra.globallibs.databinding.DialogReportBinding;
import com.priratra.globallibs.listener.IGetDataListener;

public class ReportDialog extends BaseFragmentDialog {
    /**
     * Empty until a category row is tapped; submit rejects an empty value, so a category is
     * required.
     */
    private String type = "";
    private DialogReportBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the root to the dialog framework; the binding is used by
        // every later method, so it must exist before onViewCreated.
        binding = DialogReportBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setClick();
        setListener();
    }

    private void setClick() {
        // The back and cancel buttons both simply close the dialog without sending anything.
        binding.back.setOnClickListener(view -> {
            close();
        });
        binding.pron.setOnClickListener(view -> {
            checkboxSel(binding.pronSel);
            type = "色情";
        });
        binding.violent.setOnClickListener(view -> {
            checkboxSel(binding.violentSel);
            type = "血腥暴力";
        });
        binding.adverse.setOnClickListener(view -> {
            checkboxSel(binding.adverseSel);
            type = "有害的";
        });
        binding.violate.setOnClickListener(view -> {
            checkboxSel(binding.violateSel);
            type = "侵权";
        });
        binding.other.setOnClickListener(view -> {
            checkboxSel(binding.otherSel);
            type = "其他";
        });
        binding.cancel.setOnClickListener(view -> {
            close();
        });
        binding.submit.setOnClickListener(v -> {
            // Disabling the button right away blocks double submits; every path that does not
            // close the dialog turns it back on.
            v.setClickable(false);
            if (this.type.isEmpty()) {
                Tips.tip("请选择问题");
                v.setClickable(true);
                return;
            }
            // Only empty text is rejected, so details made only of spaces still pass; contact is
            // never validated and may be empty.
            if (binding.particulars.getText().toString().isEmpty()) {
                Tips.tip("详细说明不能为空");
                v.setClickable(true);
                return;
            }

            // Tapping the last row and typing abc yields "type:" + that row's label + "
            // content:abc".
            String content = "type:" + this.type + " content:" + binding.particulars.getText().toString();
            String contact = binding.contact.getText().toString();

            CommonMgr.getInstance().sendFeedback(content, contact, new IGetDataListener<Boolean>() {
                @Override
                public void onSuccess(Boolean status) {
                    Tips.tipSysOK();
                    close();
                }

                @Override
                public void onFailure(Object errorMsg) {
                    // The re-enable is posted through runUI so that it touches the view on the UI
                    // thread whatever thread delivers the failure.
                    runUI(() -> {
                        v.setClickable(true);
                    });
                    Tips.tipSysErr(errorMsg);
                }
            });
        });
    }

    /**
     * Resets all five indicators before marking the chosen one, so at most one ever shows as
     * selected and tapping a new row replaces the old choice.
     */
    private void checkboxSel(View iv) {
        binding.pronSel.setBackgroundResource(R.drawable.unselected);
        binding.violentSel.setBackgroundResource(R.drawable.unselected);
        binding.adverseSel.setBackgroundResource(R.drawable.unselected);
        binding.violateSel.setBackgroundResource(R.drawable.unselected);
        binding.otherSel.setBackgroundResource(R.drawable.unselected);

        iv.setBackgroundResource(R.drawable.selected);
    }

    private void setListener() {
        binding.particulars.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the current length against 300, for example 12/300; it only updates the
                // label and does not cut off the input.
                binding.particularsText.setText(charSequence.length() + "/300");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        binding.contact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same counter pattern for contact, against 30.
                binding.contactText.setText(charSequence.length() + "/30");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void initView() {
    }

}
