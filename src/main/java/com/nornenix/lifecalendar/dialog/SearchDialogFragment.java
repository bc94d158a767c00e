/*
 * Lets the user search their notes from a top-aligned dialog and opens whichever result they tap.
 * Pressing search starts WSAsyncTask, which builds a SQL filter from the text and from the record
 * type given in the arguments. The task queries SQLiteRecordThing off the main thread and posts
 * the list as message 123 to handler, which refills mRecordThings and refreshes the adapter.
 * Tapping a password-locked note either opens LockSettingActivity or, if no note password is set
 * yet, starts a prompt and account-verification chain handled in onShowDialogPrompt and
 * onActivityResult.
 */
package com.nornenix.lifecalendar.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.WebViewActivity;
import com.nornenix.lifecalendar.activity.recordthing.LockSettingActivity;
import com.nornenix.lifecalendar.adapter.SearchResultAdapter;
import com.nornenix.lifecalendar.constant.UmengTag;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.model.VerifyQQManager;
import com.nornenix.lifecalendar.model.VerifyWXManager;
import com.nornenix.lifecalendar.model.VerifyWeiBoManager;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.IntentUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UmengUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.riliframwork.utils.LogUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 记事搜索弹窗
 */
public class SearchDialogFragment extends DialogFragment implements UIListener.OnShowDialogPromptListener {

    private Context mContext;
    private InputMethodManager mInputManager;
    private EditText mSearchEdit;
    private Button mBtnCancleSearch;//按钮
    private ListView listview;
    private List<RecordThing> mRecordThings;
    private MyDialog mDialogPrompt;
    private MyDialog verifyDialogPrompt;
    private SearchResultAdapter adapter;

    /**
     * Id of the locked note awaiting a new password, narrowed from long to int. The verify
     * managers receive it, and verifyUserSuccess puts it in the intent action.
     */
    private int id;
    /**
     * Set in the WSAsyncTask constructor and cleared when the result message arrives, so a second
     * search cannot start while one runs.
     */
    private boolean isSearching = false;
    private int recordType;
    /**
     * Text of the last search started. The handler passes it to the adapter, and the web-search
     * row uses it.
     */
    private String searchTxt;

