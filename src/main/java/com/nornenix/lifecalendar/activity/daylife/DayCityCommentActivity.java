/*
 * Shows one day-life record at the top of a scroll view, lists its comments below it, and lets the
 * user reply, like, report and page through the comments. The record comes from one of two places.
 * If the launching intent carries a "rid" extra, a download thread is started with mHandler, and a
 * message 0 carrying a record goes through mLoadDataFromCommentListRunnable, which posts 111 to
 * build the record view. Otherwise the record shared by the DayWholeSituation singleton is shown
 * at once. Comment pages come from DayLifeAPI and arrive as message 13, where addItem uses the
 * refresh, send_flag and downloadMore flags to decide how to finish.
 */
package com.nornenix.lifecalendar.activity.daylife;

import com.nornenix.lifecalendar.activity.weather.share.DayCommentTime;
import com.nornenix.lifecalendar.activity.weather.share.DayDetailsDownLoadCommentPageThread;
import com.nornenix.lifecalendar.activity.weather.share.DayDownLoadDianZanThread;
import com.nornenix.lifecalendar.activity.weather.share.DayReportThread;
import com.nornenix.lifecalendar.activity.weather.share.DayWholeSituation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.adapter.daylife.DaylifeMainCommentItemListAdapter;
import com.nornenix.lifecalendar.common.ListViewForScrollView;
import com.nornenix.lifecalendar.common.PullToRefreshView;
import com.nornenix.lifecalendar.model.daylife.CommentRecor;
import com.nornenix.lifecalendar.model.daylife.DayMedia;
import com.nornenix.lifecalendar.daylife.model.DayRequestRecordResult;
import com.nornenix.lifecalendar.model.daylife.RequestRecordCommentResult;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.lifecalendar.view.DayCityMainItem;
import com.nornenix.lifecalendar.activity.weather.share.DayScrollView;
import com.nornenix.lifecalendar.view.HomeMediasView;
import com.nornenix.lifecalendar.activity.weather.share.PullRefreshView;
import com.nornenix.riliframwork.logic.DayLifeAPI;
import com.nornenix.riliframwork.logic.DayLifeAPI_Util;
import com.nornenix.riliframwork.logic.daylife.DayLifeResult;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for its own buttons, both pull-to-refresh widgets, the record item's
 * buttons and the scroll view's load-more callback, so all user actions are handled in this class.
 */
