/*
 * A reusable membership option card that inflates the option row layout into itself. In the XML
 * constructors, initTypedArray first reads the badge visibility, badge text, badge colour, name,
 * daily price, price and original price from styled attributes. initView then inflates the row,
 * finds its text views and applies those values. The public setters overwrite the texts at run
 * time, and setSku fills a card from a SKU entity. The setters use the views that initView found,
 * so they depend on a constructor that calls it.
 */
package com.velritec.txtextract.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velritec.txtextract.R;
import com.priratra.globallibs.entity.SkuInfoEntity;

import java.text.DecimalFormat;

public class VipOption extends ConstraintLayout {

    /**
     * These defaults hold only until initTypedArray runs. TypedArray.getString returns null for an
     * attribute not given in XML, and TextView shows null as empty text.
     */
    private int greatVisibility = INVISIBLE;
    private String greatText = "";
    private int greatColor = 0;
    private String vipNameStr = "";
    private String averageDailyStr = "";
    private String priceStr = "";
    private String originalPriceStr = "";

    private TextView greatValue;
    private TextView vipName;
    private TextView averageDaily;
    private TextView price;
    private TextView originalPrice;

    public VipOption(Context context) {
        super(context);
    }

    public VipOption(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initTypedArray(context, attrs);
        this.initView(context);
    }

    public VipOption(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initTypedArray(context, attrs);
        this.initView(context);
    }

    // 获取属性
    private void initTypedArray(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.VipOption);
        // The visibility is read as a raw int and passed straight to setVisibility, so the XML
        // value must be one of View's visibility constants.
        greatVisibility = arr.getInt(R.styleable.VipOption_great_visibility, INVISIBLE);
        greatText = arr.getString(R.styleable.VipOption_great_text);
        greatColor = arr.getInt(R.styleable.VipOption_great_color, 0);
        vipNameStr = arr.getString(R.styleable.VipOption_vip_name);
        averageDailyStr = arr.getString(R.styleable.VipOption_average_daily);
        priceStr = arr.getString(R.styleable.VipOption_price);
        originalPriceStr = arr.getString(R.styleable.VipOption_original_price);
        arr.recycle();
    }

    // 初始化view
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches to this, so the returned view is this card itself, and findViewById searches
        // the inflated children.
        View view = inflater.inflate(R.layout.vip_option_item_view, this, true);

        // init view
        greatValue = view.findViewById(R.id.great_value);
        vipName = view.findViewById(R.id.vip_name);
        averageDaily = view.findViewById(R.id.average_daily);
        price = view.findViewById(R.id.price);
        originalPrice = view.findViewById(R.id.original_price);

        greatValue.setVisibility(greatVisibility);
        greatValue.setText(greatText);
        vipName.setText(vipNameStr);
        averageDaily.setText(averageDailyStr);
        price.setText(priceStr);
        originalPrice.setText(originalPriceStr);
        // A colour of 0, which is also the default, picks the plain badge background. Any other
        // value picks the red variant.
        if (greatColor == 0) {
            greatValue.setBackgroundResource(R.drawable.great_value_bg);
        } else {
            greatValue.setBackgroundResource(R.drawable.great_value_bg_red);
        }
    }

    public void setName(String name) {
        vipName.setText(name);
    }

    /**
     * Divides the total price by the day count and floors the result at 0.01, then formats it with
     * two decimals and a per-day suffix. Example: 99 over 365 days gives 0.2712, shown as "0.27".
     * A price of 1 over 365 days would be 0.0027 and is raised to "0.01".
     */
    public void setAvgDaily(float price, int day) {
        float avgPrice = price / day;
        avgPrice = Math.max(avgPrice, 0.01F);
        DecimalFormat df = new DecimalFormat("#0.00");
        String avTxt = df.format(avgPrice);
        averageDaily.setText(avTxt + "/天");
    }

    public void setPrice(float price) {
        // The cast truncates toward zero, so 68.9 is shown as "¥68".
        int txt = (int) price;
        this.price.setText("¥" + txt);
    }

    public void setOrigPrice(float price) {
        int txt = (int) price;
        this.originalPrice.setText("¥" + txt);
    }

    /**
     * offPrice is subtracted only from the displayed price. The daily average uses the
     * undiscounted realprice, and the original price comes from entity.price.
     */
    public void setSku(SkuInfoEntity entity, int offPrice) {
        setName(entity.title);
        setAvgDaily(entity.realprice, entity.ownday);
        setPrice(entity.realprice - offPrice);
        setOrigPrice(entity.price);
    }

    public void setGreatText(String text) {
        greatValue.setText(text);
    }
}
