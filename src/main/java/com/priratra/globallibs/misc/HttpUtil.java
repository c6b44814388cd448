/*
 * Fetches remote content over HTTP and either saves it to a file or parses it, reporting results
 * through IGetDataListener callbacks. The asynchronous downloadFile overloads all lead to the File
 * variant. That variant enqueues a request on the shared OkHttp client and, depending on content
 * length and AppConfig limits, saves the body either as one stream or through parallel Range
 * requests that write into a pre-sized file. safedownload adds a temporary file and a copy on top
 * of that, getURLJson adds JSON parsing on top of getURLTxt, and checkRemoteFileExists sends a
 * HEAD request. syncDownload instead downloads on the calling thread with a plain URLConnection.
 */
package com.priratra.globallibs.misc;

import com.priratra.analysis.AppEventRecorder;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.constant.AppConfig;
import com.priratra.globallibs.entity.ServiceErr;
import com.priratra.globallibs.file.FileInfo;
import com.priratra.globallibs.file.FileUtil;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.service.ServiceCode;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

    /**
     * 创建HttpClient，读取超时由timeout决定
     *
     * @param timeout 读取超时（秒）
     * @return httpClient
     */
    private static OkHttpClient createHttpClient(long timeout) {
        // Only the read timeout varies by caller; connecting and writing are each capped at 10
        // seconds.
        return new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS).build();
    }

    private static OkHttpClient createHttpClient() {
        return createHttpClient(60);
    }

    /**
     * 同步下载函数，下载时，会先将文件 下载为 path + "_downloading" 临时文件，下载完成后，会移动为 path 文件
     *
     * @param urlString url
     * @param path       path
     */
    public static void syncDownload(String urlString, String path) {
        // Runs entirely on the calling thread and returns nothing, because every exception is
        // recorded and logged here. On failure destFile is left as it was, and only the partial
        // temp file remains until the next call for the same path deletes it.
        AppUtil.d("HttpUtil.download:" + urlString);
        InputStream in = null;
        FileOutputStream out = null;
        byte[] buffer = new byte[8192];
        int bytesRead;
        URL url;
        // 下载过程中的临时文件，一切顺利的时候，会移动为 path
        final String tmpPath = path + "_downloading";
        final File tmpFile = new File(tmpPath);
        // 如果遗留了上一次未完成的下载文件
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
        final File destFile = new File(path);

        try {
            url = new URL(urlString);
            URLConnection urlConnection = url.openConnection();
            in = urlConnection.getInputStream();
            out = new FileOutputStream(tmpPath);
            // Copies 8 KB at a time until read returns -1 at end of stream; bytesRead limits each
            // write to the bytes actually filled.
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            // 下载完成，移动为 path
            tmpFile.renameTo(destFile);
            AppUtil.d("move sucessed : " + path + ", size:" + destFile.length());
        } catch (Exception e) {
            AppEventRecorder.appErr("下载错误", e.getMessage());
            AppUtil.e(e);
        } finally {
            // Output is closed before input, and safeClose skips whichever stream was never opened
            // because the exception came first.
            safeClose(out);
            safeClose(in);
        }
    }

    // -------------- html
    static final String WASM_MIME = "application/wasm";
    static final String JS_MIME = "application/javascript";
    static final String PNG_MIME = "image/png";
    static final String CSS_MIME = "text/css";
    static final String SVG_MIME = "image/svg+xml";
    static final String HTML_MIME = "text/html";
    static final String COMMON_MIME = "application/octet-stream";

    /**
     * Matches by substring, not by suffix, and the first branch that matches wins. For example,
     * app.min.js gives JS_MIME, and data.json skips the JS branch because it also contains .json,
     * so it falls through to COMMON_MIME. page.html matches .htm. A name whose only match starts
     * at index 0, such as .css alone, also falls through to COMMON_MIME.
     */
    public static String getMimeType(String fileName) {
        String mime;
        if (fileName.indexOf(".wasm") > 0) {
            mime = WASM_MIME;
        } else if (fileName.indexOf(".js") > 0 && fileName.indexOf(".json") < 0) {
            mime = JS_MIME;
        } else if (fileName.indexOf(".png") > 0) {
            mime = PNG_MIME;
        } else if (fileName.indexOf(".css") > 0) {
            mime = CSS_MIME;
        } else if (fileName.indexOf(".svg") > 0) {
            mime = SVG_MIME;
        } else if (fileName.indexOf(".htm") > 0) {
            mime = HTML_MIME;
        } else {
            mime = COMMON_MIME;
        }
        return mime;
    }

    /**
     * 安全的关闭io
     *
     * @param io 需要关闭的io
     */
    public static void safeClose(Closeable io) {
        // A null is ignored, and an IOException from close is logged instead of thrown, so callers
        // can use this in finally blocks without a nested try.
        try {
            if (io == null) {
                return;
            }
            io.close();
        } catch (IOException e) {
            AppUtil.e(e);
        }
    }
    // //////////////////////////////////////////////////////////////////////////////
    // ////////////////// 以下是asyn 异步接口 //////////////////////
    // //////////////////////////////////////////////////////////////////////////////

    // 默认10秒超时，包含readWrite
    private final static OkHttpClient httpClient = new OkHttpClient();

    /**
     * 从url中下载文件，同时自动识别文件名和fe
     * 自动保存到cache目录
     *
     * @param fullURL   完整url
     * @param listener  获取文件全路径
     */
    public static void downloadFile(String fullURL, IGetDataListener<String> listener) {
        // Passing null for both name and extension makes the next overload take the full file name
        // from the URL.
        downloadFile(fullURL, null, null, listener);
    }

    /**
     * 从url中下载文件，保存到路径为cache目录
     *
     * @param fullURL   完整url
     * @param fileName  文件名, 不带 .和fe
     * @param fileExt   文件fe,不带 .
     * @param listener  获取文件全路径
     */
    public static void downloadFile(String fullURL, String fileName, String fileExt,
                                    IGetDataListener<String> listener) {
        // 通过url识别文件信息
        FileInfo fInfo = FileUtil.getFileInfo(fullURL);

        // 如果文件名字为空,则自动使用url中的名字
        if (fileName == null) {
            // The name set here or given by the caller is used only when fileExt is non-null: name
            // a with extension mp3 saves to a.mp3 under the cache path, while a null fileExt uses
            // fInfo.getFullName() instead.
            fileName = fInfo.fileName;
        }

        // 如果fe 为空，则自动使用url中的完整文件名
        fileExt = fileExt != null ? fileName + "." + fileExt
                : fInfo.getFullName();

        // 实际下载路径，全路径
        String toPath = FileUtil.getCachePath() + "/" + fileExt;

        // 下载到toPath文件
        downloadFile(fullURL, toPath, listener);
    }

    /**
     * 保存到文件
     *
     * @param listener 下载成功后，获取保存的文件
     */
    public static void downloadFile(String fullURL, String toPath, IGetDataListener<String> listener) {
        downloadFile(fullURL, new File(toPath), listener);
    }

    public static void downloadFile(String fullURL, File toFile, IGetDataListener<String> listener) {
        // Both early failures call onFailure(null) synchronously on the caller's thread. Every
        // later callback arrives on OkHttp's dispatcher thread after enqueue.
        AppUtil.d("downloadFile : " + fullURL);
        // 如果无效的全路径,或者全路径不是url
        if (!StringUtil.isURL(fullURL)) {
            // 调用失败回调
            listener.onFailure(null);
            return;
        }
        Request request = null;

        try {
            // Request.Builder.url throws IllegalArgumentException for a string it cannot parse as
            // an HTTP or HTTPS URL, which leaves request null for the check below.
            request = new Request.Builder().url(fullURL).build();
        } catch (IllegalArgumentException e) {
            AppUtil.e(e);
        }


        // 初始化请求对象失败
        if (request == null) {
            // 调用失败回调
            listener.onFailure(null);
            return;
        }


        // Uses the shared httpClient, so this download gets the client's default timeouts rather
        // than one built by createHttpClient.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppEventRecorder.appErr("下载错误", e.getMessage());
                // 调用失败回调
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only exactly 200 counts as success, so other 2xx codes such as 206 are rejected
                // here too.
                if (response.code() != 200) {
                    AppEventRecorder.appErr("下载错误", "code!=200");
                    response.close();
                    // 调用失败回调
                    listener.onFailure("code!=200");
                    return;
                }
                // 下载文件内容的总大小
                long fileSize = response.body().contentLength();
                // OkHttp reports -1 when the length is unknown, so a body without Content-Length
                // is rejected along with an empty one. The size is needed both to choose the
                // strategy and to split ranges.
                if (fileSize <= 0) {
                    AppEventRecorder.appErr("下载错误", "content-length=0");
                    response.close();
                    // 调用失败回调
                    listener.onFailure("content-length=0");
                    return;
                }
                // Parallel mode needs more than one worker and a file strictly larger than the
                // threshold; a file exactly at ConcurrentMinFileSize goes the single-stream way.
                boolean result;
                // 根据AppConfig.ConcurrentMinFileSize 决定是并行下载还是同步下载
                if (AppConfig.MaxConcurrentDownload > 1 &&
                        fileSize > AppConfig.ConcurrentMinFileSize) {
                    result = saveResponse2FileMultithreaded(response, toFile);
                } else {
                    result = saveResponse2File(response, toFile);
                }
                // Closed only after saving, because both save paths depend on this response: the
                // single stream reads its body and the parallel path copies its request.
                response.close();

                if (result) {
                    // 调用成功回调，通知下载的文件路径
                    listener.onSuccess(toFile.getPath());
                } else {
                    // 调用失败回调
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 先下载文件到临时文件，下载成功后，拷贝到toPath，最后删除临时文件
     *
     * @param fullURL   远程全路径
     * @param toPath    临时文件拷贝到toPath，临时文件会被删除
     */
    public static void safedownload(String fullURL, String toPath, IGetDataListener<String> listener) {

        // 如果进行安全拷贝
        final File tmp_dat = FileUtil.createTmpFile("tmp");

        // 开始下载
        HttpUtil.downloadFile(fullURL, tmp_dat, new IGetDataListener<String>() {
            // The filepath argument is ignored, and the temp file itself is checked instead. The
            // outcome is reported as onSuccess(null), not as a path.
            @Override
            public void onSuccess(String filepath) {
                // 下载的临时文件为空，视为失败
                if (tmp_dat.length() <= 0) {
                    listener.onFailure(null);
                    return;
                }
                // 下载成功后，把下载的临时文件拷贝为 toPath
                boolean isCopied = FileUtil.copyFile(tmp_dat, toPath);

                // 拷贝后删除临时文件
                tmp_dat.delete();
                AppUtil.d(tmp_dat.getAbsolutePath());
                AppUtil.d(toPath);
                // The temp file has already been deleted at this point, whether or not the copy
                // worked.
                if (isCopied) {
                    listener.onSuccess(null);
                } else {
                    listener.onFailure(null);
                }

            }

            @Override
            public void onFailure(Object data) {
                listener.onFailure(data);
            }
        });
    }

    /**
     * Streams the whole body into toFile in one pass with Okio, replacing existing content. It
     * returns false on any exception after recording it, while a failure when closing the sink is
     * only logged and leaves the result true.
     */
    private static boolean saveResponse2File(Response response, File toFile) {
        AppUtil.d("saveResponse2File");
        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(toFile));
            sink.writeAll(response.body().source());
        } catch (Exception e) {
            AppEventRecorder.appErr("下载错误", e.getMessage());
            AppUtil.e(e); // not important
            return false;
        } finally {
            if (sink != null) {
                try {
                    sink.close();
                } catch (IOException e) {
                    AppUtil.e(e); // not important
                }
            }
        }

        return true;
    }

    /**
     * Splits the body into MaxConcurrentDownload byte ranges, one task per pool thread, and blocks
     * until the latch has been counted down once per range. The result is the shared success flag.
     * With fileSize 10 and three workers, chunkSize is 3 and the ranges are 0-2, 3-5 and 6-9, so
     * the last range absorbs the remainder.
     */
    private static boolean saveResponse2FileMultithreaded(Response response, File toFile) {
        final int MAX_RETRY_COUNT = AppConfig.MaxConcurrentDownload;
        AppUtil.d("saveResponse2FileMultithreaded");
        long fileSize = response.body().contentLength();
        ExecutorService executor = Executors.newFixedThreadPool(MAX_RETRY_COUNT);
        CountDownLatch latch = new CountDownLatch(MAX_RETRY_COUNT);

        long chunkSize = fileSize / MAX_RETRY_COUNT;
        // A one-element array lets the lambdas change a shared flag, since captured locals must be
        // effectively final; any worker may set it to false and none sets it back.
        boolean[] success = new boolean[]{true};

        try (RandomAccessFile raf = new RandomAccessFile(toFile, "rw")) {
            // Sizing the file first lets each worker seek to its own offset and write without
            // depending on the others' progress.
            raf.setLength(fileSize);
        } catch (IOException e) {
            AppEventRecorder.appErr("下载错误", e.getMessage());
            AppUtil.e(e);
            return false;
        }

        for (int i = 0; i < MAX_RETRY_COUNT; i++) {
            final long start = i * chunkSize;
            final long end = i == MAX_RETRY_COUNT - 1 ? fileSize - 1 : (start + chunkSize - 1);
            final int threadIndex = i;

            // Each task gets the original response only to copy its request; it does not read that
            // response's body.
            executor.execute(() -> saveResponseRange(response, start, end, threadIndex, success, toFile, latch));
        }

        try {
            // Cannot wait forever on a failed range, because saveResponseRange counts down in
            // finally.
            latch.await();
        } catch (InterruptedException e) {
            AppUtil.e(e);
            // shutdownNow interrupts workers that are still running, and the caller sees false.
            executor.shutdownNow();
            return false;
        }

        // Every task has finished by now, so shutdown only releases the pool threads.
        executor.shutdown();
        return success[0];

    }

    /**
     * Re-sends the original request with an end-inclusive Range header on the shared client,
     * synchronously on the pool thread. The returned bytes are written at offset start through
     * this task's own RandomAccessFile. Only 206 Partial Content is accepted, so a server that
     * ignores Range and replies 200 marks the whole download as failed.
     */
    static void saveResponseRange(Response response, long start, long end, int threadIndex, boolean[] success, File toFile, CountDownLatch latch) {

        try {

            Request request = response.request().newBuilder()
                    .header("Range", "bytes=" + start + "-" + end)
                    .build();
            AppUtil.d("Range" + "bytes=" + start + "-" + end);
            try (Response rangeResponse = httpClient.newCall(request).execute()) {
                if (rangeResponse.code() == 206) {
                    try (RandomAccessFile raf = new RandomAccessFile(toFile, "rw")) {
                        raf.seek(start);
                        // bytes() reads the entire range into memory, and it is then written in
                        // one call.
                        raf.write(rangeResponse.body().bytes());
                    }
                } else {
                    AppEventRecorder.appErr("saveResponse2FileMultithreaded下载错误", "Thread " + threadIndex + " received code " + rangeResponse.code());
                    success[0] = false;
                }
            } catch (Exception e) {
                AppEventRecorder.appErr("saveResponse2FileMultithreaded下载错误", "Thread " + threadIndex + " error: " + e.getMessage());
                AppUtil.e(e);
                success[0] = false;
            }

        } finally {
            // Counted down on every outcome, including exceptions raised outside the inner catch,
            // so the waiting thread is always released.
            latch.countDown();
        }
    }


    /**
     * 获取url 文本 默认10秒超时
     *
     * @param fullURL  完整url
     * @param listener 需要获取列表回调
     */
    public static void getURLTxt(String fullURL, IGetDataListener<String> listener) {
        getURLTxt(fullURL, 10, listener);
    }

    /**
     * 获取url 文本
     *
     * @param fullURL  完整url
     * @param timeout  读取超时（秒）
     * @param listener 需要获取列表回调
     */
    public static void getURLTxt(String fullURL, long timeout, IGetDataListener<String> listener) {
        AppUtil.d("getURLTxt:" + fullURL);
        Request request = new Request.Builder().url(fullURL).build();
        // A new client is built on each call so that the timeout applies only to this request.
        HttpUtil.createHttpClient(timeout).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures pass a ServiceErr carrying NETWORK_ERR, while body-read
                // failures below pass a message string, so onFailure can receive either type.
                listener.onFailure(new ServiceErr(ServiceCode.NETWORK_ERR.getCode()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String string;
                // The HTTP status is not checked, so any response body, an error page included,
                // reaches onSuccess.
                try {
                    string = response.body().string();
                    AppUtil.d(string);
                } catch (Exception e) {
                    listener.onFailure(e.getLocalizedMessage());
                    return;
                }
                listener.onSuccess(string);
            }
        });
    }

    /**
     * 获取url 返回json 默认20秒超时
     *
     * @param fullURL  完整url
     * @param listener 需要获取列表回调
     */
    public static void getURLJson(String fullURL, IGetDataListener<JSONObject> listener) {
        getURLJson(fullURL, 20, listener);
    }

    /**
     * 获取url 返回json
     *
     * @param fullURL  完整url
     * @param timeout  读取超时（秒）
     * @param listener 需要获取列表回调
     */
    public static void getURLJson(String fullURL, long timeout, IGetDataListener<JSONObject> listener) {

        getURLTxt(fullURL, timeout, new IGetDataListener<String>() {
            @Override
            public void onSuccess(String string) {
                JSONObject jsonObject;
                // String to JSONObject
                try {
                    jsonObject = new JSONObject(string);
                } catch (JSONException e) {
                    AppUtil.e(e);
                    jsonObject = null;
                }

                // Text that cannot be parsed still reaches onSuccess, but as null, so listeners
                // must check for null; only transport and read failures reach onFailure.
                listener.onSuccess(jsonObject);
            }

            @Override
            public void onFailure(Object data) {
                listener.onFailure(data);
            }
        });
    }

    /**
     * 检测远程文件是否存在
     *
     * @param url      检测的远程文件url
     * @param listener Y 文件存在 N 文件不存在
     */
    public static void checkRemoteFileExists(String url, IGetDataListener<Boolean> listener) {
        // 不是url，视为不存在
        if (!StringUtil.isURL(url)) {
            listener.onSuccess(false);
            return;
        }

        // HEAD fetches only status and headers, so no body is transferred.
        Request request = new Request.Builder().url(url).head().build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors count as absent, so this method never calls onFailure.
                listener.onSuccess(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                AppUtil.d("response.code()=" + response.code());
                boolean b = response.code() == 200;
                // 考虑文件实时变化，可实际实际不存在，但阿里云会有缓存，所以返回 200
                // 通过阿里云自定义的header，检测是否存在
                String storage = response.header("x-oss-storage-class");
                // A non-empty storage-class header overrides the status either way: Standard means
                // present and any other value means absent, whatever the code was.
                if (!StringUtil.isEmpty(storage)) {
                    b = storage.equals("Standard");
                }

                // 一定要关闭，否则当大量遍历此函数时，OOM
                response.close();
                listener.onSuccess(b);
            }
        });
    }
}
