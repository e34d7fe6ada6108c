/*
 * An image view that works as a horizontal toggle: the user drags it and, on release, it snaps to
 * one of two positions that mirror each other about the screen centre. Dragging across the midline
 * from the side where the touch began calls the listener (afterWork when moved right, onWork when
 * moved left) and swaps the icon. This happens only when a network is connected; otherwise a toast
 * is shown and the view snaps back. ACTION_DOWN records the snap positions, ACTION_MOVE follows
 * the finger and ACTION_UP decides.
 */
package com.alleza.wtexpress.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.alleza.wtexpress.R;
import com.drasalin.util.NetWorkUtil;
import com.drasalin.util.PopUtil;

public class MoveImageView extends AppCompatImageView {
    /**
     * Last raw screen point from ACTION_MOVE and ACTION_UP; ACTION_UP picks the side from its x.
     */
    PointF curP = new PointF();
    Resources resources = getResources();
    DisplayMetrics dm = resources.getDisplayMetrics();
    float density = dm.density;
    /**
     * Screen width in pixels; half of it is the midline for every side decision.
     */
    int width = dm.widthPixels;
    int height = dm.heightPixels ;
    /**
     * Set on ACTION_DOWN so that the left and right snap positions mirror each other about the
     * screen centre.
     */
    int leftX;
    int rightX;
    /**
     * Which half of the screen the touch started on.
     */
    boolean isLeft;
    boolean isRight;
    OnMoveViewClickListener onMoveViewClickListener;

    public MoveImageView(Context context) {
        super(context);
    }

    public MoveImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the parent from intercepting, so a scrolling container cannot take over
                // the drag.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                if(event.getRawX() >= width / 2){
                    isLeft = false;
                    isRight = true;
                }else{
                    isLeft = true;
                    isRight = false;
                }
                // Example: width 1080 and a 100px view at x=20 give leftX=20 and rightX=960;
                // moveLeft then places it at 20 and moveRight at 960. Starting at x=960 yields the
                // same pair.
                int[] location = new int[2];
                this.getLocationInWindow(location);
                if(location[0] <= width / 2){
                    this.leftX = location[0];
                    this.rightX = width - this.leftX - this.getWidth();
                }else{
                    this.rightX = location[0];
                    this.leftX = width - this.rightX - this.getWidth();
                }
                break;
            case MotionEvent.ACTION_UP:
                curP.set(event.getRawX(), event.getRawY());
                if(curP.x >= width / 2){
                    // Starting left and releasing right counts as a switch; any other release on
                    // this side only snaps the view.
                    if(isLeft){
                        if(NetWorkUtil.isNetworkConnected(getContext())) {
                            moveRightViewByLayout(this);
                            onMoveViewClickListener.afterWork();
                            this.setImageResource(R.mipmap.myorder_icon_onwork_nor);
                        } else {
                            PopUtil.toast(getContext(),getResources().getString(R.string.network_error));
                            moveLeftViewByLayout(this);
                        }
                    }else{
                        moveRightViewByLayout(this);
                    }
                }
                if(curP.x < width / 2){
                    if(isRight){
                        if(NetWorkUtil.isNetworkConnected(getContext())) {
                            moveLeftViewByLayout(this);
                            onMoveViewClickListener.onWork();
                            this.setImageResource(R.mipmap.myorder_icon__offduty_nor);
                        } else {
                            PopUtil.toast(getContext(),getResources().getString(R.string.network_error));
                            moveRightViewByLayout(this);
                        }
                    }else{
                        moveLeftViewByLayout(this);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                this.getParent().requestDisallowInterceptTouchEvent(true);
                curP.x = event.getRawX();
                curP.y = event.getRawY();
                moveViewByLayout(this, (int) curP.x, (int) curP.y);
                break;
        }
        // Consuming every event, including DOWN, keeps the MOVE and UP events coming to this view.
        return true;
    }

    /**
     * Centres the view horizontally on the finger's raw x and keeps top unchanged, so the drag is
     * horizontal only and y is ignored.
     */
    private void moveViewByLayout(View view, int x, int y) {
        int left = x - view.getWidth() / 2;
        int top = view.getTop();
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        view.layout(left, top, right, bottom);
    }

    /**
     * With the ACTION_DOWN values this resolves to the left snap position: the original left if
     * the view started left, otherwise its mirror.
     */
    public void moveLeftViewByLayout(View view) {
        int left = width - rightX - view.getWidth();
        int top = view.getTop();
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        view.layout(left, top, right, bottom);
    }

    /**
     * Mirror of moveLeftViewByLayout, resolving to the right snap position.
     */
    public void moveRightViewByLayout(View view) {
        int left = width - leftX - view.getWidth();
        int top = view.getTop();
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        view.layout(left, top, right, bottom);
    }

    /**
     * Must be set before a drag can cross the midline, because ACTION_UP calls the listener
     * directly.
     */
    public void setOnMoveViewClickListener(OnMoveViewClickListener onMoveViewClickListener){
        this.onMoveViewClickListener = onMoveViewClickListener;
    }

    public interface OnMoveViewClickListener{
        void onWork();
        void afterWork();
    }
}
