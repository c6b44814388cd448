/*
 * Shows a bitmap and, when one of two buttons is pressed, filters it in the background. One button
 * runs PhotoProcessing on the bitmap; the other runs the OpenCV grayscale conversion on a matrix
 * copied from the bitmap in the constructor. The result replaces the shown image and is kept for
 * getResult, and the previous result is recycled. An AsyncTask shows a loading indicator before
 * the work and hides it afterwards. The close button closes the dialog and reports success to the
 * listener.
 */
package com.priratra.ocr.imageeditlibrary.dialog;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.base.BaseFragmentDialog;
import com.priratra.globallibs.listener.IExecListener;
import com.priratra.globallibs.ui.dialog.Loading;
import com.priratra.ocr.databinding.DialogPicFilterBinding;
import com.priratra.ocr.filters.ImageProcessing;
import com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class OpencvTestDialog extends BaseFragmentDialog
{
    DialogPicFilterBinding binding;
    IExecListener<Boolean> listener;

    public OpencvTestDialog(final Bitmap bitmap, IExecListener<Boolean> listener)
    {
        originBmp = bitmap;
        this.listener = listener;
        // OpenCV is loaded before bitmapToMat, which needs the native library. The matrix holds an
        // RGBA copy of the bitmap.
        ImageProcessing.init();
        originMat = new Mat();
        Utils.bitmapToMat(bitmap, originMat);
    }

    /** for the system's restore; such a dialog closes at once (see onCreate) */
    public OpencvTestDialog()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Restored by the system (the screen turned or the process came back): the bitmap and the
        // listener lived in fields only and are gone, so the dialog closes.
        if (savedInstanceState != null)
        {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = DialogPicFilterBinding.inflate(inflater, container, false);
        ConstraintLayout root = binding.getRoot();
        binding.imageView4.setImageBitmap(originBmp);
        binding.buttonOther.setOnClickListener(v ->
        {
            // 1 selects PhotoProcessing; any other index takes the OpenCV path in doInBackground.
            processBmp(1);
        });
        binding.buttonOpencv.setOnClickListener(v ->
        {
            processBmp(2);
        });
        binding.btnClose.setOnClickListener(v ->
        {
            // onDestroyView may already have cleared the listener by this point, hence the null
            // check.
            close();
            if (listener != null)
            {
                listener.onSuccess(true);
            }
        });
        binding.seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                AppUtil.d("progress = " + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
        return root;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // With the binding cleared, a task that finishes after the view is gone skips the image
        // update in onPostExecute.
        binding = null;
        listener = null;
    }

    // 原始图
    Bitmap originBmp;
    /**
     * RGBA matrix of originBmp, filled once in the constructor and reused by every OpenCV run.
     */
    Mat originMat;

    // 滤镜图
    private Bitmap fliterBmp;


    /**
     * Each call starts a new task. AsyncTask.execute runs tasks one after another on a shared
     * serial executor, so the result of the last tap is applied last.
     */
    public void processBmp(int selectionIndex)
    {
        new ProcessingImage().execute(selectionIndex);
    }

    /**
     * Null until a filter run has finished. The returned bitmap is recycled when a later run
     * replaces it.
     */
    public Bitmap getResult()
    {
        return fliterBmp;
    }


    private final class ProcessingImage extends AsyncTask<Integer, Void, Bitmap>
    {
        @Override
        protected Bitmap doInBackground(Integer... params)
        {
            int position = params[0];
            Bitmap result;
            AppUtil.tickStart("filterPhoto");
            if (position == 1)
            {
                result = PhotoProcessing.filterPhoto(originBmp, 2);
            } else
            {
                result = ImageProcessing.filter(originMat, 2);
            }
            AppUtil.tickEnd("filterPhoto");
            return result;
        }

        @Override
        protected void onCancelled()
        {
            // Both cancel callbacks hide the indicator, because onPostExecute does not run for a
            // cancelled task.
            super.onCancelled();
            Loading.hide();
        }

        @Override
        protected void onCancelled(Bitmap bitmap)
        {
            super.onCancelled(bitmap);
            Loading.hide();
        }

        @Override
        protected void onPostExecute(Bitmap result)
        {
            super.onPostExecute(result);
            if (result == null)
            {
                // A null result leaves fliterBmp and the shown image unchanged.
                return;
            }
            // The previous result is recycled before it is replaced, so the dialog keeps only one
            // filtered bitmap alive.
            if (fliterBmp != null && !fliterBmp.isRecycled())
            {
                fliterBmp.recycle();
            }
            fliterBmp = result;
            if (binding != null)
            {
                binding.imageView4.setImageBitmap(fliterBmp);
            }
            Loading.hide();
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Runs on the main thread before doInBackground. requireActivity throws if the dialog
            // is not attached.
            Loading.show((AppCompatActivity) requireActivity());
        }
    }
}
