/*
 * Shows a centered, screen-wide alert with a title, a time line and one button, for a public
 * reminder that is ringing. create() builds the dialog once and keeps the two text views, while
 * show(bean) builds it on demand, fills the views from the bean and shows it again, so one
 * instance can be reused across reminders. The button only dismisses, which fires any listener
 * passed to setOnDismissListener after the dialog exists.
 */
package com.nornenix.lifecalendar.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.model.PublicRemindBean;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

/**
 * 公共提醒响铃时的提示弹窗
 */
public class PublicRemindRingDialog {

    private Context mContext;
    private Dialog mAlertDialog;
    private TextView tvTitle;
    private TextView tvTime;

    public PublicRemindRingDialog(Context context) {
        this.mContext = context;
    }

    public PublicRemindRingDialog create() {
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(mContext).create();
            // Shown before the window content is set because AlertDialog installs its own layout
            // on first show; setting the layout afterwards replaces it.
            mAlertDialog.show();
            mAlertDialog.setCanceledOnTouchOutside(false);
            Window window = mAlertDialog.getWindow();
            if (window != null) {
                window.setContentView(R.layout.dialog_public_remind_ring);
                window.setGravity(Gravity.CENTER);
                android.view.WindowManager.LayoutParams p = window.getAttributes();
                p.width = ScreenUtil.screenWidth;
                mAlertDialog.getWindow().setAttributes(p);
            }
            tvTitle = (TextView) mAlertDialog.findViewById(R.id.tv_title);
            tvTime = (TextView) mAlertDialog.findViewById(R.id.tv_time);
            Button btnKnow = (Button) mAlertDialog.findViewById(R.id.btn_know);
            btnKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAlertDialog.dismiss();
                }
            });
        }
        return this;
    }

    /**
     * Has no effect until create() or show() has built the dialog, so call it after one of them.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener l) {
        if (mAlertDialog != null) {
            mAlertDialog.setOnDismissListener(l);
        }
    }

    public void show(PublicRemindBean bean) {
        if (mAlertDialog == null) {
            create();
        }
        // An empty title or a zero time leaves the text from the layout or from an earlier bean in
        // place. The bean itself must not be null.
        if (tvTitle != null && !StringUtil.isNullOrEmpty(bean.getReTitle())) {
            tvTitle.setText(bean.getReTitle());
        }
        if (tvTime != null && bean.getMyRemindTime() != 0) {
            tvTime.setText(String.format("今天 %s", DateUtil.getPRemindTimeStr(bean.getMyRemindTime())));
        }
        mAlertDialog.show();
    }
}
