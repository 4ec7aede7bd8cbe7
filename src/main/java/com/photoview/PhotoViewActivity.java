package com.photoview;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelrefen.R;
import com.pelrefen.activity.BaseActivity;

/**
 * Shows the image file named by the "path" extra, fitted to the screen. Back finishes.
 */
public class PhotoViewActivity extends BaseActivity {
    private ImageView photoImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoview);
        photoImage = (ImageView) findViewById(R.id.photo_image);
        String path = getIntent().getStringExtra("path");
        // Glide scales the file down to the view, so a large photo does not load at full size.
        Glide.with(this).load(path).into(photoImage);
    }
}
