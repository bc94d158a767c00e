/*
 * Shows the current user's note categories in a grid where one can be picked, edited or deleted.
 * Categories are read from SQLiteRecordClassify for the userId stored in preferences and pushed
 * into RecordClassifyAdaper. The adapter calls back deleteClassify and editClassify with a grid
 * position. Tapping a category returns it to the caller with result code 101, unless the screen
 * was opened with the "recordFragmentNew" flag. An edit screen that returns result code 102 makes
 * initData reload the list.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.adapter.record.RecordClassifyAdaper;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordClassify;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.model.record.RecordClassify;
import com.nornenix.lifecalendar.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 记事分类管理页面
 */
public class RecordThing_SortActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        RecordClassifyAdaper.RecordClassifyListener, UIListener.OnShowDialogPromptListener {

    private Context mContext;
    private LinearLayout ll_back;

    private GridView mGridView;
    private RecordClassifyAdaper mAdaper;// 适配器

    private SQLiteRecordClassify sqLiteRecordClassify;
    /**
     * The grid positions passed to the callbacks index into this list, so it must stay in the same
     * order as the adapter's data.
     */
    private List<RecordClassify> recordSorts;// 记事分类集合
    private int userId;// 用户id

    private boolean isChanged = false;
    /**
     * An empty list handed to the adapter at construction; the real data arrives through
     * resetAdapterDataList in initData.
     */
    private List<RecordClassify> mList = new ArrayList<>();

    private int mCurrentPosition = -1;
    /**
     * Used as the request code when opening the edit screen and also as the result code when
     * returning a picked category.
     */
    private final int CLASSIFTREQUESTCODEEDIT = 101;// 请求码，编辑记事分类
    /**
     * The reload in onActivityResult only happens when this value comes back as the result code.
     */
    private final int CLASSIFTREQUESTCODEADD = 102;// 请求码，添加记事分类

    /**
     * When true, tapping a category does nothing.
     */
    private boolean isRecordFragmentNewIn = false;//是否是记事首页新建标记

    private MyDialog mDialogPrompt;

    private RelativeLayout title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_recording_sort);
        // initView must run before initData because initData uses mAdaper and title, which are
        // created there.
        initView();
        initListener();
        initData();
    }

    private void initData() {

        // Falls back to 0 when no userId has been stored.
        userId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
        sqLiteRecordClassify = new SQLiteRecordClassify(mContext);
        recordSorts = sqLiteRecordClassify.getRecordClassifysByWhere(" and userId =" + userId);
        mAdaper.resetAdapterDataList(recordSorts);

        mDialogPrompt = new MyDialog();
        isRecordFragmentNewIn = getIntent().getBooleanExtra("recordFragmentNew", false);

        title.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));

    }

    private void initListener() {
        mGridView.setOnItemClickListener(this);
        mGridView.setOnItemLongClickListener(this);
        ll_back.setOnClickListener(this);
    }

    private void initView() {

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        mGridView = (GridView) findViewById(R.id.gv_record_classify);

        mAdaper = new RecordClassifyAdaper(mContext, mList);
        mAdaper.setDeleteEditRecordListener(this);
        mGridView.setAdapter(mAdaper);

        title = (RelativeLayout) findViewById(R.id.title);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Switches on the result code, not the request code. A result of 102 reloads for either
        // request code, and any other result is ignored.
        switch (resultCode) {
            case CLASSIFTREQUESTCODEADD:
                if (requestCode == CLASSIFTREQUESTCODEEDIT) {// 修改返回
                    initData();
                } else if (requestCode == CLASSIFTREQUESTCODEADD) {// 添加返回
                    initData();
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {

        if(!isRecordFragmentNewIn){
            Intent data=new Intent();
            data.putExtra("recordClassify", (RecordClassify)mAdaper.getItem(position));
            // Sends the tapped category back under "recordClassify" with result code 101.
            setResult(CLASSIFTREQUESTCODEEDIT, data);
            finish();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Returns true to consume the long press so no click follows; nothing else happens.
        return true;
    }

    // mAdaper中删除item执行此回调
    @Override
    public void deleteClassify(int position) {
        isChanged = true;
        // The item is read before it is removed. An out-of-range position throws before the
        // database is touched.
        RecordClassify recordClassify = recordSorts.get(position);
        recordSorts.remove(position);
        sqLiteRecordClassify.deleteItem(recordClassify);
        mAdaper.resetAdapterDataList(recordSorts);
        // The list is refreshed and the update broadcast is sent only after the row has been
        // deleted from the database.
        sendBroadcast(new Intent().setAction("android.action.update.recordThing_classify"));
    }

    // mAdaper中编辑item执行此回调
    @Override
    public void editClassify(int position) {
        isChanged = true;
        mCurrentPosition = position;
        Intent intent = new Intent(mContext,
                RecordThing_SortEditActivity.class);
        intent.putExtra("recordClassify", recordSorts.get(position));
        // The edit screen's answer comes back to onActivityResult with request code 101.
        startActivityForResult(intent, CLASSIFTREQUESTCODEEDIT);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public void onShowDialogPrompt(int number, boolean isOk) {
        // Code 2 closes this screen when confirmed; a declined prompt or any other code does
        // nothing.
        switch (number) {
            case 2:
                if (isOk) {
                    this.finish();
                }
                break;

        }
    }
}
