/*
 * Shows a sample card image and a tip for the ID-scan type chosen on the camera screen, as a
 * fragment nested two levels below the owner of CameraState. It shares that CameraState and
 * observes idScanType to swap the sample image, so the picture follows whatever type the camera
 * screen selects. The tip ends in a clickable phrase that opens the privacy page, and the confirm
 * button posts an empty result under BACK to the parent's fragment manager.
 */
package com.velritec.txtextract.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.velritec.txtextract.data.CameraState;
import com.velritec.txtextract.databinding.FragmentTypePapersBinding;
import com.priratra.globallibs.ui.dialog.H5Dialog;
import com.priratra.langlibs.R;

public class TypePapersFragment extends Fragment {
    /**
     * Fragment result key posted to the parent manager when the user confirms; the empty bundle
     * carries no data, the key alone is the signal.
     */
    public static final String BACK = "TypePapersFragmentBack";
    private FragmentTypePapersBinding binding;
    private CameraState cameraState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTypePapersBinding.inflate(inflater, container, false);
        // The ViewModel is taken from the grandparent so this page and its siblings share one
        // CameraState; requireParentFragment throws if the fragment is not nested two levels deep.
        cameraState = new ViewModelProvider(requireParentFragment().requireParentFragment()).
                get(CameraState.class);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        initTip();
        setClick();
        setListener();
    }

    /**
     * Builds the tip as un followed by can, with a click span covering only the can part; for
     * example, with un of length 10 and can of length 4 the span covers 10 to 14.
     */
    private void initTip() {
        String un = getString(R.string.msg_id_scan_txt_un_clickable);
        String can = getString(com.velritec.txtextract.R.string.lb_id_scan_txt_clickable);

        SpannableString ss = new SpannableString(un + can);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                H5Dialog.getInstance().showPrivacy(requireActivity());
                // Clears the background of the tapped view after opening the privacy page.
                widget.setBackground(null);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Link text is drawn in a fixed purple without the default underline.
                ds.setColor(Color.parseColor("#ff9f74f5"));
                ds.setUnderlineText(false);
            }
        };

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the clickable range.
        ss.setSpan(span, un.length(), un.length() + can.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tip.setText(ss);
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpan.
        binding.tip.setMovementMethod(LinkMovementMethod.getInstance());
        // Fully transparent highlight, so a pressed link shows no selection box.
        binding.tip.setHighlightColor(Color.parseColor("#00000000"));
    }

    private void setClick() {
        binding.doIt.setOnClickListener(view -> {
            getParentFragmentManager().setFragmentResult(BACK, new Bundle());
        });
    }

    private void setListener() {
        // sample image for each ID scan type
        cameraState.idScanType.observe(
                getViewLifecycleOwner(),
                type -> {
                    // Each known ID-scan type selects its own sample card; any other value leaves
                    // the current image unchanged.
                    switch (type) {
                        case CameraState.TYPE_ID_SCAN_ONE ->
                                binding.img.setImageResource(com.velritec.txtextract.R.mipmap.card_01);
                        case CameraState.TYPE_ID_SCAN_ID ->
                                binding.img.setImageResource(com.velritec.txtextract.R.mipmap.card_02);
                        case CameraState.TYPE_ID_SCAN_BANK ->
                                binding.img.setImageResource(com.velritec.txtextract.R.mipmap.card_03);
                        case CameraState.TYPE_ID_SCAN_ID_BANK ->
                                binding.img.setImageResource(com.velritec.txtextract.R.mipmap.card_09);
                        case CameraState.TYPE_ID_SCAN_HUKOU ->
                                binding.img.setImageResource(com.velritec.txtextract.R.mipmap.card_12);
                        case CameraState.TYPE_ID_SCAN_DRIVING ->
                                binding.img.setImageResource(com.velritec.txtextract.R.mipmap.card_10);
                        case CameraState.TYPE_ID_SCAN_VEHICLE ->
                                binding.img.setImageResource(com.velritec.txtextract.R.mipmap.card_11);
                        case CameraState.TYPE_ID_SCAN_HOUSE ->
                                binding.img.setImageResource(com.velritec.txtextract.R.mipmap.card_04);
                        case CameraState.TYPE_ID_SCAN_DIPLOMA ->
                                binding.img.setImageResource(com.velritec.txtextract.R.mipmap.card_06);
                        case CameraState.TYPE_ID_SCAN_DEGREE ->
                                binding.img.setImageResource(com.velritec.txtextract.R.mipmap.card_13);
                        case CameraState.TYPE_ID_SCAN_PASSPORT ->
                                binding.img.setImageResource(com.velritec.txtextract.R.mipmap.card_08);
                        case CameraState.TYPE_ID_SCAN_BUSINESS ->
                                binding.img.setImageResource(com.velritec.txtextract.R.mipmap.card_07);
                        case CameraState.TYPE_ID_SCAN_BILL ->
                                binding.img.setImageResource(com.velritec.txtextract.R.mipmap.card_14);
                        default -> {
                        }
                    }
                }
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
