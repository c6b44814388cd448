/*
 * Centered dialog that asks the user to accept the privacy policy and the user agreement, each
 * viewable through H5Dialog from its link. Agreeing posts an empty CONFIRM result to the fragment
 * manager the dialog was shown in, then closes; disagreeing only closes.
 */
package com.velritec.txtextract.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.velritec.txtextract.R;
import com.velritec.txtextract.databinding.DialogPrivacyConfirmBinding;
import com.priratra.globallibs.ui.dialog.H5Dialog;

public class PrivacyConfirmDialog extends DialogFragment {
    private DialogPrivacyConfirmBinding binding;
    /**
     * Request key that the opener listens for; the result bundle carries nothing.
     */
    public static final String CONFIRM = "PrivacyConfirm";


    public static PrivacyConfirmDialog newInstance() {
        Bundle args = new Bundle();
        PrivacyConfirmDialog fragment = new PrivacyConfirmDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogPrivacyConfirmBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setClick();
    }

    private void setClick() {
        binding.policyPrivacyLink.setOnClickListener(v -> H5Dialog.getInstance().showPrivacy(requireActivity()));
        binding.userAgreementLink.setOnClickListener(v -> H5Dialog.getInstance().showAgreement(requireActivity()));

        binding.agree.setOnClickListener(v -> {
            // Posted to the parent manager, which is PhoneLoginDialog's child manager when opened
            // from there, so that dialog's listener receives it.
            getParentFragmentManager().setFragmentResult(CONFIRM, new Bundle());
            dismiss();
        });

        // No result is posted, so the opener cannot tell a refusal apart from the dialog being
        // closed by other means.
        binding.disagree.setOnClickListener(v -> {
            dismiss();
        });
    }
}
