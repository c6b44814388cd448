/*
 * Shows a fixed layout and nothing else. onCreateView inflates fragment_single_side_only with
 * attachToRoot false, so the fragment manager adds the returned view to the container.
 */
package com.velritec.txtextract.ui.fragment.idgroups;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velritec.txtextract.R;

public class SingleSideOnlyFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_single_side_only, container, false);
    }
}
