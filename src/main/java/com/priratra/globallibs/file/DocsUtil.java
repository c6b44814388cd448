/*
 * Lists documents from the device media store and classifies paths by extension. getDocList builds
 * an OR of mime_type conditions, one placeholder per entry of mimeTypes, and returns up to num
 * content URIs, newest modified first; it returns an empty list without read-storage permission.
 * getDocType maps a path or URL to a code: 0 for Word and text, 1 for spreadsheets, 2 for
 * presentations, 7 for PDF and -1 otherwise.
 */
package com.priratra.globallibs.file;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.constant.FileMIME;
import com.priratra.globallibs.permission.PermissionTool;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DocsUtil
{

    static final String[]permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static List<Uri> getDocList(int num, String mime, String[] mimeTypes)
    {
        List<Uri> docList = new ArrayList<>();
        if (!PermissionTool.check(permissions))
            return docList;

        Uri collection =  MediaStore.Files.getContentUri("external");

        ContentResolver contentResolver = AppInfo.appContext.getContentResolver();

        //查询条件
        String selection = "";
        // Two types give "mime_type= ? or mime_type= ?", with the placeholders bound in order to
        // the mimeTypes array passed as selection arguments.
        for (int i = 0; i < mimeTypes.length; i++)
        {
            selection += "mime_type= ?";
            if (i < mimeTypes.length - 1)
                selection += " or ";
        }

        Cursor cursor = contentResolver.query(collection,
                new String[] {
                        MediaStore.Downloads._ID,
                        MediaStore.Downloads.DATA,
                        MediaStore.Downloads.MIME_TYPE,
                        MediaStore.Downloads.SIZE,
                        MediaStore.Downloads.TITLE
                },
                selection,
                mimeTypes,
                MediaStore.Downloads.DATE_MODIFIED + " DESC");
        int i = 0;
        // Stops after num rows, so num of zero or less returns an empty list.
        while (cursor.moveToNext() && i < num)
        {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Downloads._ID));
            // Each URI is the external files collection URI with the row id appended.
            Uri uri = ContentUris.withAppendedId(collection, id);
            docList.add(uri);
            i++;
        }

        cursor.close();

        return docList;
    }

    /**
     *
     * @param pathOrURL 可能是文件路径，可能是直接下载链接
     */
    public static int getDocType(String pathOrURL){
        FileInfo fileInfo = null;

        try
        {
            // Input that parses as a URL contributes only its path, so any query string does not
            // affect the extension; a plain file path throws MalformedURLException and is used as
            // it is.
            URL url = new URL(pathOrURL);
            fileInfo = FileUtil.getFileInfo(url.getPath());
        }
        catch (MalformedURLException e)
        {
            fileInfo = FileUtil.getFileInfo(pathOrURL);
        }

        if(fileInfo == null){
            return -1;
        }

        return getDocType(fileInfo);
    }

    public static int getDocType(FileInfo fileInfo)
    {

        if (FileMIME.isWord(fileInfo.fileExt))
        {
            return 0;
        }
        else if (FileMIME.isXls(fileInfo.fileExt))
        {
            return 1;
        }
        else if (FileMIME.isPPT(fileInfo.fileExt))
        {
            return 2;
        }
        else if (FileMIME.isTxt(fileInfo.fileExt))
        {
            // Text files share code 0 with Word documents.
            return 0;
        }
        else if (FileMIME.isPDF(fileInfo.fileExt))
        {
            //PDF
            return 7;
        }

        return -1;
    }
}
