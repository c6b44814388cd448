/*
 * Sends a file to PDF printing only when its extension is PDF and OfficeUtil reports it
 * unprotected; any other file returns without doing anything.
 */
package com.priratra.globallibs.file;

import android.app.Activity;

import com.priratra.globallibs.constant.FileMIME;
import com.priratra.globallibs.misc.OfficeUtil;

public class FilePrint
{
    public static void print(Activity context, FileInfo fileInfo)
    {
        if (FileMIME.isPDF(fileInfo.fileExt))
        {
            if (OfficeUtil.isPDFProtected(fileInfo))
            {
                return;
            }
        }
        else
        {
            return;
        }


        OfficeUtil.printPDF(context, fileInfo);
    }
}
