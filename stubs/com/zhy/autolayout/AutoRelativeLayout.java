// Stand-in for AutoLayout's (com.zhy.autolayout) AutoRelativeLayout: a plain RelativeLayout. The
// real one also rescales px sizes from a design size; this app's flight screens size their views
// in code from MyApplication, so nothing here depends on that.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
