/*
 * Lets a logged-in user post a comment on one public reminder, identified by the "reId" intent
 * extra, and closes the screen once the server accepts it. onCreate reads the extra and the stored
 * user id, then wires the back and confirm views. A confirm tap passes the typed text to
 * addComment, which validates it, builds a JSON request with cmd "comment" and posts it through
 * HttpUtil. The confirm view stays disabled while the request is pending and is enabled again in
 * either callback. On success the public static IS_ADD flag becomes true; nothing in this class
 * sets it back to false.
 */
package com.nornenix.lifecalendar.activity.premind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.model.StringResp;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.riliframwork.utils.HttpUtil;
import com.nornenix.riliframwork.utils.LogUtil;

/**
 * <p>Title: PublicRemindCommentAddActivity.java</p>
 * <p>Description: 添加评论</p>
 */
public class PublicRemindCommentAddActivity extends BaseActivity implements
        View.OnClickListener {

    private EditText mEditAddComment;
    private TextView mTvSure;

    private String mReId; //广场提醒ID
    //评论成功后置为 true
    public static boolean IS_ADD = false;
    /**
     * Held so the anonymous HTTP callback can show toasts against this activity.
     */
    private Context mContext;
    /**
     * User id read from the default preferences; 0 means nobody is logged in, and addComment then
     * refuses to send.
     */
    private int mUserId;


    @SuppressWarnings("UnusedDeclaration")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_remind_comment_add);
        Intent intent = getIntent();
        // Without a reId extra there is no reminder to comment on, so finish() is requested; the
        // setup below still runs before the activity closes.
        if (intent.hasExtra("reId")) {
            mReId = intent.getStringExtra("reId");
        } else {
            finish();
        }
        mContext = this;
        // Defaults to 0 when no userId has been stored.
        mUserId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, this, "userId", 0);
        RelativeLayout mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        mTvSure = (TextView) findViewById(R.id.tv_sure);
        mEditAddComment = (EditText) findViewById(R.id.edit_add_comment);

        // Paints the title bar with the colour resource chosen by SkinManage.
        mRlTitle.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));

        findViewById(R.id.iv_back).setOnClickListener(this);
        mTvSure.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_back://finish Activity

                finish();
                break;
            case R.id.tv_sure:  //评论
                if (mEditAddComment.getText() != null) {
                    //提交信息
                    addComment(mEditAddComment.getText().toString());
                } else {
                    ToastUtil.showToast(this, "请输入内容");
                }
                break;
        }
    }

    /**
     * 添加评论
     *
     *
     * @param comment 评论的内容
     */
    private void addComment(String comment) {
        // Checks run in a fixed order: empty or null text first, then text rejected by
        // StringUtil.isValidateString, and only then the login check.
        if (StringUtil.isNullOrEmpty(comment)) {
            ToastUtil.showToast(this, "请输入内容");
        } else if (!StringUtil.isValidateString(comment)) {
            ToastUtil.showToast(this, "内容包含特殊字符");
        } else {
            JsonObject jsonObject = new JsonObject();
            // A request is built only for a real user; with id 0 a login prompt is shown instead
            // and nothing is sent.
            if (mUserId != 0) {
                jsonObject.addProperty("userID", mUserId);
                jsonObject.addProperty("cmd", "comment");
                jsonObject.addProperty("remindID", mReId);
                jsonObject.addProperty("comment", "" + comment);

                // Disabling the button stops repeated taps from posting the same comment twice
                // while the request is pending.
                mTvSure.setEnabled(false);

                HttpUtil.getDataByPostJson("http://api.calendar.example/json/rili", jsonObject.toString(),
                        new RequestCallBack<StringResp>() {
                            @Override
                            public void onSuccess(ResponseInfo<StringResp> responseInfo) {
                                mTvSure.setEnabled(true);

                                // A null response or a null parsed result is treated as a failure,
                                // the same as a false result.
                                if (responseInfo != null && responseInfo.result != null) {
                                    if (responseInfo.result.isResult()) {
                                        ToastUtil.showToast(mContext, "评论成功");
                                        mEditAddComment.setText("");
                                        // The text is cleared and the flag set before finish(), so
                                        // IS_ADD is already true when the screen closes.
                                        IS_ADD = true;
                                        finish();
                                    } else {
                                        ToastUtil.showToast(mContext, "评论失败");
                                    }
                                } else {
                                    ToastUtil.showToast(mContext, "评论失败");
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                // Re-enabled so the user can retry after a transport failure.
                                mTvSure.setEnabled(true);

                                ToastUtil.showToast(mContext, "评论失败");
                                LogUtil.e("req error", s);
                            }

                        }, StringResp.class);
            } else {
                ToastUtil.showToast(this, "请先登录");
            }

        }
    }
}
