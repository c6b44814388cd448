package com.velritec.pdflibs;

import android.net.Uri;

import com.velritec.txtextract.utile.Img2PDF;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * An ID or certificate scan to one PDF: {@link Img2PDF} over picture file paths (one A4 page per inner list).
 */
public class IdOcr extends Img2PDF {
    public IdOcr(String savePath, List<List<String>> picPaths) {
        super(savePath, toUris(picPaths));
    }

    private static List<List<Uri>> toUris(List<List<String>> picPaths) {
        List<List<Uri>> pages = new ArrayList<>();
        for (List<String> page : picPaths) {
            List<Uri> uris = new ArrayList<>();
            for (String path : page) {
                uris.add(Uri.fromFile(new File(path)));
            }
            pages.add(uris);
        }
        return pages;
    }
}
