/*
 * A horizontally paging container that lays its children side by side, each measured to the
 * container's full size, and rests on the second child. Horizontal drags are taken from children
 * once they pass the touch slop, and the content follows the finger. On release, the fling
 * velocity or the nearest page picks a target page. snapToPage then rotates the children so the
 * chosen one becomes the middle page, and animates there through the Scroller, which computeScroll
 * plays frame by frame. lastTouchX and touchState are shared by the intercept and touch handlers
 * within one gesture.
 */
package com.nornenix.lifecalendar.activity.calendarupdate;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollLayout extends ViewGroup {  
    private Scroller scroller;  
    //---鼠标按下时屏幕绝对x值  
    private float lastTouchX;  
    /**
     * Minimum finger travel in pixels before a move counts as a horizontal drag, taken from the
     * platform's scaled touch slop for this display.
     */
    private int touchSlop;  
    private Context context;
    
    /**
     * Width of one page, copied from the view width on first use; 0 means not yet known.
     */
    private int pageWidth=0;  
      
     final static int TOUCH_STATE_REST = 0;  
     final static int TOUCH_STATE_SCROLLING = 1;     
     /**
      * REST while idle or tapping, SCROLLING once a drag is under way or an animation was still
      * running at touch down; a non-REST state makes onInterceptTouchEvent steal the gesture.
      */
     private int touchState = TOUCH_STATE_REST;  
      
    public ScrollLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0); 
        
        this.context = context;
    }  
    /**
     * Created lazily on the first touch event of a gesture and recycled on ACTION_UP, so each
     * gesture measures velocity from fresh samples.
     */
    private VelocityTracker velocityTracker;  
      
    public ScrollLayout(Context context, AttributeSet attributeSet, int defStyle) {  
        super(context, attributeSet, defStyle);  
        scroller = new Scroller(context);  
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();  
    }  

    /**
     * Keeps re-reading getWidth() only while pageWidth is still 0, so a layout that has not
     * happened yet gives a later call another chance.
     */
    private void initPageWidth(){
    	if(pageWidth == 0){
    		pageWidth = getWidth();
    	}
    }
    
    // Scrolls to the given page; the children are rotated so the current page stays in the middle
    private void snapToPage(int whichPage) {  
        // Clamps to a valid child index, e.g. 5 with three children becomes 2 and -1 becomes 0.
        whichPage = Math.max(0, Math.min(whichPage, getChildCount()-1));  
        initPageWidth();
        int newX = whichPage * pageWidth;  
        int scrollX = getScrollX();  
        int delta = newX - scrollX;  
        
        // Nothing to animate when already sitting exactly on the target offset.
        if(scrollX!=newX){
	    	// Moving forward: the first child goes to the end, so the target child slides into the
	    	// middle slot. The start offset is shifted back one page to keep the picture still.
	    	// Example with pageWidth 100, scrollX 150 and target 2: delta is 50, the start becomes
	    	// 50, and the animation ends at 100, the middle page.
	    	if(whichPage>1){
	    		int n = getChildCount();
	    		View view = getChildAt(0);
	    		removeViewAt(0);
	    		addView(view, n-1);
	    		delta = newX - scrollX;
	    		scrollX = scrollX + pageWidth -newX;
	    	}else if(whichPage<=0){
	    		// Moving back: the last child goes to the front, so the former first child becomes
	    		// the middle one. The start offset moves forward one page and delta is rebuilt to
	    		// end at one page. Example with scrollX 50: the start is 150 and delta is -50,
	    		// ending at 100.
	    		int n = getChildCount();
	    		View view = getChildAt(n-1);
	    		removeViewAt(n-1);
	    		addView(view, 0);
	    		delta = 0-scrollX;
	    		scrollX = scrollX +pageWidth;
	    	}

	        // Duration is two milliseconds per pixel still to travel, so short settles finish
	        // fast; computeScroll applies the positions.
	        scroller.startScroll(scrollX,0,delta,0,Math.abs(delta)*2);  
	        invalidate();
        }
    }  
    @Override  
    public void addView(View child) {  
        super.addView(child);  
    }  
     
    @Override  
    protected void attachViewToParent(View child, int index, LayoutParams params) {  
        super.attachViewToParent(child, index, params);  
    }  
    @Override  
    public void computeScroll() {  
        // Each frame moves to the Scroller's current position and asks for another frame until the
        // animation reports it has finished.
        if (scroller.computeScrollOffset()) {  
            scrollTo(scroller.getCurrX(), scroller.getCurrY());  
            
            postInvalidate();  
        }  
    }  
      
    @Override  
    protected void dispatchDraw(Canvas canvas) {  
        super.dispatchDraw(canvas);  
    }  
    @Override  
    protected void onAttachedToWindow() {  
        super.onAttachedToWindow();  
    }  
      
