/*
 * Lists a fixed set of five camera mode titles, held as string resource ids, and reports which row
 * the user tapped through CallBacks. The index passed to onItemClick follows the order of titles,
 * so reordering that list changes what each index means to the caller.
 */
package com.velritec.txtextract.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priratra.langlibs.R;

import java.util.ArrayList;
import java.util.List;

public class CameraTypeAdapter extends RecyclerView.Adapter<CameraTypeAdapter.ViewHolder> {
    private CallBacks callBacks;
    /**
     * Double-brace initialisation creates an anonymous ArrayList subclass filled once at
     * construction; getItemCount returns its size, 5.
     */
    private final List<Integer> titles = new ArrayList<Integer>() {
        {
            add(R.string.lb_excel_restore);
            add(R.string.lb_doc_restore);
            add(R.string.lb_text_restore);
            add(R.string.lb_hand_write_recognition);
            add(R.string.lb_id_scan);
        }};

    public CameraTypeAdapter(CallBacks callBacks) {
        this.callBacks = callBacks;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.velritec.txtextract.R.layout.item_camera_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.title.setText(titles.get(position));
        holder.itemView.setOnClickListener(view -> {
            if (callBacks != null) {
                // getLayoutPosition is read at click time rather than capturing position, so the
                // index stays right if rows move after binding; with a null callback taps do
                // nothing.
                callBacks.onItemClick(holder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(com.velritec.txtextract.R.id.title);
        }
    }

    public interface CallBacks {
        void onItemClick(int pos);
    }
}
