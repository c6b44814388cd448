/*
 * Produces the address that opens an office document or PDF in an editor, choosing among a bundled
 * PDF viewer page, an in-app editor page whose query string is built from a server reply, a URL
 * returned by getWPSEditorURL, and an older uploader-based flow. Editor host addresses are cached
 * in static fields that every instance shares, and clear() empties them so the next lookup starts
 * fresh. Apart from the stored-PDF branch of the FileInfo overload, results arrive asynchronously
 * through IExecListener callbacks after MainService or FileUploader work finishes. The class also
 * maps document types 0 to 2 to template URLs and display names.
 */
package com.priratra.globallibs.business;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.constant.AppConfig;
import com.priratra.globallibs.constant.FileMIME;
import com.priratra.globallibs.doceditor.DocEditorUtils;
import com.priratra.globallibs.entity.UserInfoEntity;
import com.priratra.globallibs.file.DocsUtil;
import com.priratra.globallibs.file.FileInfo;
import com.priratra.globallibs.listener.IExecListener;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.listener.IUploadListener;
import com.priratra.globallibs.misc.OfficeUtil;
import com.priratra.globallibs.misc.StringUtil;
import com.priratra.globallibs.service.AppClient;
import com.priratra.globallibs.ui.UIUtil;
import com.priratra.langlibs.R;

import java.util.Iterator;

import org.json.JSONObject;

public class OfficeEditorMgr {


    /**
     * Lazily created by getInstance; every public entry point is reached through it.
     */
    private static OfficeEditorMgr _instance;
    // OFFICE默认编辑器网址
    static String editorInApp;
    /**
     * Upload endpoint for the older flow, taken from the user's editorURL or the preloader reply's
     * "editor" value; while it is non-null, getEditorUrl goes straight to editorUpload.
     */
    static String editorUploader;
    /**
     * Non-null means the preloader reply was already accepted, so getEditorPreloader succeeds at
     * once without a request.
     */
    public static String editorPreloader;

    /**
     * Download address from the most recent successful getEditorWpsUrl reply, replaced on each
     * success.
     */
    public static String wps_downloadUrl;



    /**
     * Passed to getEditorURL in editorUpload.
     */
    public static boolean enableCopy = true;


    /**
     * getNewDoc picks between the plain and GG_ variants by language, and isCreateNew recognises
     * all six.
     */
    public static final String NEW_WORD = "http://cn-docs.example/docs/3/new.docx";
    public static final String NEW_EXCEL = "http://cn-docs.example/docs/3/new.xlsx";
    public static final String NEW_PPTX = "http://cn-docs.example/docs/3/new.pptx";
    public static final String GG_NEW_WORD = "http://global-docs.example/appres/en/new.docx";
    public static final String GG_NEW_EXCEL = "http://global-docs.example/appres/en/new.xlsx";
    public static final String GG_NEW_PPTX = "http://global-docs.example/appres/en/new.pptx";


    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///PDF编辑器
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static final String INAPP_PDF = "http://pdf-editor.example/assets/office_editor/pdf/web/viewer.html";

    /**
     * Fixed name under which a PDF copy is stored; the viewer page receives this name as its file
     * parameter, not the source location.
     */
    public static final String LOCAL_PDF_URI_SGIN = "priratra_local_file_pdf.pdf";


    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///本地编辑器
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private final static String DEVELOP_HOST = "192.168.50.244";
    /**
     * "{host}" is replaced in editorInAppCfg with getHost(editorInApp).
     */
    private final static String INAPP_INDEX = "http://{host}/assets/office_editor/editor_inapp.html";
    /**
     * Has effect only in debug builds, through isDevelopMode.
     */
    private static boolean DEVELOP_MODE = false;

    public static OfficeEditorMgr getInstance() {
        if (_instance == null) {
            _instance = new OfficeEditorMgr();
            AppUtil.isDebug();
        }
        return _instance;
    }


    /**
     * True only when the build is a debug build and DEVELOP_MODE is set.
     */
    public static boolean isDevelopMode() {
        if (!AppUtil.isDebug()) return false;
        return DEVELOP_MODE;
    }


    /**
     * In develop mode the domain argument is ignored and the fixed DEVELOP_HOST is returned;
     * otherwise StringUtil.getHost derives the host from it.
     */
    public static String getHost(String domain) {
        if (isDevelopMode()) {
            return DEVELOP_HOST;
        } else {
            return StringUtil.getHost(domain);
        }
    }


