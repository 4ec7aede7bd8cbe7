/*
 * A finger-drawn track: touches are clamped to the view, stroked as a smoothed white path, and
 * sampled into positionlist. On release, the ball view FlyContryActivity.trackball flies along the
 * samples one segment at a time. Handler message 291 animates the segment from positionlist[i] to
 * [i+1], and its end listener increments i and posts 291 again until the last segment, then resets
 * the ball. Each segment's duration comes from its length and Translate_Speed, and its direction
 * is turned into lx and ly around 64, read through getTrackValueX/Y. A new touch or endAnimer
 * stops the flight through the static animend and animatorSet.
 */
package com.pelrefen.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.pelrefen.activity.FlyContryActivity;
import com.pelrefen.activity.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class MyTarckView extends View{
    public static float ballsizepx;
    public static boolean animend;
    public static boolean isflying;
    private static int X= MyApplication.height;
    private static int Y=MyApplication.width;
    private int view_w,view_h;
    /**
     * Seconds for the ball to cross X pixels. With X = 1920 and 3 s, the speed is 0.64 px/ms.
     * It starts at 9 s, the slowest track speed (rate 0).
     */
    public static double Translate_Time =9;
    /**
     * Pixels per millisecond, set in touchDown as X / (Translate_Time · 1000).
     */
    private double Translate_Speed;
    public static Path mPath = new Path();
    public static boolean isTouched =true;

    private float x, y;
    private float preX, preY;
    /**
     * During a gesture, count equals the size of this list.
     */
    public List<Point> positionlist=new ArrayList<Point>();
    private final Paint mGesturePaint = new Paint();
    private Point mPoint;
    private int balldp=10;
    private int ballsizedp=35;
    private float ballpx;
    /**
     * Minimum movement along either axis before a new point is sampled.
     */
    private static final float TOUCH_TOLERANCE = 20;

    /**
     * Static and replaced for each segment, so endAnimer ends whichever segment is playing.
     */
    static AnimatorSet animatorSet = new AnimatorSet();
    public MyTarckView(Context context) {
        this(context,null);
    }

    public MyTarckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesturePaint.setAntiAlias(true);
        mGesturePaint.setDither(true);
        mGesturePaint.setStyle(Paint.Style.STROKE);
        mGesturePaint.setColor(Color.WHITE);
        mGesturePaint.setStrokeWidth(balldp);
        float scale = getResources().getDisplayMetrics().density;
        // 35 / 2 is integer division (17), so at density 2.0 ballpx is 34.5 and ballsizepx is
        // 70.5. ballpx is subtracted from point coordinates to place the ball on each point.
        ballpx = ballsizedp / 2 * scale + 0.5f;
        ballsizepx = ballsizedp * scale + 0.5f;
    }



    //屏幕触摸的时候移动的球
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        x=event.getX();
        y=event.getY();
        // Clamping keeps recorded points within 0..view_w and 0..view_h, the size stored by
        // onMeasure.
        if(x>view_w){
            x=view_w;
        }
        if(y>view_h){
            y=view_h;
        }
        if(x<=0){
            x=0;
        }
        if(y<=0){
            y=0;
        }
        try {
            switch (event.getAction()) {
                // A new touch stops any flight, hides the ball and clears the old path before the
                // new one starts.
                case MotionEvent.ACTION_DOWN:
                    isflying=false;
                    endAnimer();
                    touchDown();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchMove();
                    break;
                case MotionEvent.ACTION_UP:
                    touchUp();
                    break;
            }
            invalidate();
        } catch (Exception e){
            e.printStackTrace();
        }

        // Returning false on ACTION_DOWN would stop the rest of the gesture from reaching this
        // view.
        return isTouched;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mGesturePaint);
    }
    private void touchDown() {
        mPath.moveTo(x, y);
        preX = x;
        preY = y;
        count=1;
        positionlist.clear();
        mPoint = new Point();
        mPoint.set((int)x, (int)y);
        positionlist.add(mPoint);
        i=0;
        // With X = 1920 and Translate_Time 9, this is about 0.213 px/ms.
        Translate_Speed=X/(Translate_Time*1000);
    }

    private void touchMove() {
        float dx = Math.abs(x - preX);
        float dy = Math.abs(y - preY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            float cX = (x + preX) / 2;
            float cY = (y + preY) / 2;
            // The previous point is the control point and the midpoint is the end, which smooths
            // the curve; positionlist receives the raw touch point, not the midpoint.
            mPath.quadTo(preX, preY, cX, cY);
            preX = x;
            preY = y;
            mPoint = new Point();
            mPoint.x = (int) x;
            mPoint.y = (int) y;
            positionlist.add(mPoint);
            count++;
        }
    }
    public void touchUp() {
        // The lift point closes the path; a tap with no sampled move leaves count at 2, so
        // startFly does nothing.
        mPath.quadTo(preX, preY, x, y);
        mPoint = new Point();
        mPoint.set((int)x, (int)y);
        positionlist.add(mPoint);
        count++;
        startFly();
    }


    public void startFly(){
        if(count>=3){
            isflying=true;
            FlyContryActivity.trackball.setX(positionlist.get(0).x-ballpx);
            FlyContryActivity.trackball.setY(positionlist.get(0).y-ballpx);
            animend=true;
            handler.sendEmptyMessage(291);
        }
    }
    public void cleanTrack(){
        endAnimer();
        mPath.moveTo(0, 0);
        preX = x;
        preY = y;
        count=1;
        positionlist.clear();
        invalidate();
    }
    //传入x的平移速度
    public void setTrackValueX(float x){
        lx=x;
    }
    //传入y的平移速度
    public void setTrackValueY(float y){
        ly=y;
    }
    public float getTrackValueX(){
        return lx;
    }

    public float getTrackValueY(){
        return ly;
    }

    //清除动画/重置小球坐标
    public void endAnimer() {
        // animend is cleared before animatorSet.end() because end() fires onAnimationEnd, which
        // would otherwise post the next segment.
        animend=false;
        animatorSet.end();
        initballp();
        mPath.reset();
    }
    public void initballp() {
        lx=64;
        ly=64;
        // The ball is parked at (X − ballsizepx, Y − ballsizepx) and hidden, and lx and ly return
        // to the neutral 64.
        FlyContryActivity.trackball.setX(X -ballsizepx);
        FlyContryActivity.trackball.setY(Y -ballsizepx);
        FlyContryActivity.trackball.setVisibility(View.GONE);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        view_w=MeasureSpec.getSize(widthMeasureSpec);
        view_h=MeasureSpec.getSize(heightMeasureSpec);
    }

    public  int count;

    private int i=0;
    private float lx=64,ly=64;
    private float distancetime;
    /**
     * Message 291 animates one segment; positionlist must hold at least i + 2 points.
     */
    Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 291:
                    FlyContryActivity.trackball.setVisibility(View.VISIBLE);
                    animatorSet = new AnimatorSet();
                    if (count >= 3) {
                        Point p1 = positionlist.get(i);
                        Point p2 = positionlist.get(i + 1);
                        lx = (p2.x - p1.x);
                        ly = (p2.y - p1.y);
                        float distance = (float) Math.sqrt(lx*lx+ly*ly); //实际距离
                        // A segment with dx 30 and dy 40 is 50 px long and lasts 234 ms at 0.213
                        // px/ms.
                        distancetime = (int) ((distance/Translate_Speed));//实际时间
                        // lx ends in 0..127, with 64 when |dx| ≤ 6. Example dx = 30, distance 50:
                        // 64 + 63·30/50 = 101.8, cast to 101; dx = -30 gives 64 − 38.4 = 25.6,
                        // cast to 25.
                        if(lx>6){
                            if(lx>distance){
                                lx=distance;//如果距离是转折区间内，则lx会因为之前的点直接跑到了distance
                            }
                            lx=(byte) (  64 + 63 * lx / distance);
                        }else if(lx<-6){
                            if(lx<-distance){
                                lx=-distance;
                            }
                            lx=(byte) (  64 + 64 *lx / distance);
                        }else{
                            lx=64;
                        }

                        // ly is inverted: dy = 40 over distance 50 gives 64 − 51.2 = 12.8, cast to
                        // 12, so downward moves lower ly.
                        if(ly>6){
                            if(ly>distance){
                                ly=distance;
                            }
                            ly=(byte) (  64- 64 *ly / distance);
                        }else if(ly<-6){
                            if(ly<-distance){
                                ly=-distance;
                            }
                            ly=(byte) (  64- 63 *ly / distance);
                        }else{
                            ly=64;
                        }
                        ObjectAnimator animatorx = ObjectAnimator.ofFloat(FlyContryActivity.trackball, "translationX", p1.x  - ballpx, p2.x  - ballpx);
                        ObjectAnimator animatory = ObjectAnimator.ofFloat(FlyContryActivity.trackball, "translationY", p1.y  - ballpx, p2.y  - ballpx);

                        animatorSet.playTogether(animatorx,animatory);
                        animatorSet.setDuration(Math.abs((long) distancetime) );
                        animatorSet.setInterpolator(new LinearInterpolator());
                        animatorSet.start();
                        animatorSet.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if(animend==true){
                                    // Segments run from index 0 to count − 2; with count 4, the
                                    // ball resets and isflying clears after segment i = 2.
                                    if(i==count-2){
                                        isflying=false;
                                        initballp();
                                    }else{
                                        i++;
                                        handler.sendEmptyMessage(291);
                                    }
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }
                    break;
            }
        }
    };

}