@Override  
    public boolean onInterceptTouchEvent(MotionEvent event){  
        Log.d("ScrollLayout", "onInterceptTouchEvent-slop:"+touchSlop);  
        final int action = event.getAction();  
        // Once a drag is recognised, later moves go straight to onTouchEvent without re-checking
        // the slop.
        if ((action == MotionEvent.ACTION_MOVE) && (touchState != TOUCH_STATE_REST)) {  
            return true;  
        }          
        final float x = event.getX();  
         
        switch (action) {  
            case MotionEvent.ACTION_MOVE: {  
                final int xDiff = (int) Math.abs(lastTouchX- x);  
                 
                // Only horizontal distance from the down point is compared, so vertical movement
                // never starts paging.
                if (xDiff > touchSlop) {  
                    touchState = TOUCH_STATE_SCROLLING;    
                }  
                break;  
            }  
              
            case MotionEvent.ACTION_DOWN: {  
                lastTouchX = x;  
                 
                // A touch that lands during a running snap animation is taken over at once, so the
                // finger can catch the moving page.
                touchState = scroller.isFinished() ? TOUCH_STATE_REST: TOUCH_STATE_SCROLLING;  
                break;  
            }  
              
            case MotionEvent.ACTION_CANCEL:  
            case MotionEvent.ACTION_UP: {  
                touchState = TOUCH_STATE_REST;  
                break;  
            }  
        }  
         
        // Returning true routes the rest of the gesture to onTouchEvent instead of the touched
        // child.
        return touchState != TOUCH_STATE_REST;  
    }  
     
@Override  
    protected void onLayout(boolean changed, int l, int t, int r, int b) {  
     
        // Children are placed left to right by measured width and GONE ones take no space; since
        // each is as wide as this view, child i starts at i times the width.
        int childLeft = 0;  
        final int childCount = getChildCount();  
         
        for (int i=0; i<childCount; i++) {  
            final View childView = getChildAt(i);  
            if (childView.getVisibility() != View.GONE) {  
                final int childWidth = childView.getMeasuredWidth();  
                childView.layout(childLeft, 0,   
                        childLeft+childWidth, childView.getMeasuredHeight());  
                childLeft += childWidth;  
            }      
        }  
    }  
     
@Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
        final int width = MeasureSpec.getSize(widthMeasureSpec);  
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);  
        // Both dimensions must be fixed sizes, because every child is measured with these same
        // specs to fill one full page.
        if (widthMode != MeasureSpec.EXACTLY) {  
            throw new IllegalStateException("ScrollLayout only canmCurScreen run at EXACTLY mode!");  
        }  
         
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);  
        if (heightMode != MeasureSpec.EXACTLY) {  
            throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");  
        }  
         
        final int count = getChildCount();  
        for (int i = 0; i < count; i++) {  
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);  
        }   
         // Every measure pass resets the scroll to the second page, the middle one that snapToPage
         // rotates the chosen child into.
         scrollTo(1*width, 0);  
    }  
     
@Override  
    public boolean onTouchEvent(MotionEvent event) {  
         
        // Every event of the gesture is fed to the tracker, so the velocity on ACTION_UP reflects
        // the whole drag.
        if (velocityTracker == null) {  
            velocityTracker = VelocityTracker.obtain();  
        }  
        velocityTracker.addMovement(event);  
         
        final int action = event.getAction();  
        final float x = event.getX();  
        switch (action) {  
        case MotionEvent.ACTION_DOWN: {  
            Log.d("ScrollLayout", "event down!");  
            // Stops a running snap where it is, so the drag continues from the position currently
            // shown.
            if (!scroller.isFinished()){  
                scroller.abortAnimation();  
            }     
            lastTouchX = x;    
            break;  
        }  
                 
        case MotionEvent.ACTION_MOVE: {  
            // The finger moving left gives a positive delta and scrolls the content forward;
            // lastTouchX is updated each time so that deltas do not add up twice.
            int deltaX = (int) (lastTouchX - x);  
            lastTouchX = x;    
            scrollBy(deltaX, 0);
            break;  
        }  
         
        case MotionEvent.ACTION_UP: {  
            // Velocity is in pixels per second; a positive value means the finger moved right.
            velocityTracker.computeCurrentVelocity(1000);  
            int velocityX = (int) velocityTracker.getXVelocity();  
            Log.d("ScrollLayout", "velocityX:" + velocityX + "; event : up");  
              
            // A fast swipe right goes to the previous page (0), and a fast swipe left goes to the
            // next page (2), which exists only with more than two children.
            if (velocityX > 600) {                  
                snapToPage(0);  
            } else if (velocityX < -600  
                    && 1 < getChildCount() - 1) {  
                snapToPage(2);  
            } else {  
                initPageWidth();
                // Slow release settles on the page nearest the current offset, e.g. scrollX 160
                // with pageWidth 100 gives (160 + 50) / 100 = page 2.
                snapToPage((getScrollX() + (pageWidth / 2)) / pageWidth);  
                Log.i("jay.demo", "snapToDestination");  
            }  
             
            if (this.velocityTracker != null) {  
                this.velocityTracker.recycle();  
                this.velocityTracker = null;  
            }     
            touchState = TOUCH_STATE_REST;     
            break;  
        }         
        case MotionEvent.ACTION_CANCEL:  
            touchState = TOUCH_STATE_REST;  
            break;  
        }     
         
        return true;  
    }     
      
    @Override  
    public void requestChildFocus(View child, View focused) {  
        Log.d("requestChildFocus", "child = " + child);  
        super.requestChildFocus(child, focused);  
    }  
}