    /**
     * 获取新文档
     *
     * @param docType 0-word 1-excel 2-ppt
     * @return 新文档URL
     */
    public String getNewDoc(int docType) {
        // The language is read on each call. For example, docType 1 gives NEW_EXCEL under Chinese
        // and GG_NEW_EXCEL otherwise; any docType other than 0, 1 or 2 gives null.
        boolean isZhLang = AppUtil.isZhLanguage();
        if (docType == 0) {
            if (isZhLang) {
                return NEW_WORD;
            } else {
                return GG_NEW_WORD;
            }
        } else if (docType == 1) {
            if (isZhLang) {
                return NEW_EXCEL;
            } else {
                return GG_NEW_EXCEL;
            }
        } else if (docType == 2) {
            if (isZhLang) {
                return NEW_PPTX;
            } else {
                return GG_NEW_PPTX;
            }
        }
        return null;
    }

    /**
     * 获取新文件名
     *
     * @param docType 0-word 1-excel 2-ppt
     * @return 新文件名
     */
    public String getNewDocName(int docType) {
        // Values outside 0 to 2 fall through to null, so callers must handle a missing name.
        if (docType == 0) {
            return UIUtil.getString(R.string.lb_new_word);
        } else if (docType == 1) {
            return UIUtil.getString(R.string.lb_new_excel);
        } else if (docType == 2) {
            return UIUtil.getString(R.string.lb_new_ppt);
        }

        return null;
    }


    /**
     * Resets editorInApp, editorUploader and editorPreloader, so the next getEditorPreloader()
     * call fetches again.
     */
    public void clear() {
        // Clearing editorInApp also makes the non-dynamic in-app path read editorURL from the user
        // info again on its next call.
        editorInApp = null;
        editorUploader = null;
        editorPreloader = null;
    }

    /**
     * Both the NEW_* and GG_* templates are matched. A null fileurl throws
     * NullPointerException.
     */
    public boolean isCreateNew(String fileurl) {
        return fileurl.equals(NEW_WORD) ||
                fileurl.equals(NEW_EXCEL) ||
                fileurl.equals(NEW_PPTX) ||
                fileurl.equals(GG_NEW_WORD) ||
                fileurl.equals(GG_NEW_EXCEL) ||
                fileurl.equals(GG_NEW_PPTX);
    }


    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /// 应用内编辑器
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void getEditorInAppUrl(FileInfo finfo, String action, IExecListener<String> listener) {
        // The PDF shortcut applies only while enableWPSEditor is off and the PDF editor is
        // enabled. The copy is stored synchronously and the listener is called before return, with
        // no upload.
        if (!AppConfig.enableWPSEditor &&
                DocEditorUtils.enablePDFEditor() &&
                FileMIME.isPDF(finfo.fileExt)) {

            boolean flag = FileUploader.getInstance().storeTempFile(finfo.fileUri, LOCAL_PDF_URI_SGIN);
            if (flag) {
                listener.onSuccess(INAPP_PDF + "?file=priratra_local_file_pdf.pdf");
            } else {
                // Failure is reported with a null error.
                listener.onFailure(null);
            }
            return;
        }

        // A file over the XML limit still proceeds when it can be cleaned, and isExceed is then
        // passed as tryfix so the editor request asks for a repair.
        OfficeUtil.Result res = OfficeUtil.isXMLExceed(finfo);
        if (res.isExceed && !res.canClean) { //无法清理
            listener.onFailure(R.string.msg_filesize_xml_limit);
            return;
        }
        // The local file is uploaded first; the editor is then resolved for the uploaded URL,
        // always as editable.
        FileUploader.getInstance().uploadTempFile(finfo, new IUploadListener() {
            @Override
            public void onSuccess(String fileurl) {
                getEditorInAppUrl(fileurl, finfo.fileSize, action, true,
                        res.isExceed, listener);
            }

            @Override
            public void onFailure(Object error) {
                listener.onFailure(error);
            }
        });
    }

    /**
     * Opens the file editable with tryfix off.
     */
    public void getEditorInAppUrl(String fileurl, long fsize, String action, IExecListener<String> listener) {
        getEditorInAppUrl(fileurl, fsize, action, true, false, listener);
    }

    // 当前的应用内编辑器地址
    public void getEditorInAppUrl(String fileurl, long fsize, String action, boolean iseditable, boolean tryfix,
                                  IExecListener<String> listener) {

        // On the enableWPSEditor route, fsize, iseditable and tryfix are not used.
        if (AppConfig.enableWPSEditor) {
            getEditorWpsUrl(fileurl, action, listener);
        } else {
            __getEditorInAppUrl(fileurl, fsize, action, iseditable, tryfix, listener);
        }
    }

