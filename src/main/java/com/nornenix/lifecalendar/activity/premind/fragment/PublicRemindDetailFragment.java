/*
 * Shows one public reminder's detail and its comment list, and lets the user subscribe,
 * unsubscribe or change the reminder's alarm time. Detail and comments are fetched by JSON POST,
 * and each network callback passes its result to WeakHandle as a numbered message: 1 detail
 * loaded, 2 detail failed, 3 comments loaded, 4 comments failed, 5 blurred background ready. All
 * view updates from those results therefore run in handleMessage. The detail must load before
 * initData runs, and initData then requests the first comment page. Subscription changes are
 * written to the local SQLite table first and announced by broadcast, then sent to the server only
 * when a user id is stored.
 */
package com.nornenix.lifecalendar.activity.premind.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.photos.ShowBigPicActivity;
import com.nornenix.lifecalendar.activity.premind.PublicRemindCommentAddActivity;
import com.nornenix.lifecalendar.activity.premind.PublicRemindDetailActivity;
import com.nornenix.lifecalendar.activity.premind.PublicRemindMainActivity;
import com.nornenix.lifecalendar.adapter.PRemindCommentAdapter;
import com.nornenix.lifecalendar.constant.UmengTag;
import com.nornenix.lifecalendar.database.sqlite.SQLitePublicRemind;
import com.nornenix.lifecalendar.dialog.DialogLoading;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.fragment.CalendarMonthFragmentNew;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.model.PRCommentBean;
import com.nornenix.lifecalendar.model.PRCommentResp;
import com.nornenix.lifecalendar.model.PRemindResp;
import com.nornenix.lifecalendar.model.PublicRemindBean;
import com.nornenix.lifecalendar.model.StringResp;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.FastBlur;
import com.nornenix.lifecalendar.util.PRemindUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UmengUtil;
import com.nornenix.lifecalendar.view.pulltorefresh.PullToRefreshBase;
import com.nornenix.lifecalendar.view.pulltorefresh.PullToRefreshListView;
import com.nornenix.riliframwork.utils.HttpUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 节假日详情
 */
public class PublicRemindDetailFragment extends Fragment implements View.OnClickListener {
	/**
	 * Page number sent with comment requests; it starts at 1, is reset to 1 on every refresh and
	 * is moved up or down by the pull-up paging.
	 */
	private int mCommentPage = 1;

	private MyDialog myDialog = new MyDialog();
	/**
	 * True only while the last comment page came back full, so pull-up paging asks for another
	 * page; handleMessage case 3 recomputes it on every reply.
	 */
	private boolean canLoadMore = true;
	/**
	 * Comments received so far, kept so reFreshUi can refill the new adapter when the view is
	 * recreated while the detail bean is still held.
	 */
	private List<PRCommentBean> prCommentList = new ArrayList<>();

	private DialogLoading dialogLoading = new DialogLoading();

