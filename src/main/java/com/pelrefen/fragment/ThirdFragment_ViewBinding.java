package com.pelrefen.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrefen.R;
import com.pelrefen.widget.MyVideoView;

/**
 * Fills and clears foldertoogloPhoto, foldertoogloVideo, vv, gridview and line on ThirdFragment.
 */
public class ThirdFragment_ViewBinding implements Unbinder{
    private ThirdFragment target;

    @UiThread
    public ThirdFragment_ViewBinding(ThirdFragment target, View source) {
        this.target = target;

        // Each lookup throws when an id is missing or the view's type differs from the field's;
        // line is a plain View, so only its id is checked.
        target.foldertoogloPhoto = Utils.findRequiredViewAsType(source, R.id.foldertooglo_photo, "field 'foldertoogloPhoto'", ImageView.class);
        target.foldertoogloVideo = Utils.findRequiredViewAsType(source, R.id.foldertooglo_video, "field 'foldertoogloVideo'", ImageView.class);
        target.vv = Utils.findRequiredViewAsType(source, R.id.vv, "field 'vv'", MyVideoView.class);
        target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling target first makes a repeated unbind throw rather than clear the fields twice.
        ThirdFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.foldertoogloPhoto = null;
        target.foldertoogloVideo = null;
        target.vv = null;
        target.gridview = null;
        target.line = null;
    }
}
