/*
 * Offers five reminder options plus a cancel entry in a bottom-aligned, screen-wide dialog and
 * reports the index of the tapped option. The constructor fixes the preselected index, which text
 * table to use and two colors. create() builds the dialog once, fills the five rows and colors the
 * preselected one, and show() builds on demand before showing. Every click, on an option or on
 * cancel, passes through onClick, which calls the listener for options and then dismisses.
 */
package com.nornenix.lifecalendar.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.record.RecordRemindChooseAdapter;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒选项的选择弹窗
 */
public class ScheduleRemindChooseDialog implements View.OnClickListener {

    private Context mContext;
    private Dialog mAlertDialog;
    /**
     * Index 0–4 of the highlighted row; any other value leaves every row in the normal color.
     */
    private int choosePosition = 0;
    private ScheduleRemindChooseDialog.OnItemClickListener onItemClickListener;
    /**
     * colorN is the normal row color, and colorC marks the preselected row.
     */
    private int colorN;
    private int colorC;
    private int type;//0 使用 REMIND_UP，其他使用 SCHEDULE_REMIND_UP

    public ScheduleRemindChooseDialog(Context context, int choosePosition, int type) {
        this.mContext = context;
        this.choosePosition = choosePosition;
        this.type = type;
        colorN = Color.parseColor("#007AFF");
        colorC = Color.parseColor("#F99738");
    }

    public void setOnItemClickListener(ScheduleRemindChooseDialog.OnItemClickListener l) {
        this.onItemClickListener = l;
    }

    /**
     * Only takes effect after create() or show() has built the dialog.
     */
    public void setDisimissListener(DialogInterface.OnDismissListener l) {
        if (mAlertDialog != null) {
            mAlertDialog.setOnDismissListener(l);
        }
    }

    public ScheduleRemindChooseDialog create() {
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(mContext).create();
            // Shown before the content is set, so the custom layout replaces the one AlertDialog
            // installs on first show.
            mAlertDialog.show();
            Window window = mAlertDialog.getWindow();
            if (window != null) {
                window.setContentView(R.layout.dialog_choose_list);
                window.setGravity(Gravity.BOTTOM);
                android.view.WindowManager.LayoutParams p = window.getAttributes();
                p.width = ScreenUtil.screenWidth;
                mAlertDialog.getWindow().setAttributes(p);
            }
            // Row order here defines the index: item_1 is 0 and item_5 is 4, matching both the
            // text tables and the values passed to the listener.
            List<TextView> items = new ArrayList<>();
            items.add((TextView) mAlertDialog.findViewById(R.id.item_1));
            items.add((TextView) mAlertDialog.findViewById(R.id.item_2));
            items.add((TextView) mAlertDialog.findViewById(R.id.item_3));
            items.add((TextView) mAlertDialog.findViewById(R.id.item_4));
            items.add((TextView) mAlertDialog.findViewById(R.id.item_5));
            items.get(0).setOnClickListener(this);
            items.get(1).setOnClickListener(this);
            items.get(2).setOnClickListener(this);
            items.get(3).setOnClickListener(this);
            items.get(4).setOnClickListener(this);
            mAlertDialog.findViewById(R.id.day_cancel_tv).setOnClickListener(this);
            // Both text tables are read at indexes 0–4, so each needs at least five entries.
            // Example: choosePosition 2 colors item_3 with colorC and the other four with colorN.
            for (int i = 0; i < items.size(); i++) {
                TextView item = items.get(i);
                if (type == 0) {
                    item.setText(RecordRemindChooseAdapter.REMIND_UP[i]);
                } else {
                    item.setText(RecordRemindChooseAdapter.SCHEDULE_REMIND_UP[i]);
                }
                if (choosePosition == i) {
                    item.setTextColor(colorC);
                } else {
                    item.setTextColor(colorN);
                }
            }
        }
        return this;
    }

    public void show() {
        if (mAlertDialog == null) {
            create();
        }
        mAlertDialog.show();
    }

    @Override
    public void onClick(View view) {
        // The cancel view has no case here, so a tap on it only reaches the dismiss below.
        switch (view.getId()) {
            case R.id.item_1:
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(0);
                }
                break;
            case R.id.item_2:
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(1);
                }
                break;
            case R.id.item_3:
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(2);
                }
                break;
            case R.id.item_4:
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(3);
                }
                break;
            case R.id.item_5:
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(4);
                }
                break;
        }
        // Runs for every click, after the listener, so a choice always closes the dialog.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * Receives the chosen row index, 0 to 4.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }
}