public class DayCityCommentActivity extends DayBaseActivity implements View.OnClickListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener,
        DayCityMainItem.DayCityMainItemClickListener, DayScrollView.pullUpLoadMore, PullRefreshView.RefreshListener
{
    private Context mContext;
    private TextView send;
    private RelativeLayout send_rela;
    private LinearLayout send_edit_view;
    private EditText send_edittext;
    private PullToRefreshView pullToRefreshView;
    private LinearLayout lay_back;
    private TextView title;
    private DayScrollView dayscrollview;
    private LayoutInflater layoutInflater;
    private LinearLayout day_scroll_linear;
    /**
     * The record item added in initData; displayPicByUrl and message 13 draw into this field
     * rather than into a local copy.
     */
    private DayCityMainItem view;
    private int headIndex = 0;
    private BitmapXUtils bitmapUtils;
    /**
     * 用于存储 评论项
     */
    private List<CommentRecor> mCommentViews = null;
    private ListViewForScrollView lv_comment_list;
    private DaylifeMainCommentItemListAdapter mCommentItemListAdapter = null;
    /**
     * Starts as an empty object, is replaced by the record in message 0, and is read by the
     * network-check runnable and by message 111.
     */
    private DayRequestRecordResult netDayResult = new DayRequestRecordResult();

    private int user_head_size;
    private int screenWidth;
    private boolean close_image_click;
    /**
     * Set when launched with DATAFROM 2 or with a record ID.
     */
    private boolean from_comment;
    private CommentRecor currentResult;
    /**
     * True from a header or pull refresh until addItem completes that refresh; it makes addItem
     * clear the adapter first.
     */
    private boolean refresh;
    /**
     * True from a successful send (message 14) until the next message 13. While it is set, refresh
     * requests are ignored, and addItem scrolls to the bottom.
     */
    private boolean send_flag;
    /**
     * True while a load-more request started by canStartRefresh is pending; addItem clears it and
     * stops the scroll view's loading state.
     */
    private boolean downloadMore;
    private int data_index;
    private int data_from;
    /**
     * Last known comment count, also used as the page size so that one request can return every
     * comment.
     */
    private int comment_totalcount;
    private Long send_time;
    private boolean commentMode;
    /**
     * Next comment page to request; -1 means nothing more to load, and canStartRefresh only loads
     * when this is above zero.
     */
    private int down_next_page = -1;
    private String sent_content;
    /**
     * Only filled on the record-ID path in onCreate; on the shared-record path it stays 0 unless
     * set elsewhere.
     */
    private long uid;
    private DayRequestRecordResult recordResult;
    private String mRecordID;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.day_city_main_comment);
        // Read here but not used elsewhere in this class.
        user_head_size = (int) getResources().getDimension(R.dimen.day_userhead_margin);
        screenWidth = ScreenUtil.getScreenWidth(this);
        mContext = this;
        mCommentViews = new ArrayList<CommentRecor>();
        mCommentItemListAdapter = new DaylifeMainCommentItemListAdapter(mContext, mCommentViews);
        bitmapUtils = BitmapXUtils.getInstance(mContext);
        findViewById();

        layoutInflater = LayoutInflater.from(this);
        Intent mIntent = getIntent();
        if (mIntent != null)
        {
            Bundle bundle = mIntent.getExtras();
            if (bundle != null)
            {
                data_index = bundle.getInt("DATAINDEX");
                data_from = bundle.getInt("DATAFROM");
            }
        }
        String action = mIntent.getAction();
        if ("CLOSE_IMAGE_CLICK".equals(action))
        {
            close_image_click = true;
        }

        // Launch source 2 marks an entry from a comment list; a record ID below sets the same
        // flag.
        if (data_from == 2)
        {
            from_comment = true;
        }

        mRecordID = getRidFromCommentList(mIntent);
        // 带有记录ID时 从网络下载该记录的详细数据
        if (!StringUtil.isNullOrEmpty(mRecordID))
        {
            try
            {
                from_comment = true;
                // Ensures the user name and ID are loaded before the request, because the thread
                // needs the current user ID.
                if (uid == 0)
                {
                    DayWholeSituation.getInstance().initUserName(mContext);
                    uid = UserUtil.getDaylifeUserID(mContext);
                }

                // Requests page 1 for this record ID only; the other string and numeric arguments
                // are left empty or zero. The record is shown later, when mHandler receives a
                // message 0 with it.
                DayDetailsDownLoadCommentPageThread mCommentPageThread = new DayDetailsDownLoadCommentPageThread("",
                        "", "", uid, 1, mHandler, UserUtil.getDaylifeUserType(mContext), 0, "0", "0", 0, mRecordID);
                mCommentPageThread.start();
            } catch (Exception e)
            {
                e.printStackTrace();
                LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
            }
        } else
        {
            recordResult = DayWholeSituation.getInstance().getRequestRecordResult();
            // Adds the shared record's item to the scroll container at once, so refreshData in
            // onResume can find it as child 0.
            DayCityMainItem view = initData(recordResult);

            // 被评论人的头像显示
            String pathIcon = UserUtil.getUserHeadUrl(mContext);
            // Uses the locally stored head picture when the current user owns the record and that
            // URL is not empty; otherwise it falls back to the URL in the record.
            if (recordResult != null && uid == recordResult.uid && !"".equals(pathIcon))
            {
                displayPicByUrl(view.getHeadpicImage(), pathIcon);
            } else if (recordResult != null && !StringUtil.isEmpty(recordResult.uhead))
            {
                displayPicByUrl(view.getHeadpicImage(), recordResult.uhead);
            }

            // 图片显示
            if (recordResult != null && recordResult.getMediaarray() != null && recordResult.getMediaarray().size() > 0
                    && recordResult.getMediaarray().get(0).getResurl() != null)
            {
                displayPicByUrl(view.getUserImage(), recordResult.getMediaarray());
            }

            if (recordResult != null)
            {
                view.setComment(recordResult.comment);
            }
            // Page 1 with a page size equal to the comment count fetches every comment in one
            // request; for example, 25 comments give page 1 with size 25. With no comments, the
            // scroll view is told there is nothing to load.
            if (recordResult != null && recordResult.comment > 0)
            {
                comment_totalcount = recordResult.comment;
                downloadRecordComment(1, recordResult.comment);
            } else
            {
                dayscrollview.setNoMoreData();
            }
        }

        setListener();
    }

    /**
     * 通过图片路径 获取图片
     */
    private void displayPicByUrl(ImageView image, String url)
    {
        // Loads the URL as a normal head icon through the shared BitmapXUtils, drawing into the
        // head picture of the record item held in view.
        bitmapUtils.loadHeadIconNormal(view.getHeadpicImage(), url);
    }

    /**
     * 通过图片路径 获取图片
     */
    private void displayPicByUrl(HomeMediasView image, final List<DayMedia> mediaList)
    {

        // 多张图片的控件
        image.setGrowUpItem(mediaList, screenWidth);
        // Fills the multi-image view at screen width and opens the picture browser on tap. The
        // list is sent as a Serializable extra, so it must be a serializable List at run time or
        // the cast throws. The tapped index goes under "position", with empty content text.
        image.setVisibility(View.VISIBLE);
        image.setOnItemclickListener(new HomeMediasView.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                Intent intent = new Intent(mContext, DayPictureBrowseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("value", (Serializable) mediaList);
                intent.putExtra("value", bundle);
                intent.putExtra("position", position);
                intent.putExtra("content", "");
                mContext.startActivity(intent);

            }
        });

    }

    /**
     * Returns the "rid" string extra, or null when the intent or its extras are missing; onCreate
     * treats null or empty as "use the shared record".
     */
    private String getRidFromCommentList(Intent dataIntent)
    {
        String result = null;
        if (dataIntent != null)
        {
            Bundle data = dataIntent.getExtras();
            if (data != null)
            {
                result = data.getString("rid");
            }
        }
        return result;
    }

    /**
     *
     * [下载评论数据]
     */
    private void downloadRecordComment(int page, int pageSize)
    {
        // Uses the uid from the DayWholeSituation singleton, not the uid field, for the comment
        // request.
        DayWholeSituation data = DayWholeSituation.getInstance();
        Long uid = data.getUid();
        try
        {
            // Empties the record's comment array before each request, so it holds nothing until a
            // new page arrives.
            recordResult.getCmtarray().clear();
            // Both outcomes post message 13. Success attaches the page result, while failure sends
            // an empty message. The handler sees a null obj in that case and only stops the header
            // refresh animation.
            DayLifeAPI.getUserRecordComment(recordResult.rid, uid, page, pageSize,
                    new DayLifeResult<RequestRecordCommentResult>()
                    {
                        @Override
                        public void Success(RequestRecordCommentResult commentResult)
                        {
                            Message msg = new Message();
                            msg.what = 13;
                            msg.obj = commentResult;
                            mHandler.sendMessage(msg);
                            pullToRefreshView.onHeaderRefreshComplete();
                        }

                        @Override
                        public void Failed(int errorCode, String errorText)
                        {
                            mHandler.sendEmptyMessage(13);
                        }
                    });
        } catch (Exception e)
        {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
        }

    }

    /**
     * Drops queued messages for eight of the handler's codes so that queued results are not
     * applied after the screen stops. Codes 0, 1, 8, 10, 26 and 222 are not removed.
     */
    @Override
    protected void onStop()
    {
        mHandler.removeMessages(13);
        mHandler.removeMessages(14);
        mHandler.removeMessages(2);
        mHandler.removeMessages(3);
        mHandler.removeMessages(111);
        mHandler.removeMessages(113);
        mHandler.removeMessages(110);
        mHandler.removeMessages(112);
        super.onStop();
    }

    /**
     * 自己的输入评论区域的功能
     */
    private void sendComment(int index, String content, CommentRecor result)
    {
        // The index argument is not passed on. The thread gets the record, the comment being
        // replied to (null for a top-level comment) and the text, and reports back through
        // mHandler; message 14 handles a submit result.
        DayLoadThreadSendCommentThread sendComment = new DayLoadThreadSendCommentThread(recordResult, mContext, result,
                content, mHandler);
        sendComment.SendSubmitComment();
    }

    /**
     * initUI
     */
    private void findViewById()
    {
        // Besides binding views, tints the title bar with the current skin colour and attaches the
        // comment adapter. The adapter must already exist, which is why onCreate builds it before
        // calling this.
        RelativeLayout title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        title_layout.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
        day_scroll_linear = (LinearLayout) findViewById(R.id.day_scroll_linear);
        send_edit_view = (LinearLayout) findViewById(R.id.send_edit_view);
        send_edittext = (EditText) findViewById(R.id.send_edittext);
        send = (TextView) findViewById(R.id.send);
        send_rela = (RelativeLayout) findViewById(R.id.send_rela);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulltorefreshview);
        lay_back = (LinearLayout) findViewById(R.id.lay_back);
        dayscrollview = (DayScrollView) findViewById(R.id.dayscrollview);
        title = (TextView) findViewById(R.id.title);
        // listview相关
        lv_comment_list = (ListViewForScrollView) findViewById(R.id.lv_daylife_main_comment);
        lv_comment_list.setAdapter(mCommentItemListAdapter);
    }

    /**
     * 设置监听
     */
    private void setListener()
    {
        send.setOnClickListener(this);
        send_rela.setOnClickListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        // The footer refresh is answered at once in onFooterRefresh; paging is driven by the
        // DayScrollView load-more callback instead.
        pullToRefreshView.setIsShowDownRefresh(false);
        lay_back.setOnClickListener(this);
        dayscrollview.setLoadMorelistener(this);
        lv_comment_list.setOnItemClickListener(listViewItemClick);
    }

    /**
     * Creates a new record item, fills it with data and appends it to the scroll container. Each
     * call adds one more child, and addItem and refreshData always read child 0.
     */
    @SuppressWarnings("deprecation")
    private DayCityMainItem initData(DayRequestRecordResult data)
    {
        view = getView();
        view.setDayCityMainItemClickListener(this);
        view.findViewById();
        view.setData(data, 0, null);
        view.setDetailAddr(data, screenWidth);
        day_scroll_linear.addView(view);
        return view;
    }

    public DayCityMainItem getView()
    {
        // Inflated with no parent, so the root's layout parameters are only applied when initData
        // adds it to the container.
        DayCityMainItem view = (DayCityMainItem) layoutInflater.inflate(R.layout.day_main_item_view, null);
        return view;
    }

    /**
     * Only a result with status 1 changes the count and list. The total count is written to the
     * header item, to its data and to recordResult, so later requests use it as the page size.
     */
    private void addItem(RequestRecordCommentResult result)
    {
        if (result != null && result.status == 1)
        {
            int length = result.cmtarray.length;
            DayCityMainItem dataDayCityMainItem = (DayCityMainItem) day_scroll_linear.getChildAt(0);
            comment_totalcount = result.totalcount;
            dataDayCityMainItem.setComment(comment_totalcount);
            dataDayCityMainItem.getData().comment = comment_totalcount;
            recordResult.comment = comment_totalcount;
            // After a refresh or a send, the adapter is emptied first, so the new page replaces
            // what was shown.
            if (refresh || send_flag)
            {
                if (mCommentItemListAdapter != null)
                {
                    mCommentItemListAdapter.resetDataList(null);
                }
            }

            // A non-empty page replaces mCommentViews instead of adding to it, so after a
            // load-more the list shows only the latest page. An empty page leaves the list
            // unchanged.
            if (result.cmtarray.length > 0)
            {
                mCommentViews.clear();
                int cmtarrayInt = result.cmtarray.length;
                for (int i = 0; i < cmtarrayInt; i++)
                {
                    mCommentViews.add(result.cmtarray[i]);
                }

                mCommentItemListAdapter.resetDataList(mCommentViews);
            }
        }

        // Runs even when status is not 1, so pageindex and totalpage are trusted from any non-null
        // result.
        down_next_page = result.pageindex + 1;
        if (refresh)
        {
            refresh = false;
            pullToRefreshView.onHeaderRefreshComplete();
            dayscrollview.refresh();
        }
        if (downloadMore)
        {
            downloadMore = false;
            dayscrollview.loadFinish();
        }

        // Example: pageindex 1 with totalpage 1 first sets the next page to 2; this check then
        // resets it to -1 and marks the end, so canStartRefresh stops requesting.
        if (result.pageindex >= result.totalpage)
        {
            down_next_page = -1;
            dayscrollview.loadFinish();
            dayscrollview.setNoMoreData();
        }
        // After a send, scrolls to the scroll view's bottom so the new comment comes into view.
        if (send_flag)
        {
            int bottom = dayscrollview.getBottom();
            dayscrollview.scrollTo(0, bottom);
            send_flag = false;
        }
    }

    /**
     * Runs after onCreate as well as on each return to the screen. On the shared-record path, the
     * comment list is therefore requested here as well as in onCreate.
     */
    @Override
    protected void onResume()
    {
        refreshData(0);
        super.onResume();
    }

    /**
     * The index argument is not used. Values come from the data held by the header item, because
     * like and comment results are written there.
     */
    private void refreshData(int index)
    {
        try
        {
            if (day_scroll_linear != null && day_scroll_linear.getChildCount() > 0)
            {
                DayCityMainItem view = (DayCityMainItem) day_scroll_linear.getChildAt(0);
                if (view != null)
                {
                    DayRequestRecordResult data = view.getData();
                    if (data != null)
                    {
                        // Negative like counts are shown as 0.
                        if (data.like < 0)
                        {
                            data.like = 0;
                        }
                        view.setDianZan(data.like);
                        view.setComment(data.comment);
                        view.praiseStatusChange(data.islike);
                        // Skips the reload while a sent comment's reload is pending, so the two
                        // requests do not overlap.
                        if (!send_flag)
                        {
                            // Reloads all comments as a single page sized by the stored count.
                            downloadRecordComment(1, data.comment);
                        }
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
        }
    }

    @Override
    public void onClick(DayCityMainItem view, View v, int index)
    {
        switch (v.getId())
        {
            case R.id.user_more:
                // Reports the record by its rid; message 26 shows the outcome.
                DayReportThread report = new DayReportThread(recordResult.rid, 0, mHandler);
                report.start();
                break;
            case R.id.user_tianzan:
                // Starts a like request with the constant 6 and this handler; messages 8 and 10
                // pass the results to DayDownLoadDianZanThread.refreshDianZan.
                DayDownLoadDianZanThread dianzan = new DayDownLoadDianZanThread(0, recordResult, mContext, 6, mHandler);
                dianzan.start();
                break;
            case R.id.user_comment:
                commentMode = false;
                // No case for 110 exists in mHandler, so this message reaches the default branch.
                mHandler.sendEmptyMessage(110);
                break;
            case R.id.user_imge:
                // The CLOSE_IMAGE_CLICK launch action turns off opening the browser from the
                // record image.
                if (!close_image_click)
                {
                    Intent intent = new Intent(mContext, DayPictureBrowseActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("value", (Serializable) recordResult.getMediaarray());
                    intent.putExtra("value", bundle);
                    intent.putExtra("postion", 0);
                    intent.putExtra("content", recordResult.txt);
                    startActivity(intent);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.lay_back:
                this.finish();
                break;
            case R.id.send_rela:
            case R.id.send:
                try
                {
                    DayCommentTime tDayCommentTime = DayCommentTime.getInstance();
                    if (tDayCommentTime != null && recordResult != null)
                    {
                        // A true result from checkTime for the record owner blocks sending with a
                        // 10-second wait toast; break exits the switch.
                        if (tDayCommentTime.checkTime(recordResult.uid))
                        {
                            ToastUtil.showToast(mContext, "主人10秒后再进行操作", Toast.LENGTH_SHORT);
                            break;
                        }
                        String content = send_edittext.getText().toString();
                        if (!content.isEmpty())
                        {
                            if (currentResult != null)
                            {
                                // When replying, drops everything up to and including the first
                                // full-width colon that listViewItemClick put before the text. For
                                // example, "<reply prefix>Tom：hello" becomes "hello". If there is
                                // no colon, indexOf gives -1 and the whole text is kept.
                                content = content.substring(content.indexOf("：") + 1, content.length());

                            }
                            sent_content = content;
                            send_time = System.currentTimeMillis();
                            send_edittext.setText("");
                            // Alpha 0x7f dims the send button while the request is pending;
                            // message 14 sets it back to the opaque 0xff0b83f2.
                            send.setTextColor(0x7f0b83f2);
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            boolean isOpen = imm.isActive();
                            if (isOpen)
                            {
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);// 强制隐藏键盘
                            }
                            sendComment(data_index, content, currentResult);
                            // Stamps this record owner in DayCommentTime so the check above can
                            // limit the next send.
                            tDayCommentTime.addRecordData(recordResult.uid);
                        }

                    } else
                    {
                        // Reached when DayCommentTime or the record is missing, for example on the
                        // record-ID path before message 111 has set recordResult.
                        ToastUtil.showToast(mContext, "主人,操作有问题", Toast.LENGTH_SHORT);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Pull-down refresh on the DayScrollView; like onHeaderRefresh, it reloads every comment as
     * page 1 unless a send is pending.
     */
    @Override
    public void onRefresh(PullRefreshView view)
    {
        if (!send_flag)
        {
            refresh = true;
            downloadRecordComment(1, comment_totalcount);
        }

    }

    @Override
    public void broadcaseDataChange(boolean mode, int index)
    {
    }

    /**
     * Load-more from the scroll view. It only runs when a next page is known, and it keeps the
     * total count as the page size, so the server decides whether that page holds anything.
     */
    @Override
    public void canStartRefresh(LinearLayout linearLayout, boolean yes)
    {
        if (down_next_page > 0)
        {
            downloadMore = true;
            downloadRecordComment(down_next_page, comment_totalcount);
        }
    }

    @Override
    public void scrollIsBottom(LinearLayout linearLayout, boolean yes)
    {

    }

    /**
     * Same as onRefresh but from PullToRefreshView; refresh makes addItem reset the list and stop
     * the header animation.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view)
    {
        if (!send_flag)
        {
            refresh = true;
            downloadRecordComment(1, comment_totalcount);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view)
    {
        // Ends the footer animation at once; footer pulls do not load anything.
        pullToRefreshView.onFooterRefreshComplete();
    }

    /**
     * 监听 listview者 每个条目
     */
    private AdapterView.OnItemClickListener listViewItemClick = new AdapterView.OnItemClickListener() {
        // Makes the tapped comment the reply target and fills the input with a grey "reply prefix
        // + name：" line. The cursor goes just after the colon, which is also where onClick cuts
        // the prefix off before sending.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            CommentRecor requestCom = mCommentViews.get(position);
            currentResult = requestCom;
            String contentStr = getResources().getString(R.string.reply2) + requestCom.uname;
            send_edittext
                    .setText(Html.fromHtml("<font color='#A6A6A6'>" + contentStr + "：" + "</font>"));
            send_edittext.setSelection(Html.fromHtml("<font color='#A6A6A6'>" + contentStr + "：" + "</font>")
                    .toString().lastIndexOf("：") + 1);
            // Only when the input was not focused, it takes focus and toggles the soft keyboard to
            // show it.
            if (!send_edittext.hasFocus())
            {
                send_edittext.requestFocus();
                InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(INPUT_METHOD_SERVICE);
                // 显示键盘
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    };

    /**
     * Runs on the thread that created the activity, so download threads and API callbacks hand
     * their results here before views are touched.
     */
    private Handler mHandler = new Handler()
    {

        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 222:
                    ToastUtil.showToast(getApplicationContext(), "未得到数据", Toast.LENGTH_SHORT);
                    break;

                case 111:
                    // Reached only after the runnable saw a non-null record with a network
                    // present. It repeats the shared-record setup from onCreate, but without null
                    // checks.
                    recordResult = netDayResult;
                    DayCityMainItem view = initData(recordResult);

                    // 被评论人的头像显示
                    String pathIcon = UserUtil.getUserHeadUrl(mContext);
                    if (uid == recordResult.uid && !"".equals(pathIcon))
                    {
                        displayPicByUrl(view.getHeadpicImage(), pathIcon);
                    } else if (!recordResult.uhead.isEmpty())
                    {
                        displayPicByUrl(view.getHeadpicImage(), recordResult.uhead);
                    }

                    // 图片显示
                    if (recordResult.getMediaarray().size() > 0)
                    {
                        displayPicByUrl(view.getUserImage(), recordResult.getMediaarray());
                    }
                    view.setComment(recordResult.comment);
                    // As in onCreate, a positive count fetches all comments as page 1; a count of
                    // zero marks the end of the list.
                    if (recordResult.comment > 0)
                    {
                        downloadRecordComment(1, recordResult.comment);
                    } else
                    {
                        dayscrollview.setNoMoreData();
                    }
                    break;
                case 112:
                    ToastUtil.showToast(mContext, " 请求不到数据，请稍后再尝试 ", Toast.LENGTH_SHORT);
                    break;
                case 113:
                    ToastUtil.showToast(getApplicationContext(), " 当前没有网络连接 ", Toast.LENGTH_SHORT);
                    break;
                case 0:
                    // Stores the downloaded record and checks the network off the main thread; the
                    // runnable answers with 111, 222, 112 or 113.
                    netDayResult = (DayRequestRecordResult) msg.obj;
                    new Thread(mLoadDataFromCommentListRunnable).start();
                    break;
                case 8:
                    DayDownLoadDianZanThread.refreshDianZan(mContext, 8, msg.arg1, (DayRequestRecordResult) msg.obj,
                            day_scroll_linear);
                    break;
                case 10:
                    DayDownLoadDianZanThread.refreshDianZan(mContext, 10, msg.arg1, (DayRequestRecordResult) msg.obj,
                            day_scroll_linear);
                    break;
                case 13:
                    RequestRecordCommentResult commentResul = (RequestRecordCommentResult) msg.obj;
                    if (commentResul != null)
                    {
                        addItem(commentResul);
                    } else
                    {
                        pullToRefreshView.onHeaderRefreshComplete();
                    }
                    // Cleared after addItem has used it, so refresh requests work again and
                    // onResume may reload.
                    send_flag = false;
                    if (recordResult != null)
                    {
                        // Reapplies the record to the header item and calls checkDataAndSendBroad
                        // with it after every comment result, including a failed one.
                        DayCityCommentActivity.this.view.setData(recordResult, 0, null);
                        DayBaseActivity.checkDataAndSendBroad(mContext, recordResult);
                    }
                    break;
                case 14:
                    send.setTextColor(0xff0b83f2);
                    DayLifeAPI_Util.SubmitBaseResult result = (DayLifeAPI_Util.SubmitBaseResult) msg.obj;
                    if (result != null)
                    {
                        // Error code 624 shows the content-policy toast and 625 the blacklist
                        // toast. Only status 1 counts as sent; any other result shows the failure
                        // toast.
                        if (result.errorcode == 624)
                        {
                            ToastUtil.showToast(mContext,
                                    " " +
                                    "主人，您发布内容不符合政策法规! ", Toast.LENGTH_SHORT);
                        } else if (result.errorcode == 625)
                        {
                            ToastUtil.showToast(mContext, "黑名单! ", Toast.LENGTH_SHORT);
                        } else if (result != null && result.status == 1)
                        {
                            send_flag = true;

                            // Requests one more than the known count so the new comment fits in
                            // the single page; for example, 10 comments request page 1 with size
                            // 11.
                            downloadRecordComment(1, comment_totalcount + 1);
                            // Clears the reply target so the next send is a top-level comment.
                            currentResult = null;
                        } else
                        {
                            ToastUtil.showToast(mContext, "发送失败");
                        }
                    }
                    break;
                case 1:
                    String str = (String) msg.obj;
                    ToastUtil.showToast(mContext, str, Toast.LENGTH_SHORT);
                    break;
                case 26:
                    // arg1 equal to 1 means the report was accepted.
                    if (msg.arg1 == 1)
                    {
                        ToastUtil.showToast(mContext, "您的举报已收到，我们会认真处理", 1000);
                    } else
                    {
                        ToastUtil.showToast(mContext, "举报失败", 1000);
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * [检查网络后通知界面显示下载到的记录]
     */
    private Runnable mLoadDataFromCommentListRunnable = new Runnable()
    {
        // Runs on its own thread. Without a network it posts 113. Otherwise it posts 222 for a
        // missing record or 111 to show it, and 112 if the check throws.
        @Override
        public void run()
        {
            if (TUtil.getNetType(getApplicationContext()) != TUtil.NETWORK_NONE)
            {
                try
                {
                    DayRequestRecordResult netDayResult = DayCityCommentActivity.this.netDayResult;
                    if (netDayResult == null)
                    {
                        mHandler.sendEmptyMessage(222);
                    } else
                    {
                        mHandler.sendEmptyMessage(111);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
                    mHandler.sendEmptyMessage(112);
                }
            } else
            {
                mHandler.sendEmptyMessage(113);
            }
        }
    };

}