	/**
	 * Set to null in onDestroy; every callback checks it for null, so late network replies and
	 * blur results are dropped.
	 */
	private WeakHandle handle = new WeakHandle(this);
	/**
	 * Holds the fragment weakly so queued messages do not keep it alive; each case re-reads the
	 * reference and nothing runs once it is cleared.
	 */
	private static class WeakHandle extends Handler {
		WeakReference<PublicRemindDetailFragment> weakReference;
		WeakHandle(PublicRemindDetailFragment fragment) {
			weakReference = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (weakReference.get() != null) {
				switch (msg.what) {
					// Case 1 follows every successful detail request even when the response
					// carried no data, and reFreshUi also sends it; a null bean here means nothing
					// usable came back, so the empty view replaces the detail.
					case 1:// 数据加载完成
						if (weakReference.get().mPublicRemindBean != null) {
							weakReference.get().initData();
						} else {
							weakReference.get().mViewEmpty.setVisibility(View.VISIBLE);
							if (weakReference.get().mPrdAc != null) {
								weakReference.get().mPrdAc.setTitleViewDefault();
								weakReference.get().mPrdAc.setCommentViewVisibility(false);
							}
						}
						weakReference.get().mPullToRefreshListView.onRefreshComplete();
						weakReference.get().dialogLoading.dismissLoading();
						break;
					// The empty view shown here is clickable and retries through load(false).
					case 2:// 加载失败
						ToastUtil.showToast(AppContext.getInstance(), "数据加载失败，请点击重试");
						weakReference.get().mPullToRefreshListView.onRefreshComplete();
						weakReference.get().mViewEmpty.setVisibility(View.VISIBLE);
						if (weakReference.get().mPrdAc != null) {
							weakReference.get().mPrdAc.setTitleViewDefault();
							weakReference.get().mPrdAc.setCommentViewVisibility(false);
						}
						weakReference.get().dialogLoading.dismissLoading();
						break;
					case 3:// 评论加载成功
						PRCommentResp resp = (PRCommentResp) msg.obj;
						boolean isRefresh = msg.arg1 == 1;
						// Cleared first, so a missing or failed response leaves paging off; only a
						// page of exactly 20 turns it back on, e.g. 20 items gives true and 7
						// items gives false.
						weakReference.get().canLoadMore = false;
						if (weakReference.get().mAdapter != null && resp != null && resp.isResult()) {
							if (isRefresh){
								weakReference.get(). mAdapter.setData(resp.getData());
							}else{
								weakReference.get().mAdapter.addData(resp.getData());
							}
							weakReference.get().mAdapter.notifyDataSetChanged();
							if (resp.getData() != null && resp.getData().size() == 20) {
								weakReference.get().canLoadMore = true;
							}
						}
						if (resp != null && resp.getData() != null) {
							weakReference.get().prCommentList.addAll(resp.getData());
						}
						weakReference.get().mPullToRefreshListView.onRefreshComplete();
						// Only a refresh decides between the empty label and the comment title,
						// since a load-more page only appends.
						if (isRefresh) {
							if (weakReference.get().mAdapter.getData() != null && weakReference.get().mAdapter.getData().size() != 0) {
								weakReference.get().mTvCommentEmpty.setVisibility(View.GONE);
								weakReference.get().mTvCommentTitle.setVisibility(View.VISIBLE);
							} else {
								weakReference.get().mTvCommentEmpty.setVisibility(View.VISIBLE);
								weakReference.get().mTvCommentTitle.setVisibility(View.GONE);
							}
						}
						break;
					case 4:// 评论加载失败
						// A failed refresh shows the empty label only if the adapter still holds
						// nothing; a failed load-more leaves the labels untouched.
						weakReference.get().mPullToRefreshListView.onRefreshComplete();
						isRefresh = msg.arg1 == 1;
						if (isRefresh) {
							if (weakReference.get().mAdapter.getData() != null && weakReference.get().mAdapter.getData().size() != 0) {
								weakReference.get().mTvCommentEmpty.setVisibility(View.GONE);
							} else {
								weakReference.get().mTvCommentEmpty.setVisibility(View.VISIBLE);
							}
						}
						break;
					case 5:
						// The blurred bitmap from AsyBlur is stretched to fill the header
						// background.
						Bitmap result = (Bitmap) msg.obj;
						BitmapDrawable bd = new BitmapDrawable(weakReference.get().getResources(), result);
						weakReference.get().mIvBg.setScaleType(ImageView.ScaleType.FIT_XY);
						weakReference.get().mIvBg.setImageDrawable(bd);
						weakReference.get().mIvBg.setVisibility(View.VISIBLE);
						break;
				}
			}
		}
	}

	/**
	 * Reminder id from the arguments; it may be non-numeric, in which case parseRemindId returns
	 * null and the local queries are skipped.
	 */
	private String mReId;

