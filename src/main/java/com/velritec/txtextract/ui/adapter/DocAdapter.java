/*
 * Shows paged job items as documents or folders, in icon or list layout, with an optional
 * selection mode. getItemViewType picks a layout resource id from the item's isTag flag and
 * isList, onCreateViewHolder inflates that id, and ViewHolder uses the same id to decide which
 * views it holds. onBindViewHolder fills text, thumbnails and selection marks from isSel, isMove
 * and the shared selecteds set, and a folder's thumbnails may need an async child fetch. The
 * change methods flip the flags and rebind everything, while CallBack reports clicks, count
 * changes and fetch failures.
 */
package com.velritec.txtextract.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.signature.ObjectKey;
import com.velritec.txtextract.R;
import com.velritec.txtextract.utile.TimeUtil;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.business.JobMgr;
import com.priratra.globallibs.entity.JobItemEntity;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.ui.UIUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class DocAdapter extends PagedListAdapter<JobItemEntity, DocAdapter.ViewHolder> {
    /**
     * isList chooses list over icon layouts, isSel shows selection marks, and isMove limits
     * selection to a single folder item.
     */
    private boolean isList = false;
    private boolean isSel = false;
    private boolean isMove = false;

    /**
     * These layout ids double as view types, so each must be distinct and inflatable.
     */
    public final static int FILES_ICON = R.layout.list_item_files_icon;
    public final static int FILES_LIST = R.layout.list_item_files;
    public final static int DOC_ICON = R.layout.list_item_doc_icon;
    public final static int DOC_LIST = R.layout.list_item_doc;
    /**
     * Membership uses JobItemEntity's equals and hashCode; the set is public so callers read the
     * selection directly.
     */
    public Set<JobItemEntity> selecteds = new HashSet<>();
    private CallBack callBacks;
    /**
     * preItemCount starts at -1 so the first getItemCount always reports, even a count of 0;
     * preSelPosition is the adapter position of the last single selection in move mode.
     */
    private int preItemCount = -1;
    private int preSelPosition = 0;

    public DocAdapter(CallBack callBacks) {
        super(new DiffCallback());
        this.callBacks = callBacks;
    }

    public DocAdapter(boolean isList, boolean isSel, boolean isMove, CallBack callBacks) {
        super(new DiffCallback());
        this.isList = isList;
        this.isSel = isSel;
        this.isMove = isMove;
        this.callBacks = callBacks;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JobItemEntity item = getItem(position);
        Context context = holder.itemView.getContext();
        // Paged placeholders arrive as null and are left unbound.
        if (item == null) {
            return;
        }
        // The tag records which item this holder shows now; the async folder callback compares
        // against it before drawing.
        holder.itemView.setTag(item);
        holder.name.setText(item.title);
        if (isSel) {
            // In move mode only folders can be chosen, so documents lose both marks and are
            // dimmed.
            if (isMove && !item.isTag) {
                holder.selTrue.setVisibility(View.GONE);
                holder.selFalse.setVisibility(View.GONE);
                holder.itemView.setAlpha(0.5f);
            } else {
                if (selecteds.contains(item)) {
                    holder.selTrue.setVisibility(View.VISIBLE);
                    holder.selFalse.setVisibility(View.GONE);
                    holder.itemView.setAlpha(1.0f);
                } else {
                    holder.selTrue.setVisibility(View.GONE);
                    holder.selFalse.setVisibility(View.VISIBLE);
                    holder.itemView.setAlpha(0.5f);
                }
            }
        } else {
            holder.selTrue.setVisibility(View.GONE);
            holder.selFalse.setVisibility(View.GONE);
            holder.itemView.setAlpha(1.0f);
        }
        try {
            if (holder.isDoc) {
                // ctime is in seconds; multiplying by 1000L as a long gives milliseconds without
                // int overflow, e.g. 90 becomes 90000.
                String date = TimeUtil.dateToString(new Date(item.ctime * 1000L), "MM-dd HH:mm:ss");
                holder.data.setText(date);
                // The thumbnail comes from the first task's "url", or, if that is empty, from the
                // first entry of its "urls" array; optString yields an empty string instead of
                // null for a missing key.
                String url = item.tasks.get(0).query_data.optString("url");
                if (url.isEmpty()) {
                    JSONArray urls = item.tasks.get(0).query_data.optJSONArray("urls");
                    if (urls != null) {
                        url = urls.optString(0);
                    }
                }
                String fileName = UIUtil.makeThumb2(url);
                // The signature ties the cached bitmap to this file name plus "home", keeping
                // these cache entries apart from other loads of the same file.
                Glide.with(context)
                        .load(fileName)
                        .transform(new CenterCrop(), new RoundedCorners(16))
                        .placeholder(R.drawable.load_img)
                        .signature(new ObjectKey(fileName + "home"))
                        .into(holder.img);
            } else {
                // A recycled folder holder may still show another folder's thumbnails, so all four
                // are cleared first.
                for (ImageView i : holder.imgList) {
                    i.setImageDrawable(null);
                }
                if (item.childs != null) {
                    setFolderData(context, holder, item.childs);
                } else {
                    // Children are fetched once and cached in item.childs, so later binds of the
                    // same item draw at once.
                    JobMgr.getInstance().getJobListByTag(4, 1, new int[]{item.id}, new IGetDataListener<List<JobItemEntity>>() {
                        @Override
                        public void onSuccess(List<JobItemEntity> data) {
                            if (data == null) {
                                return;
                            }
                            item.childs = data;
                            AppUtil.run((Activity) context, () -> {
                                // Draws only if the holder still carries this item, since it may
                                // have been rebound to another row while the fetch ran.
                                if (holder.itemView.getTag() == item) {
                                    setFolderData(context, holder, item.childs);
                                }
                            });
                        }

                        @Override
                        public void onFailure(Object error) {
                            if (callBacks != null) {
                                callBacks.onFailure(error);
                            }
                        }
                    });
                }
            }
        } catch (Exception ignored) {

        }
        holder.itemView.setOnClickListener(v -> {
            if (isSel) {
                // Documents in move mode ignore taps entirely, the callback included.
                if (isMove && !item.isTag) {
                    return;
                }

                if (selecteds.contains(item)) {
                    selecteds.remove(item);
                } else {
                    // Move mode keeps one selection: the set is emptied, the previously selected
                    // row is rebound to drop its mark, and this position is remembered.
                    if (isMove) {
                        selecteds.clear();
                        notifyItemChanged(preSelPosition);
                        preSelPosition = holder.getAdapterPosition();
                    }
                    selecteds.add(item);
                }

                notifyItemChanged(holder.getAdapterPosition());
            }
            // The callback fires on every handled click, with isSel telling the caller whether it
            // was a selection tap.
            if (callBacks != null) {
                callBacks.onItemClick(item, isSel);
            }
        });
    }

    /**
     * Sets the file count text, then loads one thumbnail per child into imgList in order, using
     * the same url fallback as document rows; imgList holds four views.
     */
    private void setFolderData(Context context, ViewHolder holder, List<JobItemEntity> data) {
        holder.data.setText(context.getString(com.priratra.langlibs.R.string.lb_s_files, String.valueOf(data.size())));
        for (int i = 0; i < data.size(); i++) {
            String url = data.get(i).tasks.get(0).query_data.optString("url");
            if (url.isEmpty()) {
                JSONArray urls = data.get(i).tasks.get(0).query_data.optJSONArray("urls");
                if (urls != null) {
                    url = urls.optString(0);
                }
            }
            String fileName = UIUtil.makeThumb2(url);
            Glide.with(context)
                    .load(fileName)
                    .transform(new CenterCrop(), new RoundedCorners(16))
                    .placeholder(R.drawable.load_img)
                    .signature(new ObjectKey(fileName + "home"))
                    .into(holder.imgList.get(i));
        }
    }

    @Override
    public int getItemViewType(int position) {
        JobItemEntity item = getItem(position);
        // Null placeholders get DOC_LIST so they have a layout while loading.
        if (item == null) {
            return DOC_LIST;
        }
        if (item.isTag) {
            return isList ? FILES_LIST : FILES_ICON;
        }
        return isList ? DOC_LIST : DOC_ICON;
    }

    @Override
    public int getItemCount() {
        // The change is reported from inside getItemCount, so onItemCountChange runs whenever the
        // count is asked for and differs from the last one, e.g. -1 followed by 0 reports 0.
        int size = super.getItemCount();
        if (callBacks != null && size != preItemCount) {
            callBacks.onItemCountChange(size);
        }
        preItemCount = size;
        return size;
    }

    /**
     * Both flags are compared first so an unchanged call costs no rebind; unlike changeSel, this
     * keeps selecteds when selection mode ends.
     */
    public void changeStates(boolean isList, boolean isSel) {
        if (this.isList == isList &&
                this.isSel == isSel) {
            return;
        }
        this.isList = isList;
        this.isSel = isSel;
        notifyDataSetChanged();
    }

    public boolean getIsList() {
        return isList;
    }

    public void changeSort(boolean isList) {
        if (this.isList == isList) {
            return;
        }
        this.isList = isList;
        notifyDataSetChanged();
    }

    /**
     * Leaving selection mode empties selecteds so a later entry starts fresh; the full rebind
     * updates every mark.
     */
    public void changeSel(boolean isSel) {
        if (this.isSel == isSel) {
            return;
        }
        this.isSel = isSel;
        if (!isSel) {
            selecteds.clear();
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private ImageView selTrue;
        private ImageView selFalse;
        private TextView name;
        private TextView data;
        private boolean isDoc;
        private List<ImageView> imgList = new ArrayList<>();

        public ViewHolder(@NonNull View itemView, int type) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            data = itemView.findViewById(R.id.data);
            selFalse = itemView.findViewById(R.id.selFalse);
            selTrue = itemView.findViewById(R.id.selTrue);
            // Folder layouts expose four thumbnail views and no single img, document layouts the
            // reverse, and isDoc records which.
            if (type == FILES_ICON || type == FILES_LIST) {
                imgList.add((itemView.findViewById(R.id.img1)));
                imgList.add((itemView.findViewById(R.id.img2)));
                imgList.add((itemView.findViewById(R.id.img3)));
                imgList.add((itemView.findViewById(R.id.img4)));
                isDoc = false;
            } else {
                img = itemView.findViewById(R.id.img);
                isDoc = true;
            }
        }
    }

    private static class DiffCallback extends DiffUtil.ItemCallback<JobItemEntity> {

        @Override
        public boolean areItemsTheSame(@NonNull JobItemEntity oldItem, @NonNull JobItemEntity newItem) {
            // Items count as the same only when they are the same object, so a rebuilt list of
            // equal objects is treated as all-new items.
            return oldItem == newItem;
        }

        @Override
        public boolean areContentsTheSame(@NonNull JobItemEntity oldItem, @NonNull JobItemEntity newItem) {
            return oldItem.equals(newItem);
        }
    }

    public interface CallBack {
        void onItemClick(JobItemEntity data, boolean isSel);

        void onItemCountChange(int count);

        void onFailure(Object obj);
    }
}
