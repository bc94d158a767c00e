/*
 * Lets the user reorder and hide the entries of two static lists held by CalendarMonthFragmentNew:
 * order_list_foot for shown entries and order_list_head for hidden ones. init copies both into
 * ChannelEntity lists for OrderAdapter, with drag support from an ItemTouchHelper. It leaves out
 * "advert" and "luck", so those two entries never appear for editing. Leaving through the top back
 * icon or the Back key copies the adapter's lists back into the static lists and re-adds the fixed
 * entries. It then saves both lists with SPUtil, broadcasts "android.action.configur.change" and
 * finishes.
 */
package com.nornenix.lifecalendar.activity.syssetting;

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
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.adapter.OrderAdapter;
import com.nornenix.lifecalendar.callback.ItemDragHelperCallback;
import com.nornenix.lifecalendar.fragment.CalendarMonthFragmentNew;
import com.nornenix.lifecalendar.model.ChannelEntity;
import com.nornenix.lifecalendar.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderMainPlugActivity extends BaseActivity implements View.OnClickListener {
    private ImageView main_order_top_back;
    private RelativeLayout history_today_aty_top;
    private RecyclerView mRecy;
    private OrderAdapter adapter;
    private ArrayList<String> view_name = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordermainplug);
        // mRecy is looked up before init, which sets its layout manager, touch helper and adapter.
        mRecy = (RecyclerView) findViewById(R.id.recy);
        initView();
        init();
        initListener();
    }

    private void initView() {
        main_order_top_back = (ImageView) findViewById(R.id.main_order_top_back);
        history_today_aty_top = (RelativeLayout) findViewById(R.id.history_today_aty_top);
//		换肤颜色
        history_today_aty_top.setBackgroundColor(getResources().getColor(SkinManage.getInstance().getSelectColor(this)));
    }

    private void initListener() {
        main_order_top_back.setOnClickListener(this);
    }

    private void init() {
        List<ChannelEntity> items = new ArrayList<ChannelEntity>();
        // order_list_foot is read without a null check, so it must already exist; order_list_head
        // may be null and is then treated as empty.
        for (int i = 0; i < CalendarMonthFragmentNew.order_list_foot.size(); i++) {
            // The two fixed entries are skipped here and appended again on save, so the user can
            // neither move them nor hide them.
            if (("advert".equals(CalendarMonthFragmentNew.order_list_foot.get(i)))
                    || ("luck".equals(CalendarMonthFragmentNew.order_list_foot.get(i))))
                continue;
            view_name.add(CalendarMonthFragmentNew.order_list_foot.get(i));
            ChannelEntity item = new ChannelEntity();
            item.setName("" + CalendarMonthFragmentNew.order_list_foot.get(i));
            items.add(item);
        }
        List<ChannelEntity> otherItems = new ArrayList<ChannelEntity>();
        otherItems.clear();
        if (CalendarMonthFragmentNew.order_list_head != null) {
            for (int j = 0; j < CalendarMonthFragmentNew.order_list_head.size(); j++) {
                if (("advert".equals(CalendarMonthFragmentNew.order_list_head.get(j)))
                        || ("luck".equals(CalendarMonthFragmentNew.order_list_head.get(j))))
                    continue;
                ChannelEntity item = new ChannelEntity();
                item.setName(CalendarMonthFragmentNew.order_list_head.get(j));
                otherItems.add(item);
            }
        }
        //创建RecyclerView的布局管理
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        mRecy.setLayoutManager(manager);
        //先实例化Callback
        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        //用Callback构造ItemtouchHelper
        final ItemTouchHelper helper = new ItemTouchHelper(callback);
        // The same helper is attached to the RecyclerView and also passed to the adapter, so drag
        // gestures and the adapter share one instance.
        helper.attachToRecyclerView(mRecy);
        adapter = new OrderAdapter(this, helper, items, otherItems);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                adapter.getItemViewType(position);
                return 1;
            }
        });

        mRecy.setAdapter(adapter);
        adapter.setOnMyChannelItemClickListener(new OrderAdapter.OnMyChannelItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_order_top_back:
                // The shown list is rebuilt from the adapter's current order. For example, a
                // stored list of a, luck, b, advert that the user reorders to b, a is saved as b,
                // a, luck, advert.
                CalendarMonthFragmentNew.order_list_foot.clear();
                for (int j = 0; j < adapter.getList().size(); j++) {
                    CalendarMonthFragmentNew.order_list_foot.add(adapter.getList().get(j).getName());
                }
                // The fixed entries are appended only when absent. Because init filtered them out,
                // they normally end up after every user-ordered entry, with "luck" before
                // "advert".
                if (!CalendarMonthFragmentNew.order_list_foot.contains("luck")) {
                    CalendarMonthFragmentNew.order_list_foot.add("luck");
                }
                if (!CalendarMonthFragmentNew.order_list_foot.contains("advert")) {
                    CalendarMonthFragmentNew.order_list_foot.add("advert");
                }
                // The list saved under "view_order_show" is the same static list in memory, so the
                // fragment and the stored copy agree once this returns.
                SPUtil.saveObjectExt(this, "view_order_show",
                        CalendarMonthFragmentNew.order_list_foot);
                // The hidden list is cleared when it already exists, or created when it is null;
                // the loop below then adds to it in the adapter's order.
                if (CalendarMonthFragmentNew.order_list_head != null) {
                    CalendarMonthFragmentNew.order_list_head.clear();
                } else {
                    CalendarMonthFragmentNew.order_list_head = new ArrayList<String>();
                }
                //添加headView
                for (int i = 0; i < adapter.getmOtherChannelItemsList().size(); i++) {
                    CalendarMonthFragmentNew.order_list_head.add(adapter.getmOtherChannelItemsList()
                            .get(i).getName());
                }
                SPUtil.saveObjectExt(this, "view_order_dismiss", CalendarMonthFragmentNew.order_list_head);
                Intent it = new Intent();
                // Receivers of this action can reload the new order; the broadcast is sent only
                // after both lists have been saved.
                it.setAction("android.action.configur.change");
                sendBroadcast(it);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The Back key repeats the same save steps as the back icon in onClick, so any change to one
     * path must be mirrored in the other.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //保存界面数据
            CalendarMonthFragmentNew.order_list_foot.clear();
            for (int j = 0; j < adapter.getList().size(); j++) {
                CalendarMonthFragmentNew.order_list_foot.add(adapter.getList().get(j).getName());
            }
            if (!CalendarMonthFragmentNew.order_list_foot.contains("luck")) {
                CalendarMonthFragmentNew.order_list_foot.add("luck");
            }
            if (!CalendarMonthFragmentNew.order_list_foot.contains("advert")) {
                CalendarMonthFragmentNew.order_list_foot.add("advert");
            }
            //保存listview
            SPUtil.saveObjectExt(this, "view_order_show",
                    CalendarMonthFragmentNew.order_list_foot);
            if (CalendarMonthFragmentNew.order_list_head != null) {
                CalendarMonthFragmentNew.order_list_head.clear();
            } else {
                CalendarMonthFragmentNew.order_list_head = new ArrayList<String>();
            }
            //添加headView
            for (int i = 0; i < adapter.getmOtherChannelItemsList().size(); i++) {
                CalendarMonthFragmentNew.order_list_head.add(adapter.getmOtherChannelItemsList()
                        .get(i).getName());
            }
            //保存listview
            SPUtil.saveObjectExt(this, "view_order_dismiss",
                    CalendarMonthFragmentNew.order_list_head);
            Intent mIntent = new Intent();
            mIntent.setAction("android.action.configur.change");
            sendBroadcast(mIntent);
            finish();
            // Returning false after finish() skips the superclass's Back handling; every other key
            // goes to super.onKeyDown.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


}
