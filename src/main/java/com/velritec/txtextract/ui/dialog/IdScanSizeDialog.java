/*
 * Bottom sheet for choosing one of three size options, stored as the integer 1, 2 or 3 under SIZE
 * in AppStorage and mirrored into maxSize on the activity-scoped NewDocViewModel. On opening it
 * makes sure a stored value exists, pushes that value to the view model and marks the matching
 * row. Picking a row saves the new value, pushes it again, posts an empty BACK result to the
 * parent fragment manager and dismisses. Cancel closes without touching either store.
 */
package com.velritec.txtextract.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.velritec.txtextract.R;
import com.velritec.txtextract.data.NewDocViewModel;
import com.velritec.txtextract.databinding.DialogIdSelectBinding;
import com.priratra.globallibs.AppStorage;

public class IdScanSizeDialog extends DialogFragment {
    private DialogIdSelectBinding binding;
    private NewDocViewModel newDocViewModel;
    /**
     * Storage key, so the choice outlives the dialog and the process.
     */
    public static final String SIZE = "GoogleIdScanSize";
    /**
     * Request key of the empty result posted after any of the three rows is picked; cancel posts
     * nothing.
     */
    public static final String BACK = "IdScanSizeDialogBack";


    public static IdScanSizeDialog newInstance() {
        Bundle args = new Bundle();
        IdScanSizeDialog fragment = new IdScanSizeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);

    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setAttributes(params);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogIdSelectBinding.inflate(inflater, container, false);
        // Scoped to the activity, so other fragments of the same activity get the same
        // NewDocViewModel and see maxSize change.
        newDocViewModel = new ViewModelProvider(requireActivity()).get(NewDocViewModel.class);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs first so that a fresh install already has the default 1 stored when
        // initView reads it back.
        initData();
        initView();
        setClick();
    }

    private void initData() {
        // Only the first opening writes the default; later openings keep whatever the user picked.
        if (!AppStorage.contains(SIZE)) {
            AppStorage.putInt(SIZE, 1);
        }
        // Published on every opening, not only on a change, so maxSize holds the stored value from
        // the moment the dialog opens.
        newDocViewModel.maxSize.setValue(AppStorage.getInt(SIZE));
    }

    private void initView() {
        clearSelect();
        int size = AppStorage.getInt(SIZE);
        // A stored value outside 1 to 3 leaves every row unmarked after clearSelect.
        switch (size) {
            case 1:
                binding.select1.setActivated(true);
                binding.select1True.setVisibility(View.VISIBLE);
                break;
            case 2:
                binding.select2.setActivated(true);
                binding.select2True.setVisibility(View.VISIBLE);
                break;
            case 3:
                binding.select3.setActivated(true);
                binding.select3True.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setClick() {
        binding.select1.setOnClickListener(v -> {
            AppStorage.putInt(SIZE, 1);
            // The value is read back from storage rather than taken from the literal, so the view
            // model matches what was saved.
            newDocViewModel.maxSize.setValue(AppStorage.getInt(SIZE));
            clearSelect();
            binding.select1.setActivated(true);
            binding.select1True.setVisibility(View.VISIBLE);
            // The result is posted before dismiss, while the fragment is still attached to its
            // parent manager.
            getParentFragmentManager().setFragmentResult(BACK, new Bundle());
            dismiss();
        });
        binding.select2.setOnClickListener(v -> {
            AppStorage.putInt(SIZE, 2);
            newDocViewModel.maxSize.setValue(AppStorage.getInt(SIZE));
            clearSelect();
            binding.select2.setActivated(true);
            binding.select2True.setVisibility(View.VISIBLE);
            getParentFragmentManager().setFragmentResult(BACK, new Bundle());
            dismiss();
        });
        binding.select3.setOnClickListener(v -> {
            AppStorage.putInt(SIZE, 3);
            newDocViewModel.maxSize.setValue(AppStorage.getInt(SIZE));
            clearSelect();
            binding.select3.setActivated(true);
            binding.select3True.setVisibility(View.VISIBLE);
            getParentFragmentManager().setFragmentResult(BACK, new Bundle());
            dismiss();
        });

        binding.cancel.setOnClickListener(v -> dismiss());
    }

    /**
     * Resets all rows so that only one mark shows once a single row is activated afterwards.
     */
    private void clearSelect() {
        binding.select1.setActivated(false);
        binding.select2.setActivated(false);
        binding.select3.setActivated(false);
        binding.select1True.setVisibility(View.GONE);
        binding.select2True.setVisibility(View.GONE);
        binding.select3True.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
