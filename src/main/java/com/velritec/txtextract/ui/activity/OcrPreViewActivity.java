/*
 * Shows OCR results page by page in a horizontal pager with an editable text box, and lets the
 * user copy the text or export pages as pictures, text files or Word files. It opens in one of two
 * modes: with a saved job passed as JSON, or with local picture paths that it first submits as a
 * new recognition job. In both modes, page results are fetched one at a time through a callback
 * chain that advances nowLoadIndex and fills data and failList in page order. initView rebuilds
 * the pager when the first page's placeholder appears and again once all pages are in.
 * currentIndex, set by the pager's scroll listener, picks the page for single-page copy and
 * export, and both actions are gated on VIP status.
 */
package com.velritec.txtextract.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velritec.txtextract.AppNavigator;
import com.velritec.txtextract.Constants;
import com.velritec.txtextract.R;
import com.velritec.txtextract.adapter.DocListAdapter;
import com.velritec.txtextract.adapter.ResultAdapter;
import com.velritec.txtextract.databinding.ActivityOcrPreViewBinding;
import com.velritec.txtextract.mgr.ExtractMgr;
import com.velritec.txtextract.model.OCRTXTModel;
import com.velritec.txtextract.ui.dialog.TipDialog;
import com.velritec.txtextract.utils.MyEvent;
import com.velritec.txtextract.view.dialog.ShareDialog;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.base.BaseActivity;
import com.priratra.globallibs.business.JobMgr;
import com.priratra.globallibs.entity.JobItemEntity;
import com.priratra.globallibs.entity.JobtaskItemEntity;
import com.priratra.globallibs.event.AppEvent;
import com.priratra.globallibs.file.FileInfo;
import com.priratra.globallibs.file.FileUtil;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.listener.IMultipleUploadListener;
import com.priratra.globallibs.listener.IUploadListener;
import com.priratra.globallibs.misc.HelperFunc;
import com.priratra.globallibs.misc.ShareUtil;
import com.priratra.globallibs.ui.dialog.LottieLoading;
import com.priratra.ocr.gallery.GalleryPagerSnapHelper;
import com.priratra.ocr.model.ResultModel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OcrPreViewActivity extends BaseActivity {
    private ActivityOcrPreViewBinding binding;
    /**
     * Page now in view, taken from the pager's first visible position; copy, single-page export
     * and subsection all act on this page. Starts at 0.
     */
    private int currentIndex;

    private Gson mGson;
    /**
     * Number of pages expected, set from the task or picture list before fetching starts; the
     * fetch chain stops when nowLoadIndex reaches it.
     */
    int size = 0;
    /**
     * Index of the next page whose result is fetched. It only grows, and both getUrlJson variants
     * read and advance it, so only one fetch chain may run at a time.
     */
    int nowLoadIndex = 0;
    /**
     * One entry per page in page order. While the first page loads, index 0 holds a placeholder
     * with a null result, which that page's callback replaces; later pages are appended.
     */
    private final ArrayList<OCRTXTModel> data = new ArrayList<>();
    /**
     * Parallel to the pages: every entry starts true and is set false when that page's result
     * could not be fetched, which triggers the failure tip.
     */
    private final List<Boolean> failList = new ArrayList<>();
    /**
     * Cleared the first time the failure tip shows, so the tip appears at most once per screen.
     */
    private boolean isShowFailTip = true;
    /**
     * Chooses the result format: job types 4 and 5 are read from 'words_result', every other type
     * from 'lines'.
     */
    private int jobType;
    /**
     * Job whose title is updated when the file name is edited; 0 until set from the intent or from
     * the submitted job.
     */
    private int jobId;
    /**
     * Base name for exported files and renamed Word files; user edits change it only after the
     * server confirms the rename.
     */
    private String title;

    /**
     * Runs when the VIP center closes: the export or copy goes on only when the user is VIP by
     * then.
     */
    private final ActivityResultLauncher<Intent> shareLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (Constants.isVIP(this)) share();
            });
    /**
     * Same retry rule as for export, applied to copying the text.
     */
    private final ActivityResultLauncher<Intent> copyLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (Constants.isVIP(this)) copy();
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityOcrPreViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initStatusBar(true, binding.statusBar);
        mGson = new Gson();
        //预览历史图片对应的文字
        if (getIntent().hasExtra("trans")) {
            // The loading animation stays up until the last page's result is handled or job
            // submission fails.
            LottieLoading.show(this);
            trans();
        } else {
            preview();
        }
        // Registered after the content is filled in, so setting the file name in either mode does
        // not trip the rename watcher; only later edits do.
        initListener();
    }

    /**
     * 预览文档
     */
    private void preview() {
        // Expects 'jobItemEntity' as a JSON job carrying its task list, and 'jobid' as an int that
        // defaults to 0.
        String jobItemEntity = getIntent().getStringExtra("jobItemEntity");
        jobId = getIntent().getIntExtra("jobid", 0);
        JobItemEntity entity =
                mGson.fromJson(jobItemEntity,
                        TypeToken.get(JobItemEntity.class).getType());
        // jobType decides which JSON fields getUrlJson reads.
        jobType = entity.jobtype;
        List<JobtaskItemEntity> ocrList = entity.tasks;
        // One page per task; all pages start as not failed.
        size = ocrList.size();
        for (int i = 0; i < size; i++) {
            failList.add(true);
        }
        title = entity.title;
        binding.filename.setText(title);
        // Starts the fetch chain at page 0.
        getUrlJson(ocrList);
    }

    // 重写finish方法
    @Override
    public void finish() {
        // Sent on every exit through finish, including save, rescan and the back button, so
        // REFRESH listeners are notified on each exit.
        AppEvent.getInstance().send(MyEvent.REFRESH);
        // 调用super.finish()保证Activity会被销毁
        super.finish();
    }


    /**
     * 传过来文件路径进行文档识别
     */
    private void trans() {
        // Only the freshly recognized mode shows the save button.
        binding.save.setVisibility(View.VISIBLE);
        String ocrListStr = getIntent().getStringExtra("ocrList");
        // 'ocrList' holds a JSON array of pictures with local paths, in page order.
        ArrayList<ResultModel> ocrList =
                mGson.fromJson(ocrListStr,
                        TypeToken.getParameterized(ArrayList.class, ResultModel.class).getType());
        Log.e("OcrPreviewActivity", ocrList.toString());

        size = ocrList.size();

        for (int i = 0; i < size; i++) {
            failList.add(true);
        }
        // initTransData submits the job and starts fetching; initView then builds the pager over
        // whatever data holds so far.
        initTransData(ocrList);
        initView();
    }

    private void initListener() {
        // Save goes to the main screen, closes this one without a transition animation and then
        // shows the system tip.
        binding.save.setOnClickListener(v -> {
            AppNavigator.getInstance().goMain(this);
            finish();
            overridePendingTransition(0, 0);
            tipSysOK();//弹出提示气泡
        });

        // Non-VIP users are sent to the VIP center; copyLauncher copies on return if they became
        // VIP.
        binding.copy.setOnClickListener(v -> {
            if (Constants.isVIP(this)) {
                copy();
            } else {
                copyLauncher.launch(new Intent(this, VipCenterActivity.class));
            }
        });
        // Consuming the long click keeps the text box's default long-press handling, such as text
        // selection, from starting.
        binding.editTextTextMultiLine.setOnLongClickListener(view -> {
            return true;
        });
        //重新文档识别
        binding.reScanBtn.setOnClickListener(v -> {
            AppNavigator.getInstance().goCamera(this);
            finish();
            overridePendingTransition(0, 0);
        });
        binding.previewBackButton.setOnClickListener(v -> finishPreview());
        // Each change to the file name is sent to the server as the new job title.
        binding.filename.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // jobId goes out as a string together with the full new name.
                JobMgr.getInstance().updateJob(jobId + "", s.toString(), new IGetDataListener<Object>() {
                    @Override
                    public void onSuccess(Object dataObj) {
                        AppUtil.e(dataObj.toString());
                        try {
                            JSONObject jobInfo = new JSONObject(dataObj.toString());
                            // The local title, used for export names, changes only when the
                            // response's 'data' is true; a failed or rejected rename keeps the old
                            // one.
                            if (jobInfo.optBoolean("data")) {
                                title = s.toString();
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
        binding.statusBar.requestFocus();
    }

    private void copy() {
        Toast.makeText(this, getString(R.string.lb_copied), Toast.LENGTH_SHORT).show();
        // Copies the text box contents, so manual edits are included rather than the stored page
        // result.
        CopyText();
    }


    private void initTransData(ArrayList<ResultModel> ocrList) {
        // Takes page 0 of the local pictures, since nowLoadIndex is 0 on the first call.
        ResultModel result = ocrList.get(nowLoadIndex);
        File f = new File(result.picpath);

        //展示加载中Loading
        if (nowLoadIndex == 0) {
            // Shows the first picture with a null result as a loading placeholder until its text
            // arrives.
            data.add(0, new OCRTXTModel(result.picpath, null));
            initView();
        }
        // 'trans' holds the recognition type; 0 shows the error tip, and the code below still
        // runs.
        int type = getIntent().getIntExtra("trans", 0);
        if (type == 0) {
            tipSysErr();
        }
        List<Uri> uris = new ArrayList<>();
        List<FileInfo> fileInfos = new ArrayList<>();
        // All pictures are submitted together as one job, each as a file Uri with its file info.
        for (ResultModel model : ocrList) {
            Uri uri = Uri.fromFile(new File(model.picpath));
            uris.add(uri);
            fileInfos.add(FileUtil.getFileInfo(uri));
        }

        // The fileName FileUtil reports for the first picture must consist of digits:
        // Long.parseLong throws NumberFormatException otherwise. The title becomes the type label,
        // an underscore and that millisecond count formatted by getTime.
        title = FileUtil.getFileInfo(f.getName()).fileName;
        title = DocListAdapter.getType(type, this) + "_" + getTime(Long.parseLong(title));
        binding.filename.setText(title);


        ExtractMgr.getInstance().submitJobs(type, title, uris, fileInfos, entity -> {
            // A null job means submission failed: the loading is hidden on the UI thread and no
            // fetching starts.
            if (entity == null) {
                runOnUiThread(() -> LottieLoading.hide(this));
                tipSysErr();
                return;
            }
            // REFRESH is sent as soon as the job exists, before any result is fetched.
            AppEvent.getInstance().send(MyEvent.REFRESH);

            List<JobtaskItemEntity> tasks = entity.tasks;
            jobType = entity.jobtype;
            jobId = entity.id;
            AppUtil.e(mGson.toJson(tasks));
            // Results come from the returned tasks' URLs, and the pictures shown are the local
            // files, matched by index.
            getUrlJson(ocrList, tasks);
        });
    }

    /**
     * Fetches and parses the result of the task at nowLoadIndex, stores it in data, then calls
     * itself from the callback for the next task, so pages load strictly one after another in task
     * order. The picture shown for each page is the 'url' field of the task's query_data JSON.
     * When the last page is done, the pager is rebuilt on the UI thread and the loading is hidden.
     * If query_data is not valid JSON, the exception is printed and the chain stops there.
     */
    private void getUrlJson(List<JobtaskItemEntity> ocrList) {
        String query_data = ocrList.get(nowLoadIndex).query_data.toString();
        try {
            JSONObject finalJsonObject = new JSONObject(query_data);
            //展示加载中Loading
            if (nowLoadIndex == 0) {
                // Placeholder with a null result shown while page 0 loads.
                data.add(0, new OCRTXTModel(finalJsonObject.optString("url"), null));
                initView();
            }
            HelperFunc.getURLJson(ocrList.get(nowLoadIndex).result_url,
                    new IGetDataListener<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject dataObj) {
                            // Types 4 and 5 list text under 'words_result', with a 'words' field
                            // per entry; for example, entries 'A' and 'B' give "A\nB\n", each line
                            // ending in a newline.
                            if (jobType == 4 || jobType == 5) {
                                JSONArray arrayResult = dataObj.optJSONArray("words_result");
                                StringBuilder result = new StringBuilder();
                                for (int i = 0; i < arrayResult.length(); i++) {
                                    JSONObject j = arrayResult.optJSONObject(i);
                                    String text = j.optString("words");
                                    result.append(text);
                                    result.append("\n");
                                }
                                // Page 0 replaces the loading placeholder, and later pages are
                                // appended; with only one fetch in flight, this keeps data in page
                                // order.
                                if (nowLoadIndex == 0) {
                                    data.remove(0);
                                    data.add(0, new OCRTXTModel(finalJsonObject.optString("url"),
                                            result.toString()));
                                } else {
                                    data.add(new OCRTXTModel(finalJsonObject.optString("url"),
                                            result.toString()));
                                }
                                // Advancing before the check makes the last page end the chain:
                                // with size 3, pages 0, 1 and 2 load, and then nowLoadIndex 3
                                // stops it.
                                nowLoadIndex++;
                                if (nowLoadIndex < size) {
                                    getUrlJson(ocrList);
                                } else {
                                    // initView touches views, so it is posted to the UI thread
                                    // rather than run on the callback's thread.
                                    runOnUiThread(OcrPreViewActivity.this::initView);
                                    LottieLoading.hide(OcrPreViewActivity.this);
                                }
                            } else {
                                // Other types list text under 'lines', with a 'text' field per
                                // entry, joined the same way.
                                JSONArray arrayResult = dataObj.optJSONArray("lines");
                                StringBuilder result = new StringBuilder();
                                for (int i = 0; i < arrayResult.length(); i++) {
                                    JSONObject j = arrayResult.optJSONObject(i);
                                    String text = j.optString("text");
                                    result.append(text);
                                    result.append("\n");
                                }
                                if (nowLoadIndex == 0) {
                                    data.remove(0);
                                    data.add(0, new OCRTXTModel(finalJsonObject.optString("url"),
                                            result.toString()));
                                } else {
                                    data.add(new OCRTXTModel(finalJsonObject.optString("url"),
                                            result.toString()));
                                }
                                nowLoadIndex++;
                                if (nowLoadIndex < size) {
                                    getUrlJson(ocrList);
                                } else {
                                    runOnUiThread(OcrPreViewActivity.this::initView);
                                    LottieLoading.hide(OcrPreViewActivity.this);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            // A failed page still gets an entry with empty text, so page positions
                            // stay aligned with tasks.
                            String result = "";
                            if (nowLoadIndex == 0) {
                                data.remove(0);
                                data.add(0, new OCRTXTModel(finalJsonObject.optString("url"),
                                        result));
                            } else {
                                data.add(new OCRTXTModel(finalJsonObject.optString("url"), result));
                            }
                            // Marks the page for the failure tip, shown when the page is first
                            // displayed.
                            failList.set(nowLoadIndex, false);
                            nowLoadIndex++;
                            if (nowLoadIndex < size) {
                                getUrlJson(ocrList);
                            } else {
                                runOnUiThread(OcrPreViewActivity.this::initView);
                                LottieLoading.hide(OcrPreViewActivity.this);
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same chain as the other getUrlJson, for newly submitted pictures: the result URL comes from
     * tasks and the picture from the local path at the same index, so both lists must hold at
     * least size entries in the same order.
     */
    private void getUrlJson(ArrayList<ResultModel> ocrList, List<JobtaskItemEntity> tasks) {
        HelperFunc.getURLJson(tasks.get(nowLoadIndex).result_url,
                new IGetDataListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject dataObj) {
                        if (jobType == 4 || jobType == 5) {
                            JSONArray arrayResult = dataObj.optJSONArray("words_result");
                            StringBuilder result = new StringBuilder();
                            for (int i = 0; i < arrayResult.length(); i++) {
                                JSONObject j = arrayResult.optJSONObject(i);
                                String text = j.optString("words");
                                result.append(text);
                                result.append("\n");
                            }
                            // Page 0 replaces the placeholder added in initTransData.
                            if (nowLoadIndex == 0) {
                                data.remove(0);
                                data.add(0,
                                        new OCRTXTModel(ocrList.get(nowLoadIndex).picpath,
                                                result.toString()));
                            } else {
                                data.add(new OCRTXTModel(ocrList.get(nowLoadIndex).picpath,
                                        result.toString()));
                            }
                            nowLoadIndex++;
                            if (nowLoadIndex < size) {
                                getUrlJson(ocrList, tasks);
                            } else {
                                runOnUiThread(OcrPreViewActivity.this::initView);
                                LottieLoading.hide(OcrPreViewActivity.this);
                            }
                        } else {
                            JSONArray arrayResult = dataObj.optJSONArray("lines");
                            StringBuilder result = new StringBuilder();
                            for (int i = 0; i < arrayResult.length(); i++) {
                                JSONObject j = arrayResult.optJSONObject(i);
                                String text = j.optString("text");
                                result.append(text);
                                result.append("\n");
                            }
                            if (nowLoadIndex == 0) {
                                data.remove(0);
                                data.add(0,
                                        new OCRTXTModel(ocrList.get(nowLoadIndex).picpath,
                                                result.toString()));
                            } else {
                                data.add(new OCRTXTModel(ocrList.get(nowLoadIndex).picpath,
                                        result.toString()));
                            }
                            nowLoadIndex++;
                            if (nowLoadIndex < size) {
                                getUrlJson(ocrList, tasks);
                            } else {
                                runOnUiThread(OcrPreViewActivity.this::initView);
                                LottieLoading.hide(OcrPreViewActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // As in the other chain, a failed page keeps its place with empty text and
                        // is marked in failList.
                        String result = "";
                        if (nowLoadIndex == 0) {
                            data.remove(0);
                            data.add(0, new OCRTXTModel(ocrList.get(nowLoadIndex).picpath,
                                    result));
                        } else {
                            data.add(new OCRTXTModel(ocrList.get(nowLoadIndex).picpath, result));
                        }
                        failList.set(nowLoadIndex, false);
                        nowLoadIndex++;
                        if (nowLoadIndex < size) {
                            getUrlJson(ocrList, tasks);
                        } else {
                            runOnUiThread(OcrPreViewActivity.this::initView);
                            LottieLoading.hide(OcrPreViewActivity.this);
                        }
                    }
                });
    }

    /**
     * Created anew in each initView over the shared data list; the single-page actions read pages
     * through it.
     */
    private ResultAdapter adapter;

    /**
     * Rebuilds the pager over data. It runs when the first page's placeholder is added, from
     * trans, and again when every page has loaded.
     */
    private void initView() {
        // VIP marks are only hidden here, so they reflect VIP status at the last rebuild.
        if (Constants.isVIP(this)) {
            binding.vipSign1.setVisibility(View.GONE);
            binding.vipSign2.setVisibility(View.GONE);
        }
        LinearLayoutManager layoutMgr = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        binding.recyclerViewOcrpreview.setLayoutManager(layoutMgr);

        adapter =
                new ResultAdapter(data, this);
        binding.recyclerViewOcrpreview.setAdapter(adapter);
        // A SnapHelper throws IllegalStateException when the RecyclerView already has an
        // OnFlingListener, and the helper from an earlier initView call stays attached, so the
        // listener is cleared first.
        binding.recyclerViewOcrpreview.setOnFlingListener(null);
        // 关联GalleryPagerSnapHelper实现滑动一页的效果
        GalleryPagerSnapHelper mPagerSnapHelper = new GalleryPagerSnapHelper();
        mPagerSnapHelper.attachToRecyclerView(binding.recyclerViewOcrpreview);
        // Shows the current page's text, which is null for the loading placeholder.
        updateTextView();
        // Only a page with non-empty text is passed to subsection; the placeholder and failed
        // pages are skipped.
        if (data.get(0) != null) {
            if (data.get(0).result != null && data.get(0).result.length() > 0) {
                subsection();
            }
        }


        binding.recyclerViewOcrpreview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The first visible item is taken as the current page; -1 means nothing is laid
                // out yet.
                int index = layoutMgr.findFirstVisibleItemPosition();
                if (index < 0) {
                    return;
                }
                // Scroll events fire many times per swipe; acting only on a change of page keeps
                // the text box from being reset mid-scroll.
                if (currentIndex == index) {
                    return;
                }
                currentIndex = index;
                // The tip shows the first time any failed page comes into view.
                if (!failList.get(index) && isShowFailTip) {
                    isShowFailTip = false;
                    showFailTip();
                }
                Log.e("OcrPreviewActivity", "index = " + currentIndex);
                Log.e("OcrPreviewActivity", "index = " + Arrays.toString(data.toArray()));
                updateTextView();
            }
        });

        // Export follows the same VIP gate as copy, with shareLauncher retrying it on return.
        binding.buttonexport.setOnClickListener(view -> {
            if (Constants.isVIP(this)) {
                share();
            } else {
                shareLauncher.launch(new Intent(this, VipCenterActivity.class));
            }
        });
        binding.newline.setOnClickListener(view -> {
            subsection();
        });

        // Covers a failed first page, which is shown without any scroll.
        if (!failList.get(0) && isShowFailTip) {
            isShowFailTip = false;
            showFailTip();
        }
    }

    private void showFailTip() {
        TipDialog.newInstance(getString(R.string.text_recognition_fail_tip)).show(getSupportFragmentManager(), "TipDialog");
    }

    private void share() {
        // The dialog is told whether there is more than one page; each export kind then takes the
        // single-page or multi-page path it reports.
        ShareDialog.getInstance().show(this, data.size() > 1, new ShareDialog.ExportListener() {
            @Override
            public void exportImg(boolean isMulti) {
                if (isMulti) {
                    shareIMGFiles();
                } else {
                    shareIMGFile();
                }
            }

            @Override
            public void exportTxt(boolean isMulti) {
                if (isMulti) {
                    shareTXTFiles();
                } else {
                    shareTXTFile();
                }
            }

            @Override
            public void exportWord(boolean isMulti) {
                // The loading shown here is hidden by whichever Word export path ends, on success
                // or on failure.
                LottieLoading.show(OcrPreViewActivity.this);
                if (isMulti) {
                    // Converted files from an earlier multi-page Word export are reused. Only when
                    // that set is missing or incomplete are the texts uploaded and converted again.
                    if (wordsPath.size() > 0 && wordsPath.size() == word_txt.size()) {
                        shareWordFileFun();
                    } else {
                        shareWordFiles();
                    }
                } else {
                    shareWordFile();
                }
            }
        });
    }

    private void subsection() {
        // Calls the adapter's switchIndent for the current page, then reloads the text box from
        // the adapter so it shows the result the adapter now holds.
        adapter.switchIndent(currentIndex);
        binding.editTextTextMultiLine.setText(adapter.getResultData(currentIndex).result);
    }

    public String createPath() {
        // Returns the directory path with a trailing slash so callers can append file names
        // directly. mkdirs returns false when the directory already exists, and that is not
        // treated as an error.
        String fileDirPath = getFilesDir().getAbsolutePath() + "/myfiles/";
        File myFile = new File(fileDirPath);
        boolean mkdir = myFile.mkdirs();
        if (mkdir) {
            // 文件夹创建成功
            AppUtil.d("路径创建成功");
        }
        return fileDirPath;
    }

    public void shareTXTFile() {
        // Writes the current page's text to '<title>.txt', replacing an earlier export of the same
        // title, and shares it through the app's FileProvider as a content Uri; a failed write
        // ends the export silently.
        String fileDirPath = createPath();
        OCRTXTModel txt = adapter.getResultData(currentIndex);
        File f = writeFile(fileDirPath + title + ".txt", txt.result);
        if (f == null) {
            return;
        }
        Uri uriForFile =
                FileProvider.getUriForFile(this
                        , "com.velritec.txtextract.fileProvider"
                        , f);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("application/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uriForFile);
        startActivity(Intent.createChooser(shareIntent, "分享"));
    }

    /**
     * Content Uris of the text files uploaded for a multi-page Word export, in page order;
     * batchTrans converts them in this order.
     */
    ArrayList<Uri> word_txt = new ArrayList<>();
    /**
     * Local paths of the converted Word files, added in word_txt order; after sharing they point
     * at the renamed files, ready for reuse.
     */
    ArrayList<String> wordsPath = new ArrayList<>();

    /**
     * Starts a multi-page Word export from scratch: earlier results are dropped, each page's text
     * is written to a numbered text file, all files are uploaded together, and batchTrans converts
     * them one by one. One failed write hides the loading and stops before any upload.
     */
    public void shareWordFiles() {
        word_txt.clear();
        wordsPath.clear();
        nowTransIndex = 0;
        ArrayList<FileInfo> files = new ArrayList<>();
        String fileDirPath = createPath();
        // File names are numbered from 0 here, while shareTXTFiles numbers from 1.
        int i = 0;
        for (OCRTXTModel txt : adapter.getResultData()) {
            File f = writeFile(fileDirPath + title + "_" + i + ".txt", txt.result);
            if (f == null) {
                LottieLoading.hide(this);
                return;
            }
            Uri uriForFile =
                    FileProvider.getUriForFile(this, "com.velritec.txtextract.fileProvider", f);
            word_txt.add(uriForFile);
            FileInfo file = FileUtil.getFileInfo(uriForFile);
            files.add(file);
            i++;
        }
        // The success map links each uploaded file's Uri to its remote URL; batchTrans looks URLs
        // up by the Uris in word_txt.
        JobMgr.getInstance().uploadFiles(word_txt, files, new IMultipleUploadListener() {
            @Override
            public void onSuccess(HashMap<Uri, String> retlist) {
                batchTrans(retlist);
            }

            @Override
            public void onFailure(Object errObj) {
                LottieLoading.hide(OcrPreViewActivity.this);
            }
        });
    }

    /**
     * Single-page Word export: the current page's text is written to a file named after its
     * picture, uploaded, converted to docx by the 'oo_doc2pdf' task, downloaded, renamed to the
     * title and shared. Each failure step hides the loading and ends without a message.
     */
    public void shareWordFile() {
        String fileDirPath = createPath();
        OCRTXTModel txt = adapter.getResultData(currentIndex);
        File f = writeFile(fileDirPath + FileUtil.getFileInfo(txt.picPath).fileName + ".txt",
                txt.result);
        if (f == null) {
            LottieLoading.hide(this);
            return;
        }
        Uri uriForFile =
                FileProvider.getUriForFile(this, "com.velritec.txtextract.fileProvider", f);
        FileInfo file = FileUtil.getFileInfo(uriForFile);
        JobMgr.getInstance().uploadFile(uriForFile, file, new IUploadListener() {
            @Override
            public void onSuccess(String url) {
                try {
                    JSONObject params = new JSONObject();
                    params.putOpt("to", "docx");
                    params.putOpt("url", url);
                    JobMgr.getInstance().execTask("oo_doc2pdf", params, new IGetDataListener<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject dataObj) {
                            // The task's 'result' field holds the address of the converted file;
                            // the download callback receives its local path.
                            HelperFunc.downloadFile(dataObj.optString("result"),
                                    new IGetDataListener<String>() {
                                        @Override
                                        public void onSuccess(String dataObj) {
                                            LottieLoading.hide(OcrPreViewActivity.this);
                                            ShareUtil.shareFile(OcrPreViewActivity.this,
                                                    FileUtil.file2uri(FileUtil.rename(new File(dataObj), title)));
                                        }

                                        @Override
                                        public void onFailure(Object reasonObj) {
                                            LottieLoading.hide(OcrPreViewActivity.this);
                                        }
                                    });

                            AppUtil.d(dataObj.optString("result"));
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            LottieLoading.hide(OcrPreViewActivity.this);
                        }
                    });
                } catch (Exception e) {
                    AppUtil.e(e);
                    LottieLoading.hide(OcrPreViewActivity.this);
                }
            }

            @Override
            public void onFailure(Object errObj) {
                LottieLoading.hide(OcrPreViewActivity.this);
            }
        });
    }


    /**
     * Position in word_txt of the next file to convert; reset by shareWordFiles and after sharing.
     */
    int nowTransIndex = 0;

    /**
     * Converts the uploaded text files one at a time: each download callback calls batchTrans
     * again, and once nowTransIndex passes the end, the set is shared. With three pages, the calls
     * convert files 0, 1 and 2, and the fourth call shares. A failure anywhere hides the loading
     * and ends the chain, leaving wordsPath shorter than word_txt, so the next export starts over.
     */
    private void batchTrans(HashMap<Uri, String> list) {
        if (nowTransIndex < word_txt.size()) {
            AppUtil.e(list.toString());
            AppUtil.e(word_txt.get(nowTransIndex).toString());
            try {
                JSONObject params = new JSONObject();
                params.putOpt("to", "docx");
                params.putOpt("url", list.get(word_txt.get(nowTransIndex)));
                // Advanced before the request, so the recursive call from the callback moves on to
                // the next file.
                nowTransIndex++;
                JobMgr.getInstance().execTask("oo_doc2pdf", params, new IGetDataListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject dataObj) {
                        HelperFunc.downloadFile(dataObj.optString("result"),
                                new IGetDataListener<String>() {
                                    @Override
                                    public void onSuccess(String dataObj) {
                                        wordsPath.add(dataObj);
                                        batchTrans(list);
                                    }

                                    @Override
                                    public void onFailure(Object reasonObj) {
                                        LottieLoading.hide(OcrPreViewActivity.this);
                                    }
                                });

                        AppUtil.d(dataObj.optString("result"));
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        LottieLoading.hide(OcrPreViewActivity.this);
                    }
                });
            } catch (Exception e) {
                AppUtil.e(e);
                LottieLoading.hide(OcrPreViewActivity.this);
            }
        } else {
            shareWordFileFun();
        }
    }

    /**
     * Renames the converted files to '<title>_1', '<title>_2' and so on in page order, then shares
     * them all in one chooser.
     */
    private void shareWordFileFun() {
        ArrayList<Uri> word = new ArrayList<>();
        int i = 1;
        for (String path : wordsPath) {
            File ff = FileUtil.rename(new File(path), title + "_" + i);
            // Stores the new path so a reused set points at the renamed files; set changes no list
            // structure, so calling it inside the for-each over the same list is allowed.
            wordsPath.set(i - 1, ff.getPath());
            Uri uriForFile =
                    FileProvider.getUriForFile(this
                            , "com.velritec.txtextract.fileProvider", ff);
            word.add(uriForFile);
            i++;
        }

        LottieLoading.hide(OcrPreViewActivity.this);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("application/*");
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, word);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.btn_share)));
        // Reset so a later batchTrans starts at the first file.
        nowTransIndex = 0;
    }

    /**
     * Writes each page's text to '<title>_<n>.txt', counting from 1, and shares all files in one
     * chooser; one failed write cancels the whole share without a message.
     */
    public void shareTXTFiles() {
        ArrayList<Uri> txt = new ArrayList<>();
        String fileDirPath = createPath();
        int i = 1;
        for (OCRTXTModel txtStr : adapter.getResultData()) {
            File f = writeFile(fileDirPath + title + "_" + i + ".txt", txtStr.result);
            if (f == null) {
                return;
            }
            Uri uriForFile =
                    FileProvider.getUriForFile(this
                            , "com.velritec.txtextract.fileProvider"
                            , f);
            txt.add(uriForFile);
            i++;
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("application/*");
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, txt);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.btn_share)));
    }

    public void shareIMGFiles() {
        ArrayList<Uri> imgs = new ArrayList<>();
        // Glide's get() blocks until the picture is downloaded, so the work runs on a new thread
        // rather than the UI thread.
        AppUtil.newThread(() -> {
            String fileDirPath = createPath();
            for (OCRTXTModel file : adapter.getResultData()) {
                try {
                    // Loads the page picture at full size into Glide's cache and waits for the
                    // cached file.
                    File img = Glide.with(this).load(file.picPath)
                            .downloadOnly(Target.SIZE_ORIGINAL,
                                    Target.SIZE_ORIGINAL).get();
                    // The copy in 'myfiles' keeps the picture's full file name, extension
                    // included.
                    String path =
                            fileDirPath + FileUtil.getFileInfo(file.picPath).getFullName();
                    copyFile(img.getPath(), path);
                    Uri uriForFile =
                            FileProvider.getUriForFile(this
                                    , "com.velritec.txtextract.fileProvider"
                                    , new File(path));
                    imgs.add(uriForFile);
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("image/*");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imgs);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.btn_share)));
        });
    }

    public void shareIMGFile() {
        // Same steps as shareIMGFiles for the current page only; a failed load shares nothing.
        AppUtil.newThread(() -> {
            String fileDirPath = createPath();
            OCRTXTModel file = adapter.getResultData(currentIndex);
            try {
                File img = Glide.with(this).load(file.picPath)
                        .downloadOnly(Target.SIZE_ORIGINAL,
                                Target.SIZE_ORIGINAL).get();
                String path =
                        fileDirPath + FileUtil.getFileInfo(file.picPath).getFullName();
                copyFile(img.getPath(), path);
                Uri uriForFile =
                        FileProvider.getUriForFile(this
                                , "com.velritec.txtextract.fileProvider"
                                , new File(path));
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.btn_share)));
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * 创建文件方法
     *
     * @param strFilePath 文件路径
     * @param str         字符串内容
     */
    public File writeFile(String strFilePath, String str) {
        // 创建文件
        File file = new File(strFilePath);
        // The content replaces what an existing file of that name held. Returns null on an
        // IOException.
        try {
            // 判断文件是否存在
            if (!file.exists()) {
                // A failed create is only logged; FileWriter below then tries to create the file
                // itself.
                boolean newFile = file.createNewFile();
                if (newFile) {
                    AppUtil.e("文件创建成功");
                } else {
                    AppUtil.e("文件创建失败");
                }
            }
            // FileWriter opens without append, so it truncates any earlier content.
            FileWriter fileWriter = new FileWriter(file);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(str);
            bufferedWriter.flush();
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    // 复制文件
    public static void copyFile(String oldPath$Name, String newPath$Name) {
        // Copies a file byte for byte in 1 KB chunks. A missing source returns without copying,
        // and any error is printed and swallowed, so callers cannot tell whether the copy exists.
        try {
            File oldFile = new File(oldPath$Name);
            if (!oldFile.exists()) {
                return;
            }
            // try-with-resources closes both streams even when a read or write fails.
            try (FileInputStream fileInputStream = new FileInputStream(oldPath$Name);
                 FileOutputStream fileOutputStream = new FileOutputStream(newPath$Name)) {
                byte[] buffer = new byte[1024];
                int byteRead;
                // read returns -1 at end of file; only the bytes actually read are written, so a
                // last chunk shorter than 1 KB is copied exactly.
                while ((byteRead = fileInputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, byteRead);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        new File(newPath$Name);
    }


    private void finishPreview() {
        finish();
    }

    // 复制方法
    private void CopyText() {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clip has no label, and its text is whatever the text box shows, edits included.
        ClipData mClipData = ClipData.newPlainText(null, binding.editTextTextMultiLine.getText());
        cm.setPrimaryClip(mClipData);
    }

    //展示某页OCR识别出的文字
    private void updateTextView() {
        // When the adapter returns null, the text box is left unchanged.
        OCRTXTModel ocrtxtModel = adapter.getResultData(currentIndex);
        if (ocrtxtModel != null) {
            binding.editTextTextMultiLine.setText(ocrtxtModel.result);
        }
    }

    /**
     * 格式化时间
     *
     * @param time 时间戳
     */
    public static String getTime(long time) {
        // The argument is a count of milliseconds since the epoch, formatted as year-month-day
        // hour:minute in the device's default time zone and locale; a new formatter per call means
        // no instance is shared between threads.
        Date date = new Date(time);
        SimpleDateFormat sdf =
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return sdf.format(date);
    }

}
