/*
 * Builds and shows a bottom sheet of rename, move and delete actions for one JobItemEntity.
 * Builder gathers the item, three optional click listeners and three visibility flags that default
 * to true, and build copies them into an immutable dialog object. Each show call inflates a new
 * layout and BottomSheetDialog and fills in the title, creation time and thumbnail. Every action
 * closes the sheet before calling its listener, if one was set.
 */
package com.velritec.txtextract.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velritec.txtextract.R;
import com.velritec.txtextract.adapter.DocListAdapter;
import com.velritec.txtextract.databinding.DialogMoreBottomSheetBinding;
import com.priratra.globallibs.entity.JobItemEntity;

// 底部弹出的条目操作弹窗类
public class MoreBottomSheetDialog {
    // 列表条目
    private final JobItemEntity jobItem;
    // 重命名点击回调
    private final OnRenameClickListener renameClickListener;
    // 移动点击回调
    private final OnMoveClickListener moveClickListener;
    // 删除点击回调
    private final OnDeleteClickListener deleteClickListener;
    // 是否显示重命名
    private final boolean showRename;
    // 是否显示移动
    private final boolean showMove;
    // 是否显示删除
    private final boolean showDelete;

    /**
     * Fields are copied, so changing the Builder after build does not affect this dialog, and one
     * built dialog can be shown any number of times.
     */
    private MoreBottomSheetDialog(Builder builder) {
        this.jobItem = builder.jobItem;
        this.renameClickListener = builder.renameClickListener;
        this.moveClickListener = builder.moveClickListener;
        this.deleteClickListener = builder.deleteClickListener;
        this.showRename = builder.showRename;
        this.showMove = builder.showMove;
        this.showDelete = builder.showDelete;
    }

    /**
     * jobItem must be non-null, and an item that is not a tag needs at least one task, because its
     * thumbnail loads the url from the first task's query_data.
     */
    public void show(Context context) {
        DialogMoreBottomSheetBinding binding = DialogMoreBottomSheetBinding.inflate(LayoutInflater.from(context));
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomDialog);
        // The state is set to expanded before the sheet is shown, so it opens at full height
        // rather than at its collapsed peek height.
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        dialog.setContentView(binding.getRoot());
        dialog.setDismissWithAnimation(true);
        dialog.show();
        // 判断是否显示重命名
        binding.rename.setVisibility(this.showRename ? View.VISIBLE : View.GONE);
        // 判断是否显示移动
        binding.move.setVisibility(this.showMove ? View.VISIBLE : View.GONE);
        // 判断是否显示删除
        binding.delete.setVisibility(this.showDelete ? View.VISIBLE : View.GONE);
        // 设置标题
        binding.title.setText(this.jobItem.title);
        // 设置生成时间
        binding.time.setText(DocListAdapter.getTime(this.jobItem.ctime));
        // 设置缩略图
        if (!this.jobItem.isTag) {
            // 取出第一个作为缩略图
            Glide.with(context)
                    .load(this.jobItem.tasks.get(0).query_data.optString("url"))
                    .placeholder(R.drawable.load_img)
                    .into(binding.img);
        } else {
            // 设置为文件夹图标作为缩略图
            Glide.with(context)
                    .load(R.drawable.small_folder)
                    .placeholder(R.drawable.load_img)
                    .into(binding.img);
        }
        // 重命名点击事件
        binding.rename.setOnClickListener(v -> {
            // cancel closes the sheet and fires any cancel listener, and then the rename listener
            // gets the tapped row view; with no listener set, the tap only closes the sheet.
            dialog.cancel();
            if (this.renameClickListener != null) {
                this.renameClickListener.onRenameClick(v);
            }
        });
        // 移动点击事件
        binding.move.setOnClickListener(v -> {
            dialog.cancel();
            if (this.moveClickListener != null) {
                this.moveClickListener.onMoveClick(v);
            }
        });
        // 删除点击事件
        binding.delete.setOnClickListener(v -> {
            // This class performs no deletion itself; it only closes the sheet and notifies
            // deleteClickListener.
            dialog.cancel();
            if (this.deleteClickListener != null) {
                this.deleteClickListener.onDeleteClick(v);
            }
        });
    }

    // 自定义弹窗构造器
    public static class Builder {
        // 列表条目
        private final JobItemEntity jobItem;
        // 重命名点击回调
        private OnRenameClickListener renameClickListener;
        // 移动点击回调
        private OnMoveClickListener moveClickListener;
        // 删除点击回调
        private OnDeleteClickListener deleteClickListener;
        // 是否显示重命名
        private boolean showRename = true;
        // 是否显示移动
        private boolean showMove = true;
        // 是否显示删除
        private boolean showDelete = true;

        /**
         * The item is required up front and kept final; listeners and flags are optional, and each
         * setter returns this for chaining.
         */
        public Builder(JobItemEntity jobItem) {
            this.jobItem = jobItem;
        }

        public Builder setOnRenameClickListener(OnRenameClickListener listener) {
            this.renameClickListener = listener;
            return this;
        }

        public Builder setOnMoveClickListener(OnMoveClickListener listener) {
            this.moveClickListener = listener;
            return this;
        }

        public Builder setOnDeleteClickListener(OnDeleteClickListener listener) {
            this.deleteClickListener = listener;
            return this;
        }

        /**
         * Passing false hides the row with GONE, so the remaining rows close up the space.
         */
        public Builder showRename(boolean showRename) {
            this.showRename = showRename;
            return this;
        }

        public Builder showMove(boolean showMove) {
            this.showMove = showMove;
            return this;
        }

        public Builder showDelete(boolean showDelete) {
            this.showDelete = showDelete;
            return this;
        }

        /**
         * Each call creates a separate dialog object from the Builder's current values.
         */
        public MoreBottomSheetDialog build() {
            return new MoreBottomSheetDialog(this);
        }
    }

    // 重命名点击回调
    public interface OnRenameClickListener {
        /**
         * Receives the tapped row view, which belongs to a sheet that is already closing.
         */
        void onRenameClick(View view);
    }

    // 移动点击回调
    public interface OnMoveClickListener {
        void onMoveClick(View view);
    }

    // 删除点击回调
    public interface OnDeleteClickListener {
        void onDeleteClick(View view);
    }
}
