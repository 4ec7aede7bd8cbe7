/*
 * Draws a joystick as a background bitmap with a knob bitmap on top, and moves the knob with touch
 * while keeping its centre inside a circle whose radius is the background radius minus the knob
 * radius. The centre and both radii are computed once, from the view width, just before the first
 * draw. A thread started in the constructor calls postInvalidate every 20 ms until release()
 * clears isRelease. With sensorTips set, touches swap bitmaps, move a WaveView and open or close
 * the activity's gravity sensor; otherwise they set xV/yV and notify the RockerChangeListener.
 */
package com.pelrefen.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.pelrefen.R;
import com.pelrefen.activity.FlyContryActivity;
import com.pelrefen.utils.DataUtils;

public class RockerView extends View {

	// 填充外圆
	private Bitmap mBmpRockerBg = null;
	// 填充内小圆
	private Bitmap mBmpRockerBtn = null;

	// 中心X坐标
	private float mRockerBg_X = 0;
	// 中心Y坐标
	private float mRockerBg_Y = 0;

	// 中心X坐标
	private float mRockerBtn_X = 0;
	// 中心Y坐标
	private float mRockerBtn_Y = 0;

	// 摇杆显示中心
	private PointF mCenterPoint = null;

	private Context mContext = null;

	/*
	 * 摇杆背景半径
	 */
	public float mRockerBg_R = 0;

	/*
	 * 小球真实半径
	 */
	public float mRockerBtn_R = 0;
	
	/*
	 * 小球实时移动距离
	 */
	private float mRockerBtnRow_R = 0;

	private int mHeight = 0;
	private int mWidth = 0;
	
	private boolean isFixed = false;

	/**
	 * Read by the redraw thread and cleared by release() on another thread; volatile makes the
	 * cleared value visible there so the loop ends.
	 */
	private volatile boolean isRelease = true;
	
