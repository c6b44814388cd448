/*
 * Binds jobs and folders in an icon-style item layout, reusing DocListAdapter's navigation and
 * delete helpers. Folder rows also fill up to four thumbnail slots from jobImgUrls, looked up by
 * the same position as jobItemList. Selection is a list of Boolean flags, isSelect, index-aligned
 * with jobItemList. Taps in edit mode toggle a flag and broadcast the selected file and folder
 * counts. Outside edit mode a tap opens the folder or the preview. In move mode only one folder
 * can be picked, and file rows are dimmed and disabled. The class keeps its own list, flag and
 * checkbox fields, which its overridden methods read.
 */
package com.velritec.txtextract.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.velritec.txtextract.R;
import com.velritec.txtextract.databinding.DocIconListItemBinding;
import com.velritec.txtextract.utils.MyEvent;
import com.velritec.txtextract.viewmodel.DocListViewModel;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.business.JobMgr;
import com.priratra.globallibs.entity.JobItemEntity;
import com.priratra.globallibs.event.AppEvent;
import com.priratra.globallibs.listener.IGetDataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 图标形式的文档列表，文件夹项显示最多四张缩略图
 */
public class DocIconListAdapter extends DocListAdapter {

    private final Activity activity;

    /**
     * Rows to show, where rows with isTag set are folders; each index here matches the same index
     * in isSelect and jobImgUrls.
     */
    private List<JobItemEntity> jobItemList;
    /**
     * Looked up by adapter position; an entry's imgUrls fill the thumbnail slots in order.
     */
    private List<DocListViewModel.JobImgUrl> jobImgUrls;
    private boolean isMove = false;
    /**
     * One selection flag per row of jobItemList, at the same index.
     */
    private final List<Boolean> isSelect = new ArrayList<>();
    private boolean isSelectAll;
    private boolean isEdit;
    /**
     * Checkbox views indexed by position, read by selectAll and cancelSelectAll to redraw rows at
     * once.
     */
    private final List<ImageView> checkBox = new ArrayList<>();

    /**
     * Every row starts unselected; JobItemList must not be null because its size is read here.
     */
    public DocIconListAdapter(Activity activity, List<JobItemEntity> JobItemList, List<DocListViewModel.JobImgUrl> jobImgUrls, boolean isEdit) {
        super(activity,JobItemList,isEdit);
        this.activity = activity;
        this.jobItemList = JobItemList;
        this.jobImgUrls = jobImgUrls;
        this.isEdit = isEdit;
        isSelect.clear();
        for (int i = 0; i < jobItemList.size(); i++) {
            isSelect.add(i, false);
        }
    }