    void __getEditorInAppUrl(String fileurl, long fsize, String action, boolean iseditable, boolean tryfix,
                             IExecListener<String> listener) {
        // The type is derived from the URL; 7 stands for PDF.
        int type = DocsUtil.getDocType(fileurl);
        // 7: PDF
        if (DocEditorUtils.enablePDFEditor()
                && type == 7) {
            // The stored uri handed back is not used; the viewer is always pointed at
            // LOCAL_PDF_URI_SGIN.
            FileUploader.getInstance().storeTempFile(fileurl, LOCAL_PDF_URI_SGIN, new IGetDataListener<String>() {
                @Override
                public void onSuccess(String uri) {
                    listener.onSuccess(INAPP_PDF + "?file=" + LOCAL_PDF_URI_SGIN);
                }

                @Override
                public void onFailure(Object error) {
                    listener.onFailure(error);
                }
            });
            return;
        }

        // Dynamic mode asks the server for an editor host on every call, sending fsize, and
        // overwrites the cached editorInApp each time.
        if (AppConfig.DynamicEditorService) { // 动态编辑器
            MainService.getInstance().GetEditor9(fileurl, fsize, new IGetDataListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data) {
                    editorInApp = data.optString("url");
                    editorInAppCfg(fileurl, action, iseditable, tryfix, listener);
                }

                @Override
                public void onFailure(Object error) {
                    listener.onFailure(error);
                }
            });
        } else {
            // Static mode reads the host from the user info once and reuses it until clear(); with
            // nothing cached, a logged-out user gets a null failure.
            if (editorInApp == null) {
                if (!MainMgr.getInstance().isLogin()) {
                    listener.onFailure(null);
                    return;
                }
                editorInApp = MainMgr.getInstance().getUserinfo().editorURL;
            }

            editorInAppCfg(fileurl, action, iseditable, tryfix, listener);
        }
    }

    /**
     * Needs editorInApp already set. It sends the file to that host, then builds the page URL from
     * the reply. For example, with action "edit", iseditable true, editorMode 0 and reply
     * {"id":"x"}, the result is INAPP_INDEX with the host filled in, followed by
     * "?env=android&action=edit&iseditable=1&id=" plus the encoded "x" and a trailing "&".
     */
    void editorInAppCfg(String fileurl, String action, boolean iseditable, boolean tryfix,
                        IExecListener<String> listener) {
        MainService.getInstance().editorInAppUploadFile(editorInApp, fileurl, getAppUserID(), action, tryfix,

                new IGetDataListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        if (json == null) {
                            listener.onFailure(null);
                            return;
                        }

                        String _INAPP_INDEX = INAPP_INDEX.replace("{host}",
                                getHost(editorInApp));
                        Iterator<String> itor = json.keys();

                        // action is inserted without encoding, unlike the reply values below.
                        StringBuilder builder = new StringBuilder("?env=android&action=" + action + "&");

                        // 可编辑模式 (PDF始终可编辑, 7: PDF)
                        int doctype = DocsUtil.getDocType(fileurl);
                        // A PDF is always marked editable, whatever iseditable says.
                        if (iseditable || doctype == 7) {
                            builder.append("iseditable=1&");
                        }

                        if (AppConfig.editorMode == 1) {
                            builder.append("editormode=1&");
                        }

                        // Every key of the reply becomes a query parameter, with its value passed
                        // through encodeURIComponent and a missing value taken as empty.
                        while (itor.hasNext()) {
                            String key = itor.next();
                            String val = json.optString(key, "");

                            builder.append(key).append("=").append(AppClient.encodeURIComponent(val)).append("&");
                        }

                        listener.onSuccess(_INAPP_INDEX + builder);
                    }

                    @Override
                    public void onFailure(Object error) {
                        listener.onFailure(error);
                    }
                });
    }

    /**
     * The server reply gives an editor "url" and a "download" address; both the download address
     * and the original file URL are encoded and added after "&" to the returned url.
     */
    private void getEditorWpsUrl(String fileurl, String action, IExecListener<String> listener) {
        MainService.getInstance().getWPSEditorURL(fileurl, action, new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if (data == null) {
                    listener.onFailure(null);
                    return;
                }


                wps_downloadUrl = data.optString("download");

                String writeUrl = data.optString("url")
                        + "&downloadurl=" + AppClient.encodeURIComponent(wps_downloadUrl)
                        + "&originfileurl=" + AppClient.encodeURIComponent(fileurl);
                listener.onSuccess(writeUrl);
            }

            @Override
            public void onFailure(Object error) {
                listener.onFailure(error);
            }
        });

    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /// 老系统编辑器
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Deprecated
    void editorUpload(String fileurl, String action, IExecListener<String> lsn) {
        // Needs editorUploader already set by getEditorUrl or getEditorPreloader. The reply's
        // fileID and url are turned into the final address by getEditorURL, along with the user ID
        // and enableCopy.
        MainService.getInstance().editorUploadFile(editorUploader, fileurl, getAppUserID(), action, new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                String uploadkey = json.optString("fileID");
                String uploadurl = json.optString("url");
                // A reply without a fileID fails with the localized lb_failed_to_read text.
                if (StringUtil.isEmpty(uploadkey)) {
                    lsn.onFailure(AppInfo.appContext.getString(R.string.lb_failed_to_read));
                    return;
                }
                String uri = MainService.getInstance().getEditorURL(uploadurl, uploadkey, action, getAppUserID(), enableCopy);
                lsn.onSuccess(uri);
            }

            @Override
            public void onFailure(Object error) {
                lsn.onFailure(error);
            }
        });
    }

    @Deprecated
    public void getEditorPreloader(IExecListener lsn) {
        // An earlier accepted reply short-circuits with a null success and no request.
        if (editorPreloader != null) {
            lsn.onSuccess(null);
            return;
        }

        MainService.getInstance().getEditorUploadURL(new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                editorPreloader = data.optString("preloader");
                // A preloader value shorter than five characters, for example "abc" with length 3,
                // counts as not found. It is reset to null so a later call retries, and
                // editorUploader is left unchanged.
                if (editorPreloader.length() < 5) {
                    editorPreloader = null; //编辑器地址未找到
                    lsn.onFailure(null);
                    return;
                }

                // editorUploader is only set once the preloader value has been accepted.
                editorUploader = data.optString("editor");
                lsn.onSuccess(null);
            }

            @Override
            public void onFailure(Object error) {
                lsn.onFailure(error);
            }
        });
    }



    /**
     * The uploader is found in this order: the cached editorUploader, then the logged-in user's
     * non-empty editorURL (cached for later calls), then the preloader request. Each route ends in
     * editorUpload.
     */
    public void getEditorUrl(String fileurl, String action, IExecListener<String> lsn) {
        if (editorUploader != null) {
            editorUpload(fileurl, action, lsn);
            return;
        }

        if (MainMgr.getInstance().isLogin()) {
            UserInfoEntity userinfo = MainMgr.getInstance().getUserinfo();
            if (!StringUtil.isEmpty(userinfo.editorURL)) {
                editorUploader = userinfo.editorURL;
                editorUpload(fileurl, action, lsn);
                return;
            }
        }

        getEditorPreloader(new IExecListener() {
            @Override
            public void onSuccess(Object o) {
                // After a successful preloader fetch, editorUploader holds the reply's "editor"
                // value, which editorUpload uses.
                editorUpload(fileurl, action, lsn);
            }

            @Override
            public void onFailure(Object error) {
                lsn.onFailure(error);
            }
        });
    }


    public String getEditURL(String fileurl) {
        return MainService.getInstance().getEditURL(fileurl);
    }


    public String getViewURL(String fileurl) {
        return MainService.getInstance().getViewURL(fileurl);
    }


    /**
     * Reads app config "s1" for cfg. A value of 1 turns enableWPSEditor off so getEditorInAppUrl
     * uses the in-app editor; any other value, for example 0, turns it on.
     */
    public void switchEditor(int cfg, IExecListener lsn) {

        CommonMgr.getInstance().getAppCfg(cfg, "s1", new IGetDataListener<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                AppConfig.enableWPSEditor = data != 1;
                lsn.onSuccess(null);
            }

            @Override
            public void onFailure(Object error) {
                lsn.onFailure(error);
            }
        });

    }


    public void getEditorSessionList(IExecListener lsn) {
        MainService.getInstance().getEditorSessionList(new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {

            }

            @Override
            public void onFailure(Object error) {

            }
        });
    }


    /**
     * ID sent with editor uploads: the numeric UID as text when logged in, otherwise the device
     * UUID.
     */
    String getAppUserID() {
        if (MainMgr.getInstance().isLogin()) {
            return String.valueOf(AppInfo.getUID());
        } else {
            return AppInfo.getUUID();
        }
    }


}