	private Context mContext;
	private View mContainer;
	private PullToRefreshListView mPullToRefreshListView;
	private ImageView mIvRemindMain, mIvBg,mIvCanEdit;
	private TextView mTvTitle, mTvPeriod, mTvContent, mTvRemindTime, mTvCommentEmpty, mTvCommentTitle;
	private View mViewEmpty;
	private Button mBtnOrder;
	private PRemindCommentAdapter mAdapter;
	private View headView;
	private PublicRemindBean mPublicRemindBean;
	private PublicRemindBean mLocalPRBean;
	private SQLitePublicRemind sqLitePublicRemind;
	/**
	 * Read from preferences with default 0; 0 means not logged in, so subscription changes stay
	 * local and no server sync is sent.
	 */
	private int mUserId;
	private TextView tvExpansion;
	/**
	 * Header top offset from the last scroll, passed to the activity and exposed through getTopY.
	 */
	private int topY;
	/**
	 * Stores the id under the key that onCreate reads back.
	 */
	public static PublicRemindDetailFragment newInstance(String pRemindId) {
		PublicRemindDetailFragment fragment = new PublicRemindDetailFragment();
		Bundle args = new Bundle();
		args.putString("pRemindId", pRemindId);
		fragment.setArguments(args);
		return fragment;
	}

	public PublicRemindDetailFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getContext();
		if (getArguments() != null) {
			mReId = getArguments().getString("pRemindId");
		}

