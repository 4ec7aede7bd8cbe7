/*
 * A plus/minus stepper built from the seekbar_h layout, whose value lives only as text in
 * tvProgress. Each click parses that text, steps it by one, writes it back only within -32..31 and
 * plays a sound; getProgress adds 32, so callers get 0..63. initView sizes the buttons and the
 * text width from w.
 */
package com.pelrefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrefen.R;
import com.pelrefen.activity.MyApplication;

public class Seekbar_H extends RelativeLayout implements View.OnClickListener {
	private static final String TAG = "123456";
	/*加号减号控件*/
	private ImageView add,sub;
	/*进度控件*/
	private TextView tvProgress;
	/*进度数描述*/
	private int progress;

	/**
	 * Read once when the view is built; initView sizes everything from w.
	 */
	private int w = MyApplication.height,h = MyApplication.width;
	
	public Seekbar_H(Context context) {
		this(context, null);
	}
	public Seekbar_H(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.seekbar_h, this);
		
		tvProgress = (TextView) findViewById(R.id.tv_seek);
		
		add = (ImageView) findViewById(R.id.ic_add);
		sub = (ImageView) findViewById(R.id.ic_sub);
		
		initView();
	
		sub.setOnClickListener(this);
		add.setOnClickListener(this);	
	}
	private void initView() {
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
		// Square buttons at 6.5% of w; w = 1080 gives 70 px.
		layoutParams.width = (int) (w * 0.065);
		layoutParams.height = (int) (w * 0.065);
	
		add.setLayoutParams(layoutParams);
		sub.setLayoutParams(layoutParams);
		
		LinearLayout.LayoutParams seekTvlayoutParams=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// Text box width is 16% of w; w = 1080 gives 172 px.
		seekTvlayoutParams.width = (int) (w * 0.16);
		tvProgress.setLayoutParams(seekTvlayoutParams);
	}
	public void setAddImage(int resId){
		this.add.setImageResource(resId);
	}
	
	public void setSubImage(int resId){
		this.sub.setImageResource(resId);
	}
	/**
	 *描述进度条
	 * @param progress
	 */
	public void setProgress(int progress){
		this.tvProgress.setText(""+progress);
	}
	/**
	 *获取进度值（显示值加32）
	 * @return
	 */
	public int getProgress(){

		// Shown -32 returns 0 and 31 returns 63; text that is not an integer throws
		// NumberFormatException.
		return (Integer.parseInt(tvProgress.getText().toString())+32);
	}

	@Override
	public void onClick(View v) {
		// Reading the text on each click keeps the step in line with any value set by setProgress.
		progress = Integer.parseInt(tvProgress.getText().toString());
		switch(v.getId()){
		case R.id.ic_sub:
			progress --;
			// Lower display bound is -32: from -32 the decrement gives -33 and is not written.
			if(progress > -33)
				tvProgress.setText(""+progress);
			break;
		case R.id.ic_add:
			progress ++;
			if(progress < 32)
				tvProgress.setText(""+progress);
			break;
		}
		// The sound uses the stepped value even when it was not written, so pressing plus at 31
		// plays sound 2 while 31 stays shown; sound 3 plays only when the step lands on 0.
		if(progress ==0)
			MyApplication.playSound(3, 0);
		else
			MyApplication.playSound(2, 0);
	}
	public void setTextCorlor(int corlorId) {
		tvProgress.setTextColor(corlorId);
	}
}
