/*
 * Inspects Office and PDF documents reached through a content URI, and prints PDFs. Office files
 * are read as zip archives: isXMLExceed walks the entries and compares each XML part's
 * uncompressed size against per-format thresholds, and isFileProtected treats an archive with no
 * readable entry as encrypted. PDFs are opened with the platform PdfRenderer: a failure to open
 * marks the file as password-protected, and the page count feeds the print adapter that printPDF
 * builds. Every method resolves the file through the application-wide content resolver in AppInfo
 * and logs I/O failures instead of throwing them.
 */
package com.priratra.globallibs.misc;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import com.priratra.analysis.EditorRecorder;
import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.constant.AppConfig;
import com.priratra.globallibs.constant.FileMIME;
import com.priratra.globallibs.file.FileInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class OfficeUtil {
    /**
     * Outcome of isXMLExceed, with both flags starting false, which is also what a null or
     * non-Office input gets. isExceed means at least one XML part reached the normal threshold or
     * the stream could not be opened. canClean becomes true once the archive stream opens and
     * drops back to false only when a part passes the maximum.
     */
    public static final class Result {
        public boolean isExceed = false;
        public boolean canClean = false;
    }

    /**
     * Archive paths inside the Word, Excel and PowerPoint formats; the entry ending in a slash
     * names a folder prefix rather than a single part.
     */
    public static final String[] PWD_PATHS = new String[] {"word/settings.xml", "xl/workbook.xml", "xl/worksheets/", "ppt/presentation.xml"};

    public static final String[] READ_PROTECT_SIGN = new String[] {};

    //加密文件名
    public static final String[] ENCRYPT_NAME = new String[] {"EncryptedPackage", "EncryptionInfo"};

    /**
     * 判断文件xml是否超体积
     *
     * @param fileInfo 文件信息
     */
    public static Result isXMLExceed(FileInfo fileInfo) {
        Result result = new Result();
        if (fileInfo == null) {
            return result;
        }

        // Only formats FileMIME classifies as Word, Excel or PowerPoint are scanned; anything
        // else, PDF included, returns both flags false.
        if (!FileMIME.isWord(fileInfo.fileExt) && !FileMIME.isXls(fileInfo.fileExt) && !FileMIME.isPPT(fileInfo.fileExt)) {
            return result;
        }

        long normalXmlSize = 0 ;
        long maxXmlSize = 0 ;

        // Thresholds are chosen by exact string comparison on the extension, so a value such as
        // "DOCX" would take the fallback branch.
        if (fileInfo.fileExt.equals("docx")) {
            normalXmlSize = AppConfig.NORMAL_DOCX_XML_SIZE;
            maxXmlSize = AppConfig.MAX_DOCX_XML_SIZE;
        }
        else if (fileInfo.fileExt.equals("xlsx")) {
            normalXmlSize = AppConfig.NORMAL_XLSX_XML_SIZE;
            maxXmlSize = AppConfig.MAX_XLSX_XML_SIZE;
        }
        else if (fileInfo.fileExt.equals("pptx")) {
            normalXmlSize = AppConfig.NORMAL_PPTX_XML_SIZE;
            maxXmlSize = AppConfig.MAX_PPTX_XML_SIZE;
        }
        else {
            // Fallback for other accepted extensions: 10 × 1024 × 1024 = 10,485,760 bytes normal
            // and 104,857,600 bytes maximum.
            normalXmlSize = 1024 *1024 * 10 ;
            maxXmlSize = 1024 *1024 * 100 ;
        }

        ContentResolver contentResolver = AppInfo.appContext.getContentResolver();
        try (InputStream is = contentResolver.openInputStream(fileInfo.fileUri)) {
            // A null stream is reported as exceeding while canClean stays false, so callers see an
            // oversized file that cannot be cleaned.
            if (is == null) {
                AppUtil.e(fileInfo.fileName + ", 文件打开失败");
                result.isExceed = true;
                return result;
            }

            ZipInputStream zipInputStream = new ZipInputStream(is);
            // Set before any entry is read, so an exception thrown partway through the scan leaves
            // cleaning marked as possible.
            result.canClean = true;
            ZipEntry zipEntry;
            while((zipEntry = zipInputStream.getNextEntry()) != null) {
                String filename = zipEntry.getName();
                // Only parts whose name ends in .xml are measured; media and other binary parts
                // never count toward either limit.
                if (!filename.endsWith(".xml")) {
                    continue;
                }

                // getSize returns the size recorded in the entry header, or -1 when none is
                // recorded; -1 falls below any positive threshold and so counts as normal.
                long uncompressedSize = zipEntry.getSize();
                AppUtil.d("filename:" + filename);
                AppUtil.d("uncompressedSize:" + uncompressedSize);

                //正常
                if (uncompressedSize < normalXmlSize) {
                    continue;
                }

                // A part at or above the normal size marks the file as exceeding even if it stays
                // under the maximum. Under the fallback limits a 50 MiB part lands here, and the
                // scan goes on to check later parts.
                result.isExceed = true;

                //超出限制
                if (uncompressedSize > maxXmlSize) {
                    // A part above the maximum is reported by name, disables cleaning and ends the
                    // scan, so later parts are never examined. For example, a 200 MiB part under
                    // the fallback limits.
                    EditorRecorder.upload_limit(filename);
                    result.canClean = false;
                    break;
                }
            }
            is.close();

        } catch (Exception e) {
            // Any failure while reading the archive keeps whatever flags were set up to that
            // point.
            AppUtil.e(e);
        }

        return result;
    }

    //循环判断是否是加密文件
    private static boolean isEncryptFile(String filename) {
        // A name that merely contains a listed string also matches, e.g. a path ending in
        // "/EncryptedPackage".
        for(String encryptName : ENCRYPT_NAME) {
            if (filename.contains(encryptName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断文件是否被加密
     */
    public static boolean isFileProtected(FileInfo fileInfo) {
        // PDFs are checked by trying to open them for rendering and Office formats by reading the
        // first zip entry; every other extension reports not protected.
        if (FileMIME.isPDF(fileInfo.fileExt)) {
            return isPDFProtected(fileInfo);
        } else if (FileMIME.isWord(fileInfo.fileExt) || FileMIME.isXls(fileInfo.fileExt) || FileMIME.isPPT(fileInfo.fileExt)) {
            ContentResolver contentResolver = AppInfo.appContext.getContentResolver();
            try (InputStream is = contentResolver.openInputStream(fileInfo.fileUri)) {
                if (is == null) {
                    AppUtil.e(fileInfo.fileName + ", 文件打开失败");
                    // An unopened stream reports not protected here, whereas isXMLExceed reports
                    // the same case as exceeding.
                    return false;
                }
                ZipInputStream zis = new ZipInputStream(is);
                // A file that is not a zip archive, such as an encrypted Office package stored as
                // a compound binary container, yields no first entry and is reported as protected.
                // An empty archive gets the same answer.
                ZipEntry firstEntry = zis.getNextEntry();
                //如果获取不到文件，则认为文件加密
                if (firstEntry == null) {
                    return true;
                }
            } catch (Exception e) {
                // Read errors also fall through to false.
                AppUtil.e(e);
            }
        }
        return false;
    }

    /**
     * 判断PDF是否被加密
     */
    public static boolean isPDFProtected(FileInfo fileInfo) {
        // Opening errors and a null descriptor both report not protected, so only a rejection by
        // the renderer counts as protection.
        ParcelFileDescriptor fileDescriptor = null;
        try {
            ContentResolver contentResolver = AppInfo.appContext.getContentResolver();
            fileDescriptor = contentResolver.openFileDescriptor(fileInfo.fileUri, "r");
        } catch (Exception e) {
            AppUtil.e(e);
            return false;
        }

        // 如果无法打开文件描述符，则视为未加密
        if (fileDescriptor == null) {
            return false;
        }

        // PdfRenderer throws SecurityException for a password-protected document, and a successful
        // open returns false. Both resources are closed by the try-with-resources in every case,
        // and an IOException, such as from a malformed file, also reports not protected.
        try (ParcelFileDescriptor pfd = fileDescriptor; PdfRenderer renderer = new PdfRenderer(pfd)) {
            return false;
        } catch (SecurityException e) {
            AppUtil.e(e);
            return true;
        } catch (IOException e) {
            AppUtil.e(e);
        }
        return false;
    }

    /**
     * 获取PDF总页数
     */
    public static int getPdfCount(FileInfo fileInfo) {
        // Returns -1 for a null descriptor or any I/O or security failure, including a
        // password-protected file; the nested try blocks close the renderer before the descriptor.
        try  {
            ContentResolver contentResolver = AppInfo.appContext.getContentResolver();
            try (ParcelFileDescriptor fileDescriptor = contentResolver.openFileDescriptor(fileInfo.fileUri, "r")) {
                if (fileDescriptor == null) {
                    return -1;
                }
                try (PdfRenderer renderer = new PdfRenderer(fileDescriptor)) {
                    return renderer.getPageCount();
                }
            }
        } catch (IOException | SecurityException e) {
            AppUtil.e(e);
        }
        return -1;
    }

    //打印pdf
    public static void printPDF(Activity activity ,FileInfo fileinfo) {
        try {
            // The adapter below reads the file twice: once in onLayout for its page count and
            // again in onWrite for its bytes.
            PrintManager printManager = (PrintManager)activity.getSystemService(activity.PRINT_SERVICE);
            //创建PrintDocumentAdapter来处理打印过程
            PrintDocumentAdapter pda = new PrintDocumentAdapter() {
                @Override
                public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
                    // A layout already cancelled is reported as such and skipped without opening
                    // the file.
                    if (cancellationSignal.isCanceled()) {
                        callback.onLayoutCancelled();
                        return;
                    }

                    //计算PDF页数
                    int pdfCount = getPdfCount(fileinfo);
                    // A -1 from getPdfCount equals PrintDocumentInfo.PAGE_COUNT_UNKNOWN, so an
                    // unreadable file still lays out with an unknown page count. Passing true
                    // tells the framework the layout changed, so it requests a fresh write.
                    PrintDocumentInfo pdi = new PrintDocumentInfo.Builder(fileinfo.fileName)
                            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                            .setPageCount(pdfCount)
                            .build();

                    callback.onLayoutFinished(pdi, true);
                }

                @Override
                public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
                    InputStream is = null;
                    OutputStream os = null;
                    try {
                        //复制InputStream到OutputStream
                        is = AppInfo.appContext.getContentResolver().openInputStream(fileinfo.fileUri);
                        // The source PDF is copied byte for byte into the destination, so the
                        // framework receives the whole document whatever page ranges were
                        // requested, and ALL_PAGES is reported to match.
                        os = new FileOutputStream(destination.getFileDescriptor());
                        byte[] buffer = new byte[1024];
                        int read;
                        // read returns -1 at end of stream; a null stream from the resolver throws
                        // here and is reported through onWriteFailed.
                        while ((read = is.read(buffer)) > 0) {
                            os.write(buffer, 0, read);
                        }
                        callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES}); // 写入完成
                    } catch (Exception writeEx) {
                        callback.onWriteFailed(writeEx.toString()); // 写入失败
                        AppUtil.e(writeEx);
                    } finally {
                        // Both streams are closed even after a failed write, and a close error is
                        // only logged.
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (os != null) {
                                os.close();
                            }
                        } catch (IOException e) {
                            AppUtil.e(e);
                        }
                    }
                }
            };
            // A null attributes argument leaves the print dialog to pick defaults; any failure
            // setting up the job is only logged, so the caller gets no signal.
            printManager.print(fileinfo.fileName, pda, null);
        } catch (Exception e) {
            AppUtil.e(e);
        }
    }
}
