/*
 * Displays a caller-owned list of images, each with its own rotation, and lets the caller rotate
 * or tap them. turnLeft and turnRight change the bean's angle and rebind that row, and
 * onBindViewHolder applies the angle through a Glide Rotate transform, so the rotation lives in
 * the beans, not in the views.
 */
package com.velritec.txtextract.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.Rotate;
import com.bumptech.glide.request.RequestOptions;
import com.velritec.txtextract.R;
import com.velritec.txtextract.data.bean.ImgInfoBean;

import java.util.List;

public class EditImgAdapter extends RecyclerView.Adapter<EditImgAdapter.ViewHolder> {
    private CallBacks callBacks;

    /**
     * This is the list object the caller passed in, so the caller sees every rotation and must
     * notify the adapter after changing the list.
     */
    public List<ImgInfoBean> imgInfoList;

    public EditImgAdapter(List<ImgInfoBean> list, CallBacks callBacks) {
        this.imgInfoList = list;
        this.callBacks = callBacks;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ocr_img, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        ImgInfoBean bean = imgInfoList.get(position);
        // RGB_565 uses two bytes per pixel instead of four, halving memory for these previews; the
        // angle is part of the request, so each angle gives a differently transformed result.
        RequestOptions requestOptions = new RequestOptions().format(DecodeFormat.PREFER_RGB_565).transform(new Rotate(bean.getRotate()));
        Glide.with(context).setDefaultRequestOptions(requestOptions).load(bean.getUri()).into(holder.img);
        // The tap listener is attached only when a callback exists; it reads the layout position
        // at click time.
        if (callBacks != null) {
            holder.img.setOnClickListener(v -> {
                callBacks.onItemClick(holder.getLayoutPosition());
            });
        }
    }

    @Override
    public int getItemCount() {
        return imgInfoList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
        }
    }

    public void turnLeft(int position) {
        ImgInfoBean bean = imgInfoList.get(position);
        // Java's % keeps the sign of the left side, so from 0 a left turn gives -90 and further
        // left turns stay between -270 and 0.
        bean.setRotate((bean.getRotate() - 90) % 360);
        notifyItemChanged(position);
    }

    public void turnRight(int position) {
        ImgInfoBean bean = imgInfoList.get(position);
        // From 270 a right turn gives 360 % 360 = 0, so right turns cycle through 0, 90, 180 and
        // 270.
        bean.setRotate((bean.getRotate() + 90) % 360);
        notifyItemChanged(position);
    }

    public interface CallBacks {
        void onItemClick(int pos);
    }
}