	 /*摇杆值恒定127*/
	public static final float MIN= 0;
	public static final float MAX= 127;
	/**
	 * Knob offset from the background centre in pixels; only the non-sensor touch branch and
	 * setRockerBtn_XY set it, and getXV/getYV convert it.
	 */
	private float xV, yV; //vector 向量
	private WaveView waveView;
	/**
	 * Anchor for the WaveView, set by setWaveXY; in sensor mode the wave view is placed at this
	 * anchor plus the knob offset wX/wY.
	 */
	private float aX,aY;
	private float wX,wY;
	/*传感器提示*/
	private boolean sensorTips;
	private FlyContryActivity activity;
	// 摇杆位置监听接口
	RockerChangeListener mRockerChangeListener = null;
	public interface RockerChangeListener{
		void report(View view, float x, float y);
	}
	private final Thread drawThread;
	public RockerView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mBmpRockerBg = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.rock_bg);
		mBmpRockerBtn = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.rock_btn);
		/**
		 * 第一步应先得到视图View预创建完成后的通知，这样会调用对应方法回调给你View的width和height值（在onLayout()进行时）
		 */
		getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// Removed at once so the sizes are computed only on the first pre-draw;
						// returning true lets that draw go ahead.
						getViewTreeObserver()
								.removeOnPreDrawListener(this);

						mWidth = getWidth();
						mHeight = getHeight();

						// Integer division, so an odd width such as 301 puts the centre at 150.
						mCenterPoint = new PointF(getWidth()/2, getHeight()/2);
						
						//whatever方式创建 确保其实际中心点位置是一致的
						mRockerBg_X = mCenterPoint.x;
						mRockerBg_Y = mCenterPoint.y;
						
						mRockerBtn_X = mCenterPoint.x;
						mRockerBtn_Y = mCenterPoint.y;

						// The view width is shared out as two background widths plus one knob
						// width. Example: background 200 px, knob 100 px, view 500 px: tmp_Bg =
						// 200/500 = 0.4, so mRockerBg_R = 200; tmp_Btn = 0.2, so mRockerBtn_R =
						// 500*0.2*1.05 = 105, leaving a travel radius of 95.
						float tmp_Bg = (float) (mBmpRockerBg.getWidth()) /(float)(mBmpRockerBg.getWidth()*2+mBmpRockerBtn.getWidth());
						mRockerBg_R = getWidth() * tmp_Bg;

						float tmp_Btn = (float) (mBmpRockerBtn.getWidth())/(float)(mBmpRockerBg.getWidth()*2+mBmpRockerBtn.getWidth());
						mRockerBtn_R = getWidth() * tmp_Btn*1.05f;
						
						return true;
					}
				});
		
		drawThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Redraws about 50 times a second whether or not anything changed, and exits
				// within one sleep after release().
				while (isRelease) {
					
					  postInvalidate();
					  try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					
				}
			}
		});
		
		drawThread.start();
	}
	/**
	 * The radii stay as computed at the first pre-draw, so a new bitmap is scaled into the same
	 * square.
	 */
	public void setRockBgImg(int id){//设置摇杆背景图片 
		mBmpRockerBg  = BitmapFactory.decodeResource(mContext.getResources(),
				id); 
	}
	public void setRockBtnImg(int id){//设置摇杆按钮图片 
		mBmpRockerBtn  = BitmapFactory.decodeResource(mContext.getResources(),
				id); 
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 摇杆背景
		canvas.drawBitmap(
				mBmpRockerBg,
				null,
				new Rect((int) (mRockerBg_X - mRockerBg_R),
						(int) (mRockerBg_Y - mRockerBg_R),
						(int) (mRockerBg_X + mRockerBg_R),
						(int) (mRockerBg_Y + mRockerBg_R)), null);

		// Lets the background draw alone when no knob bitmap is loaded.
		if (mBmpRockerBtn != null) {
			canvas.drawBitmap(
					mBmpRockerBtn,
					null,
					new Rect((int) (mRockerBtn_X - mRockerBtn_R),
							(int) (mRockerBtn_Y - mRockerBtn_R),
							(int) (mRockerBtn_X + mRockerBtn_R),
							(int) (mRockerBtn_Y + mRockerBtn_R)), null);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		double tempDistance = 0;

		// Sensor mode: each press reloads the bitmaps, starts the wave and opens the gravity
		// sensor; release shows the tips bitmap and recentres the knob. This branch never updates
		// xV/yV and never calls the listener.
		if(sensorTips){//如果传感器显示可以操作
			switch (event.getAction()) {//处理触摸事件 
			case MotionEvent.ACTION_DOWN:
		    	mBmpRockerBg = BitmapFactory.decodeResource(mContext.getResources(),
		 				R.drawable.rock_bg);
		    	mBmpRockerBtn = BitmapFactory.decodeResource(mContext.getResources(),
		 				R.drawable.rock_btn_null);
		    	waveView.setX(event.getX()- aX);
		    	waveView.setY(event.getY()- aY);
				if(waveView != null){
					waveView.start();
				}
				if(activity != null){
					activity.openGracitySemsor();
				}
				// 触屏坐标和摇杆原始位置距离
				tempDistance = Math.sqrt(Math.pow(mRockerBg_X- (int) event.getX(), 2)
						+ Math.pow(mRockerBg_Y - (int) event.getY(), 2));
				// Clamp: a touch at or beyond the travel radius puts the knob on that circle at
				// the touch's angle. Example: travel 95 and a touch 150 px right of centre give
				// knob X = centre + 95 and mRockerBtnRow_R = 95.
				if (tempDistance >= (mRockerBg_R- mRockerBtn_R)) {//如果点击的距离超出小球活动范围
					// 计算摇杆圆心和触摸点之间形程的弧度                                            
					double tempRad = getRad((mRockerBg_X), (mRockerBg_Y),event.getX(), event.getY());  
						// 触摸位置在转动区域改变.大圆内的小球位置 
					getXY((mRockerBg_X), (mRockerBg_Y),mRockerBg_R - mRockerBtn_R, tempRad);  
					mRockerBtnRow_R = mRockerBg_R - mRockerBtn_R;   
				} else {// 如果小球中心点小于活动区域                                     
					mRockerBtn_X = (int) event.getX();  
					mRockerBtn_Y = (int) event.getY(); 
					// 两个中心点的距离就是半径                                            
					mRockerBtnRow_R =(float) Math.sqrt(Math.pow(((int) event.getX() - mCenterPoint.x), 2)	
							+ Math.pow(((int) event.getY() - mCenterPoint.y), 2));  
				}
				// The wave view follows the knob's offset from the background centre, shifted by
				// its anchor aX/aY.
				wX = mRockerBtn_X - mRockerBg_X;
				wY = mRockerBtn_Y - mRockerBg_Y;
				waveView.setX(wX + aX);
			    waveView.setY(wY + aY);
				break;
			case MotionEvent.ACTION_MOVE:
				
				// 触屏坐标和摇杆原始位置距离
				tempDistance = Math.sqrt(Math.pow(mRockerBg_X- (int) event.getX(), 2)
						+ Math.pow(mRockerBg_Y - (int) event.getY(), 2));
				if (tempDistance >= (mRockerBg_R- mRockerBtn_R)) {//如果点击的距离超出小球活动范围
					// 计算摇杆圆心和触摸点之间形程的弧度                                            
					double tempRad = getRad((mRockerBg_X), (mRockerBg_Y),event.getX(), event.getY());  
						// 触摸位置在转动区域改变.大圆内的小球位置 
					getXY((mRockerBg_X), (mRockerBg_Y),mRockerBg_R - mRockerBtn_R, tempRad);  
					mRockerBtnRow_R = mRockerBg_R - mRockerBtn_R;   
				} else {// 如果小球中心点小于活动区域     
					mRockerBtn_X = (int) event.getX();  
					mRockerBtn_Y = (int) event.getY(); 
					// 两个中心点的距离就是半径                                            
					mRockerBtnRow_R =(float) Math.sqrt(Math.pow(((int) event.getX() - mCenterPoint.x), 2)	
							+ Math.pow(((int) event.getY() - mCenterPoint.y), 2));  
				}
				wX = mRockerBtn_X - mRockerBg_X;
				wY = mRockerBtn_Y - mRockerBg_Y;
				waveView.setX(wX + aX);
			    waveView.setY(wY + aY);
				break;
			case MotionEvent.ACTION_UP:
				if(waveView != null){
					waveView.stop();
				}
				if(activity != null){
					activity.closeGracitySemsor();
				}
				mBmpRockerBg = BitmapFactory.decodeResource(mContext.getResources(),
						R.drawable.sensortips);
						mBmpRockerBtn = BitmapFactory.decodeResource(mContext.getResources(),
						0);

				mRockerBtn_X = mCenterPoint.x;
				mRockerBtn_Y = mCenterPoint.y;

				mRockerBtnRow_R = 0;
				break;
			}
		}else{//如果操作位置显示状态
			switch (event.getAction()) {//处理触摸事件 
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// 触屏坐标和摇杆原始位置距离
				tempDistance = Math.sqrt(Math.pow(mRockerBg_X- (int) event.getX(), 2)
						+ Math.pow(mRockerBg_Y - (int) event.getY(), 2));
				if (tempDistance >= (mRockerBg_R- mRockerBtn_R)) {//如果点击的距离超出小球活动范围
					// 计算摇杆圆心和触摸点之间形程的弧度                                            
					double tempRad = getRad((mRockerBg_X), (mRockerBg_Y),event.getX(), event.getY());  
						// 触摸位置在转动区域改变.大圆内的小球位置 
					getXY((mRockerBg_X), (mRockerBg_Y),mRockerBg_R - mRockerBtn_R, tempRad);  
					mRockerBtnRow_R = mRockerBg_R - mRockerBtn_R;   
				} else {// 如果小球中心点小于活动区域     
					// Fixed mode: only Y follows the finger and X keeps its last value, here and
					// in getXY.
					if(isFixed){
						mRockerBtn_Y = (int) event.getY();    //仅取Y轴
						mRockerBtnRow_R = mRockerBtn_Y;  //当高度固定时，用Y轴代表距离中心半径
					}else{
						mRockerBtn_X = (int) event.getX();  
						mRockerBtn_Y = (int) event.getY(); 
						// 两个中心点的距离就是半径                                            
						mRockerBtnRow_R =(float) Math.sqrt(Math.pow(((int) event.getX() - mCenterPoint.x), 2)	
								+ Math.pow(((int) event.getY() - mCenterPoint.y), 2));  
					}
				}
				// getXV/getYV later convert these offsets; the listener is given this view's own
				// position, not the knob's.
				xV = mRockerBtn_X - mRockerBg_X;
				yV = mRockerBtn_Y - mRockerBg_Y;
				if(mRockerChangeListener != null){                                    
					mRockerChangeListener.report(this, getX(), getY());
				}
				break;
			case MotionEvent.ACTION_UP:
				// When fixed, the knob and the offsets stay where they were left on release.
				if(!isFixed){//未固定时小球回到中心点
					mRockerBtn_X = mCenterPoint.x;
				    mRockerBtn_Y = mCenterPoint.y;
				    xV = 0;
					yV = 0;
					mRockerBtnRow_R = 0;
					if(mRockerChangeListener != null){                                    
						mRockerChangeListener.report(this, getX(), getY());
					}
				}
				break;
			}
		}
		// Consuming every event keeps MOVE and UP coming to this view after DOWN.
		return true;
	}

	/**
	 * @param px1 第一个点的X坐标
	 * @param py1 第一个点的Y坐标
	 * @param px2 第二个点的X坐标
	 * @param py2 第二个点的Y坐标
	 * @return 求取两点形程的弧度
	 */
	public double getRad(float px1, float py1, float px2, float py2) {
		// 得到两点X的距离
		float x = px2 - px1;
		// 得到两点Y的距离
		float y = py1 - py2;
		// 算出斜边长
		float xie = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
		// 得到这个角度的余弦值（通过三角函数中的定理 ： 邻边/斜边=角度余弦值）
		float cosAngle = x / xie;
		// 通过反余弦定理获取到其角度的弧度
		float rad = (float) Math.acos(cosAngle);
		// 注意：当触屏的位置Y坐标<摇杆的Y坐标我们要取反值-0~-180
		if (py2 < py1) {
			// acos only gives 0..π, so a touch above the centre (smaller screen Y) is made
			// negative and getXY's sine then places the knob above. Example: centre (100,100),
			// touch (100,50): cosAngle 0, rad π/2, negated to -π/2, so getXY gives Y = 100 - R.
			rad = -rad;
		}
		return rad;
	}

	/**
	 * 
	 * @param centerX  中心点X坐标
	 * @param centerY  中心点Y坐标
	 * @param R                        求出圆上任意角度对应点X,Y坐标
	 * @param rad              旋转的弧度
	 */
	public void getXY(float centerX, float centerY, float R, double rad) {
		// Only Y moves, landing R·sin(rad) from the centre while X stays on its column.
		if(isFixed){
			mRockerBtn_Y = (float) (R * Math.sin(rad))+ centerY;
		}else{
			mRockerBtn_X = (float) (R * Math.cos(rad))+ centerX;
			mRockerBtn_Y = (float) (R * Math.sin(rad))+ centerY;
		}
	}
	
	public float getR(){
		
		// Travel radius: the farthest the knob centre may move from the background centre.
		return mRockerBg_R-mRockerBtn_R;
	}
	
	/**
	 * 设置摇杆位置监听
	 * @param rockerChangeListener
	 */
	public void setRockerChangeListener(RockerChangeListener rockerChangeListener) {
		mRockerChangeListener = rockerChangeListener;
	}

	/**
	 * 设置摇杆位置改变
	 * @param bx
	 * @param by
	 */
	public void setRockerBtn_XY(float bx, float by) {
		// bx and by are offsets from the view centre; adding (mRockerBg_X - mWidth/2) measures the
		// target from the background centre, which onPreDraw puts at the view centre. Beyond the
		// travel radius the target is clamped as a touch would be. This neither updates
		// mRockerBtnRow_R nor calls the listener.
		if (Math.sqrt(Math.pow((mRockerBg_X - mWidth/2)+bx, 2) + Math.pow((mRockerBg_Y-mHeight/2) + by, 2)) >= (mRockerBg_R - mRockerBtn_R)) {
			double tempRad = getRad(mRockerBg_X, mRockerBg_Y, mWidth/2 + bx,mHeight/2 + by);
			getXY(mRockerBg_X, mRockerBg_Y, mRockerBg_R - mRockerBtn_R, tempRad);
		} else {
			mRockerBtn_X = mWidth/2 + bx;
			mRockerBtn_Y = mHeight/2 + by;
		}
		xV = mRockerBtn_X - mRockerBg_X;
		yV = mRockerBtn_Y - mRockerBg_Y;
	}
	public float getmRockerBtnRowR(){
		// Set during touches; 0 after a non-fixed or sensor-mode release.
		return mRockerBtnRow_R;
	}

	/**
	 * 固定时小球只沿Y轴移动
	 * @param isFixed
	 */
	public void setFixed(boolean isFixed){
		this.isFixed = isFixed;
	}
	
	/**
	 * 停止刷新线程
	 */
	public void release(){
		Log.e("123456", "release: ");
		// Only stops the redraw loop; the thread is started only in the constructor, so the view
		// stops refreshing itself for good.
		if(isRelease)
			isRelease = false;
	}

	public void setSensorTips(boolean sensorTips) {
		this.sensorTips = sensorTips;
	}
	public void setWaveView(WaveView waveview) {
		this.waveView = waveview;
	}
	public void setActivity(Activity activity) {
		// The cast throws ClassCastException for any other Activity type.
		this.activity = (FlyContryActivity) activity;
	}
	public void setWaveXY(float x,float y){
		this.aX = x;
		this.aY = y;
	}
	 /**
     * 得到摇杆X轴移动距离
     * @return
     */
	public float getXV(){
		// Passes the raw X offset and the travel radius; the scaling itself is in DataUtils.
		return DataUtils.getLeft_right(xV,mRockerBg_R-mRockerBtn_R);
	}
	
    /**
     * 得到竖杆Y轴移动距离
     * @return
     */
	public float getYV(){
		// Same for Y; yV is positive below the centre because screen Y grows downward.
		return DataUtils.getForword_back(yV,mRockerBg_R-mRockerBtn_R);
	}
}