    /**
     * The move-mode constructor forces isEdit to true whatever was passed, so folder checkboxes
     * are shown.
     */
    public DocIconListAdapter(Activity activity, List<JobItemEntity> JobItemList,  List<DocListViewModel.JobImgUrl> jobImgUrls, boolean isEdit, boolean isMove) {
        this(activity, JobItemList, jobImgUrls,isEdit);
        this.isMove = isMove;
        this.isEdit = true;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DocIconListItemBinding binding = DocIconListItemBinding.inflate(LayoutInflater.from(activity));
        return new DocListAdapter.MyViewHolder(binding.getRoot());
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The four slots in order, so entry i of imgUrls lands in slot i.
        ArrayList<ImageView> list = new ArrayList<>();
        list.add(holder.img1);
        list.add(holder.img2);
        list.add(holder.img3);
        list.add(holder.img4);
        // Holders are recycled, so the slots are emptied first; otherwise a file row or a folder
        // with fewer images would keep the previous row's thumbnails.
        for (ImageView slot : list) {
            Glide.with(activity).clear(slot);
            slot.setImageDrawable(null);
        }
        if (jobItemList.get(position).isTag) {
            holder.title.setText(jobItemList.get(position).title);
            holder.time.setText(String.format(activity.getString(R.string.lb_s_files), String.valueOf(jobItemList.get(position).tagCnt)));
            Glide.with(activity)
                    .load(R.drawable.small_folder)
                    .placeholder(R.drawable.load_img)
                    .into(holder.img);
            // No thumbnails are loaded when jobImgUrls is null or shorter than the list. A null
            // entry leaves its slot empty: for example, imgUrls {a, null, c} fills slots 1 and 3
            // only. An array longer than four would run past the slot list.
            if (jobImgUrls!=null&&jobImgUrls.size()>position){
                for (int i = 0; i < jobImgUrls.get(position).imgUrls.length; i++) {
                    if (jobImgUrls.get(position).imgUrls[i] != null) {
                        Glide.with(activity)
                                .load(jobImgUrls.get(position).imgUrls[i])
                                .placeholder(R.drawable.load_img)
                                .into(list.get(i));
                    }
                }
            }

            ImageView checkbox = holder.checkbox;
            // The checkbox is recorded under this position before it is drawn, so later bulk
            // redraws can find it.
            trackCheckbox(checkbox, position);
            refreshList(checkbox, position);
            holder.itemView.setOnClickListener(v -> {
                if (isEdit) {
                    // The flag is toggled, then every flag is recounted from scratch, so the sent
                    // counts hold even after selectAll or cancelSelectAll.
                    isSelect.set(position, !isSelect.get(position));
                    int fileSelectCount = 0;
                    int dirSelectCount = 0;
                    for (int i = 0; i < isSelect.size(); i++) {
                        if (isSelect.get(i)) {
                            if (jobItemList.get(i).isTag)
                                //以文件夹当作选中
                                dirSelectCount++;
                            else fileSelectCount++;
                        }
                    }
                    // Event MyEvent.SELECT_CHANGE carries the file count first, then the folder count.
                    AppEvent.getInstance().send(MyEvent.SELECT_CHANGE,
                            fileSelectCount, dirSelectCount);
                    refreshList(checkbox, position);
                } else {
                    // Outside edit mode, tapping a folder row opens it through AppNavigator.
                    toFolder(jobItemList.get(position));
                }
            });

        } else {
            holder.title.setText(jobItemList.get(position).title);

            // ctime is in seconds and is formatted by getTime.
            holder.time.setText(getTime(jobItemList.get(position).ctime));

            // The thumbnail is the url field of the first task's query_data, so a file row needs
            // at least one task.
            Glide.with(activity)
                    .load(jobItemList.get(position).tasks.get(0).query_data.optString("url"))
                    .placeholder(R.drawable.load_img)
                    .into(holder.img);

            ImageView checkbox = holder.checkbox;
            trackCheckbox(checkbox, position);
            refreshList(checkbox, position);
            holder.itemView.setOnClickListener(v -> {
                if (isEdit) {
                    isSelect.set(position, !isSelect.get(position));
                    int fileSelectCount = 0;
                    int dirSelectCount = 0;
                    for (int i = 0; i < isSelect.size(); i++) {
                        if (isSelect.get(i)) {
                            if (jobItemList.get(i).isTag)
                                //以文件夹当作选中
                                dirSelectCount++;
                            else fileSelectCount++;
                        }
                    }
                    AppEvent.getInstance().send(MyEvent.SELECT_CHANGE,
                            fileSelectCount, dirSelectCount);
                    refreshList(checkbox, position);
                } else {
                    // toPreview picks the target activity from jobtype and does nothing for other
                    // types.
                    toPreview(jobItemList.get(position));
                }
            });

        }
        // Alpha and enabled are reset on every bind because a recycled holder may have been a
        // dimmed file row in move mode.
        holder.itemView.setAlpha(1f);
        holder.itemView.setEnabled(true);
        if (isMove) {
            if (jobItemList.get(position).isTag) {
                holder.itemView.setOnClickListener(v -> {
                    // The old flag is read before cancelSelectAll clears every flag. As a result
                    // at most one folder is selected, and tapping the selected folder deselects
                    // it.
                    boolean status = isSelect.get(position);
                    cancelSelectAll();
                    isSelect.set(position, !status);
                    refreshList(holder.checkbox, position);
                });
            } else {
                // 移动模式下文件不可选
                holder.itemView.setOnClickListener(v -> {
                });
                // File rows get a no-op listener in place of the toggle and are drawn at 40%
                // opacity.
                holder.itemView.setAlpha(0.4f);
                holder.itemView.setEnabled(false);
            }
        }
    }

