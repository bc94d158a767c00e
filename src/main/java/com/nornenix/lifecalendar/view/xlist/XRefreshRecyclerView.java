/*
 * Pull-to-refresh wrapper around a ListRecyclerView that decides whether a pull may start by
 * inspecting the recycler's layout manager. createRefreshableView builds the recycler to fill the
 * parent and keeps it in a field that both readiness checks read, so it must exist before they
 * run. Pull-down readiness comes from checkCanDoRefresh, which checks the first child and the
 * first visible positions. Pull-up readiness compares the last visible positions with the
 * adapter's last index. reSetRefreshInfo sets which pulls are enabled and sets the header and
 * footer texts in one call.
 */
package com.nornenix.lifecalendar.view.xlist;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.nornenix.lifecalendar.view.ListRecyclerView;

public class XRefreshRecyclerView extends PullToRefreshBase<ListRecyclerView> {
	private ListRecyclerView mRecyclerView;
	private boolean         mIsReadyForPull = false;
	public XRefreshRecyclerView(Context context) {
		super(context);
	}

	public XRefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XRefreshRecyclerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Header texts go in as idle, ready and refreshing. Remind text and time are passed as null,
	 * which hides the header's update-time row. Footer texts are fixed.
	 */
	public void reSetRefreshInfo(boolean isLoadMoreAble, boolean isScrollLoadMoreAble, boolean isRefreshAble, 
			String headN, String headP, String headR){
		setPullLoadEnabled(isLoadMoreAble);
		setScrollLoadEnabled(isScrollLoadMoreAble);
		setPullRefreshEnabled(isRefreshAble);
		setAllHeaderRefreshTextColor(Color.BLACK);
		setAllHeaderRefreshText(headN, headP, headR, null, null);
		setAllFooterRefreshText("下拉加载更多", "松开加载更多", "正在加载...", null, null);
	}

	@Override
	protected ListRecyclerView createRefreshableView(Context context,
			AttributeSet attrs) {
		mRecyclerView = new ListRecyclerView(context);
		ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mRecyclerView.setLayoutParams(vlp);

		return mRecyclerView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		if (mRecyclerView != null) {
			int nTop = mRecyclerView.getScrollY();
			mIsReadyForPull = nTop <= 0;
		}
		return checkCanDoRefresh();
	}
	
	@Override
	protected boolean isReadyForPullUp() {
		// With a linear manager, the list is ready when the last completely visible position
		// equals itemCount - 1; for example, position 9 with 10 items. If no item is fully visible
		// (-1), the last partially visible item is compared instead. Any other position gives
		// false.
		RecyclerView.LayoutManager layout = mRecyclerView.getLayoutManager();
		if(layout instanceof LinearLayoutManager){
			int pos = ((LinearLayoutManager) layout).findLastCompletelyVisibleItemPosition();
			if(pos == mRecyclerView.getAdapter().getItemCount()-1){
				return true;
			}else if(pos == -1){ //没有完全可见的项时，改用部分可见的项判断
				pos = ((LinearLayoutManager) layout).findLastVisibleItemPosition();
				return (pos == mRecyclerView.getAdapter().getItemCount()-1);
			}
		}else if(layout instanceof StaggeredGridLayoutManager){
			// A staggered manager reports one position per span, and the list is ready if any span
			// shows the last item fully. A span reporting a position that is neither the last nor
			// -1 clears bGoOn, so partial visibility is not checked and the method returns false.
			int []pos = ((StaggeredGridLayoutManager) layout).findLastCompletelyVisibleItemPositions(null);
			boolean ret = false; boolean bGoOn = true;
			for(int i=0;i<pos.length;i++){
				if(pos[i] == mRecyclerView.getAdapter().getItemCount()-1){
					return true;
				}else{
					if(pos[i] != -1) bGoOn = false;
				}
			}
			if(bGoOn){ //没有完全可见的项时，改用部分可见的项判断
				ret = false;
				pos = ((StaggeredGridLayoutManager) layout).findLastVisibleItemPositions(null);
				for(int i=0;i<pos.length;i++){
					if(pos[i] == mRecyclerView.getAdapter().getItemCount()-1){
						ret = true;
						break;
					}
				}
			}
			return ret;
		}
		// Other layout managers, or none at all, are never ready for pull-up.
		return false;
    }
	/**
     * 得到ListView中可以往下拉的View, 并判断它的状态, 从而控制能不能往下滚动刷新 
     * @return 控制能不能往下滚动刷新
     */
    public boolean checkCanDoRefresh() {
        // An empty list counts as ready. With children, the first child's top must be exactly 0
        // and position 0 must be the first fully visible item, or failing that the first partially
        // visible one. A first child at top 0 that is a later item, such as position 5 after
        // scrolling, gives false.
        boolean result = true;
        // 列表为空时允许刷新
        if(mRecyclerView.getChildCount() != 0){
            // top为0的时候表示第一个子项Item的顶部可见
            int top = mRecyclerView.getChildAt(0).getTop();
            if (top != 0) {
            	result = false;
            } else {
            	result = false;
            	RecyclerView.LayoutManager layout = mRecyclerView.getLayoutManager();
            	if(layout instanceof LinearLayoutManager){
        			int pos = ((LinearLayoutManager) layout).findFirstCompletelyVisibleItemPosition();
        			if(pos == 0){
        				result = true;
        			}else if(pos == -1){ //没有完全可见的项时，改用部分可见的项判断
        				pos = ((LinearLayoutManager) layout).findFirstVisibleItemPosition();
        				result = (pos == 0);
        			}
        		}else if(layout instanceof StaggeredGridLayoutManager){
        			// One entry per span; any span whose first visible position is 0 makes the
        			// list ready.
        			int []pos = ((StaggeredGridLayoutManager) layout).findFirstVisibleItemPositions(null);
        			boolean bGoOn = true; 
        			for(int i=0;i<pos.length;i++){
        				if(pos[i] == 0){
        					result = true;
        					break;
        				}else{
        					if(pos[i] != -1) bGoOn = false;
        				}
        			}
        			if(bGoOn){
        				pos = ((StaggeredGridLayoutManager) layout).findFirstVisibleItemPositions(null);
        				for(int i=0;i<pos.length;i++){
        					if(pos[i] == 0){
        						result = true;
        						break;
        					}
        				}
        			}
        		}
            }
        } 
        return result;
    }	
}
