/*
 * Classifies files by MIME type or extension, maps them to icon drawables, and expands file-type
 * numbers into MIME or extension lists. FILE_TYPE_WORD through FILE_TYPE_TXT, numbered 1 to 8,
 * index the parallel arrays MIME_LIST, EXT_LIST and EXT_NAME_LIST, whose slot 0 is empty for
 * FILE_TYPE_ALL. getMimeTypes and getExts read those arrays by that index. Extension checks mostly
 * go through isExt, which ignores case, while MIME checks use prefixes or the type/subtype rule in
 * isMatch.
 */
package com.priratra.globallibs.constant;

import com.priratra.globallibs.misc.HelperFunc;
import com.priratra.langlibs.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileMIME {
    //==========================MIME类型===========================
    public static String DOC = "application/msword";
    /**
     * These MIME strings are not final, and the *_MIME arrays below repeat the same literals
     * rather than referring to these fields, so changing one field does not change the arrays.
     */
    public static String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    public static String XLS = "application/vnd.ms-excel";
    public static String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    public static String CSV = "text/csv";
    public static String PPT = "application/vnd.ms-powerpoint";
    public static String PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    public static String PDF = "application/pdf";
    public static String AUDIO = "audio/*";
    public static String VIDEO = "video/*";
    public static String IMAGE = "image/*";
    public static String JPG = "image/jpeg";
    public static String PNG = "image/png";
    public static String TXT = "text/plain";


    //======================扩展名====================
    //word
    public static final String[] WORD_EXT = {"doc", "docx", "dot", "dotx"};
    public static final String[] XLSX_EXT = {"xls", "xlsx", "csv"};
    public static final String[] PPTX_EXT = {"ppt", "pptx"};
    public static final String[] PDF_EXT = {"pdf"};
    public static final String[] TXT_EXT = {"txt"};
    /**
     * mp4 is in both AUDIO_EXT and VIDEO_EXT, so getExts with types 5 and 7 returns it twice.
     */
    public static final String[] AUDIO_EXT = {"mp3", "aac", "wav", "ogg", "wma", "m4a", "flac", "amr", "mp4"};
    public static final String[] IMG_EXT = {"png", "jpg", "jpeg"};
    /**
     * This array is private, yet getExts still returns it through EXT_LIST slot 7.
     */
    private static final String[] VIDEO_EXT = {"mp4", "3gp", "webm", "mkv"};


    //======================文件格式类型列表==========================
    public static final int FILE_TYPE_ALL = 0;
    public static final int FILE_TYPE_WORD = 1;
    public static final int FILE_TYPE_EXCEL = 2;
    public static final int FILE_TYPE_PPT = 3;
    public static final int FILE_TYPE_PDF = 4;
    public static final int FILE_TYPE_AUDIO = 5;
    public static final int FILE_TYPE_IMAGE = 6;
    public static final int FILE_TYPE_VIDEO = 7;
    public static final int FILE_TYPE_TXT = 8;

    /**
     * FILE_TYPE_RECENT has no slot in the indexed arrays, so passing 9999 to getMimeTypes or
     * getExts throws ArrayIndexOutOfBoundsException.
     */
    public static final int FILE_TYPE_RECENT = 9999;


    //===============MIME分类====================
    public static final String[] WORD_MIME = {"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"};
    public static final String[] EXCEL_MIME = {"application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "text/csv"};
    public static final String[] PPT_MIME = {"application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation"};
    public static final String[] PDF_MIME = {"application/pdf"};
    public static final String[] TXT_MIME = {"text/plain"};
    public static final String[] AUDIO_MIME = {"audio/*"};
    public static final String[] VIDEO_MIME = {"video/*"};
    public static final String[] IMAGE_MIME = {"image/png", "image/jpeg"};

    //按文件格式类型索引
    public static final String[][] MIME_LIST = {
            null,
            WORD_MIME,
            EXCEL_MIME,
            PPT_MIME,
            PDF_MIME,
            AUDIO_MIME,
            IMAGE_MIME,
            VIDEO_MIME,
            TXT_MIME
    };

    /**
     * Uses the same order as MIME_LIST. Reordering one array, or the FILE_TYPE numbers, without
     * the others pairs types with the wrong lists.
     */
    public static final String[][] EXT_LIST = {
            null,
            WORD_EXT,
            XLSX_EXT,
            PPTX_EXT,
            PDF_EXT,
            AUDIO_EXT,
            IMG_EXT,
            VIDEO_EXT,
            TXT_EXT
    };

    /**
     * Label string resources in the same index order, with 0 meaning no label for FILE_TYPE_ALL.
     */
    public static final int[] EXT_NAME_LIST = {
            0,
            R.string.btn_word,
            R.string.btn_xls,
            R.string.btn_ppt,
            R.string.btn_pdf,
            R.string.btn_audio,
            R.string.btn_image,
            R.string.btn_video,
            R.string.btn_txt
    };


    //获取图标
    public static int getIconId(String mime) {
        // The comparison is exact and case-sensitive, so a null or wildcard MIME falls through to
        // the unknown icon. CSV gets its own icon here, although getIconByName gives csv the Excel
        // icon.
        if (DOC.equals(mime)) {
            return com.priratra.globallibs.R.drawable.file_icon_doc;
        }
        if (DOCX.equals(mime)) {
            return com.priratra.globallibs.R.drawable.file_icon_doc;
        }
        if (XLS.equals(mime)) {
            return com.priratra.globallibs.R.drawable.file_icon_excel;
        }
        if (XLSX.equals(mime)) {
            return com.priratra.globallibs.R.drawable.file_icon_excel;
        }
        if (CSV.equals(mime)) {
            return com.priratra.globallibs.R.drawable.file_icon_csv;
        }
        if (PPT.equals(mime)) {
            return com.priratra.globallibs.R.drawable.file_icon_ppt;
        }
        if (PPTX.equals(mime)) {
            return com.priratra.globallibs.R.drawable.file_icon_ppt;
        }
        if (PDF.equals(mime)) {
            return com.priratra.globallibs.R.drawable.file_icon_pdf;
        }

        return com.priratra.globallibs.R.drawable.file_icon_unknown;
    }

    public static int getIconByName(String name) {
        // isExt compares the whole argument, so these first four checks match a bare extension
        // such as "docx" but not "report.docx". The audio checks below need the dot and are
        // case-sensitive, so they match "a.mp3" but not "mp3".
        if (isExt(name, WORD_EXT)) {
            return com.priratra.globallibs.R.drawable.file_icon_doc;
        }

        if (isExt(name, XLSX_EXT)) {
            return com.priratra.globallibs.R.drawable.file_icon_excel;
        }

        if (isExt(name, PPTX_EXT)) {
            return com.priratra.globallibs.R.drawable.file_icon_ppt;
        }

        if (isExt(name, PDF_EXT)) {
            return com.priratra.globallibs.R.drawable.file_icon_pdf;
        }

        // A null name passes the four checks above, because isExt returns false for null, and then
        // throws NullPointerException here.
        if (name.endsWith(".mp3")) {
            return com.priratra.globallibs.R.drawable.file_icon_mp3;
        }

        if (name.endsWith(".m4a")) {
            return com.priratra.globallibs.R.drawable.file_icon_m4a;
        }

        if (name.endsWith(".wav")) {
            return com.priratra.globallibs.R.drawable.file_icon_wav;
        }

        if (name.endsWith(".aac")) {
            return com.priratra.globallibs.R.drawable.file_icon_aac;
        }

        return com.priratra.globallibs.R.drawable.file_icon_unknown;
    }

    //根据名字获取音频图标
    public static int getAudioIcon(String name) {
        // No dot is required, so both "mp3" and "song.mp3" match. The check is case-sensitive, so
        // "SONG.MP3" gets the generic voice icon.
        if (name.endsWith("mp3")) {
            return com.priratra.globallibs.R.drawable.file_icon_mp3;
        }

        if (name.endsWith("m4a")) {
            return com.priratra.globallibs.R.drawable.file_icon_m4a;
        }

        if (name.endsWith("wav")) {
            return com.priratra.globallibs.R.drawable.file_icon_wav;
        }

        if (name.endsWith("aac")) {
            return com.priratra.globallibs.R.drawable.file_icon_aac;
        }
        return com.priratra.globallibs.R.drawable.file_icon_unkowm_voice;
    }

    //是否是word
    public static boolean isWord(String ext) {
        // Takes an extension without the dot: "DOCX" gives true and ".docx" gives false.
        return isExt(ext, WORD_EXT);
    }

    //是否是xls
    public static boolean isXls(String ext) {
        return isExt(ext, XLSX_EXT);
    }

    //是否是PPT
    public static boolean isPPT(String ext) {
        return isExt(ext, PPTX_EXT);
    }

    //判断文件是否是PDF(url)
    public static boolean fileIsPDF(String url) {
        // The extracted extension goes through isExt, so a null result gives false.
        String ext = HelperFunc.getExtFromURL(url);
        return isPDF(ext);
    }

    //判断文件是否是图片(url)
    public static boolean fileIsImg(String url) {
        String ext = HelperFunc.getExtFromURL(url);
        // isImageByExt compares case-sensitively, so an uppercase "JPG" is not treated as an image
        // here, unlike in the isExt-based checks.
        return isImageByExt(ext);
    }

    //是否是PDF
    public static boolean isPDF(String ext) {
        return isExt(ext, PDF_EXT);
    }

    //是否是TXT
    public static boolean isTxt(String ext) {
        return isExt(ext, TXT_EXT);
    }

    //是否是图片
    public static boolean isImage(String ext) {
        // Takes a MIME string despite the parameter name: "image/png" gives true, the extension
        // "png" gives false, and null gives false.
        return ext != null && ext.startsWith("image/");
    }

    //是否是视频
    public static boolean isVideo(String ext) {
        return ext != null && ext.startsWith("video/");
    }

    //是否是音频
    public static boolean isAudio(String ext) {
        return ext != null && ext.startsWith("audio/");
    }

    //判断是否是指定扩展
    public static boolean isExt(String input, String[] exts) {
        // A null input gives false, but exts itself must not be null.
        if (input == null) {
            return false;
        }
        for (String ext : exts) {
            if (input.equalsIgnoreCase(ext)) {
                return true;
            }
        }
        return false;
    }

    //判断是否是指定的mime
    public static boolean isMatch(String input, String[] filters) {
        // Returns true as soon as any filter matches; an empty array gives false.
        for (int i = 0; i < filters.length; i++) {
            if (isMatch(input, filters[i])) {
                return true;
            }
        }

        return false;
    }

    //判断是否匹配
    public static boolean isMatch(String input, String filter) {
        // Exact equality is checked first, so identical strings match even without a slash. A null
        // input gets past this check and throws at the split below.
        if (filter.equals(input)) {
            return true;
        }

        String[] rule = filter.split("/");
        String[] fileType = input.split("/");
        // Once the types match, a filter without a slash throws at rule[1]. An input without a
        // slash throws at fileType[1], unless the filter's subtype is *.
        if (!rule[0].equals(fileType[0])) {
            return false;
        }
        if (rule[1].equals("*")) {
            return true;
        }
        if (rule[1].equals(fileType[1])) {
            return true;
        }

        return false;
    }

    //通过类型获取MIME类型
    public static String[] getMimeTypes(int[] fileTypes) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < fileTypes.length; i++) {
            int index = fileTypes[i];
            // Values of 0 or below, such as FILE_TYPE_ALL, are skipped. Lists are joined in
            // argument order, so {1, 4} gives the two Word types followed by application/pdf.
            if (index <= 0) {
                continue;
            }
            list.addAll(Arrays.asList(MIME_LIST[index]));
        }

        return list.toArray(new String[0]);
    }

    //通过类型获取扩展名
    public static String[] getExts(int[] fileTypes) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < fileTypes.length; i++) {
            int index = fileTypes[i];
            if (index <= 0) {
                continue;
            }
            // For {1, 4} this yields doc, docx, dot, dotx and pdf; duplicates are kept.
            list.addAll(Arrays.asList(EXT_LIST[index]));
        }

        return list.toArray(new String[0]);
    }

    //判断扩展名中是否有图片扩展名
    public static boolean isImageByExt(String... exts) {
        // True if any argument is exactly png, jpg or jpeg. Calling it with no arguments gives
        // false.
        for (int i = 0; i < exts.length; i++) {
            for (int j = 0; j < IMG_EXT.length; j++) {
                if (IMG_EXT[j].equals(exts[i])) {
                    return true;
                }
            }
        }
        return false;
    }
}