    /**
     * Created on the thread that builds the fragment, so when that is the UI thread, posted
     * results are handled there alongside the views they touch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.e("msg:::::" + msg.what);
            switch (msg.what) {
                case 123:
                    adapter.setSearchTxt(searchTxt);
                    isSearching = false;
                    List<RecordThing> recordThingList = (List<RecordThing>) msg.obj;
                    mRecordThings.clear();
                    if (recordThingList != null && mRecordThings != null) {
                        mRecordThings.addAll(recordThingList);
                    }
                    // An empty result shows a toast and a non-empty one hides the keyboard; the
                    // adapter is refreshed in both cases.
                    if (mRecordThings.size() == 0) {
                        ToastUtil.showToast(mContext, "没有搜索到相关记事");
                    } else if (mInputManager != null) {
                        mInputManager.hideSoftInputFromInputMethod(mSearchEdit.getWindowToken(), 3);
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Drops any pending result message so the handler does not touch the list after the dialog
        // is gone.
        handler.removeCallbacksAndMessages(null);
        mInputManager.hideSoftInputFromInputMethod(mSearchEdit.getWindowToken(), 3);
        mInputManager = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDatePickerDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Pinned to the top at full width with a transparent background, so only the inflated
        // layout is visible.
        wlp.gravity = Gravity.TOP;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;

        mDialogPrompt = new MyDialog();
        verifyDialogPrompt = new MyDialog();
        // The prompt helpers and the keyboard service are set up here, before onCreateView, which
        // depends on them.
        mInputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_search, null);

        contentView.setBackgroundColor(Color.TRANSPARENT);

        mSearchEdit = (EditText) contentView.findViewById(R.id.et_record_search);
        mBtnCancleSearch = (Button) contentView.findViewById(R.id.btn_record_search_cancle);

        listview = (ListView) contentView.findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item at the tapped row is treated as the web-search entry handled in the
                // final else.
                RecordThing recordThing = (RecordThing) parent.getAdapter().getItem(position);
                if (recordThing != null) {
                    // Password type 1 marks a locked note. If no note password is saved for the
                    // current user, the set-password prompt is raised with code 3 and answered in
                    // onShowDialogPrompt. Otherwise LockSettingActivity opens in state 3 with the
                    // note id as the intent action.
                    if (recordThing.getnPasswordType() == 1) {
                        String mUserName = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "username", "");
                        String oldPass = SPUtil.getRecordPassword(mContext, mUserName);
                        if (StringUtil.isEmpty(oldPass)) {
                            long l = recordThing.getId();
                            id = (int) l;

                            String set_recordpassword_desc = mContext.getResources().getString(R.string.set_recordpassword_desc);
                            String set_recordpassword_title = mContext.getResources().getString(R.string.set_recordpassword_title);
                            String set_recordpassword_now = mContext.getResources().getString(R.string.set_recordpassword_now);
                            String set_recordpassword_after = mContext.getResources().getString(R.string.set_recordpassword_after);
                            mDialogPrompt.isSaveDialogPrompt(mContext, SearchDialogFragment.this, new String[]{
                                    set_recordpassword_desc, set_recordpassword_title, set_recordpassword_now, set_recordpassword_after
                            }, 3);
                        } else {
                            Intent intent = new Intent(mContext, LockSettingActivity.class);
                            intent.putExtra("state", 3);
                            intent.setAction(recordThing.getId() + "");
                            startActivity(intent);
                        }
                    } else {
                        // Unlocked notes are counted for statistics and opened directly.
                        new GroupPackStatis().buttonClickStatis(ModelButtonConstant.MEMO_SKIPMEMO, mContext);
                        IntentUtil.toRecordThingShow(mContext, recordThing);
                    }
                } else {
                    // The search text is URL-encoded into a Baidu query and opened in
                    // WebViewActivity, with a title that includes the search text.
                    if (!StringUtil.isNullOrEmpty(searchTxt)) {
                        UmengUtil.setViewOnClickEvent(mContext, UmengTag.widget_search);
                        Intent webIntent = new Intent(mContext, WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", "https://m.baidu.com/from=1020570e/s?word=" + URLEncoder.encode(searchTxt));
                        bundle.putString("title", "百度一下-" + searchTxt);
                        webIntent.putExtras(bundle);
                        startActivity(webIntent);
                    }
                }
            }
        });

        mBtnCancleSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false leaves every key, back included, to the dialog's default
                // handling.
                return false;
            }
        });

        // getArguments() must be non-null. The result list is created only when the arguments hold
        // recordType and no recordlist; recordType then selects the query in WSAsyncTask.
        if (!getArguments().containsKey("recordlist") && getArguments().containsKey("recordType")) {
            recordType = getArguments().getInt("recordType");
            mRecordThings = new ArrayList<RecordThing>();
        }
        adapter = new SearchResultAdapter(mContext, mRecordThings);
        listview.setAdapter(adapter);
        mInputManager.showSoftInput(mSearchEdit, InputMethodManager.SHOW_IMPLICIT);
        contentView.findViewById(R.id.view_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Blank text, or a search already running, only shows a toast. Otherwise the text is
        // remembered and a new task runs with the stored record type.
        contentView.findViewById(R.id.btn_record_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String txt = mSearchEdit.getText().toString();
                if (StringUtil.isNullOrEmpty(txt) || isSearching) {
                    ToastUtil.showToast(mContext, "请输入要搜索的内容");
                } else {
                    searchTxt = txt;
                    new WSAsyncTask(getContext(), recordType, handler, txt).execute();
                }
            }
        });
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume: full width, with height fitted to the content.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
    }

    @Override
    public void onShowDialogPrompt(int number, boolean isOk) {
        switch (number) {
            case 3:
                if (isOk) {
                    String loginway = SPUtil.getString(mContext, "160", "160");
                    if (loginway.equals("160")) {
                        String userName = SPUtil.getString(mContext, "username");
                        String passWord = SPUtil.getString(mContext, "password");
                        verifyDialogPrompt.isVerifyDialogPrompt(mContext, this, new String[]{
                                "验证用户密码", userName, passWord, "取消", "验证"
                        }, 11);
                    }
                    if (loginway.equals("QQ")) {
                        VerifyQQManager.getInstance(mContext, id).verifyQQ();
                    }
                    if (loginway.equals("WX")) {
                        VerifyWXManager.getInstance(mContext, id).verifyWX();
                    }
                    if (loginway.equals("WB")) {
                        VerifyWeiBoManager.getInstance(mContext, id).verifyWeiBo();
                    }
                }
                break;
            case 11:
                if (isOk) {
                    verifyUserSuccess();
                }
                break;
        }
    }

    /**
     * Opens LockSettingActivity in state 0 for the note saved in id, so the user can set its
     * password.
     */
    public void verifyUserSuccess() {
        ToastUtil.showToast(mContext, "验证用户成功，亲设置密码锁！");
        Intent intent = new Intent(mContext, LockSettingActivity.class);
        intent.putExtra("state", 0);
        intent.setAction(id + "");
        startActivity(intent);
    }

