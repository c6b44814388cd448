/*
 * Binds a RecyclerView of jobs and folders (rows with isTag set) in a list layout. It also holds
 * the selection, navigation and delete logic that DocIconListAdapter builds on. isSelect keeps one
 * flag per row at the same index as jobItemList, and fitSelect keeps the two the same length after
 * updateData or refresh. trackCheckbox records which checkbox view shows each position. Taps
 * either toggle selection and broadcast counts through AppEvent, or open a folder through
 * AppNavigator or a preview activity chosen by jobtype. Deletion, from the per-row menu or from
 * the selection, removes folders through TagMgr first and files through JobMgr only after that
 * succeeds.
 */
package com.velritec.txtextract.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.velritec.txtextract.AppNavigator;
import com.velritec.txtextract.R;
import com.velritec.txtextract.databinding.DocListItemBinding;
import com.velritec.txtextract.ui.activity.DocTransActivity;
import com.velritec.txtextract.ui.activity.OcrPreViewActivity;
import com.velritec.txtextract.ui.dialog.RenameDialog;
import com.velritec.txtextract.utils.MyEvent;
import com.velritec.txtextract.view.CircleImageView;
import com.velritec.txtextract.view.dialog.MoreBottomSheetDialog;
import com.velritec.txtextract.viewmodel.DocListViewModel;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.business.JobMgr;
import com.priratra.globallibs.business.TagMgr;
import com.priratra.globallibs.entity.JobItemEntity;
import com.priratra.globallibs.event.AppEvent;
import com.priratra.globallibs.listener.IDialogListener;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.ui.dialog.Loading;
import com.priratra.globallibs.ui.dialog.TipDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 文档列表，包含文件夹与识别任务，支持选择、重命名、移动与删除
 */
public class DocListAdapter extends RecyclerView.Adapter<DocListAdapter.MyViewHolder> {

    protected final Activity activity;

    /**
     * Rows to show, where rows with isTag set are folders; indices line up with isSelect and
     * checkBox.
     */
    protected List<JobItemEntity> jobItemList = new ArrayList<>();
    protected boolean isMove = false;
    /**
     * One flag per row, kept the same length as jobItemList by fitSelect.
     */
    protected final List<Boolean> isSelect = new ArrayList<>();
    /**
     * Set by selectAll and cancelSelectAll and broadcast as MyEvent.SELECT_All.
     */
    protected boolean isSelectAll;
    /**
     * When true, taps toggle selection and checkboxes are shown; rename's success callback sets it
     * back to false.
     */
    protected boolean isEdit;
    /**
     * Index is the adapter position; an entry is null where no bound checkbox currently shows that
     * row.
     */
    protected final List<ImageView> checkBox = new ArrayList<>();
    /**
     * Set only by updateData; the list bind here never reads it.
     */
    private List<DocListViewModel.JobImgUrl> jobImgUrls;

    /**
     * Every row starts unselected; JobItemList must not be null because its size is read.
     */
    public DocListAdapter(Activity activity, List<JobItemEntity> JobItemList, boolean isEdit) {
        this.activity = activity;
        this.jobItemList = JobItemList;
        this.isEdit = isEdit;
        isSelect.clear();
        for (int i = 0; i < jobItemList.size(); i++) {
            isSelect.add(i, false);
        }
    }

    /**
     * Only the references are swapped and isSelect fitted to the new length; nothing is redrawn
     * until a notify call.
     */
    public void updateData(List<JobItemEntity> JobItemList,List<DocListViewModel.JobImgUrl> jobImgUrls) {
        this.jobItemList = JobItemList;
        this.jobImgUrls = jobImgUrls;
        fitSelect();
    }

    /** keeps isSelect index-aligned with jobItemList: added rows start unselected, rows past the end are dropped */
    protected void fitSelect() {
        while (isSelect.size() < jobItemList.size()) isSelect.add(false);
        while (isSelect.size() > jobItemList.size()) isSelect.remove(isSelect.size() - 1);
    }

    /**
     * Move mode forces isEdit to true whatever was passed, so folder checkboxes stay visible.
     */
    public DocListAdapter(Activity activity, List<JobItemEntity> JobItemList, boolean isEdit, boolean isMove) {
        this(activity, JobItemList, isEdit);
        this.isMove = isMove;
        this.isEdit = true;
    }

    /**
     * Event MyEvent.SELECT_CHANGE gets the total of isSelect, then MyEvent.SELECT_All gets the new
     * select-all state.
     */
    public void selectAll() {
        AppEvent.getInstance().send(MyEvent.SELECT_CHANGE, isSelect.size());
        isSelectAll = true;
        AppEvent.getInstance().send(MyEvent.SELECT_All, isSelectAll);
        for (int i = 0; i < jobItemList.size(); i++) {
            isSelect.set(i, true);
            if (i < checkBox.size() && checkBox.get(i) != null) {
                refreshList(checkBox.get(i), i);
            }
        }
    }

