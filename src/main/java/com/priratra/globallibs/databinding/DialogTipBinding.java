/*
 * Holds typed references to the views of the dialog_tip layout: a title, a tip text, cancel and
 * determine buttons and a divider view. It is made by inflate, and getRoot gives the LinearLayout
 * to show.
 */
package com.priratra.globallibs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priratra.globallibs.R;

/** View binding of layout dialog_tip. */
public final class DialogTipBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView cancel;
    @NonNull public final TextView determine;
    @NonNull public final TextView tip;
    @NonNull public final TextView title;
    @NonNull public final View viewLine;

    private DialogTipBinding(LinearLayout rootView) {
        this.rootView = rootView;
        cancel = rootView.findViewById(R.id.cancel);
        determine = rootView.findViewById(R.id.determine);
        tip = rootView.findViewById(R.id.tip);
        title = rootView.findViewById(R.id.title);
        viewLine = rootView.findViewById(R.id.view_line);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTipBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's own layout_ attributes take effect only once a parent adds
        // it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is kept apart from inflation so the returned view is the layout's LinearLayout
        // root. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogTipBinding((LinearLayout) root);
    }
}
