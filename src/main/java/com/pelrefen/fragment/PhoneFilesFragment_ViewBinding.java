/*
 * Binds PhoneFilesFragment's four ButterKnife fields from the inflated view by id.
 * findRequiredViewAsType throws an exception naming the field when a view is missing or has
 * another type, so a layout without ic_photo, ic_video, layout_ph_sd or file_gridview fails here
 * instead of later.
 */
package com.pelrefen.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrefen.R;

public class PhoneFilesFragment_ViewBinding implements Unbinder{
    private PhoneFilesFragment target;

    @UiThread
    public PhoneFilesFragment_ViewBinding(PhoneFilesFragment target, View source) {
        this.target = target;

        target.icPhoto = Utils.findRequiredViewAsType(source, R.id.ic_photo, "field 'icPhoto'", ImageView.class);
        target.icVideo = Utils.findRequiredViewAsType(source, R.id.ic_video, "field 'icVideo'", ImageView.class);
        target.layoutPhSd = Utils.findRequiredViewAsType(source, R.id.layout_ph_sd, "field 'layoutPhSd'", LinearLayout.class);
        target.fileGridview = Utils.findRequiredViewAsType(source, R.id.file_gridview, "field 'fileGridview'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneFilesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes unbind one-shot, so a second call hits the
        // IllegalStateException above.
        this.target = null;

        target.icPhoto = null;
        target.icVideo = null;
        target.layoutPhSd = null;
        target.fileGridview = null;

    }
}
