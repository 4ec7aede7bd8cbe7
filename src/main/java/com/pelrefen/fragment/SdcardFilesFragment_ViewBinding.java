/*
 * Binds SdcardFilesFragment's four view fields by id, the same ids that PhoneFilesFragment uses.
 * findRequiredViewAsType throws an exception naming the field if a view is missing or of another
 * type, and unbind later sets each of those fields back to null.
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

public class SdcardFilesFragment_ViewBinding implements Unbinder{
    private SdcardFilesFragment target;

    @UiThread
    public SdcardFilesFragment_ViewBinding(SdcardFilesFragment target, View source) {
        this.target = target;

        target.icPhoto = Utils.findRequiredViewAsType(source, R.id.ic_photo, "field 'icPhoto'", ImageView.class);
        target.icVideo = Utils.findRequiredViewAsType(source, R.id.ic_video, "field 'icVideo'", ImageView.class);
        target.layoutPhSd = Utils.findRequiredViewAsType(source, R.id.layout_ph_sd, "field 'layoutPhSd'", LinearLayout.class);
        target.fileGridview = Utils.findRequiredViewAsType(source, R.id.file_gridview, "field 'fileGridview'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SdcardFilesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a repeated unbind throws instead of touching the fragment
        // again.
        this.target = null;

        target.icPhoto = null;
        target.icVideo = null;
        target.layoutPhSd = null;
        target.fileGridview = null;
    }
}
