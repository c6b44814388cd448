/*
 * Shows the picture of each OCRTXTModel in a list through Glide and edits the models' result text
 * in place. switchIndent flips a model's indent flag and rebuilds its text through setIndent.
 * updateResultData then trims that text and stores it with updateResult.
 */
package com.velritec.txtextract.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velritec.txtextract.R;
import com.velritec.txtextract.model.OCRTXTModel;
import com.priratra.ocr.gallery.Misc;

import java.util.ArrayList;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.MyViewHolder> {
    private final Context context;
    /**
     * Prefix put before each line when indenting; setIndent also strips it everywhere before
     * rebuilding.
     */
    static final String BLANK = "　　";
    private final ArrayList<OCRTXTModel> listData;

    public ResultAdapter(ArrayList<OCRTXTModel> listData, Context context) {
        this.context = context;
        this.listData = listData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_resultitem, parent, false);
        return new MyViewHolder(view);
    }

    public OCRTXTModel getResultData(int index) {
        return listData.get(index);
    }

    /**
     * Returns the backing list itself, not a copy, so changes made by callers reach this adapter.
     */
    public ArrayList<OCRTXTModel> getResultData() {
        return listData;
    }

    /**
     * 更新识别结果
     */
    public void updateResultData(int postion, String content) {
        OCRTXTModel model = listData.get(postion);
        // trim drops only characters at or below U+0020; BLANK's characters are above that, so an
        // indent prefix survives the trim.
        model.updateResult(content.trim());
    }

    public void switchIndent(int position) {
        OCRTXTModel model = listData.get(position);
        // Flipped first so setIndent builds the text for the new state.
        model.indent = !model.indent;
        updateResultData(position, setIndent(model.result, model.indent));
    }

    private String setIndent(String content, boolean indent) {
        // Empty text stays empty instead of becoming a lone BLANK.
        if (content.isEmpty()) {
            return "";
        }
        // Stripping first stops prefixes from stacking: indenting "ab\ncd" gives BLANK + "ab\n" +
        // BLANK + "cd", and switching back restores "ab\ncd".
        content = content.replace(BLANK, "");
        return indent ? (BLANK + content).replace("\n", "\n" + BLANK) : content;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // With a missing context or an empty list nothing is loaded, so the holder keeps its
        // previous image.
        if (context == null || Misc.isEmptyList(listData)) {
            return;
        }
        OCRTXTModel solution = listData.get(position);
        Glide.with(context).load(solution.picPath).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return listData == null ? 0 : listData.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.headView);
        }
    }
}
