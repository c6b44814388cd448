/*
 * Holds typed references to the views of the dialog_report layout, each looked up once from its
 * LinearLayout root. A caller builds it through an inflate method. It then reads the public fields
 * to wire up the report choices, the two text inputs and the cancel and submit buttons, and
 * getRoot gives the view to put in the dialog.
 */
package com.priratra.globallibs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priratra.globallibs.R;

/** View binding of layout dialog_report. */
public final class DialogReportBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    /**
     * Each report choice is a pair, such as pron and pronSel: a view, plus a second view whose id
     * carries the _sel suffix.
     */
    @NonNull public final View back, pron, pronSel, violent, violentSel, adverse, adverseSel,
            violate, violateSel, other, otherSel;
    @NonNull public final TextView cancel, submit, particularsText, contactText;
    @NonNull public final EditText particulars, contact;

    /**
     * Private, so instances come only from inflate, which passes the already inflated root.
     */
    private DialogReportBinding(LinearLayout rootView) {
        this.rootView = rootView;
        back = rootView.findViewById(R.id.back);
        pron = rootView.findViewById(R.id.pron);
        pronSel = rootView.findViewById(R.id.pron_sel);
        violent = rootView.findViewById(R.id.violent);
        violentSel = rootView.findViewById(R.id.violent_sel);
        adverse = rootView.findViewById(R.id.adverse);
        adverseSel = rootView.findViewById(R.id.adverse_sel);
        violate = rootView.findViewById(R.id.violate);
        violateSel = rootView.findViewById(R.id.violate_sel);
        other = rootView.findViewById(R.id.other);
        otherSel = rootView.findViewById(R.id.other_sel);
        cancel = rootView.findViewById(R.id.cancel);
        submit = rootView.findViewById(R.id.submit);
        particulars = rootView.findViewById(R.id.particulars);
        particularsText = rootView.findViewById(R.id.particulars_text);
        contact = rootView.findViewById(R.id.contact);
        contactText = rootView.findViewById(R.id.contact_text);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root, so the cast below
        // applies, while a non-null parent still supplies layout params. When attachToParent is
        // true, parent must be non-null.
        View root = inflater.inflate(R.layout.dialog_report, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogReportBinding((LinearLayout) root);
    }
}
