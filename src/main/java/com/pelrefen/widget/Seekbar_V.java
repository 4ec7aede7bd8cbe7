/*
 * A vertical plus/minus stepper built from the seekbar_v layout, keeping its value only as text in
 * tvProgress. Clicks parse the text, step it by one, write it back only inside -32..31 and play a
 * sound; getProgress returns the shown value plus 32, giving 0..63. initView sizes the buttons and
 * the text height from w.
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

public class Seekbar_V extends RelativeLayout implements View.OnClickListener {
	private static final String TAG = "123456";
	/*加号减号控件*/
	private ImageView add,sub;
	/*进度控件*/
	private TextView tvProgress;
	/*进度数描述*/
	private int progress;

	/**
	 * Read once at construction; initView sizes everything from w.
	 */
	private int w = MyApplication.height,h = MyApplication.width;
	
	public Seekbar_V(Context context) {
		this(context, null);
	}
	public Seekbar_V(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.seekbar_v, this);
		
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
		
		// Sets the text box height, not its width, to 16% of w; w = 1080 gives 172 px.
		seekTvlayoutParams.height = (int) (w * 0.16);
		tvProgress.setLayoutParams(seekTvlayoutParams);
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
		// The current value is taken from the text each time, so setProgress and clicks share one
		// source.
		progress = Integer.parseInt(tvProgress.getText().toString());
		switch(v.getId()){
		case R.id.ic_sub:
			progress --;
			if(progress > -33)
				tvProgress.setText(""+progress);
			break;
		case R.id.ic_add:
			progress ++;
			// Upper display bound is 31: from 31 the increment gives 32 and is not written.
			if(progress < 32)
				tvProgress.setText(""+progress);
			break;
		}
		// Uses the stepped value even when unwritten, so minus at -32 plays sound 2 with -32 still
		// shown; sound 3 plays only on reaching 0.
		if(progress ==0)
			MyApplication.playSound(3, 0);
		else
			MyApplication.playSound(2, 0);
	}

	public void setAddImage(int addImage) {
		this.add.setImageResource(addImage);
	}

	public void setSubImage(int subImage) {
		this.sub.setImageResource(subImage);
	}
	
	public void setTextCorlor(int corlorId) {
		tvProgress.setTextColor(corlorId);
	}
}
