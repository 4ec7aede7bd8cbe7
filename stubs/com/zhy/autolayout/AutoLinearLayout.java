// Stand-in for AutoLayout's (com.zhy.autolayout) AutoLinearLayout: a plain LinearLayout. The real
// one also rescales px sizes from a design size; this app's flight screens size their views in
// code from MyApplication, so nothing here depends on that.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context) {
        super(context);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
