/*
 * Lets the user reorder which calendar sections are shown and hidden, and writes that order back
 * on exit. It starts from the static lists in CalendarMonthFragmentNew: order_list_foot holds the
 * shown names and order_list_head the hidden ones. Those lists feed an OrderAdapter in a
 * drag-enabled one-column RecyclerView. Leaving by the header back icon or by the hardware back
 * key copies the adapter's two lists back into the static fields. It then saves them under
 * "view_order_show" and "view_order_dismiss", sends the "android.action.configur.change" broadcast
 * and finishes.
 */
package com.nornenix.lifecalendar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.adapter.OrderAdapter;
import com.nornenix.lifecalendar.callback.ItemDragHelperCallback;
import com.nornenix.lifecalendar.fragment.CalendarMonthFragmentNew;
import com.nornenix.lifecalendar.model.ChannelEntity;
import com.nornenix.lifecalendar.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderMainPlugActivity extends Activity implements View.OnClickListener{
	private ArrayList<String> view_name = new ArrayList<String>();
	private ImageView main_order_top_back;
	private RecyclerView mRecy;
	private RelativeLayout history_today_aty_top;
	/**
	 * Owns the edited lists; getList() supplies the shown names and getmOtherChannelItemsList()
	 * the hidden ones when the screen closes.
	 */
	private OrderAdapter adapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordermainplug);
		 // Looked up before init(), because init() sets the layout manager, drag helper and
		 // adapter on it.
		 mRecy = (RecyclerView) findViewById(R.id.recy);
		initView();
		init();
		initListener();
	}

	private void initView(){
		main_order_top_back = (ImageView)findViewById(R.id.main_order_top_back);

		history_today_aty_top = (RelativeLayout) findViewById(R.id.history_today_aty_top);
		// Tints the header with the colour of the skin chosen in SkinManage.
		history_today_aty_top.setBackgroundColor(getResources().getColor(SkinManage.getInstance().getSelectColor(this)));

		
	}
	private void initListener(){
		main_order_top_back.setOnClickListener(this);
	}
	/**
	 * Turns the name lists into ChannelEntity items, then wires up the list. order_list_foot must
	 * be non-null here, while order_list_head may be null.
	 */
	private void init(){

		List<ChannelEntity> items = new ArrayList<ChannelEntity>();
		
		for (int i = 0; i < CalendarMonthFragmentNew.order_list_foot.size(); i++) {
			view_name.add(CalendarMonthFragmentNew.order_list_foot.get(i));
			ChannelEntity bean = new ChannelEntity();
			// String concatenation turns a null entry into the text "null" rather than a null
			// name.
			bean.setName("" + CalendarMonthFragmentNew.order_list_foot.get(i));
			items.add(bean);
		}
		
		
		List<ChannelEntity> otherItems = new ArrayList<ChannelEntity>();
		otherItems.clear();
		// When order_list_head is null, otherItems stays empty and the adapter starts with no
		// hidden items.
		if(CalendarMonthFragmentNew.order_list_head != null){
			for(int i=0;i<CalendarMonthFragmentNew.order_list_head.size();i++){
				ChannelEntity bean = new ChannelEntity();
				bean.setName(CalendarMonthFragmentNew.order_list_head.get(i));
				otherItems.add(bean);
			}
		}
		// A span count of 1 gives a single-column list.
		GridLayoutManager manager = new GridLayoutManager(this, 1);
		mRecy.setLayoutManager(manager);
		// The helper is handed to the adapter as well, so dragging goes through this one
		// ItemTouchHelper.
		ItemDragHelperCallback callback = new ItemDragHelperCallback();
		final ItemTouchHelper helper = new ItemTouchHelper(callback);
		helper.attachToRecyclerView(mRecy);
		adapter = new OrderAdapter(this, helper, items, otherItems);
		manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// The view type is looked up, but every position still gets span 1, which fills
				// the whole one-column row.
				adapter.getItemViewType(position);
				return 1;
			}
		});


		mRecy.setAdapter(adapter);
		adapter.setOnMyChannelItemClickListener(new OrderAdapter.OnMyChannelItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {

			}
		});
			}

	@Override
	public void onClick(View v) {
		// Both exit paths rebuild the static lists from the adapter. Whatever order the user
		// dragged into becomes the new order.
		switch(v.getId()){
		case R.id.main_order_top_back:
			// The list is cleared first so the stored names hold exactly the adapter's current
			// items, with no leftovers.
			CalendarMonthFragmentNew.order_list_foot.clear();
			for(int i=0;i<adapter.getList().size();i++){
				CalendarMonthFragmentNew.order_list_foot.add(adapter.getList().get(i).getName());
			}
			SPUtil.saveObjectExt(this, "view_order_show", CalendarMonthFragmentNew.order_list_foot);

			// A null order_list_head is replaced by a new list before it is refilled.
			if(CalendarMonthFragmentNew.order_list_head == null)
				CalendarMonthFragmentNew.order_list_head = new ArrayList<String>();
			CalendarMonthFragmentNew.order_list_head.clear();
			for(int i=0;i<adapter.getmOtherChannelItemsList().size();i++){
				CalendarMonthFragmentNew.order_list_head.add(adapter.getmOtherChannelItemsList().get(i).getName());
			}
			SPUtil.saveObjectExt(this, "view_order_dismiss", CalendarMonthFragmentNew.order_list_head);

			// Announces that the order changed, after both lists have been saved.
			sendBroadcast(new Intent("android.action.configur.change"));
			finish();
			break;
			}
		}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeats the back-icon save path so the hardware back key does not discard the edits.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CalendarMonthFragmentNew.order_list_foot.clear();
			for(int i=0;i<adapter.getList().size();i++){
				CalendarMonthFragmentNew.order_list_foot.add(adapter.getList().get(i).getName());
			}
			SPUtil.saveObjectExt(this, "view_order_show", CalendarMonthFragmentNew.order_list_foot);

			if(CalendarMonthFragmentNew.order_list_head == null)
				CalendarMonthFragmentNew.order_list_head = new ArrayList<String>();
			CalendarMonthFragmentNew.order_list_head.clear();
			for(int i=0;i<adapter.getmOtherChannelItemsList().size();i++){
				CalendarMonthFragmentNew.order_list_head.add(adapter.getmOtherChannelItemsList().get(i).getName());
			}
			SPUtil.saveObjectExt(this, "view_order_dismiss", CalendarMonthFragmentNew.order_list_head);


			sendBroadcast(new Intent("android.action.configur.change"));
			this.finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