    public void verifyUserFail() {
        ToastUtil.showToast(mContext, "验证用户失败！");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only result code 24 is handled: an isLast extra equal to "yes" counts as success, and
        // anything else as failure. data must be non-null and carry that extra.
        switch (resultCode) {
            case 24:
                if (data.getStringExtra("isLast").equals("yes")) {
                    verifyUserSuccess();
                } else {
                    verifyUserFail();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Runs one search query per instance. The constructor runs on the calling thread and marks the
     * search as started.
     */
    class WSAsyncTask extends AsyncTask<Object, Object, Object> {

        Handler dHandler;
        int type;
        int userId;
        Context context;
        SQLiteRecordThing sqlRT;
        String word;
        List<RecordThing> recordThingList = null;

        WSAsyncTask(Context _context, int _type, Handler _handler, String _word) {
            this.type = _type;
            this.dHandler = _handler;
            this.context = _context;
            // userId comes from the default preferences, or 0 if absent. Both the current user's
            // rows and rows with userId 0 are matched.
            userId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, getActivity(), "userId", 0);
            sqlRT = new SQLiteRecordThing(_context);
            word = _word;
            isSearching = true;
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Blank words yield a null list, which the handler treats as no results.
            if (StringUtil.isNullOrEmpty(word)) {
                recordThingList = null;
            } else {
                // 转义单引号，避免拼接到 SQL 中出错
                String keyword = word.replace("'", "''");
                // The keyword is matched as a substring of either the title or the content.
                // Example: the word it's becomes it''s, giving recoarTitle like '%it''s%'.
                String sql = "and (recoarTitle like '%" + keyword + "%' or recoarContext like '%" + keyword + "%')";
                LogUtil.e(sql);
                // Every branch excludes synSynStatus 2 and requires comid 2, and the type picks
                // recordType: 1 gives 2, 2 gives 7, 3 gives 3 or 4, 4 gives 5 or 6, and any other
                // value covers all of 2 to 7.
                switch (type) {
                    case 1:
                        recordThingList = sqlRT.getRecordThingByWheres(" and synSynStatus <> 2 and comid = 2 and recordType = 2 and (userId = " + userId + " or userId = 0) " + sql);
                        break;
                    case 2:
                        recordThingList = sqlRT.getRecordThingByWheres(" and synSynStatus <> 2 and comid = 2 and recordType = 7 and (userId = " + userId + " or userId = 0) " + sql);
                        break;
                    case 3:
                        recordThingList = sqlRT.getRecordThingByWheres(" and synSynStatus <> 2 and comid = 2 and recordType in(3,4) and (userId = " + userId + " or userId = 0) " + sql);
                        break;
                    case 4:
                        recordThingList = sqlRT.getRecordThingByWheres(" and synSynStatus <> 2 and comid = 2 and recordType in(5,6) and (userId = " + userId + " or userId = 0) " + sql);
                        break;
                    default:
                        recordThingList = sqlRT.getRecordThingByWheres(" and synSynStatus <> 2 and comid = 2 and recordType in(2,3,4,5,6,7) and (userId = " + userId + " or userId = 0) " + sql);
                        break;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // onPostExecute runs on the main thread. The list goes through handler message 123
            // rather than being applied here.
            Message msg = dHandler.obtainMessage();
            msg.what = 123;
            msg.obj = recordThingList;
            dHandler.sendMessage(msg);
        }
    }
}
