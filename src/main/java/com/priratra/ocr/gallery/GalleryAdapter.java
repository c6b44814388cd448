/*
 * Shows a shared list of picture models as RecyclerView rows whose images Glide loads, and passes
 * taps to a listener. Each bind records its holder under the bound position in a weakly keyed map.
 * updatePic and rotatePic use that map to redraw a visible cell directly, and fall back to
 * notifyItemChanged when the recorded holder is gone or now shows another row. The adapter keeps
 * the caller's list reference, and rotatePic changes models inside it.
 */
package com.priratra.ocr.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.priratra.globallibs.file.BitmapUtils;
import com.priratra.ocr.OCRLibs;
import com.priratra.ocr.R;
import com.priratra.ocr.model.PicModel;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder>
{
    private static final float SCALE = 0.98f;
    private Context context;
    private ArrayList<PicModel> listdata;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Maps each position to the last holder bound there. Entries are overwritten on rebind and
     * never removed here, so a lookup must be checked against the holder's current position.
     */
    private WeakHashMap<Integer, MyViewHolder> hodlerlist;

    public GalleryAdapter(ArrayList<PicModel> listdata, Context context)
    {
        this.context = context;
        this.listdata = listdata;
        hodlerlist = new WeakHashMap<Integer, MyViewHolder>();
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (context == null)
        {
            return null;
        } else
        {
            View layoutView = LayoutInflater.from(context).inflate(R.layout.recyclerview_picitem, parent, false);
            MyViewHolder holder = new MyViewHolder(layoutView);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position)
    {
        if (context == null || Misc.isEmptyList(listdata))
        {
            return;
        }
        final PicModel data = listdata.get(position);
        // The click uses the model captured at bind time. mOnItemClickLitener must be set before
        // the first tap, because it is called without a null check.
        holder.imageView.setOnClickListener(v ->
        {
            mOnItemClickLitener.onItemClick(holder.imageView, data);
        });

        Glide.with(context).load(data.picbmp)
             .into(holder.imageView);

        hodlerlist.put(position, holder);
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty.
        return listdata == null ? 0 : listdata.size();
    }

    public void removePic(final int pos)
    {
        OCRLibs.removePic(pos);
        notifyItemRemoved(pos);
        // notifyDataSetChanged after notifyItemRemoved rebinds every row, so the positions
        // recorded in hodlerlist are refreshed for the items that shifted.
        notifyDataSetChanged();
    }

    public void updatePic(PicModel picdata)
    {
        // indexOf compares with equals, which PicModel does not override, so the same instance
        // that is in the list must be passed.
        final int index = listdata.indexOf(picdata);
        if (index == -1)
        {
            return;
        }

        MyViewHolder holder = hodlerlist.get(index);
        // The holder stored under this position may be gone or show another position by now; then
        // the cell is rebound from the model.
        if (holder == null || holder.getBindingAdapterPosition() != index)
        {
            notifyItemChanged(index);
            return;
        }
        Glide.with(context).load(picdata.picbmp)
             .into(holder.imageView);
    }

    public void rotatePic(int degree, int index)
    {
        // Out-of-range indexes are ignored instead of throwing.
        if (index < 0 || index >= listdata.size())
        {
            return;
        }

        // The rotated bitmap is drawn first and then stored in the model, so later binds also show
        // the rotation. A holder that is gone or shows another position is rebound instead.
        Bitmap rotated = BitmapUtils.rotate(listdata.get(index).picbmp, degree);
        MyViewHolder holder = hodlerlist.get(index);
        boolean stale = holder == null || holder.getBindingAdapterPosition() != index;
        if (!stale)
        {
            Glide.with(context).load(rotated)
                 .into(holder.imageView);
        }

        listdata.get(index).updateBmp(rotated);
        if (stale)
        {
            notifyItemChanged(index);
        }
    }

    //define interface
    public interface OnItemClickLitener
    {
        /**
         * Receives the tapped ImageView and the model that was bound to it.
         */
        void onItemClick(View view, PicModel data);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder
    {
        ImageView imageView;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            // imgView in recyclerview_picitem is the only view this adapter fills.
            imageView = itemView.findViewById(R.id.imgView);
        }
    }
}
