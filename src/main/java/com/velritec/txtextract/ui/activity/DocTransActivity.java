/*
 * Shows the result of an OCR extraction job beside its source image and lets the user rename and
 * share the result file. The activity is opened in one of two ways. With a "trans" extra, it
 * submits a new job from the OCR list through ExtractMgr and builds the view once the job comes
 * back. Otherwise it rebuilds an existing job from the "jobItemEntity" JSON. initView then fills a
 * ViewPager2: type 6 gets one PDF page, loaded after a download, and other types get an image page
 * plus a document page switched by two tabs. Sharing requires VIP, downloads the result once into
 * realFile, renames it to fileName and sends it through a FileProvider URI.
 */
package com.velritec.txtextract.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velritec.pdflibs.PdfPreViewFragment;
import com.velritec.txtextract.AppNavigator;
import com.velritec.txtextract.Constants;
import com.velritec.txtextract.R;
import com.velritec.txtextract.adapter.DocListAdapter;
import com.velritec.txtextract.databinding.ActivityDocTransBinding;
import com.velritec.txtextract.mgr.ExtractMgr;
import com.velritec.txtextract.ui.fragment.DocPreviewFragment;
import com.velritec.txtextract.ui.fragment.ImagePreView;
import com.velritec.txtextract.ui.fragment.dialogs.ViewPagerAdapter;
import com.velritec.txtextract.utils.MyEvent;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.base.BaseActivity;
import com.priratra.globallibs.business.JobMgr;
import com.priratra.globallibs.entity.JobItemEntity;
import com.priratra.globallibs.entity.JobtaskItemEntity;
import com.priratra.globallibs.event.AppEvent;
import com.priratra.globallibs.file.FileInfo;
import com.priratra.globallibs.file.FileUtil;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.misc.HelperFunc;
import com.priratra.globallibs.ui.dialog.LottieLoading;
import com.priratra.ocr.model.ResultModel;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DocTransActivity extends BaseActivity {
    private ActivityDocTransBinding binding;
    private Gson mGson; //转换解析
    private String imgPath; // 图片原始路径
    //OCR结果 URL
    private String fileUrl;
    private String fileName; // 文件名称
    private FileInfo fileInfo; // 文件信息
    private int type; // 类型
    private int jobId; // 任务ID
    /**
     * Stays null until a download succeeds; share() reuses it so the file is downloaded at most
     * once while it is set, and after a successful rename it points at the renamed file.
     */
    private File realFile; // 下载到本地的OCR结果
    /**
     * share() runs when the VIP center closes, only when the user is VIP by then.
     */
    private final ActivityResultLauncher<Intent> shareLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (Constants.isVIP(this)) share();
                    }
            );
    DocPreviewFragment docPreviewFragment;
    List<Fragment> fragments;
    ImagePreView imagePreView;
    /**
     * Read once in initData and reset to false there, so setting it shows the save button only for
     * the next existing-job opening.
     */
    public static boolean isIdShowSave = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDocTransBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initStatusBar(true, binding.statusBar);
        mGson = new Gson();
        // The "trans" path shows the loading dialog here, and the submitJob callback hides it on
        // both success and failure.
        if (getIntent().hasExtra("trans")){
            LottieLoading.show(this);
            initDataTrans();
        }else{
            initData();
        }
        initListener();
        binding.getRoot().setLayerType(View.LAYER_TYPE_HARDWARE, null); // 硬件加速
    }



    @Override
    public void finish() {
        // Type 6 sends an extra event. Event MyEvent.REFRESH is sent on every close, including after save
        // and back.
        if(type == 6) {
            AppEvent.getInstance().send(MyEvent.CLEAR_ID_SCAN_STATE);
        }
        AppEvent.getInstance().send(MyEvent.REFRESH);
        super.finish();
    }

    private void initData(){
        Intent intent = getIntent();
        String jobItemEntityStr = intent.getStringExtra("jobItemEntity");
        // Only the first task of the job is ever used below; its result_url is the file shown and
        // shared.
        JobItemEntity entity = mGson.fromJson(jobItemEntityStr, JobItemEntity.class);
        List<JobtaskItemEntity> tasks = entity.tasks;
        type = intent.getIntExtra("type", 0);
        jobId = intent.getIntExtra("jobid", 0);
        if(type == 0 || jobId == 0){
            tipSysErr();
        }
        if(isIdShowSave){
            isIdShowSave = false;
            binding.save.setVisibility(View.VISIBLE);
        }
        // The task's query_data is a JSON object whose "url" field holds the original image path
        // shown on the first page.
        String query_data = tasks.get(0).query_data.toString();
        try {
            JSONObject jsonObject = new JSONObject(query_data);
            imgPath = jsonObject.optString("url"); // 图片原始路径
            // fileUrl is assigned before initView because initView derives fileInfo from this
            // field.
            fileUrl = tasks.get(0).result_url;
            fileName = entity.title;
            initView(tasks.get(0).result_url);
        } catch (JSONException e) {
            AppUtil.e(e);
        }
    }

    private void initDataTrans(){
        binding.save.setVisibility(View.VISIBLE);
        String ocrStr = getIntent().getStringExtra("ocrList");
        // 获取结果
        ArrayList<ResultModel> mUploadingFiles = mGson.fromJson(ocrStr, new TypeToken<ArrayList<ResultModel>>() {
        }.getType());
        Log.e("OcrPreviewActivity", mUploadingFiles.toString() );

        // 第一张图片的原始路径
        imgPath = mUploadingFiles.get(0).picpath;
        File imgFile = new File(imgPath);

        type = getIntent().getIntExtra("trans", 0);
        if(type == 0) {
            tipSysErr();
        }
        fileName = FileUtil.getFileInfo(imgFile.getName()).fileName; // 获取文件名 不带后缀
        // The image file name without its extension must be a number, because Long.parseLong
        // parses it as a time. For example, with a type label "Word", the name becomes "Word_"
        // followed by the formatted time.
        fileName = DocListAdapter.getType(type, this) + "_"  + OcrPreViewActivity.getTime(Long.parseLong(fileName)); // 名称改为 类型_时间
        // The callback wraps UI work in runOnUiThread. jobId and this.fileUrl are stored before
        // initView runs, because initView reads the field and the rename watcher sends jobId.
        ExtractMgr.getInstance().submitJob(type, fileName, Uri.fromFile(imgFile), entity -> {
            // 此处只关注任务生成后后台的结果 jobItemEntity
            if (entity == null) {
                runOnUiThread(() -> LottieLoading.hide(this));
                tipSysErr();
                return;
            }
            // REFRESH is broadcast as soon as the new job exists, not only when the screen closes.
            AppEvent.getInstance().send(MyEvent.REFRESH);
            List<JobtaskItemEntity> tasks = entity.tasks;
            String fileUrl = tasks.get(0).result_url;
            jobId = entity.id;
            this.fileUrl = fileUrl;
            runOnUiThread(() -> {
                initView(fileUrl);
                LottieLoading.hide(this);
            });
        });
    }

    private void initListener(){
        //保存
        binding.save.setOnClickListener(v -> {
            // Save goes to the main screen and closes this one with no transition animation;
            // finish() still sends the REFRESH event.
            AppNavigator navigator = AppNavigator.getInstance();
            navigator.goMain(DocTransActivity.this);
            finish();
            overridePendingTransition(0, 0);
            tipSysOK();
        });
        // tab 选择box切换
        binding.tabOld.setOnClickListener(v -> selectChangeOld(v));
        binding.tabNew.setOnClickListener(v -> selectChangeNew(v));
        binding.back.setOnClickListener(v -> finish());
        // ViewPager2 的 setOnPageChangeListener 监听器
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Swipes reuse the tab click handlers, so the tab highlight follows the page; type
                // 6 has only page 0 and hidden tabs.
                if(position == 0) {
                    binding.tabOld.callOnClick();
                }else {
                    binding.tabNew.callOnClick();
                }
            }
        });
        //分享导出
        binding.export.setOnClickListener(this::downloadFileToShare);
        // 重命名监听
        binding.filename.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires on every edit, including the setText in initView, so each keystroke sends
                // an updateJob request with the current text and jobId as a string.
                JobMgr.getInstance().updateJob("" + jobId, editable.toString(), new IGetDataListener<Object>() {
                    @Override
                    public void onSuccess(Object dataObj) {
                        AppUtil.e(dataObj.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(dataObj.toString());
                            // fileName changes only when the response JSON has "data" true; _share
                            // uses fileName as the name of the shared file.
                            if(jsonObject.optBoolean("data")) {
                                fileName = editable.toString();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {

                    }
                });
            }
        });
        binding.filename.clearFocus();
    }

    private void initView(String fileUrl){
        // fileInfo supplies the base name and extension that downloadFile needs, both here for
        // type 6 and later in share().
        fileInfo = FileUtil.getFileInfo(this.fileUrl);
        binding.filename.setText(fileName);
        initViewPager();
        // Type 6 results are PDFs, so there is a single page and no tabs to switch.
        if(type == 6) {
            binding.tabNew.setVisibility(View.GONE);
            binding.tabOld.setVisibility(View.GONE);
            fragments = new ArrayList<>();
            PdfPreViewFragment pdfPreViewFragment = new PdfPreViewFragment();
            fragments.add(pdfPreViewFragment);
            showLoading();
            // realFile is set on success, so a later share() skips the download; loading on the
            // fragment is posted to the UI thread.
            HelperFunc.downloadFile(this.fileUrl, fileInfo.fileName, fileInfo.fileExt, new IGetDataListener<String>() {
                @Override
                public void onSuccess(String filePath) {
                    realFile = new File(filePath);
                    hideLoading();
                    runUI(() -> {
                        pdfPreViewFragment.load(realFile);
                    });
                }
                @Override
                public void onFailure(Object reasonObj) {
                    hideLoading();
                    tipSysErr();
                }
            });
            // One page is kept alive for the single-page PDF case, and two for the image and
            // document pair so neither page is recreated when swiping.
            binding.viewPager.setOffscreenPageLimit(1);
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
            binding.viewPager.setAdapter(adapter);
        }else {
            // The document page is built from the fileUrl parameter, while the image page uses
            // imgPath from the intent or OCR list.
            docPreviewFragment = DocPreviewFragment.newInstance(fileUrl);
            binding.tabNew.setText(getTypeStr());
            fragments = new ArrayList<>();
            imagePreView = new ImagePreView();
            imagePreView.setImgPath(imgPath);
            fragments.add(imagePreView);
            fragments.add(docPreviewFragment);
            binding.viewPager.setOffscreenPageLimit(2);
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
            binding.viewPager.setAdapter(adapter);

            // 默认情况下，设置为第一个tab
            binding.tabOld.setSelected(true);
            binding.tabNew.setSelected(false);
        }
    }

    /**
     * Maps the job type to the second tab's label: 2 and any unknown type give the doc label, 3
     * gives the xls label and 6 gives the pdf label.
     */
    private String getTypeStr(){
        String typeTxt = "";
        switch (type){
            case 2:
                typeTxt = getString(R.string.btn_doc);
                break;
            case 6:
                typeTxt = getString(R.string.btn_pdf);
                break;
            case 3:
                typeTxt = getString(R.string.btn_xls);
                break;
            default:
                typeTxt = getString(R.string.btn_doc);
        }
        return typeTxt;
    }

    private void initViewPager(){
        try {
            // Reflection reaches ViewPager2's inner RecyclerView and multiplies its touch slop by
            // 8, so a default slop of 24 px becomes 192 px. A page then turns only after a long
            // horizontal drag, leaving shorter drags to the content. If either field is not found,
            // the exception is printed and the default slop stays.
            Field mRecyclerViewField= ViewPager2.class.getDeclaredField("mRecyclerView");
            mRecyclerViewField.setAccessible(true);
            RecyclerView mRecyclerView = (RecyclerView)  mRecyclerViewField.get(binding.viewPager);
            Field mTouchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            mTouchSlopField.setAccessible(true);
            mTouchSlopField.set(mRecyclerView,8*((int)  mTouchSlopField.get(mRecyclerView))); // 触摸滑动阈值放大 8 倍
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // fragments is only created in initView, which on the "trans" path waits for the job
        // callback, so it can still be null here.
        if(fragments != null) {
            fragments.clear();
        }
    }

    private void selectChangeOld(View v){
        binding.viewPager.setCurrentItem(0);
        //刷新tab
        binding.tabOld.setSelected(true);
        binding.tabNew.setSelected(false);
    }

    private void selectChangeNew(View v){
        binding.viewPager.setCurrentItem(1);
        //刷新tab
        binding.tabOld.setSelected(false);
        binding.tabNew.setSelected(true);
    }

    private void downloadFileToShare(View v){
        // VIP users share at once; others go to the VIP center, and shareLauncher shares on return
        // only if they became VIP there.
        if(Constants.isVIP(this)) {
            share();
            return;
        }
        Intent intent = new Intent(this, VipCenterActivity.class);
        shareLauncher.launch(intent);
    }

    private void share(){
        LottieLoading.show(this);
        // A file already downloaded for the PDF preview or an earlier share is reused.
        if(realFile != null){
            _share();
        }else{
            HelperFunc.downloadFile(fileUrl, fileInfo.fileName, fileInfo.fileExt, new IGetDataListener<String>() {
                @Override
                public void onSuccess(String filePath) {
                    realFile = new File(filePath);
                    _share();
                }
                @Override
                public void onFailure(Object reasonObj) {
                    // A failed download only hides the loading dialog; no share happens.
                    LottieLoading.hide(DocTransActivity.this);
                }
            });
        }
    }

    private void _share(){
        // The directory prefix is obtained by removing the current name from the path. For
        // example, "/cache/abc.docx" with fileName "Doc_1201" and extension "docx" becomes
        // "/cache/Doc_1201.docx".
        String fileNewPath = realFile.getPath().replace(realFile.getName(), "") + fileName + "." + fileInfo.fileExt;
        boolean isRename = realFile.renameTo(new File(fileNewPath));
        if(isRename){
            realFile = new File(fileNewPath);
            AppUtil.e("重命名成功");
        }else{
            AppUtil.e("重命名失败");
        }

        File file = new File(fileNewPath);
        // After a 200 ms delay the chooser is started with a content URI. getUriForFile throws if
        // the authority or directory is not declared for the FileProvider. The loading dialog is
        // hidden once the chooser has been started.
        AppUtil.runDelay(200, () -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri uri = FileProvider.getUriForFile(DocTransActivity.this, "com.velritec.txtextract.fileProvider", file);
            intent.setType("application/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, getString(R.string.btn_share)));
            LottieLoading.hide(DocTransActivity.this);
        });
    }
}
