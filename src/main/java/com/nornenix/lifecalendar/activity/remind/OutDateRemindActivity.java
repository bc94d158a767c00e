/*
 * Shows the RecordThing list that the launching Intent passes under "recordList", and lets the
 * user open an entry. onCreate inflates the layout, registers the screen with ActivityManager,
 * then runs initView before initData, because initData needs mListView to exist. initView sets up
 * the header: the back area closes the screen and the background follows the skin's selected
 * color. initData builds the adapter over the list. Tapping a row whose comid is 2 logs a button
 * statistic and starts RecordThingShowActivity for that record's id.
 */
package com.nornenix.lifecalendar.activity.remind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.recordthing.RecordThingShowActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.adapter.record.OutdateRemindAdapter;
import com.nornenix.lifecalendar.manager.ActivityManager;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;

import java.util.List;

public class OutDateRemindActivity extends BaseActivity{
    private Context mContext;
    private OutdateRemindAdapter mAdapter;
    private RelativeLayout mTopRL;
    private LinearLayout mBackLL;
    private TextView mTitleTV;
    private ListView mListView;
    /**
     * The same list object is handed to the adapter, so a clicked row position indexes straight
     * into it.
     */
    private List<RecordThing> mRecordList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext=this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outdate_remind);
        ActivityManager.addActivity(this);
        initView();
        initData();
    }

    private void initView(){
        mTopRL=(RelativeLayout)findViewById(R.id.activity_outdate_remind_top);
        mBackLL=(LinearLayout)findViewById(R.id.activity_outdate_remind_back_ll);
        mTitleTV=(TextView)findViewById(R.id.activity_outdate_remind_title);
        mTitleTV.setText(R.string.str_outdate_remind);

        mListView=(ListView)findViewById(R.id.activity_outdate_remind_lv);

        mBackLL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // The background resource comes from SkinManage's selected color, so the header matches
        // the current skin.
        mTopRL.setBackgroundResource(SkinManage.getInstance()
                .getSelectColor(this));
    }

    private void initData() {
        // This is an unchecked cast of the serialized extra; the list is kept in a field so the
        // click handler can map positions back to records.
        mRecordList=(List<RecordThing>)getIntent().getSerializableExtra("recordList");
        mAdapter=new OutdateRemindAdapter(mContext,mRecordList);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupPackStatis groupPackStatis = new GroupPackStatis();
                // A null entry is tolerated here, because both branches below test rt before using
                // it.
                final RecordThing rt = mRecordList.get(position);
                // Only comid 2 leads anywhere; a comid of 3 or any other value leaves the screen
                // as it is.
                if (rt != null && rt.getComid() == 2) {
                    groupPackStatis.buttonClickStatis(ModelButtonConstant.CALENDAR_SKIPMEMO,mContext);
                    Intent intent = new Intent(mContext, RecordThingShowActivity.class);
                    intent.putExtra("id", rt.getId());
                    // The record id is set both as the "id" extra and as the Intent action string.
                    intent.setAction(String.valueOf(rt.getId()));
                    mContext.startActivity(intent);
                } else if (rt != null && rt.getComid() == 3) {
                }

            }
        });

    }
}
