/*
 * Lets the user crop the image named by the "path" extra at a fixed aspect ratio and sends back
 * the path of the saved crop. setupCropper loads the image and picks an output file. The confirm
 * button in the title bar starts the async save, and onCropImageComplete returns RESULT_OK with
 * the path under "path", or RESULT_CANCELED.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_image_crop)
public class ImageCropActivity extends BaseActivity implements CropImageView.OnCropImageCompleteListener {

    @Extra("path")
    String imagePath;
    @ViewById(R.id.cropImageView)
    CropImageView cropView;

    private String outputPath;

    @AfterViews
    void setupCropper() {

        initCustomTitleBar("图片编辑", true, R.drawable.icon_text_confirm_crop, -1, -1, false);
        cropView.setImageUriAsync(Uri.fromFile(new File(imagePath)));
        cropView.n(1, 1);
        cropView.setAutoZoomEnabled(true);
        cropView.setShowProgressBar(false);
        cropView.setFixedAspectRatio(true);
        cropView.setOnCropImageCompleteListener(this);
        cropView.s(300, 300);
        // Gets a new name each setup, for example imageDir + "12345.png" when currentTimeMillis is
        // 12345; pressing confirm again in the same screen overwrites that file.
        outputPath = Constants.DirPaths.imageDir + System.currentTimeMillis() + ".png";
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        dismissProgressDialog();
        // A failed crop ends the screen with no result data.
        if (!result.isSuccessful()) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("path", outputPath);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void clickRight(View view) {
        progressBar.show();
        cropView.saveCroppedImageAsync(Uri.fromFile(new File(outputPath)));
    }
}
