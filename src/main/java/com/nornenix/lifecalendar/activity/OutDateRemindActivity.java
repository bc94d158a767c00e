/*
 * Lists expired reminders that the caller passes in as a serialized List<RecordThing> under the
 * "recordList" extra. Tapping a row records a CALENDAR_SKIPMEMO click statistic and opens a detail
 * screen chosen by the record's comid. Records with a comid of 2 open RecordThingDetailsActivity.
 * Records with a comid of 3 open AniversaryDetialActivity and also receive the object itself.
 * Other comid values, and null entries, do nothing.
 */
package com.nornenix.lifecalendar.activity;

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
import com.nornenix.lifecalendar.activity.aniversary.AniversaryDetialActivity;
import com.nornenix.lifecalendar.activity.recordthing.RecordThingDetailsActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.adapter.OutdateRemindAdapter;
import com.nornenix.lifecalendar.model.RecordThing;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;

import java.util.List;

/**
 * 过期提醒
 */
public class OutDateRemindActivity extends BaseActivity {

    private Context mContext = this;
    private RelativeLayout mTopRL;
    private LinearLayout mBackLL;
    private TextView mTitleTV;
    private ListView mListView;
    private OutdateRemindAdapter mAdapter;
    private List<RecordThing> mRecordList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outdate_remind);
        AddExitActivity.addActivity(this);
        initView();
        initData();
    }

    private void initView() {
        mTopRL = (RelativeLayout) findViewById(R.id.activity_outdate_remind_top);
        mBackLL = (LinearLayout) findViewById(R.id.activity_outdate_remind_back_ll);
        mTitleTV = (TextView) findViewById(R.id.activity_outdate_remind_title);
        mTitleTV.setText(R.string.str_outdate_remind);
        mListView = (ListView) findViewById(R.id.activity_outdate_remind_lv);

        mBackLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OutDateRemindActivity.this.finish();
            }
        });

        // The top bar is tinted with the color of the currently selected skin.
        mTopRL.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        // The list is read straight from the intent and shared with the adapter, so positions in
        // the click handler index the same list.
        mRecordList = (List<RecordThing>) getIntent().getSerializableExtra("recordList");

        mAdapter = new OutdateRemindAdapter(mContext , mRecordList);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                GroupPackStatis groupPackStatis = new GroupPackStatis();

                RecordThing recordThing = mRecordList.get(position);

                // For example, a record with comid 2 and id 15 starts RecordThingDetailsActivity
                // with the action "15"; the detail screen reads the id from the intent action, not
                // from an extra.
                if (null != recordThing && recordThing.getComid() == 2) {
                    groupPackStatis.buttonClickStatis(ModelButtonConstant.CALENDAR_SKIPMEMO, mContext);
                    Intent intent = new Intent(mContext, RecordThingDetailsActivity.class);
                    intent.setAction(String.valueOf(recordThing.getId()));
                    mContext.startActivity(intent);
                } else if (null != recordThing && recordThing.getComid() == 3) {
                    groupPackStatis.buttonClickStatis(ModelButtonConstant.CALENDAR_SKIPMEMO, mContext);
                    // Anniversary records pass the id as the action too, and also send the full
                    // record under "aniversaryObject".
                    Intent intent = new Intent(mContext, AniversaryDetialActivity.class);
                    intent.setAction(String.valueOf(recordThing.getId()));
                    intent.putExtra("aniversaryObject", recordThing);
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
