/*
 * A compound view that inflates a checkbox and a policy text, and keeps an agreed flag in step
 * with the checkbox's selected state. Tapping either the checkbox or the policy text flips the
 * flag through setAgree, and callers read the result with isAgree.
 */
package com.priratra.globallibs.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priratra.globallibs.R;
import com.priratra.globallibs.ui.UIUtil;

public class AgreeUserAgreement extends LinearLayout
{
    private ImageView checkbox;

    private boolean isAgree = false;

    public AgreeUserAgreement(Context context)
    {
        super(context);
        init(context);
    }

    public AgreeUserAgreement(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.agree_agreement_view, this, true);
        // getContext() is cast to Activity, so this view must be created with an Activity context
        // or the cast throws ClassCastException. The callback given for the policy text toggles
        // agreement exactly as the checkbox click does.
        UIUtil.initPolicyText((Activity) getContext(), (TextView) findViewById(R.id.policy_text), v -> setAgree(!isAgree));
        checkbox = findViewById(R.id.checkbox);

        checkbox.setOnClickListener(v -> setAgree(!isAgree));
    }

    public boolean isAgree()
    {
        return isAgree;
    }

    public void setAgree(boolean isAgree)
    {
        // setAgree is the only place that writes either the selected state or the field, so the
        // drawn check and isAgree stay in step.
        checkbox.setSelected(isAgree);
        this.isAgree = isAgree;
    }
}
