/*
 * Hosts the crop screen for one picture, loading the bitmap that PicListActivity's contract stored
 * in OCRLibs.currentPicData. Confirming crops the bitmap and writes it back into that shared
 * object. Confirm, close and back all branch on OCRLibs.getList(). With more than one picture they
 * finish back to the caller; otherwise they hand off to OCRLibs.finishCaptureTask or
 * cancelCaptureTask.
 */
package com.priratra.ocr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.base.BaseActivity;
import com.priratra.globallibs.file.BitmapUtils;

import me.pqpo.smartcropperlib.view.CropImageView;

public class PicEditActivity extends BaseActivity {
    CropImageView smartCropView;
    View btn_crop, btn_back, btn_rotate_left, btn_rotate_right, btn_cropreset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so that opening this screen uses the bottom_in animation.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_edit);
        initStatusBar(true, findViewById(R.id.statusBar));
        OCRLibs.piceditActivity = this;

        smartCropView = findViewById(R.id.smart_iv_crop);
        btn_crop = findViewById(R.id.button_ok);
        btn_back = findViewById(R.id.button_close);
        btn_rotate_left = findViewById(R.id.button_rotate_left);
        btn_rotate_right = findViewById(R.id.button_rotate_right);
        btn_cropreset = findViewById(R.id.button_rotate_cropreset);
        btn_rotate_left.setOnClickListener(v -> setRotation(-90));
        btn_rotate_right.setOnClickListener(v -> setRotation(90));
        btn_crop.setOnClickListener(v -> setCrop());
        btn_back.setOnClickListener(v -> onCancel());
        btn_cropreset.setOnClickListener(v -> smartCropView.setFullImgCrop());

        // currentPicData must already be set when this activity starts; PicListActivity sets it in
        // createIntent. setImageCrop ignores a null bitmap.
        setImageCrop(OCRLibs.currentPicData.picbmp);
    }

    //image crop
    void setImageCrop(Bitmap bmp) {
        if (bmp == null) {
            return;
        }
        runUI(() -> {
            AppUtil.tickStart("setImageCrop");
            smartCropView.setImageToCrop(bmp);
            AppUtil.tickEnd("setImageCrop");
        });
    }


    void setRotation(int angle) {
        // Rotates the bitmap the crop view holds now, so taps add up: two taps of 90 give 180.
        Bitmap bmp = BitmapUtils.rotate(smartCropView.getBitmap(),angle);
        smartCropView.setImageToCrop(bmp);
    }

    void onCancel() {
        // More than one picture returns to the caller; one or none hands control to
        // OCRLibs.cancelCaptureTask.
        if (OCRLibs.getList().size() > 1) {
            finish();
        } else {
            OCRLibs.cancelCaptureTask();
        }
    }

    void setCrop() {
        Bitmap bmp = smartCropView.crop();
        if (bmp != null) {
            OCRLibs.currentPicData.updateBmp(bmp);
        }
        if (OCRLibs.getList().size() > 1) {
            // Sent even when crop returned null, and always as RESULT_OK; PicListActivity's
            // parseResult refreshes its adapter only when this extra is true.
            setResult(Activity.RESULT_OK, new Intent().putExtra("issuccess", bmp != null));
            finish();
        } else {
            OCRLibs.finishCaptureTask();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (OCRLibs.getList().size() > 1) {
            finish();
        } else {
            OCRLibs.cancelCaptureTask();
        }
    }
}