    /**
     * Sends a count of 0 and select-all false, then clears every flag and redraws the checkboxes
     * that are tracked. isSelect must be at least as long as jobItemList, or set throws.
     */
    public void cancelSelectAll() {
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

    /**
     * A recycled checkbox moving to a new row has its old slot nulled, so it is not redrawn under
     * the wrong row. For example, a view tracked at index 2 and rebound to position 5: index 2
     * becomes null, the list is padded with nulls to size 6, and index 5 gets the view.
     */
    protected void trackCheckbox(ImageView checkbox, int position) {
        int old = checkBox.indexOf(checkbox);
        if (old >= 0) checkBox.set(old, null);
        while (checkBox.size() <= position) checkBox.add(null);
        checkBox.set(position, checkbox);
    }

    /**
     * In edit mode the checkbox is shown with the selected or unselected background for this row's
     * flag; otherwise it is hidden. In move mode file rows hide it regardless.
     */
    public void refreshList(ImageView checkBox, int position) {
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

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DocListItemBinding binding = DocListItemBinding.inflate(LayoutInflater.from(activity));
        return new MyViewHolder(binding.getRoot());
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when rows shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a holder only for the same
        // position, and onCreateViewHolder runs for each new position.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        if (jobItemList.get(position).isTag) {
            holder.title.setText(jobItemList.get(position).title);
            // For folders the second line shows tagCnt through the lb_s_files format string
            // instead of a time.
            holder.time.setText(String.format(activity.getString(R.string.lb_s_files), String.valueOf(jobItemList.get(position).tagCnt)));

            Glide.with(activity)
                    .load(R.drawable.small_folder)
                    .placeholder(R.drawable.load_img)
                    .into(holder.img);
            ImageView checkbox = holder.checkbox;
            trackCheckbox(checkbox, position);
            refreshList(checkbox, position);
            // The lambda captures position at bind time; it stays right because refresh rebinds
            // all rows through notifyDataSetChanged.
            holder.itemView.setOnClickListener(v -> {
                if (isEdit) {
                    // Toggle first, then recount all flags, splitting selected folders from files
                    // for event MyEvent.SELECT_CHANGE.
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
                    toFolder(jobItemList.get(position));
                }
            });
            // The folder menu hides Move; rename and delete act on this row alone.
            holder.more.setOnClickListener(v -> {
                new MoreBottomSheetDialog
                        .Builder(jobItemList.get(position))
                        .showMove(false)
                        .setOnRenameClickListener(view -> rename(jobItemList.get(position).id, jobItemList.get(position).title, jobItemList.get(position).isTag))
                        .setOnDeleteClickListener(view -> {
                            List<JobItemEntity> jobItemEntities = new ArrayList<>();
                            jobItemEntities.add(jobItemList.get(position));
                            // A one-item list goes through the confirming delete, which refreshes
                            // the list afterwards.
                            delete(jobItemEntities);
                        })
                        .build().show(activity);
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
                    // Preview target depends on jobtype; see toPreview.
                    toPreview(jobItemList.get(position));
                }
            });
            // The file menu adds Move, which hands a one-item list to AppNavigator.goMove.
            holder.more.setOnClickListener(v -> {
                new MoreBottomSheetDialog
                        .Builder(jobItemList.get(position))
                        .setOnRenameClickListener(view -> rename(jobItemList.get(position).id, jobItemList.get(position).title, jobItemList.get(position).isTag))
                        .setOnMoveClickListener(view -> {
                            List<JobItemEntity> jobItemEntities = new ArrayList<>();
                            jobItemEntities.add(jobItemList.get(position));
                            AppNavigator.getInstance().goMove(activity, jobItemEntities);
                        })
                        .setOnDeleteClickListener(view -> {
                            List<JobItemEntity> jobItemEntities = new ArrayList<>();
                            jobItemEntities.add(jobItemList.get(position));
                            delete(jobItemEntities);
                        })
                        .build().show(activity);
            });
        }
        // Move mode replaces the click listeners set above.
        if (isMove) {
            if (jobItemList.get(position).isTag) {
                holder.itemView.setOnClickListener(v -> {
                    // The old flag is read before cancelSelectAll clears all flags. At most one
                    // folder ends up selected, and tapping it again deselects it.
                    boolean status = isSelect.get(position);
                    cancelSelectAll();
                    isSelect.set(position, !status);
                    refreshList(holder.checkbox, position);
                });
            } else {
                // 移动模式下文件不可选
                holder.itemView.setOnClickListener(v -> {
                });
                // File rows are dimmed to 40% and disabled, and keep an empty listener.
                holder.itemView.setAlpha(0.4f);
                holder.itemView.setEnabled(false);
            }
        }
    }

    /**
     * The activity is cast to AppCompatActivity for the dialog and loading view, so this adapter
     * needs one. After confirmation, success and failure alike hide the loading view and send
     * MyEvent.REFRESH.
     */
    private void delete(List<JobItemEntity> selectJob) {
        TipDialog.show(String.format(activity.getString(R.string.lb_are_you_sure), activity.getString(R.string.btn_delete)), (AppCompatActivity) activity,
                new IDialogListener() {
                    @Override
                    public void onOK() {
                        activity.runOnUiThread(() -> {
                            // The loading view is shown before the delete starts and hidden in
                            // both callbacks below.
                            Loading.show((AppCompatActivity) activity);
                        });
                        delete(selectJob, new IGetDataListener<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                activity.runOnUiThread(() -> Loading.hide((AppCompatActivity) activity));

                                AppEvent.getInstance().send(MyEvent.REFRESH);
                            }

                            @Override
                            public void onFailure(Object reasonObj) {
                                activity.runOnUiThread(() -> Loading.hide((AppCompatActivity) activity));
                                AppEvent.getInstance().send(MyEvent.REFRESH);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Splits the given rows into folder ids and file ids. For example, folder 7 with files 9 and
     * 12 gives tagIdList {7} and fileJobList {"9", "12"}. The listener receives true when
     * everything is deleted. If the folder delete fails, onFailure is called and the files are not
     * touched. If the file delete fails, the result is reported as onSuccess(false). With an empty
     * list the listener is never called.
     */
    public void delete(List<JobItemEntity> selectJob, IGetDataListener<Boolean> booleanIGetDataListener) {
        List<JobItemEntity> arrayList = new ArrayList<>();
        List<String> fileJobList = new ArrayList<>();
        for (JobItemEntity entity : selectJob) {
            if (entity.isTag) {
                arrayList.add(entity);
            } else {
                fileJobList.add("" + entity.id);
            }
        }
        // deleteTag takes a primitive int array.
        int[] tagIdList = new int[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            tagIdList[i] = arrayList.get(i).id;
        }
        // 先删除文件夹，再删除文件
        if (arrayList.size() > 0) {
            TagMgr.getInstance().deleteTag(tagIdList, new IGetDataListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject dataObj) {
                    // When there are no files, success is reported as soon as the folders are
                    // deleted.
                    if (fileJobList.size() > 0)
                        JobMgr.getInstance().delJobItems(fileJobList, new IGetDataListener<Object>() {
                            @Override
                            public void onSuccess(Object dataObj) {
                                booleanIGetDataListener.onSuccess(true);
                            }

                            @Override
                            public void onFailure(Object reasonObj) {
                                // A file delete failure is reported as onSuccess(false), not
                                // through onFailure.
                                booleanIGetDataListener.onSuccess(false);
                            }
                        });
                    else {
                        booleanIGetDataListener.onSuccess(true);
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    booleanIGetDataListener.onFailure(reasonObj);
                }
            });
        } else if (fileJobList.size() > 0)
            JobMgr.getInstance().delJobItems(fileJobList, new IGetDataListener<Object>() {
                @Override
                public void onSuccess(Object dataObj) {
                    booleanIGetDataListener.onSuccess(true);
                }

                @Override
                public void onFailure(Object reasonObj) {
                    booleanIGetDataListener.onSuccess(false);
                }
            });
    }

    /**
     * The dialog is given the current title, the id and isTag, and is popped on the activity.
     */
    private void rename(int id, String title, boolean isTag) {
        new RenameDialog(new RenameDialog.IRenameDialogListener() {
            @Override
            public void fresh() {
                // A successful rename leaves edit mode and sends MyEvent.REFRESH; hide and ok do nothing.
                isEdit = false;
                AppEvent.getInstance().send(MyEvent.REFRESH);
            }

            @Override
            public void hide() {

            }

            @Override
            public void ok() {

            }
        }, title, id, isTag).pop(activity);
    }

    public void toFolder(JobItemEntity list) {
        AppNavigator.getInstance().goFolder(activity, list);
    }

    /**
     * As in delete(List, listener), selected folders go to TagMgr first and the files to
     * delJobItems after that succeeds.
     */
    public void deleteSelectJob(IGetDataListener<Object> listener) {
        List<String> list = new ArrayList<>();
        List<Integer> tagIds = new ArrayList<>();
        int i = 0;
        // The index i walks isSelect alongside the loop, so jobItemList must be at least as long
        // as isSelect.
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

    /** folders first, then files; with nothing selected the listener is never called */
    protected void deleteSelected(List<String> jobIds, List<Integer> tagIds, IGetDataListener<Object> listener) {
        if (tagIds.size() > 0) {
            // The boxed folder ids are unboxed into the int array deleteTag takes.
            TagMgr.getInstance().deleteTag(tagIds.stream().mapToInt(Integer::intValue).toArray(), new IGetDataListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject dataObj) {
                    // With only folders selected, the listener gets the JSONObject from deleteTag;
                    // otherwise it gets whatever delJobItems passes on.
                    if (jobIds.size() > 0)
                        JobMgr.getInstance().delJobItems(jobIds, listener);
                    else
                        listener.onSuccess(dataObj);
                }

                @Override
                public void onFailure(Object reasonObj) {
                    listener.onFailure(reasonObj);
                }
            });
        } else if (jobIds.size() > 0)
            JobMgr.getInstance().delJobItems(jobIds, listener);
    }

    /**
     * An empty list yields null, not an empty result. Otherwise the selected rows are returned in
     * order, and each id is logged through AppUtil.e.
     */
    public List<JobItemEntity> getSelectJob() {
        if (jobItemList.size() <= 0) {
            return null;
        } else {
            List<JobItemEntity> list = new ArrayList<>();
            // The loop is bounded by jobItemList, so isSelect must be at least as long.
            for (int i = 0; i < jobItemList.size(); i++) {
                if (isSelect.get(i)) {
                    list.add(jobItemList.get(i));
                    AppUtil.e(String.valueOf(jobItemList.get(i).id));
                }
            }
            return list;
        }

    }

    public void toPreview(JobItemEntity list) {
        // jobtype 2, 3 and 6 open DocTransActivity, while 4, 41 and 5 open OcrPreViewActivity; any
        // other type starts nothing. Both carry the entity as Gson JSON under "jobItemEntity",
        // plus "type" and "jobid".
        if (list.jobtype == 2 || list.jobtype == 3 || list.jobtype == 6) {
            String entityStr = new Gson().toJson(list);
            Intent intent = new Intent(activity, DocTransActivity.class);
            intent.putExtra("jobItemEntity", entityStr);
            intent.putExtra("type", list.jobtype);
            intent.putExtra("jobid", list.id);
            activity.startActivity(intent);
        } else if (list.jobtype == 4 || list.jobtype == 41 || list.jobtype == 5) {
            String entityStr = new Gson().toJson(list);
            Intent intent = new Intent(activity, OcrPreViewActivity.class);
            intent.putExtra("jobItemEntity", entityStr);
            intent.putExtra("type", list.jobtype);
            intent.putExtra("jobid", list.id);
            activity.startActivity(intent);
        }
    }

    public void refresh(List<JobItemEntity> jobItemList) {
        this.jobItemList = jobItemList;
        fitSelect();
        // 刷新整个列表范围内的数据
        notifyDataSetChanged();
    }


    /**
     * Views are looked up by id in whichever layout was inflated, and findViewById returns null
     * for ids that layout lacks. The list bind uses img, checkbox, title, time and more; the icon
     * bind also fills img1 to img4.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView img;
        public CircleImageView img1;
        public CircleImageView img2;
        public CircleImageView img3;
        public CircleImageView img4;
        public ImageView checkbox;
        public TextView title;
        public TextView time;
        public LinearLayout more;

        public MyViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            img1 = itemView.findViewById(R.id.img1);
            img2 = itemView.findViewById(R.id.img2);
            img3 = itemView.findViewById(R.id.img3);
            img4 = itemView.findViewById(R.id.img4);
            checkbox = itemView.findViewById(R.id.checkbox);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            more = itemView.findViewById(R.id.more);
        }
    }


    /**
     * Maps a jobtype to its label string. Types 4 and 41 share one label, and any unlisted type
     * returns null.
     */
    public static String getType(int type, Activity activity) {
        if (type == 2) {
            return activity.getString(R.string.lb_doc_restore);
        } else if (type == 3) {
            return activity.getString(R.string.lb_excel_restore);
        } else if ((type == 4) || (type == 41)) {
            return activity.getString(R.string.lb_text_restore);
        } else if (type == 5) {
            return activity.getString(R.string.lb_hand_write_recognition);
        } else if (type == 6) {
            return activity.getString(R.string.lb_id_scan);
        } else {
            return null;
        }
    }

    /**
     * time is in seconds. The result is formatted in the device's default time zone and locale.
     */
    public static String getTime(long time) {
        // Seconds are scaled to milliseconds; for example, 90 becomes 90000.
        Date date = new Date(time * 1000L);
        // A new formatter is built on each call; the pattern gives a 24-hour clock to the minute.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return sdf.format(date);
    }

    @Override
    public int getItemCount() {
        // The row count comes from jobItemList, so the flags and checkboxes must be fitted to it
        // before a redraw.
        return jobItemList.size();
    }
}
