/*
 * Binds SecondFragment's three ImageViews and its ScrollView by id when constructed and nulls them
 * again in unbind. A missing view or one of the wrong type makes findRequiredViewAsType throw an
 * exception naming the field.
 */
package com.pelrefen.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrefen.R;

public class SecondFragment_ViewBinding implements Unbinder{
    private SecondFragment target;

    @UiThread
    public SecondFragment_ViewBinding(SecondFragment target, View source) {
        this.target = target;

        target.mWebFly = Utils.findRequiredViewAsType(source, R.id.webFly, "field 'mWebFly'", ImageView.class);
        target.mFly = Utils.findRequiredViewAsType(source, R.id.fly, "field 'mFly'", ImageView.class);
        target.mMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", ImageView.class);
        target.mListScrollView = Utils.findRequiredViewAsType(source, R.id.listScrollView, "field 'mListScrollView'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SecondFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes unbind one-shot, so the check above rejects a
        // second call.
        this.target = null;

        target.mWebFly = null;
        target.mFly = null;
        target.mMore = null;
        target.mListScrollView = null;
    }
}
