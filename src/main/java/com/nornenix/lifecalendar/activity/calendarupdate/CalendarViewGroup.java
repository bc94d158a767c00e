/*
 * A vertical pager for three stacked month pages, each measured to this group's full height, that
 * rests on the middle page at scroll offset pageHeight. A vertical drag of more than 20 px is
 * taken from the children, follows the finger and, on release, snaps to a page boundary and
 * reports direction 1 (finger moved down) or 2 (finger moved up) to the PageChangeListener.
 * CalendarLinear then swaps the pages and calls snapToPage to return to the middle. Drags are
 * ignored while CalendarLinear.isScrolling is set.
 */
package com.nornenix.lifecalendar.activity.calendarupdate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class CalendarViewGroup extends ViewGroup {

	private Scroller scroller;
	private Context context;
	private PageChangeListener listener;
	private int touchStartX = 0;
	private int touchStartY = 0;
	/**
	 * Scroll offset at the last release; onMeasure sets it to pageHeight and ACTION_UP moves it to
	 * a page boundary.
	 */
	private int currentScroll = 0;
	private int pageHeight = 0;
	/**
	 * Y of the ACTION_DOWN seen by onInterceptTouchEvent; move and up distances are measured from
	 * it, not from the previous event.
	 */
	private int lastTouchY = 0;

	/**
	 * Constructor used when inflated from XML; the listener stays null until setListener is
	 * called.
	 */
	public CalendarViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	 public CalendarViewGroup(Context viewGroupContext, PageChangeListener listener) {  
		 
	        super(viewGroupContext);  
	        setWillNotDraw(false);  
	        this.context = viewGroupContext;  
	        
	        this.listener = listener;  
	       
	        this.scroller = new Scroller(viewGroupContext);  
	    }  

    public final void snapToPage(){

        // Jumps straight to the middle page with no animation.
        this.scrollTo(0, pageHeight);
    }

    public final void setListener(PageChangeListener listener) {
        this.listener = listener;
    }


	@Override
	public void computeScroll() {
		// Moves the view one frame along any running Scroller animation on each redraw.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event){

        // 纵向移动超过阈值时拦截触摸事件
        boolean intercept = false;

        float x = event.getX();
        float y = event.getY();

        int iy = (int) y;

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                intercept = false;

                touchStartX = (int) x;
                touchStartY = (int) y;
                lastTouchY = iy;

                break;
            case MotionEvent.ACTION_UP:

                intercept = false;
                // A gesture that moves more than 20 px vertically from the down point is taken
                // from the child month views, so taps on days still reach them.
                if(Math.abs(touchStartY - iy) <= 20){
                    intercept = false;
                }else{
                    intercept = true;
                }
                if(intercept){
                    return intercept;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                intercept = false;
                if(Math.abs(touchStartY - iy) <= 20){
                    intercept = false;
                }else{
                    intercept = true;
                }
                if(intercept){
                    return intercept;
                }
                break;
            default:
                break;
        }

        intercept = super.onInterceptTouchEvent(event);
        return intercept;
    }

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		 // Visible children are stacked top to bottom, so with three full-height pages they start
		 // at 0, pageHeight and twice pageHeight.
		 int childCount = getChildCount();    
		 int childTop = 0;
	        for (int i=0; i<childCount; ++i) {    
	            View childView = getChildAt(i);    
	            if (childView.getVisibility() != View.GONE) {    
	                final int childHeight = childView.getMeasuredHeight();    
	                childView.layout(0, childTop, childView.getMeasuredWidth(), childTop+childHeight);    
	                childTop += childHeight;    
	            }    
	        }    
	}

	/** Measures the children with the same specs and scrolls to the middle page. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	       // Only exact width and height specs are handled; otherwise the children are not
	       // measured here.
	       super.onMeasure(widthMeasureSpec, heightMeasureSpec);      
	        int width = MeasureSpec.getSize(widthMeasureSpec);      
	        int widthMode = MeasureSpec.getMode(widthMeasureSpec);      
	        if (widthMode != MeasureSpec.EXACTLY) {      
	            return;      
	        }      
	 
	        int height = MeasureSpec.getSize(heightMeasureSpec);      
	        int heightMode = MeasureSpec.getMode(heightMeasureSpec);      
	        if (heightMode != MeasureSpec.EXACTLY) {      
	            return;      
	        }    
	        int childCount = getChildCount();    
	        for (int i=0; i<childCount; ++i) {    
	            // Every child gets the same specs, so each page is exactly as tall as this group.
	            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);    
	        }          
	    int screenIdx = 1;    
	    // Each measure pass returns to the middle page, e.g. height 600 gives currentScroll 600
	    // and pages at 0, 600 and 1200.
	    currentScroll = screenIdx * height;    
	    pageHeight = height;    
	    
	    scrollTo(0, pageHeight);    
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

				// While CalendarLinear is resizing the calendar, paging is left out.
				if (CalendarLinear.isScrolling) {
					return false;
				}
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					break;

				case MotionEvent.ACTION_MOVE: {
					/** 实时计算滑动距离 */
					int disY = (int) (lastTouchY - event.getY());
					if(Math.abs(disY) > 20){
						int scrollY = currentScroll + disY;  
						if(disY < 0){    
							if(scrollY < 0){    
								scrollY = 0;    
							}    
						}else if(disY > 0 && scrollY > pageHeight * 2){  
							scrollY = pageHeight * 2;  
						}  
						scrollTo(0, scrollY);  
						  
					}else {  
						return false;  
					}  

					break;
				}

				case MotionEvent.ACTION_UP: {

					int disY = (int) (lastTouchY - event.getY());
					if(Math.abs(disY) > 20){  
						// Any drag over 20 px snaps to the neighbouring page. Example with
						// pageHeight 600 and currentScroll 600: a 250 px downward drag gives 350,
						// under 600, so it snaps to 0; a 250 px upward drag gives 850, so it snaps
						// to 1200.
						currentScroll += disY;  
						  
						if(disY < 0){  
							if(currentScroll < pageHeight){  
								currentScroll = 0;  
								  
							}else if(currentScroll < pageHeight * 2){  
								currentScroll = pageHeight;  
							}else if(currentScroll >= pageHeight * 2){  
								currentScroll = pageHeight * 2;  
							}  
						}else{  
							if(currentScroll < pageHeight){  
								currentScroll = pageHeight;  
							}else{  
								currentScroll = pageHeight * 2;  
							}  
						}  
						  
						scrollTo(0, currentScroll);  
						
						 // 1：向上一个月翻页，2：向下一个月翻页
						 if (listener != null) {
			                	// 1 after a downward finger movement (previous month), 2 after an
			                	// upward one (next month).
			                	listener.onPageChanged(disY < 0 ? 1
	                                    : 2);
			                }
					}else{  
						return false;  
					}  

				}
					break;
				default:
					break;
				}
				return true;

	} 
	
}
