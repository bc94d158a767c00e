/*
 * Lists the public reminders of one type, given by the typeId extra. They are fetched by posting a
 * JSON command to the server with the user id from preferences. Results fill
 * PublicRemindListAdapter, and an empty list shows a message for no data or no network. Pull-down
 * and onResume (when PublicRemindMainActivity.IS_CHANGE is set) reload the data. Tapping an item
 * opens PublicRemindDetailActivity with the ids of all loaded reminders and the tapped position,
 * so the user can page through them.
 */
package com.nornenix.lifecalendar.activity.premind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.adapter.PublicRemindListAdapter;
import com.nornenix.lifecalendar.common.CommonTopView;
import com.nornenix.lifecalendar.database.sqlite.SQLitePublicRemind;
import com.nornenix.lifecalendar.dialog.DialogLoading;
import com.nornenix.lifecalendar.model.PRemindResp;
import com.nornenix.lifecalendar.model.PublicRemindBean;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.view.ListRecyclerView;
import com.nornenix.lifecalendar.view.xlist.PullToRefreshBase;
import com.nornenix.lifecalendar.view.xlist.XRefreshRecyclerView;
import com.nornenix.riliframwork.utils.HttpUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicRemindListActivity extends BaseActivity implements View.OnClickListener {
	
	private Context mContext;
	/**
	 * Sent to the server as typeID.
	 */
	private long mTypeId;
	private XRefreshRecyclerView refreshRecyclerView;
	private PublicRemindListAdapter mAdapter;
	private View mEmptyView;
	private TextView mTvMessage;
	private ImageView mIvMessage;

	/**
	 * 0 when preferences hold no userId; loadData then also reads the local order map.
	 */
	private int mUserId;
	/**
	 * One dialog shared by all loads: each load shows it and each callback dismisses it.
	 */
	private DialogLoading dialogLoading = new DialogLoading();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_remind_list);
		mContext = this;
		Intent intent = getIntent();
		// finish() does not stop onCreate, so the rest still runs with mTypeId at 0.
		if(intent.hasExtra("typeId")){
			mTypeId = intent.getLongExtra("typeId", 0);
		}else{
			finish();
		}
		String strTitle = "公众提醒";
		if(intent.hasExtra("typeTitle")){
			strTitle = intent.getStringExtra("typeTitle");
		}

		mUserId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
		
		CommonTopView mTitleLayout = (CommonTopView) findViewById(R.id.rl_title);
		mTitleLayout.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
		mTitleLayout.setTitleText(strTitle);
		mTitleLayout.setNextTextVisibility(View.GONE);
		mTitleLayout.setCloseSaveLayout();
		mTitleLayout.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		refreshRecyclerView = (XRefreshRecyclerView) findViewById(R.id.recycler_view);
		ListRecyclerView recyclerView = refreshRecyclerView.getRefreshableView();
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		
		mEmptyView =  findViewById(R.id.view_empty);
		mTvMessage = (TextView) findViewById(R.id.tv_message);
		mIvMessage = (ImageView) findViewById(R.id.iv_message);
		mAdapter = new PublicRemindListAdapter();
		recyclerView.setAdapter(mAdapter);
		
		refreshRecyclerView.reSetRefreshInfo(false, false, true, "下拉刷新", "松开刷新", "正在刷新...");
		// Only pull-down reloads; the pull-up handler does nothing.
		refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListRecyclerView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListRecyclerView> refreshView) {
				loadData();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListRecyclerView> refreshView) {
				
			}
		});

		mAdapter.setListener(new PublicRemindListAdapter.OnItemClickListener() {
			@Override
			public void setOnItemClick(PublicRemindBean bean) {
				// Index ends as the last position whose remind id matches the tapped bean, and
				// stays 0 if none match.
				int index = 0;
				ArrayList<String> list = new ArrayList<>();
				List<PublicRemindBean> prList = mAdapter.getData();
				for (int i = 0; i < prList.size(); i++) {
					// Ids are passed as strings because the detail screen reads a string list.
					list.add(prList.get(i).getRemindId() + "");
					if(prList.get(i).getRemindId() == bean.getRemindId()){
						index = i;
					}
				}
				gotoDetail(list,index);
			}
		});
		
		loadData();
	}
	
	


	@Override
	public void onResume() {
		super.onResume();
		// The static flag is read but not cleared here, so every resume reloads while it stays
		// set.
		if(PublicRemindMainActivity.IS_CHANGE){
			loadData();
		}
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	private void gotoDetail(ArrayList<String> list,int index) {
		Intent intent = new Intent(this, PublicRemindDetailActivity.class);
		intent.putStringArrayListExtra("reIds", list);
		intent.putExtra("index", index);
		startActivity(intent);
	}

	private void loadData() {
		
		dialogLoading.showLoading(mContext, "加载中...");

		// With no user, the adapter gets the locally stored reminders that belong to user 0 and
		// are not deleted. A null result becomes an empty map so the adapter always receives one.
		if(mUserId == 0){
			SQLitePublicRemind sqLitePublicRemind = new SQLitePublicRemind();
			Map<String, PublicRemindBean> mOrderMap = sqLitePublicRemind.queryMapEntityByWhere("and (userId = 0 or userId="+mUserId+") and del != 1");
			
			if(mOrderMap == null){
				mOrderMap = new HashMap<String, PublicRemindBean>();
			}
			mAdapter.setOrderMap(mOrderMap);
		}
		// The request body carries the type, the user and the remind_list command.
		JsonObject  jsonObject=new JsonObject();
		jsonObject.addProperty("typeID", mTypeId);
		jsonObject.addProperty("userID",mUserId);
		jsonObject.addProperty("cmd", "remind_list");

		HttpUtil.getDataByPostJson("http://api.calendar-app.example/json/rili", jsonObject.toString(), new RequestCallBack<PRemindResp>() {

			@Override
			public void onSuccess(ResponseInfo<PRemindResp> responseInfo) {
				if(mAdapter != null){
					// The list is replaced only when the server's result flag is true; otherwise
					// the old items stay.
					if (responseInfo.result.isResult()) {
						mAdapter.setData(responseInfo.result.getData());
						mAdapter.notifyDataSetChanged();
					}
				}
				
				// The refresh indicator is completed in both callbacks whatever the outcome.
				refreshRecyclerView.onPullDownRefreshComplete();
				// The empty view depends on the adapter's count after the update, so a rejected
				// response over an existing list keeps that list visible.
				if(mAdapter == null || mAdapter.getItemCount() == 0){
					mIvMessage.setImageResource(R.drawable.img_pr_none);
					mEmptyView.setVisibility(View.VISIBLE);
					mTvMessage.setText(getString(R.string.no_data1));
				} else {
					mEmptyView.setVisibility(View.GONE);
				}
				dialogLoading.dismissLoading();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.e("req error", msg);
				refreshRecyclerView.onPullDownRefreshComplete();
				// On failure, already-loaded items stay on screen; the no-network message appears
				// only when nothing is loaded.
				if(mAdapter == null || mAdapter.getItemCount() == 0){
					mTvMessage.setText(getString(R.string.network_connections_failure));
					mIvMessage.setImageResource(R.drawable.img_no_network);
					mEmptyView.setVisibility(View.VISIBLE);
				} else {
					mEmptyView.setVisibility(View.GONE);
				}
				dialogLoading.dismissLoading();
			}
		}, PRemindResp.class);
	}
}