		mUserId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		mContainer = inflater.inflate(R.layout.fragment_public_remind_detail, container, false);
		// The host is kept only when it is the detail activity, so title, comment bar and scroll
		// callbacks are skipped in any other host.
		if (getActivity() instanceof PublicRemindDetailActivity) {
			mPrdAc = (PublicRemindDetailActivity) getActivity();
		}
		findView();
		// Either starts the first detail load or, when a bean survived from an earlier view,
		// redraws from it.
		reFreshUi();
		return mContainer;
	}

	private PublicRemindDetailActivity mPrdAc = null;

	private void findView() {
		sqLitePublicRemind = new SQLitePublicRemind();
		mPullToRefreshListView = (PullToRefreshListView) mContainer.findViewById(R.id.pull_to_zoom_list_view);
		mViewEmpty = mContainer.findViewById(R.id.view_empty);
		ListView mPListView = mPullToRefreshListView.getRefreshableView();
		// The header holds the detail itself; comments fill the rows below it in the same list.
		headView= LayoutInflater.from(mContext).inflate(R.layout.head_public_remind_detail, mPListView, false);
		mTvTitle = (TextView) headView.findViewById(R.id.tv_title);
		mTvPeriod = (TextView) headView.findViewById(R.id.tv_period);
		mTvRemindTime = (TextView) headView.findViewById(R.id.tv_remind_time);
		mTvContent = (TextView) headView.findViewById(R.id.tv_content);
		mTvCommentEmpty = (TextView) headView.findViewById(R.id.tv_comment_empty);
		mTvCommentTitle = (TextView) headView.findViewById(R.id.tv_comment_title);
		mBtnOrder = (Button) headView.findViewById(R.id.btn_order);
		mIvRemindMain = (ImageView) headView.findViewById(R.id.iv_remind);
		mIvCanEdit = (ImageView) headView.findViewById(R.id.iv_can_edit);
		mIvBg = (ImageView) headView.findViewById(R.id.iv_bg);
		mIvBg.setOnClickListener(this);
		tvExpansion = (TextView) headView.findViewById(R.id.tvExpansion);
		tvExpansion.setOnClickListener(this);
		tvExpansion.setVisibility(View.INVISIBLE);
		mPListView.addHeaderView(headView);

		mAdapter = new PRemindCommentAdapter(mContext, null);
		mPListView.setAdapter(mAdapter);

		mBtnOrder.setOnClickListener(this);
		mContainer.findViewById(R.id.view_remind_time).setOnClickListener(this);
		mViewEmpty.setOnClickListener(this);

		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(int curentMode) {
				// Pull-up pages further through the comments; pull-down restarts at page 1.
				if (curentMode == PullToRefreshBase.MODE_PULL_UP_TO_REFRESH) {
					if (canLoadMore) {
						// The page is advanced before the request. A failed request rolls it
						// back.
						mCommentPage++;
						loadCommentData(false);
					} else {
						mPullToRefreshListView.onRefreshComplete();
						ToastUtil.showToast(mContext, "没有更多评论了");
					}
				} else {
					mCommentPage = 1;
					loadCommentData(true);
				}
			}
		});

		mPListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Scroll offsets are reported only while content is shown, because the empty view
				// covers the list otherwise.
				if (headView != null && mViewEmpty.getVisibility() != View.VISIBLE && mPrdAc != null) {
					topY=headView.getTop();
					mPrdAc.onScroll(topY,firstVisibleItem);
				}
			}
		});
	}

	//加载详情数据
	private void load(boolean isSync) {
		// An empty id or "0" never reaches the server; the empty view and default title appear at
		// once.
		if (StringUtil.isNullOrEmpty(mReId) || mReId.equals("0")) {
			if (mViewEmpty != null) {
				mViewEmpty.setVisibility(View.VISIBLE);
			}
			if (mPrdAc != null) {
				mPrdAc.setTitleViewDefault();
				mPrdAc.setCommentViewVisibility(false);
			}
		} else {
			getDataById(mReId,isSync);
		}
	}
	// 是否为电影
	private boolean isFilm=false;
	public void reFreshUi() {
		// A null bean means nothing is loaded yet, so the first load runs with isSync true: no
		// dialog and no failure message. Otherwise message 1 replays initData on the new views and
		// the cached comments are re-added.
		if (mPublicRemindBean == null) {
			load(true);
		} else {
			if (handle != null) {
				handle.sendEmptyMessage(1);
			}
				mAdapter.addData(prCommentList);
				mAdapter.notifyDataSetChanged();
			}
	}

	/**
	 * Fills the header from mPublicRemindBean, which must be non-null; handleMessage case 1 checks
	 * this before calling.
	 */
	private void initData() {

		mViewEmpty.setVisibility(View.GONE);

		mTvTitle.setText(mPublicRemindBean.getReTitle());

		mTvPeriod.setText(PRemindUtil.remindTimeDeal(mPublicRemindBean));
		// Without a logged-in user the subscription state lives only in the local table, so its
		// time, order flag, version and delete mark override the server values below.
		if (mUserId == 0) {
			Long remindId = parseRemindId();
			if (remindId != null) {
				mLocalPRBean = sqLitePublicRemind.queryFirstEntityInSql("and userId=0 and del != 1 and remindId = " + remindId);
			}
		}
		if (mLocalPRBean != null) {
			mPublicRemindBean.setMyRemindTime(mLocalPRBean.getMyRemindTime());
			mPublicRemindBean.setOrder(mLocalPRBean.isOrder());
			mPublicRemindBean.setReVer(mLocalPRBean.getReVer());
			mPublicRemindBean.setDel(mLocalPRBean.getDel());
		}
		// The remind text prefers the user's own time when subscribed and otherwise the begin
		// time; when both are 0 the text is left unchanged.
		if (mPublicRemindBean.isOrder() && mPublicRemindBean.getMyRemindTime() != 0) {
			mTvRemindTime.setText(String.format("提醒 %s", DateUtil.getPRemindTimeStr(mPublicRemindBean.getMyRemindTime())));
		} else {
			if (mPublicRemindBean.getBeginTime() != 0) {
				mTvRemindTime.setText(String.format("提醒 %s", DateUtil.getPRemindTimeStr(mPublicRemindBean.getBeginTime())));
			}
		}
		if(mPublicRemindBean.isOrder()){
			mBtnOrder.setText("取消订阅");
			mBtnOrder.setTextColor(0xFFFFFFFF);
			mIvCanEdit.setVisibility(View.VISIBLE);
			mBtnOrder.setBackgroundResource(R.drawable.ic_pr_detail_order_has);
		}else{
			mIvCanEdit.setVisibility(View.GONE);
			mBtnOrder.setText("订阅");
			mBtnOrder.setTextColor(getResources().getColor(R.color.pr_order));
			mBtnOrder.setBackgroundResource(R.drawable.ic_pr_detail_order);
		}

		// The expand link appears only when there is a description to expand.
		if (!StringUtil.isNullOrEmpty(mPublicRemindBean.getReDes())) {
            mTvContent.setText(mPublicRemindBean.getReDes());
			tvExpansion.setVisibility(View.VISIBLE);
		} else {
			mTvContent.setText("");
		}
		mIvBg.setVisibility(View.VISIBLE);
		if(isFilm){
			String rurl=mPublicRemindBean.getImgUrl();
			// A path that contains none of these host-like fragments is treated as relative and
			// gets the API host prepended, e.g. "/img/a.jpg"; a value containing "http" is used as
			// is.
			if (!StringUtil.isNullOrEmpty(rurl) && !rurl.contains("http") && !rurl.contains("www")
					&& !rurl.contains("com") && !rurl.contains("cn") && !rurl.contains("org")) {
				rurl = "http://api.calendar.example" + rurl;
			}
			BitmapXUtils.getInstance(mContext).loadPhotoNormal(mIvRemindMain, rurl);//小图
			BitmapXUtils.getInstance(mContext).loadPhotoNormalByCallBack(mIvBg, rurl, new BitmapLoadCallBack<ImageView>() {
				@Override
				public void onLoadCompleted(final ImageView container, String uri, final Bitmap bitmap,
											BitmapDisplayConfig config, BitmapLoadFrom from) {
					if (bitmap != null){
						container.setImageBitmap(bitmap);
						// The blur reads the view's drawing cache, so it has to run after the
						// bitmap is set on the view.
						applyBlur();
					}
				}
				@Override
				public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
					container.setImageBitmap(null);
				}
			});//高斯模糊加载背景
		}else {
			BitmapXUtils.getInstance(mContext).loadPhotoNormal(mIvBg, mPublicRemindBean.getImgUrl());
		}

		if (mPrdAc != null) {
			mPrdAc.setCommentViewVisibility(true);
		}
		// Comments load only after the detail is drawn, and always from page 1.
		loadCommentData(true);
	}

	/**
	 * Blurs off the main thread and hands the result to the handler as message 5; after onDestroy
	 * handle is null and the result is dropped.
	 */
	class AsyBlur extends AsyncTask<Bitmap, Object, Bitmap> {
		@Override
		protected Bitmap doInBackground(Bitmap... bitmaps) {
			return bitmaps != null && bitmaps.length > 0
					? FastBlur.blur(bitmaps[0]) : null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null && handle != null){
				Message msg = handle.obtainMessage();
				msg.what = 5;
				msg.obj = result;
				handle.sendMessage(msg);
			}
		}
	}

	private void applyBlur() {
		// Takes a snapshot of what mIvBg currently draws and passes it to AsyBlur.
		mIvBg.setDrawingCacheEnabled(true);
		mIvBg.buildDrawingCache(true);
		Bitmap snapshot = mIvBg.getDrawingCache();
		new AsyBlur().execute(snapshot);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The static flag is set by the comment-add screen; whichever of onResume or
		// setUserVisibleHint sees it first clears it and refreshes, so the reload happens once.
		if (PublicRemindCommentAddActivity.IS_ADD) {
			PublicRemindCommentAddActivity.IS_ADD = false;
			loadCommentData(true);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (PublicRemindCommentAddActivity.IS_ADD) {
				PublicRemindCommentAddActivity.IS_ADD = false;
				loadCommentData(true);
			}
		}
	}

	//刷新全局的订阅
	private void upBackgroundRemindList() {
		Intent intent = new Intent();
		// Sent after each local subscription or time change so receivers of this action can
		// reload.
		intent.setAction("android.action.update.publicremind");
		mContext.sendBroadcast(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.view_empty:
				// A retry from the empty view shows the loading dialog and reports failure, unlike
				// the silent first load.
				load(false);
				break;
			case R.id.iv_bg://大图预览
				showBigPhoto();
				break;
			case R.id.view_remind_time:
				// The time can be edited only for a subscribed reminder that has both begin and
				// end times.
				if (mPublicRemindBean != null && mPublicRemindBean.isOrder()
						&& mPublicRemindBean.getBeginTime() != 0 && mPublicRemindBean.getEndTime() != 0) {
					//重置闹钟
					if (mPublicRemindBean.getMyRemindTime() == 0) {
						// With no personal time yet, the begin time is stored first; the picker's
						// last argument is read after this call, so it opens on that time.
						changeOrderTime(mPublicRemindBean.getBeginTime());
					}
					myDialog.showDateTimePickerHMInRange(mContext, new UIListener.OnDateTimePicker() {
						@Override
						public void onDateTimePicketDialog(int hour, int min, int day, int number) {
							// The time is packed as hour*100+min, e.g. 08:30 becomes 830.
							changeOrderTime(hour * 100 + min);
						}

						@Override
						public void onZDYPicketDialog(int hour, int min) {

						}

						@Override
						public void onWeekPicketDialog(int number, int position) {

						}
					}, 1, mPublicRemindBean.getBeginTime(), mPublicRemindBean.getEndTime(), mPublicRemindBean.getMyRemindTime());

				}

				break;
			case R.id.btn_order:
				if (mPublicRemindBean != null && mPublicRemindBean.isOrder()) {
					cancelOrder();
				} else {
					if (mPublicRemindBean != null) {
						changeOrder();
					}
				}
				break;
			case R.id.tvExpansion:
				// 100 lines serves as the expanded limit, and the link is hidden because it can
				// only expand.
				mTvContent.setMaxLines(100);
				tvExpansion.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * 请求详情数据
	 *
	 */
	private void getDataById(String mReId, final boolean isSync) {
		// isSync true marks a background load with no dialog and silent failure; the dialog is
		// recreated here if onDestroy cleared it.
		if (!isSync) {
			if (dialogLoading == null) {
				dialogLoading = new DialogLoading();
			}
			dialogLoading.showLoading(mContext, "加载中...");
		}
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("cmd", "remind_info");
		jsonObject.addProperty("remindID", mReId);
		jsonObject.addProperty("userID", mUserId);

		HttpUtil.getDataByPostJson("http://api.calendar.example/json/calendar", jsonObject.toString(), new RequestCallBack<PRemindResp>() {
			@Override
			public void onSuccess(ResponseInfo<PRemindResp> responseInfo) {
				if (handle != null) {
					// Only the first item of the response is used; an empty or failed result
					// leaves the previous bean in place.
					if (responseInfo.result.isResult() && responseInfo.result.getData() != null && responseInfo.result.getData().size() > 0) {
						mPublicRemindBean = responseInfo.result.getData().get(0);
					}
					handle.sendEmptyMessage(1);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.e("req error", msg);
				if (handle != null && !isSync) {
					handle.sendEmptyMessage(2);
				}
			}
		}, PRemindResp.class);
	}

	/**
	 * 获取节假详情的评论
	 *
	 */

	private void loadCommentData(final boolean isRefresh) {
		if (isRefresh) {
			mCommentPage = 1;
		}
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("cmd", "comment_info");
		jsonObject.addProperty("remindID", mReId);
		jsonObject.addProperty("userID", mUserId);
		jsonObject.addProperty("page", mCommentPage);
		// The limit of 20 matches the full-page check in handleMessage case 3.
		jsonObject.addProperty("limit", 20);

		HttpUtil.getDataByPostJson("http://api.calendar.example/json/calendar", jsonObject.toString(), new RequestCallBack<PRCommentResp>() {
			@Override
			public void onSuccess(ResponseInfo<PRCommentResp> responseInfo) {
				if (handle != null) {
					Message msg = handle.obtainMessage();
					msg.what = 3;
					msg.obj = responseInfo.result;
					msg.arg1 = isRefresh ? 1 : 0;
					handle.sendMessage(msg);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.e("req error", msg);
				if (!isRefresh) {
					mCommentPage--;
				}
				if (handle != null) {
					Message message = handle.obtainMessage();
					message.what = 4;
					message.arg1 = isRefresh ? 1 : 0;
					handle.sendMessage(message);
				}
			}
		}, PRCommentResp.class);
	}

	/**
	 * 取消订阅
	 *
	 */
	private void cancelOrder() {
		// changeOrder runs only after the user confirms; the prompt text embeds the reminder
		// title.
		myDialog.isSaveDialogPrompt(mContext, new UIListener.OnShowDialogPromptListener() {
			@Override
			public void onShowDialogPrompt(int number, boolean isOk) {
				if (isOk) {
					changeOrder();
				}
			}
		}, new String[]{"是否要取消订阅【" + mPublicRemindBean.getReTitle() + "】", "温馨提示", "确定", "取消"}, 1);
	}

	private void changeOrder() {
		if (mPublicRemindBean != null) {
			// Static flags tell the main reminder list and the month calendar that subscriptions
			// changed.
			PublicRemindMainActivity.IS_CHANGE = true;
			CalendarMonthFragmentNew.IS_PR_CHANGE = true;
			// The order flag is toggled first, and the branches below act on the new state.
			mPublicRemindBean.setIsOrder(mPublicRemindBean.isOrder() ? 0 : 1);
			// A new subscription starts at version 0, takes the current user id, uses the begin
			// time as its alarm and gets delete mark 2 before the local upsert.
			if (mPublicRemindBean.isOrder()) {
				mPublicRemindBean.setReVer(0);
				mPublicRemindBean.setUesrId(mUserId);
				mPublicRemindBean.setMyRemindTime(mPublicRemindBean.getBeginTime());
				mPublicRemindBean.setDel(2);
				if (sqLitePublicRemind.upOrInsertEntity(mPublicRemindBean)) {
					mIvCanEdit.setVisibility(View.VISIBLE);
					mBtnOrder.setText("取消订阅");
					mBtnOrder.setBackgroundResource(R.drawable.ic_pr_detail_order_has);
					mBtnOrder.setTextColor(0xFFFFFFFF);
					UmengUtil.setViewOnClickEvent(mContext, UmengTag.public_remind_order);
				} else {
					// If the local write fails, the flag is flipped back and nothing is broadcast
					// or sent to the server.
					mPublicRemindBean.setIsOrder(!mPublicRemindBean.isOrder() ? 1 : 0);
					ToastUtil.showToast(AppContext.getInstance(), "操作失败");
					return;
				}
			} else {

				// Unsubscribing marks the local row through changeStutasDelData before any server
				// reply.
				sqLitePublicRemind.changeStutasDelData(mPublicRemindBean.getRemindId());
				mBtnOrder.setText("订阅");
				mBtnOrder.setBackgroundResource(R.drawable.ic_pr_detail_order);
				mBtnOrder.setTextColor(getResources().getColor(R.color.pr_order));
				mIvCanEdit.setVisibility(View.GONE);
				UmengUtil.setViewOnClickEvent(mContext, UmengTag.public_remind_cancle);
			}

			if (mPublicRemindBean.isOrder() && mPublicRemindBean.getMyRemindTime() != 0) {
				mTvRemindTime.setText(String.format("提醒 %s", DateUtil.getPRemindTimeStr(mPublicRemindBean.getMyRemindTime())));
			} else {
				if (mPublicRemindBean.getBeginTime() != 0) {
					mTvRemindTime.setText(String.format("提醒 %s", DateUtil.getPRemindTimeStr(mPublicRemindBean.getBeginTime())));
				}
			}
			upBackgroundRemindList();

			//未登录状态下，则只保存订阅，取消订阅则删除
			JsonObject jsonObject = new JsonObject();
			// Server sync runs only for a logged-in user and a nonzero remind id; with id 0, an
			// unsubscribe just deletes the local row.
			if (mUserId != 0) {
				jsonObject.addProperty("userID", mUserId);
				jsonObject.addProperty("cmd", "subscription");
				jsonObject.addProperty("remindID", mPublicRemindBean.getRemindId());
				if (mPublicRemindBean.getRemindId() == 0) {
					if (!mPublicRemindBean.isOrder()) {
						sqLitePublicRemind.deleteData(mPublicRemindBean.getRemindId());
					}
				} else {
					HttpUtil.getDataByPostJson("http://api.calendar.example/json/calendar", jsonObject.toString(), new RequestCallBack<StringResp>() {
						@Override
						public void onSuccess(ResponseInfo<StringResp> responseInfo) {
							// Acts only once the server accepts: an unsubscribe deletes the local
							// row, and a subscribe rewrites it with delete mark 0.
							if (responseInfo != null && responseInfo.result != null && responseInfo.result.isResult()) {
								if (!mPublicRemindBean.isOrder()) {
									sqLitePublicRemind.deleteData(mPublicRemindBean.getRemindId());
								} else {
									mPublicRemindBean.setDel(0);
									sqLitePublicRemind.upOrInsertEntity(mPublicRemindBean);
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							LogUtil.e("req error", msg);
						}
					}, StringResp.class);
				}
			} else {
				// When no user is logged in, unsubscribing deletes the local row, and a
				// subscription stays only in the local table.
				if (!mPublicRemindBean.isOrder()) {
					sqLitePublicRemind.deleteData(mPublicRemindBean.getRemindId());
				}
			}
		}
	}

	//提醒修改
	private void changeOrderTime(final int time) {
		// Acts only when a local row exists for this reminder, owned either by the user or by user
		// 0; when there is none, nothing changes.
		Long remindId = parseRemindId();
		PublicRemindBean bean = remindId == null ? null
				: sqLitePublicRemind.queryFirstEntityInSql("and remindId = " + remindId + " and( userId = " + mUserId + " or userId = 0)");
		if (bean != null) {
			mPublicRemindBean.setMyRemindTime(time);
			// The version is the local row's plus one, e.g. 2 becomes 3, and it is sent along with
			// the new time.
			mPublicRemindBean.setReVer(bean.getReVer() + 1);
			mPublicRemindBean.setUesrId(mUserId);
			//更新或插入修改闹钟
			sqLitePublicRemind.upOrInsertEntity(mPublicRemindBean);
			upBackgroundRemindList();
			mTvRemindTime.setText(String.format("提醒 %s", DateUtil.getPRemindTimeStr(time)));
			//未登录状态下，则保存本地
			JsonObject jsonObject = new JsonObject();
			// Logged-in users also send the new time and version to the server; the reply is not
			// acted on.
			if (mUserId != 0) {
				jsonObject.addProperty("userID", mUserId);
				jsonObject.addProperty("cmd", "upSubscription");
				jsonObject.addProperty("remindID", mPublicRemindBean.getRemindId());
				jsonObject.addProperty("myRemindTime", time);
				jsonObject.addProperty("reVer", mPublicRemindBean.getReVer());
				HttpUtil.getDataByPostJson("http://api.calendar.example/json/calendar", jsonObject.toString(), new RequestCallBack<StringResp>() {
					@Override
					public void onSuccess(ResponseInfo<StringResp> responseInfo) {
						if (responseInfo != null && responseInfo.result != null && responseInfo.result.isResult()) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtil.e("req error", msg);
					}
				}, StringResp.class);
			}
		}

	}


	/**
	 * Returns null for a missing or non-numeric id, e.g. "abc"; callers then skip their local
	 * queries.
	 */
	private Long parseRemindId() {
		try {
			return Long.valueOf(mReId);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * 获取滚动距离
	 *
	 */
	public int getTopY() {
		return topY;
	}
	/**
	 * 获取当前详情bean
	 *
	 */
	public PublicRemindBean getPublicRemindBean() {
		return mPublicRemindBean;
	}

	/**
	 * 展示大图
	 *
	 */
	private void showBigPhoto() {
		// Builds the full-size URL the same way initData does and opens the viewer with it as the
		// only image; position is passed as the string "0".
		if(mPublicRemindBean !=null) {
			String rurl = mPublicRemindBean.getImgUrl();
			if (!StringUtil.isNullOrEmpty(rurl) && !rurl.contains("http") && !rurl.contains("www")
					&& !rurl.contains("com") && !rurl.contains("cn") && !rurl.contains("org")) {
				rurl = "http://api.calendar.example" + rurl;
			}

				ArrayList<String> list = new ArrayList<>();
				list.add(rurl);

				Intent intent = new Intent(mContext, ShowBigPicActivity.class);
				intent.putExtra("position", "0");
				intent.putStringArrayListExtra("selectImage", list);
				startActivity(intent);
			}
	}

	@Override
	public void onDestroy() {
		// Pending messages are removed and handle is nulled so later callbacks do nothing; the
		// loading dialog is closed and released as well.
		if (handle != null) {
			handle.removeCallbacksAndMessages(null);
		}
		handle = null;
		if (dialogLoading != null) {
			dialogLoading.dismissLoading();
		}
		dialogLoading = null;

		super.onDestroy();
	}
}
