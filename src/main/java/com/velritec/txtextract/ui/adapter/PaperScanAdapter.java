/*
 * Fills a RecyclerView with document-type cards, each showing an icon and a title, with one card
 * marked as selected. onBindViewHolder reads the icon and title at the same index from two
 * parallel lists and styles the title by comparing that index with selPosition. It also installs a
 * click handler that moves the selection, refreshes the old and new cards, and passes the click to
 * the optional CallBacks.
 */
package com.velritec.txtextract.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velritec.txtextract.R;

import java.util.ArrayList;
import java.util.List;

public class PaperScanAdapter extends RecyclerView.Adapter<PaperScanAdapter.ViewHolder> {
    /**
     * Index of the highlighted card; starting at 0 means the first card is highlighted before any
     * click.
     */
    private int selPosition = 0;
    /**
     * Icon resources in display order. Entry i is shown with titles entry i, so both lists must
     * keep the same length and order, and getItemCount follows this list.
     */
    private List<Integer> ids = new ArrayList<Integer>() {{
        add(R.mipmap.card_01);
        add(R.mipmap.card_02);
        add(R.mipmap.card_03);
        add(R.mipmap.card_09);
        add(R.mipmap.card_12);
        add(R.mipmap.card_10);
        add(R.mipmap.card_11);
        add(R.mipmap.card_04);
        add(R.mipmap.card_06);
        add(R.mipmap.card_13);
        add(R.mipmap.card_08);
        add(R.mipmap.card_07);
        add(R.mipmap.card_14);

    }};

    public interface CallBacks {

        /**
         * 点击列表项
         */
        void onItemClick(int position);
    }

    /**
     * Title string resources, one per icon; both lists hold 13 entries.
     */
    private final List<Integer> titles = new ArrayList<Integer>() {{
        add(com.priratra.langlibs.R.string.lb_single_side_only);
        add(com.priratra.langlibs.R.string.lb_id_card);
        add(com.priratra.langlibs.R.string.lb_bank_card);
        add(com.priratra.langlibs.R.string.lb_combination);
        add(com.priratra.langlibs.R.string.lb_household_register);
        add(com.priratra.langlibs.R.string.lb_driver_license);
        add(com.priratra.langlibs.R.string.lb_driving_license);
        add(com.priratra.langlibs.R.string.lb_property_ownership_certificate);
        add(com.priratra.langlibs.R.string.lb_diploma);
        add(com.priratra.langlibs.R.string.lb_graduate_degree_diploma);
        add(com.priratra.langlibs.R.string.lb_passport);
        add(com.priratra.langlibs.R.string.lb_business_license);
        add(com.priratra.langlibs.R.string.lb_invoice);

    }};

    /**
     * Receives item clicks; may be null, in which case clicks only move the selection.
     */
    private CallBacks callBacks;

    public PaperScanAdapter(CallBacks callBacks) {
        this.callBacks = callBacks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paper_scan, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.img.setImageResource(ids.get(position));
        holder.title.setText(titles.get(position));

        // Views are recycled, so the selected state must be set both ways on every bind; setting
        // it only when true would leave stale highlights.
        if (selPosition == position){
            holder.title.setSelected(true);
        }else {
            holder.title.setSelected(false);
        }

        holder.itemView.setOnClickListener(v -> {
            // The old index is saved first so that both the previously selected card and the
            // clicked card are rebound; clicking the already-selected card notifies the same index
            // twice.
            int selected = selPosition;
            selPosition = holder.getLayoutPosition();
            notifyItemChanged(selected); //刷新之前选中的item
            notifyItemChanged(selPosition); //刷新点击的item
            if (callBacks != null) {
                callBacks.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return ids.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
        }
    }
}