    @Override
    public void selectAll() {
        // The count sent is the size of isSelect, one number for all rows, rather than the file
        // and folder pair a tap sends.
        AppEvent.getInstance().send(MyEvent.SELECT_CHANGE, isSelect.size());
        isSelectAll = true;
        AppEvent.getInstance().send(MyEvent.SELECT_All, isSelectAll);
        for (int i = 0; i < jobItemList.size(); i++) {
            isSelect.set(i, true);
            // Only indices held in this class's checkBox list are redrawn now; other rows show the
            // new flag at their next bind.
            if (i < checkBox.size() && checkBox.get(i) != null) {
                refreshList(checkBox.get(i), i);
            }
        }
    }


    @Override
    public void refreshList(ImageView checkBox, int position) {
        // In edit mode the checkbox is shown with a selected or unselected background; otherwise
        // it is hidden. In move mode file rows hide it whatever isEdit is.
        if (isEdit) {
            checkBox.setVisibility(View.VISIBLE);
            if (isSelect.get(position))
                checkBox.setBackground(ContextCompat.getDrawable(activity, R.drawable.file_selected));
            else
                checkBox.setBackground(ContextCompat.getDrawable(activity, R.drawable.file_unselect));
        } else {
            checkBox.setVisibility(View.GONE);
        }
        if (isMove && !jobItemList.get(position).isTag) {
            checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    public void cancelSelectAll() {
        // A count of 0 is sent, then select-all false, before every flag is cleared.
        AppEvent.getInstance().send(MyEvent.SELECT_CHANGE, 0);
        isSelectAll = false;
        AppEvent.getInstance().send(MyEvent.SELECT_All, isSelectAll);
        for (int i = 0; i < jobItemList.size(); i++) {
            isSelect.set(i, false);
            if (i < checkBox.size() && checkBox.get(i) != null) {
                refreshList(checkBox.get(i), i);
            }
        }
    }

    @Override
    public void deleteSelectJob(IGetDataListener<Object> listener) {
        List<String> list = new ArrayList<>();
        List<Integer> tagIds = new ArrayList<>();
        int i = 0;
        // Selected folders go to TagMgr and files to delJobItems; with nothing selected the
        // listener is never called.
        for (Boolean selected : isSelect) {
            if (selected && jobItemList.get(i).isTag) {
                tagIds.add(jobItemList.get(i).id);
            } else if (selected) {
                list.add("" + jobItemList.get(i).id);
            }
            i++;
        }
        deleteSelected(list, tagIds, listener);
    }

    @Override
    public void refresh(List<JobItemEntity> jobItemList) {
        // Replaces the rows, fits the flags to the new length and rebinds every row.
        this.jobItemList = jobItemList;
        fitSelect();
        // 刷新整个列表范围内的数据
        notifyDataSetChanged();
    }

    @Override
    public List<JobItemEntity> getSelectJob() {
        // An empty list yields null, not an empty result, so callers must check. Otherwise the
        // selected rows are returned in index order, and each selected id is logged through
        // AppUtil.e.
        if (jobItemList.size() <= 0) {
            return null;
        } else {
            List<JobItemEntity> list = new ArrayList<>();
            // The loop runs over isSelect, so jobItemList must be at least as long.
            for (int i = 0; i < isSelect.size(); i++) {
                if (isSelect.get(i)) {
                    list.add(jobItemList.get(i));
                    AppUtil.e(String.valueOf(jobItemList.get(i).id));
                }
            }
            return list;
        }

    }

    @Override
    public int getItemCount() {
        return jobItemList.size();
    }
}
