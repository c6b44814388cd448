/*
 * Shows result models as RecyclerView rows, loading each model's picpath image with Glide into the
 * row's headView. Callers read and change the shared list through getResultData, getResultList and
 * switchIndent. Like the gallery adapter, each bind records its holder by position in a weakly
 * keyed map.
 */
package com.priratra.ocr.result;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.priratra.ocr.R;
import com.priratra.ocr.gallery.Misc;
import com.priratra.ocr.model.ResultModel;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.MyViewHolder> {
    /**
     * Prefix that setIndent puts at the start of each line.
     */
    static final String BLANK = "　　";
    private static final float SCALE = 0.9f;
    private Context context;
    private ArrayList<ResultModel> listdata;
    private OnItemClickLitener mOnItemClickLitener;
    private WeakHashMap<Integer, MyViewHolder> hodlerlist;

    public ResultAdapter(ArrayList<ResultModel> listdata, Context context) {
        this.context = context;
        this.listdata = listdata;
        hodlerlist = new WeakHashMap<Integer, MyViewHolder>();
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            return null;
        } else {
            View layoutView = LayoutInflater.from(context).inflate(R.layout.recyclerview_resultitem, parent, false);
            MyViewHolder holder = new MyViewHolder(layoutView);
            return holder;
        }
    }

    public void updateResultData(int index, String content) {
    }

    public ResultModel getResultData(int index) {
        // Throws IndexOutOfBoundsException for an index outside the list.
        return listdata.get(index);
    }

    public void switchIndent(int index) {
        ResultModel data = listdata.get(index);
        // Flips the flag on the shared model. No notify call follows, so nothing here redraws the
        // row.
        data.indent = !data.indent;
    }


    /**
     * Strips every BLANK first, so repeated calls never stack prefixes. When indent is set, it
     * then adds BLANK at the start and after each newline. For example, "a\nb" becomes
     * BLANK+"a\n"+BLANK+"b", and with indent false it stays "a\nb".
     */
    private String setIndent(String str, boolean indent) {
        String achange = str.replace(BLANK, "");
        if (indent) {
            achange = BLANK + achange;
            achange = achange.replace("\n", "\n" + BLANK);
        }

        return achange;
    }

    public ArrayList<ResultModel> getResultList() {
        return listdata;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Nothing is bound without a context, a holder or data.
        if (context == null || holder == null || Misc.isEmptyList(listdata)) {
            return;
        }
        final ResultModel data = listdata.get(position);

        Glide.with(context).load(data.picpath)
                .into(holder.imageView);

        hodlerlist.put(position, holder);
    }

    @Override
    public int getItemCount() {
        return listdata == null ? 0 : listdata.size();
    }

    //define interface
    public interface OnItemClickLitener {
        /**
         * Receives the tapped view and its model.
         */
        void onItemClick(View view, ResultModel data);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // headView in recyclerview_resultitem is the only view this adapter fills.
            imageView = itemView.findViewById(R.id.headView);
        }
    }
}
