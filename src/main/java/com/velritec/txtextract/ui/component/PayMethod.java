/*
 * Shows one payment option as a logo, a label and a check image, configured from XML attributes.
 * The attribute constructors first read the attributes and then inflate the layout and apply them.
 * selected and unSelected swap the check image afterwards.
 */
package com.velritec.txtextract.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velritec.txtextract.R;

/**
 * 支付项
 *
 */
public class PayMethod extends ConstraintLayout {
    private TextView text;
    private ImageView logo, check;
    /**
     * Placeholders that initTypedArray overwrites, falling back to the alipay logo and the
     * unchecked box when those attributes are absent.
     */
    private int logoVal = 0;
    private String textVal = "";
    private int checkVal = 0;

    public PayMethod(Context context) {
        super(context);
    }

    public PayMethod(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypedArray(context, attrs);
        initView(context);
    }

    public PayMethod(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypedArray(context, attrs);
        initView(context);
    }

    private void initTypedArray(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PayMethod);
        logoVal = typedArray.getResourceId(R.styleable.PayMethod_logo_src, R.mipmap.alipay);
        // getString returns null when the text attribute is not set, and TextView shows that as
        // empty text.
        textVal = typedArray.getString(R.styleable.PayMethod_text);
        checkVal = typedArray.getResourceId(R.styleable.PayMethod_check_src, R.drawable.checkbox_false);
        typedArray.recycle();
    }

    private void initView(Context context) {
        // Attaching to this view makes the inflated layout its child; check must be looked up here
        // before selected or unSelected can use it.
        View root = LayoutInflater.from(context).inflate(R.layout.pay_method_item_view, this, true);

        logo = root.findViewById(R.id.logo);
        text = root.findViewById(R.id.text);
        check = root.findViewById(R.id.check);

        logo.setImageResource(logoVal);
        text.setText(textVal);
        check.setImageResource(checkVal);
    }

    /**
     * 支付项选中
     */
    public void selected() {
        check.setImageResource(R.drawable.checkbox_true);
    }

    /**
     * 支付项取消选中
     */
    public void unSelected() {
        check.setImageResource(R.drawable.checkbox_false);
    }
}
