/*
 * Renders every page of a PDF file into ImageViews stacked in a ScrollView. The pages field is
 * non-null only while the view exists. load and onCreateView each call show only when both a file
 * and the container are present, whichever comes last.
 */
package com.velritec.pdflibs;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.priratra.globallibs.AppUtil;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

/**
 * Shows a local PDF, its pages drawn (by pdfbox, as Img2PDF writes them) one under another at the screen's width.
 * load may come before the view exists; the file is then drawn when the view is made.
 */
public class PdfPreViewFragment extends Fragment {
    /**
     * Null before onCreateView and after onDestroyView, which is how load knows whether it can
     * draw now.
     */
    private LinearLayout pages;
    private File file;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(requireContext());
        pages = new LinearLayout(requireContext());
        pages.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(pages);
        if (file != null) {
            show();
        }
        return scroll;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a later load only stores the file and does not draw into a destroyed
        // view.
        pages = null;
    }

    public void load(File pdf) {
        file = pdf;
        if (pages != null) {
            show();
        }
    }

    private void show() {
        // Removes earlier pages so that loading another file replaces them.
        pages.removeAllViews();
        int width = getResources().getDisplayMetrics().widthPixels;
        // try-with-resources closes the document even if a page fails to render.
        try (PDDocument doc = PDDocument.load(file)) {
            PDFRenderer renderer = new PDFRenderer(doc);
            for (int i = 0; i < doc.getNumberOfPages(); i++) {
                // The scale is screen pixels over the page width in points. A 1080 px screen and a
                // 595 pt A4 page give about 1.815, so each page fills the width.
                Bitmap bmp = renderer.renderImage(i, width / doc.getPage(i).getMediaBox().getWidth());
                ImageView image = new ImageView(requireContext());
                image.setAdjustViewBounds(true);
                image.setImageBitmap(bmp);
                pages.addView(image);
            }
        } catch (IOException e) {
            AppUtil.e(e);
        }
    }
}
