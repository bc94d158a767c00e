/*
 * Builds and shows the app's dialogs: a loading box, a password check, prompt and confirm boxes,
 * list choosers, a text editor, and wheel pickers for a count, a time of day, and solar or lunar
 * dates. A show method closes the dialog already in its slot, creates a new one, shows it, puts an
 * inflated layout into its window, and wires click or wheel listeners; most listeners report
 * through a UIListener callback before they dismiss. The date pickers share instance state: isGL,
 * the currentYear/Month/Day fields and the three wheel listener fields. Use one MyDialog for one
 * picker at a time. Dates and times travel as packed integers such as yyyyMMdd or HHmm, and a
 * negative date means lunar.
 */
package com.nornenix.lifecalendar.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.jni.calendar.LunarInfo;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.adapter.DialogAdapter;
import com.nornenix.lifecalendar.adapter.DialogChooAdapter;
import com.nornenix.lifecalendar.adapter.datepicker.ArrayWheelAdapter;
import com.nornenix.lifecalendar.adapter.datepicker.NumericWheelAdapter;
import com.nornenix.lifecalendar.inter.OnWheelChangedListener;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.model.IsSelectWeek;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.view.WheelTwoView;
import com.nornenix.lifecalendar.view.wheelview.WheelView;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.MathUtils;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Shared builder for the app's dialogs. An instance keeps one slot per dialog kind: dialog,
 * selectDialog and customDialog. Opening a new dialog of the same kind dismisses the one in that
 * slot first. The loading dialog lives in static fields, so only one can exist across all
 * instances.
 */
public class MyDialog {
    /**
     * Content view of the loading dialog, inflated fresh by each LoadingDialog call;
     * dismissStaticDialog clears it together with upSpeedStatus.
     */
    private static View loadingView;
    /**
     * The one loading dialog for the whole process, since it is static; LoadingDialog replaces it,
     * and dismissStaticDialog or closeMyDialog closes it.
     */
    private static AlertDialog upSpeedStatus;
    /**
     * Slot shared by showDialogSelect, shwoEditDialogSelect and showDialogChooSelect, so opening
     * any of them closes a list or edit dialog left open by another.
     */
    private Dialog selectDialog;
    /**
     * Slot shared by the prompts, the count picker and both hour-minute pickers;
     * setDialogDissmisListener acts on whatever dialog this holds at the moment it is called.
     */
    private Dialog dialog = null;
    /**
     * The caller's list from showDialogChooSelect, held by reference; the item click flips its
     * flags in place, so the caller sees the choice without a copy.
     */
    private List<IsSelectWeek> isSelectWeeks = null;
    /**
     * Reassigned from the context of each call, so it always inflates with the theme of the most
     * recent caller.
     */
    private LayoutInflater mInflater;
    /**
     * Held in fields so the item click in showDialogChooSelect can refresh the adapter after
     * changing the flags it draws from.
     */
    private ListView listView = null;
    private DialogChooAdapter dialogAdapter = null;
    /**
     * The month value is 1..12 right after an input date is decoded, but 0..11 after a solar tab
     * switch or a month wheel change; read it with its last writer in mind.
     */
    private int currentYearInDatePicker = 0;// 当前显示的年份
    private int currentMonthInDatePicker = 0;// 当前显示的月份
    private int currentDayInDatePicker = 0;// 当前显示的日子
    /**
     * Shared by all three date pickers on this instance; each opening resets it from the sign of
     * its input date, and the tab listeners flip it.
     */
    private boolean isGL = true;// 判断是否公历，是返回true，否返回false
    /**
     * Reassigned on every date picker opening, so these fields only keep the listeners of the
     * latest picker.
     */
    private OnWheelChangedListener wheelListener_year = null;// 滚轮年变化的监听器
    private OnWheelChangedListener wheelListener_month = null;// 滚轮月变化的监听器
    private OnWheelChangedListener wheelListener_day = null;// 滚轮日变化的监听器
    /**
     * Slot for the three date pickers; setCustomDialogDismissListener hooks into whichever picker
     * dialog it holds.
     */
    private Dialog customDialog = null;
    /**
     * Copied once from ScreenUtil.screenWidth when the class is initialised, so later changes to
     * that value are not seen here.
     */
    private static int width = ScreenUtil.screenWidth;
    /**
     * Captured when the instance is built. The lunar confirm for number 4 reports this year, so an
     * instance kept across a year end reports the year it was created in.
     */
    private Calendar todayCalendar = Calendar.getInstance();
    /**
     * Today as packed yyyyMMdd, used by the date pickers when they get 0 as the date.
     */
    private int currentDate;
    /**
     * Reset when showDateTimePickerYMDHM opens and set by its time tab; while set, tapping the tab
     * of the current calendar goes back to the date wheels instead of being ignored.
     */
    private boolean isTimeShow;
    private static String textTitleGravity = "center";

    private static String textContentGravity = "center";
    private DialogInterface.OnDismissListener customDismissListener;
    private static String str_year = "年";
    private static String str_month = "月";
    private static String str_day = "日";

    /**
     * Static, so it is shared by every instance: set when any date picker opens and cleared by the
     * picker's dismiss listener.
     */
    public static boolean isShowing = false;

    /**
     * Computes today once per instance; a long-lived instance keeps the date it was built on.
     */
    public MyDialog() {
        int solarYear = todayCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to get 1..12. Month 3, day 5 then adds 305 to
        // year*10000 on the next line.
        int solarMonth = todayCalendar.get(Calendar.MONTH) + 1;
        int solarDay = todayCalendar.get(Calendar.DAY_OF_MONTH);
        // 今天的日期，格式为yyyyMMdd
        currentDate = solarYear * 10000 + solarMonth * 100 + solarDay;
    }

    /**
     * Replaces the static loading dialog with a new one that shows showMsg. Any loading dialog
     * still showing is closed first, so only one is ever on screen.
     */
    public static void LoadingDialog(String showMsg, Context context)
            throws Exception {
        if (upSpeedStatus != null && upSpeedStatus.isShowing()) {
            upSpeedStatus.dismiss();
        }
        // The builder that takes a theme exists from API 11 on; older systems get the default
        // look.
        if (Build.VERSION.SDK_INT >= 11)
            upSpeedStatus = new AlertDialog.Builder(context,
                    R.style.style_theme_myDialog).create();
        else
            upSpeedStatus = new AlertDialog.Builder(context).create();
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when it is first shown and would cover a view set earlier.
        upSpeedStatus.show();
        loadingView = LayoutInflater.from(context).inflate(R.layout.loading,
                null);
        TextView loadMsg = (TextView) loadingView.findViewById(R.id.loadtx);
        loadMsg.setText(showMsg);
        upSpeedStatus.getWindow().setContentView(loadingView);
        // Tapping outside cancels the loading box; the static field then still points to the
        // dismissed dialog until the next call or dismissStaticDialog.
        upSpeedStatus.setCanceledOnTouchOutside(true);
        // Returning false leaves every key, back included, to default handling, so back also
        // cancels the dialog.
        upSpeedStatus.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return false;
            }
        });
    }

    /**
     * 静态Dialog关闭
     */
    public static void dismissStaticDialog() {
        // Can be called with no loading dialog open; both static fields end up null either way.
        if (upSpeedStatus != null && upSpeedStatus.isShowing()) {
            upSpeedStatus.dismiss();
            upSpeedStatus = null;
        }
        upSpeedStatus = null;
        loadingView = null;
    }

    /**
     * Password prompt. strs must hold at least five entries: title, name text, expected password,
     * cancel label and confirm label, in that order. Cancel reports (number, false) and closes.
     * Confirm reports (number, true) only on a match.
     */
    public void isVerifyDialogPrompt(final Context context,
            final UIListener.OnShowDialogPromptListener onShowDialogPromptListener,
            String[] strs, final int number) {
        mInflater = LayoutInflater.from(context);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // A plain Dialog rather than AlertDialog, so show and setContentView work without an
        // AlertDialog layout; the window background is made transparent at the end so only the
        // inflated view is drawn.
        dialog = new Dialog(context);
        dialog.show();
        View updateView = mInflater.inflate(R.layout.layout_verifylogin, null);
        TextView tv_title = (TextView) updateView.findViewById(R.id.dialog_text);
        tv_title.setBackgroundResource(SkinManage.getInstance().getSelectColor(context));
        TextView tv_name=(TextView) updateView.findViewById(R.id.dialog_name_desc);
        final EditText et_password=(EditText) updateView.findViewById(R.id.dialog_password_desc);
        TextView tv_cancel = (TextView) updateView
                .findViewById(R.id.dialog_text3);
        TextView tv_sure = (TextView) updateView.findViewById(R.id.dialog_text2);

        tv_title.setText(strs[0]);
        tv_name.setText(strs[1]);
        // The expected value is kept from strs and compared on each confirm tap.
        final String password=strs[2];
        tv_cancel.setText(strs[3]);
        tv_sure.setText(strs[4]);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowDialogPromptListener.onShowDialogPrompt(number, false);
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the typed text is trimmed. On a mismatch the field is cleared, a toast is
                // shown, the dialog stays open and no callback runs.
                if(!et_password.getText().toString().trim().equals(password)){
                    ToastUtil.showToast(context, "密码验证失败，请重新输入");
                    et_password.setText("");
                }else{
                    onShowDialogPromptListener.onShowDialogPrompt(number, true);
                    if (dialog != null)
                        dialog.dismiss();
                }
            }
        });
        // A transparent window background means only the layout's own drawables are visible around
        // the content.
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setContentView(updateView);
        dialog.setCanceledOnTouchOutside(true);
    }


    /**
     * Two-button prompt. strs[0] is an HTML body, strs[1] the title, strs[2] the confirm label and
     * strs[3] the cancel label. Confirm reports (number, true) and cancel reports (number, false);
     * both then close. Passing number -1 hides the confirm button, so only cancel is offered.
     */
    public void isSaveDialogPrompt(final Context context,
           final UIListener.OnShowDialogPromptListener onShowDialogPromptListener,
           String[] strs, final int number) {
       mInflater = LayoutInflater.from(context);
       if (dialog != null && dialog.isShowing()) {
           dialog.dismiss();
       }
       // Same theme choice as LoadingDialog: styled builder from API 11, default builder before
       // it.
       if (Build.VERSION.SDK_INT >= 11)
           dialog = new AlertDialog.Builder(context,
                   R.style.style_theme_myDialog).create();
       else
           dialog = new AlertDialog.Builder(context).create();
       if(dialog!=null)dialog.dismiss();
       if(context!=null){
           dialog.show();
           View updateView = mInflater.inflate(R.layout.layout_dialog_prompt, null);
           TextView tv_text = (TextView) updateView.findViewById(R.id.dialog_text);
           tv_text.setBackgroundResource(SkinManage.getInstance().getSelectColor(context));
           LinearLayout lnt_btn = (LinearLayout) updateView.findViewById(R.id.lnt_btn);
           lnt_btn.setVisibility(View.VISIBLE);
           TextView tv_cancel = (TextView) updateView.findViewById(R.id.dialog_text3);
           tv_cancel.setVisibility(View.VISIBLE);
           final TextView tv_sure = (TextView) updateView.findViewById(R.id.dialog_text2);
           // -1 doubles as the callback id and as the flag that drops the confirm button; its
           // label is still set but it is not shown.
           if(number==-1){
               tv_sure.setVisibility(View.GONE);
           }
           TextView tv_desc = (TextView) updateView.findViewById(R.id.dialog_desc);
           // The body goes through Html.fromHtml, so markup such as <br> or <font> in strs[0] is
           // rendered, and plain text needs &lt; for a literal angle bracket.
           tv_desc.setText(Html.fromHtml(strs[0]));
           tv_text.setText(strs[1]);
           tv_sure.setText(strs[2]);
           tv_cancel.setText(strs[3]);


           tv_cancel.setVisibility(View.VISIBLE);


           // The slot is read when the click happens, so if another prompt has replaced it by
           // then, that newer dialog is the one closed.
           tv_sure.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   onShowDialogPromptListener.onShowDialogPrompt(number, true);
                   if (dialog != null)
                       dialog.dismiss();
               }
           });
           tv_cancel.setOnClickListener(new View.OnClickListener() {

               @Override
               public void onClick(View v) {
                   onShowDialogPromptListener.onShowDialogPrompt(number, false);
                   if (dialog != null)
                       dialog.dismiss();
               }
           });
           dialog.getWindow().setContentView(updateView);
           dialog.setCanceledOnTouchOutside(true);
       }

   }

    /**
     * Information box with one button. strs[0] is an HTML body, strs[1] the title, strs[2] the
     * button label. The button only closes the dialog; no callback is made.
     */
    public void ConfirmDialogPrompt(final Context context, String[] strs) {
        mInflater = LayoutInflater.from(context);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (Build.VERSION.SDK_INT >= 11)
            dialog = new AlertDialog.Builder(context,
                    R.style.style_theme_myDialog).create();
        else
            dialog = new AlertDialog.Builder(context).create();
        if(dialog!=null)dialog.dismiss();
            dialog.show();
            View updateView = mInflater.inflate(R.layout.layout_dialog_confirm, null);
            TextView tv_text = (TextView) updateView.findViewById(R.id.dialog_text);
            tv_text.setBackgroundResource(SkinManage.getInstance().getSelectColor(context));
            LinearLayout lnt_btn = (LinearLayout) updateView.findViewById(R.id.lnt_btn);
            lnt_btn.setVisibility(View.VISIBLE);
            TextView tv_sure = (TextView) updateView
                    .findViewById(R.id.dialog_text2);
            TextView tv_desc = (TextView) updateView.findViewById(R.id.dialog_desc);
            // As in isSaveDialogPrompt, the body is parsed as HTML.
            tv_desc.setText(Html.fromHtml(strs[0]));
            tv_text.setText(strs[1]);
            tv_sure.setText(strs[2]);

            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null)
                        dialog.dismiss();
                }
            });
            dialog.getWindow().setContentView(updateView);
            dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Acts only on the dialog in the slot right now; call it after the show method, because the
     * next show call replaces that dialog and the listener goes with it.
     */
    public void setDialogDissmisListener(
            DialogInterface.OnDismissListener onDismissListener) {
        if (dialog != null)
            dialog.setOnDismissListener(onDismissListener);

    }

    /**
     * 显示自定义的日期时间控件，没有年月日
     *
     * @param x               数目
     * @param context
     * @param value
     * @param onDateTimePicker 回调函数
     * @param number          类型
     */
    public void showDateTimeZDY(int x, final Context context, int value,
            final UIListener.OnDateTimePicker onDateTimePicker, final int number) {
        // Unlike the prompts, the old dialog is closed here even when it is not showing.
        if (dialog != null)// 传递了旧的日期控件移出摧毁
        {
            dialog.dismiss();
        }
        if (Build.VERSION.SDK_INT >= 11)
            dialog = new AlertDialog.Builder(context,
                    R.style.style_theme_myDialog).create();
        else
            dialog = new AlertDialog.Builder(context).create();
        // Shown before its window content is set, for the same AlertDialog reason as in
        // LoadingDialog.
        dialog.show();

        // Alpha 1 draws the dialog window fully opaque.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.alpha = 1;
        dialog.getWindow().setAttributes(lp);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.mydatepicker_dialog2, null);

        final WheelView wv_hour = (WheelView) view.findViewById(R.id.hour);

        // Index 0 is the first value, 1, so the wheel always opens on 01.
        int hour = 0;

        TextView title=(TextView) view.findViewById(R.id.date_text);
        View title_linear=view.findViewById(R.id.title_layout);
        title_linear.setBackgroundResource(SkinManage.getInstance().getSelectColor(context));

        // Values run 1..x, so index i stands for i + 1 and the confirm adds the 1 back; with x =
        // 24, index 0 shows 01 and index 23 shows 24. Cyclic scrolling wraps 24 back to 01.
        wv_hour.setAdapter(new NumericWheelAdapter(1, x, "%02d"));
        wv_hour.setCyclic(true);// 是否可循环滑动
        wv_hour.setCurrentItem(hour);// 当前显示
        // Numbers 1 and 2 set their own title and an empty unit label; any other number keeps the
        // layout's default title and label.
        if(number==1){
            wv_hour.setLabel("");
            title.setText("选择提醒日");
        }else if(number==2){
            wv_hour.setLabel("");
            title.setText("选择时间间隔(小时)");
        }

        view.findViewById(R.id.btn_datetime_sure).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the chosen value, not the index: index 4 gives 5.
                        onDateTimePicker.onZDYPicketDialog(wv_hour.getCurrentItem()+1,number);
                        dialog.dismiss();
                    }
                });

        // setContentView on the dialog itself, after show, replaces the AlertDialog layout.
        dialog.setContentView(view);
    }

    /**
     * 显示SelectDialog
     *
     * @param context               上下文
     * @param onShowDialogListener  监听
     * @param number                标识
     * @param title                 标题
     * @param conStrs               内容
     */
    public void showDialogSelect(final Context context,
                                 final UIListener.OnShowDialogListener onShowDialogListener, final int number,
                                 String title, String[] conStrs) {
        // Single-choice list. Each entry of conStrs becomes a row, and a tap reports (number, row
        // index) and closes the list.
        mInflater = LayoutInflater.from(context);
        if (selectDialog != null && selectDialog.isShowing()) {
            selectDialog.dismiss();
        }
        if (Build.VERSION.SDK_INT >= 11)
            selectDialog = new AlertDialog.Builder(context,
                    R.style.style_theme_myDialog).create();
        else
            selectDialog = new AlertDialog.Builder(context).create();
        // The new dialog is dismissed before its first show and then shown; the list dialog is
        // open from here on.
        if (selectDialog != null) {
            selectDialog.dismiss();
            selectDialog.show();
        }
            View updateView = mInflater.inflate(R.layout.dialog_select, null);
            TextView tv_text = (TextView) updateView.findViewById(R.id.dialog_text);
            tv_text.setBackgroundResource(SkinManage.getInstance().getSelectColor(context));
            tv_text.setText(title);
            // This local view and the adapter on the next line shadow the fields of the same name;
            // the fields are not changed by this method.
            ListView listView = (ListView) updateView.findViewById(R.id.dialog_listview);
        DialogAdapter dialogAdapter = new DialogAdapter(context, conStrs);
        listView.setAdapter(dialogAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes conStrs directly, so row 0 is conStrs[0].
                    onShowDialogListener.onShowDialog(number, position);
                    if (selectDialog != null) {
                        selectDialog.dismiss();
                    }
                }
            });
            // The window is null-checked here, but the lines above already used selectDialog
            // without a check.
            if (selectDialog.getWindow() != null)
                selectDialog.getWindow()
                        .setContentView(updateView);
        selectDialog.setCanceledOnTouchOutside(true);
    }
    /**
     * Text edit box. strs[0] is the prefilled text, strs[1] the title, strs[2] the confirm label
     * and strs[3] the cancel label. Confirm reports the text with number; cancel closes with no
     * callback.
     */
    public void shwoEditDialogSelect(final Context context,
                                  final UIListener.onShowDialogEditListener listener, String[] strs,
                                  final int number) {
        mInflater = LayoutInflater.from(context);
        if (selectDialog != null && selectDialog.isShowing()) {
            selectDialog.dismiss();
        }
        // A plain Dialog with a transparent window background, as in isVerifyDialogPrompt.
        selectDialog = new Dialog(context);
        selectDialog.show();
        View updateView = mInflater.inflate(R.layout.dialog_edit, null);
        TextView tv_text = (TextView) updateView.findViewById(R.id.dialog_text);
        final LinearLayout title_linear = (LinearLayout) updateView.findViewById(R.id.title_linear);
        title_linear.setBackgroundResource(SkinManage.getInstance().getSelectColor(context));
        LinearLayout lnt_btn = (LinearLayout) updateView.findViewById(R.id.lnt_btn);
        lnt_btn.setVisibility(View.VISIBLE);
        TextView tv_cancel = (TextView) updateView.findViewById(R.id.dialog_text3);
        tv_cancel.setVisibility(View.VISIBLE);
        TextView tv_sure = (TextView) updateView
                .findViewById(R.id.dialog_text2);
        final EditText tv_desc = (EditText) updateView.findViewById(R.id.dialog_edit);
        // The prefilled text sits in an EditText, so the user edits it in place.
        tv_desc.setText(strs[0]);
        tv_text.setText(strs[1]);
        tv_sure.setText(strs[2]);
        tv_cancel.setText(strs[3]);
        tv_cancel.setVisibility(View.VISIBLE);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed as typed, without trimming, and may be empty.
                listener.onShowEdit(number,tv_desc.getText().toString());
                if (selectDialog != null)
                    selectDialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectDialog != null)
                    selectDialog.dismiss();
            }
        });
        selectDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        selectDialog.getWindow().setContentView(updateView);
        selectDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Hour and minute picker docked to the bottom. datetime is packed HHmmss; the initial header
     * text is built from the two values.
     */
    public void showDateTimePickerHM(final Context mContext, final UIListener.OnDateTimePicker onDateTimePicker,final int number,int datetime) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Builder without a theme, unlike the prompts, so the system default dialog style is used.
        if (dialog != null) {
            dialog.dismiss();
            dialog = builder.create();
        } else
            dialog = builder.create();

        dialog.show();

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.mydatepicker_hm_dialog, null);
        RelativeLayout title_relative = (RelativeLayout) view.findViewById(R.id.title_relative);
        title_relative.setBackgroundResource(SkinManage.getInstance().getSelectColor(mContext));
        RelativeLayout ok = (RelativeLayout) view.findViewById(R.id.ok);
        RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.cancel);
        final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        // 143000 / 10000 = 14 hours.
        final int hour = datetime / 10000;
        // 143000 % 10000 = 3000, and 3000 / 100 = 30 minutes; seconds are dropped.
        final int minute = datetime % 10000 / 100;
        tv_name.setText(getHmString(hour, minute));
        final   WheelView wv_year = (WheelView) view.findViewById(R.id.year);
        final WheelView wv_month = (WheelView) view.findViewById(R.id.month);
        final WheelView wv_day = (WheelView) view.findViewById(R.id.day);
        final WheelView wv_hour = (WheelView) view.findViewById(R.id.hour);
        final WheelView wv_mins = (WheelView) view.findViewById(R.id.mins);
        // The layout holds five wheels; only hour and minute are shown here.
        wv_year.setVisibility(View.GONE);
        wv_month.setVisibility(View.GONE);
        wv_day.setVisibility(View.GONE);
        wv_hour.setVisibility(View.VISIBLE);
        wv_mins.setVisibility(View.VISIBLE);
        // With a 0..23 range, index and hour are equal, so the index goes straight to the
        // callback.
        wv_hour.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        wv_hour.setCyclic(true);// 是否可循环滑动
        wv_hour.setLabel("时");
        wv_hour.setCurrentItem(hour);// 当前显示
        // Both wheel listeners rebuild the header from the current items of both wheels, so the
        // header always shows the pair that a confirm would report.
        wv_hour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelTwoView wheel, int oldValue, int newValue) {
            }
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                tv_name.setText(getHmString(wv_hour.getCurrentItem(),wv_mins.getCurrentItem()));
            }
        });
        wv_mins.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelTwoView wheel, int oldValue, int newValue) {
            }
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                tv_name.setText(getHmString(wv_hour.getCurrentItem(),wv_mins.getCurrentItem()));
            }
        });
        // 0..59 range, so the minute index is the minute itself.
        wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        wv_mins.setCyclic(true);// 是否可循环滑动
        wv_mins.setLabel("分");
        wv_mins.setCurrentItem(minute);// 当前显示

        // The sure button and the ok area report the same values: (hour, minute, 0, 2).
        view.findViewById(R.id.btn_datetime_sure).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDateTimePicker.onDateTimePicketDialog(wv_hour.getCurrentItem(),wv_mins.getCurrentItem(),0,2);
                        dialog.dismiss();
                    }
                });
        // Reports the selection and closes; the callback receives 2 as its last argument.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    onDateTimePicker.onDateTimePicketDialog(wv_hour.getCurrentItem(),wv_mins.getCurrentItem(),0,2);
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The window is set to full width, natural height, after the content view, so the layout
        // fills the bottom edge.
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width, natural height, pinned to the bottom.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**拉取订整时间
     *
     * @param startDateTime  开始时间
     * @param endDateTime 截至事件
     * @param myDateTime 当前时间
     */
    public void showDateTimePickerHMInRange(final Context mContext, final UIListener.OnDateTimePicker onDateTimePicker,final int number,int startDateTime,int endDateTime,int myDateTime) {
        // Hour and minute picker held to a range. startDateTime and endDateTime are packed HHmm;
        // 0830 to 1745 gives hours 8..17, minutes from 30 in the first hour and up to 45 in the
        // last. myDateTime presets the wheels, and 0 means none. Results come back as real hour
        // and minute with the index offsets undone.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        if (dialog != null) {
            dialog.dismiss();
            dialog = builder.create();
        } else
            dialog = builder.create();

        dialog.show();

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.mydatepicker_hm_dialog, null);
        RelativeLayout title_relative = (RelativeLayout) view.findViewById(R.id.title_relative);
        title_relative.setBackgroundResource(SkinManage.getInstance().getSelectColor(mContext));
        RelativeLayout ok = (RelativeLayout) view.findViewById(R.id.ok);
        RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.cancel);
        final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        // Splits HHmm: 830 / 100 = 8 hours and 830 % 100 = 30 minutes.
        final int startHour = startDateTime / 100;
        final int startMinute = startDateTime % 100;
        // End time split the same way: 1745 gives hour 17 and minute 45.
        final int endHour = endDateTime / 100;
        final int endMinute = endDateTime % 100;
        int presetHour=0,presetMinute=0;
        // With no preset, the header opens on the start time instead.
        if(myDateTime!=0){
            presetHour = myDateTime / 100;
            presetMinute = myDateTime % 100;
            tv_name.setText(getHmString(presetHour, presetMinute));
        }else{
            tv_name.setText(getHmString(startHour, startMinute));
        }
        final   WheelView wv_year = (WheelView) view.findViewById(R.id.year);
        final WheelView wv_month = (WheelView) view.findViewById(R.id.month);
        final WheelView wv_day = (WheelView) view.findViewById(R.id.day);
        final WheelView wv_hour = (WheelView) view.findViewById(R.id.hour);
        final WheelView wv_mins = (WheelView) view.findViewById(R.id.mins);
        wv_year.setVisibility(View.GONE);
        wv_month.setVisibility(View.GONE);
        wv_day.setVisibility(View.GONE);
        wv_hour.setVisibility(View.VISIBLE);
        wv_mins.setVisibility(View.VISIBLE);
        // Hours run startHour..endHour, so the index is the hour minus startHour: for 0830–1745,
        // index 9 is hour 17.
        wv_hour.setAdapter(new NumericWheelAdapter(startHour, endHour, "%02d"));
        wv_hour.setCyclic(true);// 是否可循环滑动
        wv_hour.setLabel("时");
        // A preset stores a relative index, presetHour - startHour. With no preset, the wheel opens on
        // index 0, which is startHour.
        if(presetHour!=0){
            wv_hour.setCurrentItem(presetHour-startHour);// 当前显示
        }
        else{
            wv_hour.setCurrentItem(0);
        }
        // A one-element array, so the listener can both read and update the previous hour index; a
        // captured plain local could not be reassigned.
        final int[] lastHourIndex = {wv_hour.getCurrentItem()};
        wv_hour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelTwoView wheel, int oldValue, int newValue) {
            }
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Rebuilds the minute range whenever the hour changes. The first hour starts at
                // startMinute, the last hour ends at endMinute, and every hour in between has 0..59. The
                // minute selection resets to item 0 when a bounded hour is entered.
                if (newValue ==0&&startMinute!= 0) {//  点击的是第一个
                    wv_mins.setAdapter(new NumericWheelAdapter(startMinute, 59, "%02d"));
                    wv_mins.setCurrentItem(0);// 当前显示
                    tv_name.setText(getHmString(wv_hour.getCurrentItem()+startHour,startMinute));
                } else if (newValue +startHour== endHour&&endMinute!=0) {// 点击是最后一个
                    wv_mins.setAdapter(new NumericWheelAdapter(0, endMinute, "%02d"));
                    wv_mins.setCurrentItem(0);// 当前显示
                    tv_name.setText(getHmString(wv_hour.getCurrentItem()+startHour,0));
                } else {
                    wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
                    // Here lastHourIndex holds the hour index from the previous change, because it
                    // is overwritten at the end of this listener. So this branch detects leaving
                    // the first or the last hour, and resets the minutes to 0 when that happens.
                    if(lastHourIndex[0]==0&&startMinute!= 0||lastHourIndex[0]+startHour==endHour&&endMinute!=0){
                        wv_mins.setCurrentItem(0);
                        tv_name.setText(getHmString(wv_hour.getCurrentItem()+startHour,0));
                    }else{
                        tv_name.setText(getHmString(wv_hour.getCurrentItem()+startHour,wv_mins.getCurrentItem()));
                    }
                }
                // Remembers the hour index for the next change.
                lastHourIndex[0] = newValue;
            }
        });
        // Picks the initial minute range from the preset hour. With no preset, the wheel is on
        // startHour, so the first hour's range is used.
        if((presetHour==startHour||myDateTime==0)&&startMinute != 0){
            wv_mins.setAdapter(new NumericWheelAdapter(startMinute, 59, "%02d"));
        }else if(presetHour==endHour&&endMinute != 0){
            // A preset on the last hour gets minutes up to endMinute only; any other hour gets
            // 0..59.
            wv_mins.setAdapter(new NumericWheelAdapter(0, endMinute, "%02d"));
        }else{
            wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        }


        wv_mins.setCyclic(true);// 是否可循环滑动
        wv_mins.setLabel("分");
        // The preset minute is turned into an index. On a first hour whose range starts at
        // startMinute, index m stands for startMinute + m.
        if(presetMinute!=0){
            // Worked case: start 0830 with preset 0845 puts the minute wheel on 45 − 30 = 15.
            wv_mins.setCurrentItem(presetHour==startHour&&startMinute != 0?presetMinute-startMinute:presetMinute);// 当前显示
        }else{
            wv_mins.setCurrentItem(0);// 当前显示
        }
        wv_mins.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelTwoView wheel, int oldValue, int newValue) {
            }
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // On the first hour the minute index is offset by startMinute. Index 0 at 08 with
                // start 0830 shows 08:30.
                if(wv_hour.getCurrentItem()==0&&startMinute != 0){
                    // For hours after the first, the minute index equals the minute.
                    tv_name.setText(getHmString(wv_hour.getCurrentItem()+startHour,wv_mins.getCurrentItem()+startMinute));
                }else{
                    tv_name.setText(getHmString(wv_hour.getCurrentItem()+startHour,wv_mins.getCurrentItem()));
                }

            }
        });

        view.findViewById(R.id.btn_datetime_sure).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Worked case for 0830–1745: hour index 0 and minute index 5 report 8:35;
                        // hour index 2 and minute index 5 report 10:05. The last argument is
                        // always 2.
                        if(wv_hour.getCurrentItem()==0&&startMinute != 0)
                            onDateTimePicker.onDateTimePicketDialog(wv_hour.getCurrentItem()+startHour,wv_mins.getCurrentItem()+startMinute,0,2);
                            else
                            onDateTimePicker.onDateTimePicketDialog(wv_hour.getCurrentItem()+startHour,wv_mins.getCurrentItem(),0,2);
                        dialog.dismiss();
                    }
                });
        // The ok area repeats the sure button's mapping, so both give the same result.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(wv_hour.getCurrentItem()==0&&startMinute != 0)
                    onDateTimePicker.onDateTimePicketDialog(wv_hour.getCurrentItem()+startHour,wv_mins.getCurrentItem()+startMinute,0,2);
                else
                    onDateTimePicker.onDateTimePicketDialog(wv_hour.getCurrentItem()+startHour,wv_mins.getCurrentItem(),0,2);
                dialog.dismiss();
            }
        });

        // Cancel closes without a callback.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // Docked to the bottom at full width, as in showDateTimePickerHM.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 选择日期和时间
     *
     * @param mContext
     * @param onDateTimePicker
     * @param number
     * @param date  日期(yyyyMMdd，负数表示农历，0表示今天)
     * @param time  时间(HHmmss)
     * @param isDisplaySolorOrLunar 是否显示公历/农历切换
     */
    public void showDateTimePickerYMDHM(final Context mContext, final UIListener.OnDateAndTimePicker onDateTimePicker,final int number,int date,int time,boolean isDisplaySolorOrLunar) {
        // Reset first because isGL is shared with the other pickers on this instance and may still
        // hold the last mode.
        isGL = true;
        // A negative date selects lunar mode; its absolute value is decoded later. 0 means
        // today's solar date.
        if(date<0)
            isGL=false;
        else if(date==0){
            date=currentDate;
        }
        // Each opening starts on the date wheels. isShowing is cleared again by the dismiss
        // listener set near the end.
        isTimeShow = false;
        isShowing = true;
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.layout_mydatepicker_ym_dialog, null);
        // A picker already in the slot is closed before the new one replaces it.
        if (customDialog != null) {
            customDialog.dismiss();
        }
        // Create, show, then set the content view, so the AlertDialog layout does not replace the
        // picker view.
        customDialog = builder.create();
        customDialog.show();
        customDialog.setContentView(view);
        final Window dialogWindow = customDialog.getWindow();
        // Full width, natural height, docked to the bottom.
        customDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Applied to all five wheels further down.
        final int textSize = 20;
        final WheelView wv_year = (WheelView) view.findViewById(R.id.year);
        final WheelView wv_month = (WheelView) view.findViewById(R.id.month);
        final WheelView wv_day = (WheelView) view.findViewById(R.id.day);
        final WheelView wv_hour = (WheelView) view.findViewById(R.id.hour);
        final WheelView wv_mins = (WheelView) view.findViewById(R.id.mins);
        final LinearLayout tryCalendar_lunar_lin = (LinearLayout) view.findViewById(R.id.tryCalendar_lunar_lin);
        final TextView tryCalendar_txt = (TextView) view.findViewById(R.id.dialog_tryCalendar_txt);
        final TextView lunar_txt = (TextView) view.findViewById(R.id.dialog_lunar_txt);
        final TextView time_txt = (TextView) view.findViewById(R.id.dialog_time_txt);
        // 返回到今天
        TextView tv_to_today=(TextView) view.findViewById(R.id.tv_to_today);
        tv_to_today.setTextColor(SkinManage.getInstance().getSelectColorC(mContext));
        final RelativeLayout rl_datepicker_dialog_return_today = (RelativeLayout) view.findViewById(R.id.rl_datepicker_dialog_return_today);
        // Number 4 drops the year wheel and keeps month, day, hour and minute visible together;
        // other numbers show the time tab and hide the time wheels until it is tapped.
        if(number==4){
            wv_year.setVisibility(View.GONE);
        }else{
            time_txt.setVisibility(View.VISIBLE);
            wv_hour.setVisibility(View.GONE);
            wv_mins.setVisibility(View.GONE);
        }
        // Without the switch row the picker stays in the mode given by the sign of date.
        if(!isDisplaySolorOrLunar){
            tryCalendar_lunar_lin.setVisibility(View.GONE);
        }
        // The month wheel uses numbers in solar mode and lunar month names in lunar mode; the day
        // wheel is filled after the date is decoded.
        if(isGL){
            tabButtonTLState(isGL,tryCalendar_txt,lunar_txt,mContext);
            wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        }else{
            tabButtonTLState(isGL,tryCalendar_txt,lunar_txt,mContext);
            wv_month.setAdapter(new ArrayWheelAdapter<String>(DateUtil.getLunarMonthArr()));
        }
        // Solar tab. In lunar mode it converts the selected lunar date to solar and moves all
        // three wheels onto it. In solar mode it is ignored, except while the time wheels are
        // shown, when it only brings the date wheels back.
        tryCalendar_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isTimeShow && isGL means solar mode with the time view open: the conversion is
                // skipped and only the view switch below runs.
                if(!(isTimeShow&&isGL)){
                   if(isGL){
                       return;
                   }
                    isGL=!isGL;
                    wv_day.setLabel(str_day);
                    // The wheel index is an offset from 1901, the first year of the year wheel.
                    final int lunarYear = wv_year.getCurrentItem() + 1901;
                    final int lunarMonth = wv_month.getCurrentItem() + 1;
                    final int lunarDay = wv_day.getCurrentItem() + 1;
                    // The lunar month is taken as a non-leap month. When the conversion gives
                    // null, the current date and time are used instead.
                    Calendar tempCalendar = CalendarUtil.getSolarCalendarFromLunar(lunarYear, lunarMonth, lunarDay, false);
                    if(tempCalendar == null) {
                        tempCalendar = Calendar.getInstance();
                    }
                    final int solarYear = tempCalendar.get(Calendar.YEAR);
                    // Calendar.MONTH is 0-based, so it is the month wheel index as it stands, and
                    // 1 is added where the day list needs a 1-based month.
                    final int solarMonth = tempCalendar.get(Calendar.MONTH);
                    final int solarDay = tempCalendar.get(Calendar.DAY_OF_MONTH);
                    wv_month.setAdapter(new NumericWheelAdapter(1,12,"%02d"));//递换月
                    // The day list is rebuilt for the new month before the index is moved, so an
                    // index such as 30 for the 31st exists.
                    wv_day.setAdapter(getSolarDayAdapter(solarYear, solarMonth + 1));
                    wv_year.setCurrentItem(solarYear - 1901);
                    wv_month.setCurrentItem(solarMonth);
                    wv_day.setCurrentItem(solarDay - 1);
                    currentYearInDatePicker = solarYear;
                    currentMonthInDatePicker = solarMonth;
                    currentDayInDatePicker = solarDay;
                    //显示当天的日期
                    String dateText = DateUtil.getSolarDateString(currentYearInDatePicker, currentMonthInDatePicker + 1, currentDayInDatePicker, true);
                    if (number== 4)
                        dateText = dateText.substring(dateText.indexOf("年") + 1);//去掉年份
                }
                wv_year.setVisibility(View.VISIBLE);
                wv_month.setVisibility(View.VISIBLE);
                wv_day.setVisibility(View.VISIBLE);
                wv_hour.setVisibility(View.GONE);
                wv_mins.setVisibility(View.GONE);
                time_txt.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.img_calendar_date_choose_un_checked), null,null, null);
                tabButtonTLState(isGL,tryCalendar_txt,lunar_txt,mContext);
            }
        });
        // Lunar tab, the mirror of the solar tab: in solar mode it converts the selected date to
        // lunar and rebuilds the month and day lists to match.
        lunar_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // !isGL && isTimeShow means lunar mode with the time view open: only the view
                // switch below runs.
                if(!(isTimeShow&&!isGL)){
                   if(!isGL){
                       return;
                   }
                    isGL=!isGL;
                    wv_day.setLabel("");
				/*公历转为农历*/
                    final Calendar tempCalendar = Calendar.getInstance();
                    // Calendar.set takes a 0-based month, so the month wheel index is passed
                    // unchanged.
                    tempCalendar.set(wv_year.getCurrentItem()+ 1901, wv_month.getCurrentItem(),wv_day.getCurrentItem()+1);
                    final LunarInfo lunarInfo = CalendarUtil.getLunarInfoFromCalendar(tempCalendar);
                    wv_month.setAdapter(new ArrayWheelAdapter<String>(DateUtil.getLunarMonthArr()));
                    // The day list length comes from the lunar month found, leap flag included, so
                    // a 29-day month shows 29 days.
                    final int lunarMonthDayCount = CalendarUtil.getDayCountOfLunarMonth(lunarInfo.lunyear, lunarInfo.lunmonth, lunarInfo.leapmonth);
                    wv_day.setAdapter(new ArrayWheelAdapter<String>(DateUtil.getLunarDayArr(lunarMonthDayCount)));
                    wv_year.setCurrentItem(lunarInfo.lunyear - 1901);
                    wv_month.setCurrentItem(lunarInfo.lunmonth - 1);
                    wv_day.setCurrentItem(lunarInfo.lunday - 1);
                    String dateText=CalendarUtil.getLunarDateStringInNumberYear( lunarInfo.lunyear, lunarInfo.lunmonth, lunarInfo.lunday,lunarInfo.leapmonth);
                    if(number==4)
                        dateText = dateText.substring(dateText.indexOf("年") + 1);
                }
                time_txt.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.img_calendar_date_choose_un_checked), null,null, null);
                wv_year.setVisibility(View.VISIBLE);
                wv_month.setVisibility(View.VISIBLE);
                wv_day.setVisibility(View.VISIBLE);
                wv_hour.setVisibility(View.GONE);
                wv_mins.setVisibility(View.GONE);
                tabButtonTLState(isGL,tryCalendar_txt,lunar_txt,mContext);
            }
        });
        // Time tab. It switches to the hour and minute wheels and marks only the time tab checked;
        // isTimeShow then stays true until the next opening.
        time_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After this, a tap on either calendar tab returns to the date wheels.
                isTimeShow=true;
                wv_hour.setVisibility(View.VISIBLE);
                wv_mins.setVisibility(View.VISIBLE);
                wv_year.setVisibility(View.GONE);
                wv_month.setVisibility(View.GONE);
                wv_day.setVisibility(View.GONE);
                lunar_txt.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.img_calendar_date_choose_un_checked), null,null, null);
                tryCalendar_txt.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.img_calendar_date_choose_un_checked), null,null, null);
                time_txt.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.img_calendar_date_choose_checked), null,null, null);
            }
        });
        // Moves the date wheels to today in the current mode and switches back to the date view.
        // Only the current items change; the month and day adapters stay as they are.
        rl_datepicker_dialog_return_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar todayCalendar = Calendar.getInstance();
                int year=0,month=0,day=0;
                // In solar mode the indexes come straight from the Calendar: year − 1901, 0-based
                // month, day − 1.
                if (isGL){
                    year= todayCalendar.get(Calendar.YEAR) - 1901;
                    month= todayCalendar.get(Calendar.MONTH);
                    day= todayCalendar.get(Calendar.DATE) - 1;
                    String currentDate = null;
                    if(number==4)
                        currentDate = MathUtils.leftFillZero(month + 1) + "月" + MathUtils.leftFillZero(day + 1)+ "日";
                    else
                        currentDate = todayCalendar.get(Calendar.YEAR) + "年" + MathUtils.leftFillZero(month + 1) + "月" + MathUtils.leftFillZero(day + 1)+ "日";

                }else{
                    // In lunar mode today is converted first, and the lunar year, month and day
                    // give the indexes.
                    final LunarInfo todayLunarInfo = CalendarUtil.getLunarInfoFromCalendar(todayCalendar);
                    year= todayLunarInfo.lunyear - 1901;
                    month= todayLunarInfo.lunmonth - 1;
                    day= todayLunarInfo.lunday - 1;
                    String currentDate = CalendarUtil.getLunarDateStringInNumberYear( todayLunarInfo.lunyear, todayLunarInfo.lunmonth, todayLunarInfo.lunday, todayLunarInfo.leapmonth);
                    if(number==4)
                        currentDate = currentDate.substring(currentDate.indexOf("年") + 1);
                }
                // Indexes are set before the views are redrawn.
                wv_year.setCurrentItem(year);
                wv_month.setCurrentItem(month);
                wv_day.setCurrentItem(day);
                wv_year.invalidate();// 刷新所有显示的信息
                wv_month.invalidate();
                wv_day.invalidate();
                wv_year.setVisibility(View.VISIBLE);
                wv_month.setVisibility(View.VISIBLE);
                wv_day.setVisibility(View.VISIBLE);
                wv_hour.setVisibility(View.GONE);
                wv_mins.setVisibility(View.GONE);
                time_txt.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.img_calendar_date_choose_un_checked), null,null, null);
                tabButtonTLState(isGL, tryCalendar_txt, lunar_txt, mContext);
            }
        });
        // The sign only chose the mode; from here the date is decoded as positive yyyyMMdd.
        date=Math.abs(date);
        // For number 4, and for number 5 when date has no year part (below 10000, for example
        // 305 meaning March 5th), the year comes from the current clock.
        if(number==4||(number==5&&date<10000))
            currentYearInDatePicker = Calendar.getInstance().get(Calendar.YEAR);
        else
            currentYearInDatePicker = date / 10000;
        // Decoding …0305: % 10000 gives 305, / 100 gives month 3, and % 100 (next line) gives day
        // 5.
        currentMonthInDatePicker = date % 10000 / 100;
        currentDayInDatePicker = date % 100;
        // Years 1901..2100; every year index in this class is the year minus 1901.
        wv_year.setAdapter(new NumericWheelAdapter(1901, 2100));
        wv_year.setCyclic(true);
        wv_year.setLabel(str_year);
        // The year wheel is positioned before its listener exists, so this initial move triggers
        // no listener.
        wv_year.setCurrentItem(currentYearInDatePicker - 1901);
        wv_month.setCyclic(true);
        wv_month.setLabel(str_month);
        // Month index is month − 1 in both modes.
        wv_month.setCurrentItem(currentMonthInDatePicker - 1);
        wv_day.setCyclic(true);
        // Lunar day list sized for the decoded month as a non-leap month; solar day list from
        // getSolarDayAdapter with the 1-based month.
        if(!isGL){
            wv_day.setLabel("");
            wv_day.setAdapter(new ArrayWheelAdapter<String>(DateUtil.getLunarDayArr(CalendarUtil.getDayCountOfLunarMonth(currentYearInDatePicker, currentMonthInDatePicker, false))));
        }else{
            wv_day.setLabel(str_day);
            wv_day.setAdapter(getSolarDayAdapter(currentYearInDatePicker, currentMonthInDatePicker));
        }
        // Day index is day − 1: day 5 sits at index 4.
        wv_day.setCurrentItem(currentDayInDatePicker - 1);
        String dateText =isGL?DateUtil.getSolarDateString(currentYearInDatePicker,
                currentMonthInDatePicker, currentDayInDatePicker, true):CalendarUtil.getLunarDateStringInNumberYear( currentYearInDatePicker, currentMonthInDatePicker, currentDayInDatePicker,false);
        if (number== 4)
            dateText = dateText.substring(dateText.indexOf("年") + 1);//去掉年份
        // time is HHmmss: 143000 gives 14:30.
        final int hour=time/10000;
        final int  minute=(time%10000)/100;
        // 年月日时间三项,变化时的显示日期变化
        wheelListener_year = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,int newValue) {
                final int year_num = newValue + 1901;
                // The year field follows the wheel so the month listener can use it for day
                // counts.
                currentYearInDatePicker = year_num;
                // The month wheel index + 1 is the 1-based month in both modes.
                if(isGL){
                    wv_day.setAdapter(getSolarDayAdapter(currentYearInDatePicker, wv_month.getCurrentItem() + 1));
                    wv_day.setCurrentItem(wv_day.getCurrentItem());
                    final String dateTextString = DateUtil.getSolarDateString(year_num, wv_month.getCurrentItem()+ 1, wv_day.getCurrentItem() + 1, true);
                }else{
                    // The lunar day list is rebuilt too, as the month can be 29 days long in the
                    // new year; a selected 30th then moves to the 29th.
                    wv_day.setAdapter(new ArrayWheelAdapter<String>(DateUtil.getLunarDayArr(CalendarUtil.getDayCountOfLunarMonth(year_num, wv_month.getCurrentItem() + 1, false))));
                    wv_day.setCurrentItem(wv_day.getCurrentItem());
                    final String dateTextString = CalendarUtil.getLunarDateStringInNumberYear(year_num, wv_month.getCurrentItem()+ 1, wv_day.getCurrentItem() + 1, false);

                }
            }
            @Override
            public void onChanged(WheelTwoView wheel, int oldValue,int newValue) {
            }
        };
        // Month change: updates the month field as a 0-based value and rebuilds the day list for
        // the new month.
        wheelListener_month = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,int newValue) {
                final int month_num = newValue + 1;
                // month_num is 1-based and the field stores month_num − 1, so month 3 is stored as
                // 2.
                currentMonthInDatePicker = month_num - 1;
                String dateTextString;
                if(isGL){
                    wv_day.setAdapter(getSolarDayAdapter(currentYearInDatePicker,currentMonthInDatePicker+1));
                    wv_day.setCurrentItem(wv_day.getCurrentItem());
                    dateTextString =  DateUtil.getSolarDateString(wv_year.getCurrentItem()+1901,month_num,wv_day.getCurrentItem()+1,true);
                    if(number== 4)
                        dateTextString=dateTextString.substring(dateTextString.indexOf("年") + 1);//去掉年份
                }else{
                    // Lunar case: a selected day beyond the new month's length moves to day 1
                    // before the list is rebuilt; day 30 moving into a 29-day month becomes day 1.
                    int YM_CountDay=CalendarUtil.getDayCountOfLunarMonth(wv_year.getCurrentItem()+1901, month_num, false);
                    if(YM_CountDay<wv_day.getCurrentItem()+1){
                        wv_day.setCurrentItem(0);
                    }
                    wv_day.setAdapter(new ArrayWheelAdapter<String>(DateUtil.getLunarDayArr(CalendarUtil.getDayCountOfLunarMonth(currentYearInDatePicker, currentMonthInDatePicker+1, false))));
                    wv_day.setCurrentItem(wv_day.getCurrentItem());
                    dateTextString =  CalendarUtil.getLunarDateStringInNumberYear(wv_year.getCurrentItem()+1901,month_num,wv_day.getCurrentItem()+1,false);
                    if(number== 4)
                        dateTextString=dateTextString.substring(dateTextString.indexOf("年") + 1);//去掉年份
                }
            }
            @Override
            public void onChanged(WheelTwoView wheel, int oldValue,
                                  int newValue) {
            }
        };
        // Day change: the text is rebuilt from the current year and month wheels and the new day
        // index.
        wheelListener_day = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelTwoView wheel, int oldValue,
                                  int newValue) {
            }

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String dateTextString;
                if(isGL){
                    dateTextString = DateUtil.getSolarDateString(wv_year.getCurrentItem()+1901,wv_month.getCurrentItem()+1,newValue+1,true);
                    if (number== 4)
                        dateTextString = dateTextString.substring(dateTextString.indexOf("年") + 1);//去掉年份
                }else{
                    dateTextString = CalendarUtil.getLunarDateStringInNumberYear(wv_year.getCurrentItem()+1901,wv_month.getCurrentItem()+1,newValue+1,false);
                    if (number== 4)
                        dateTextString = dateTextString.substring(dateTextString.indexOf("年") + 1);//去掉年份
                }
            }
        };
        // Listeners are attached only after the initial positions are set, so setting up the
        // wheels triggers none of them.
        wv_year.addChangingListener(wheelListener_year);
        wv_month.addChangingListener(wheelListener_month);
        wv_day.addChangingListener(wheelListener_day);
        // The same size on all five wheels, including the two that are hidden at first.
        wv_month.setTextSize(textSize);
        wv_year.setTextSize(textSize);
        wv_day.setTextSize(textSize);
        wv_hour.setTextSize(textSize);
        wv_mins.setTextSize(textSize);

        // Solar mode reports 1-based year, month and day with hour and minute; lunar mode reports
        // year, month and day negated. Hour and minute are reported as indexes, which equal their
        // values given the 0..23 and 0..59 ranges.
        view.findViewById(R.id.btn_datetime_sure).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 农历日期以负数返回

                        if (isGL)
                            onDateTimePicker.onDateTimePicketDialog(wv_year.getCurrentItem() + 1901,
                                    wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1,wv_hour.getCurrentItem() ,wv_mins.getCurrentItem() , number);
                        else {
                            LogUtil.e("json", "选着了农历:=======================");
                            if (number== 4) {
                                // Number 4 has no year wheel, so the negated year comes from
                                // todayCalendar, the instance's creation time.
                                onDateTimePicker.onDateTimePicketDialog( -todayCalendar.get(Calendar.YEAR),
                                        -(wv_month.getCurrentItem() + 1), -(wv_day.getCurrentItem() + 1),wv_hour.getCurrentItem() ,wv_mins.getCurrentItem() , number);
                            } else {

                                // Example: lunar fifth month, day 12 reports (−year, −5, −12,
                                // hour, minute, number).
                                onDateTimePicker.onDateTimePicketDialog( -(wv_year.getCurrentItem() + 1901), -(wv_month.getCurrentItem() + 1), -(wv_day.getCurrentItem()+ 1),wv_hour.getCurrentItem() ,wv_mins.getCurrentItem() , number);
                            }
                        }
                        // Dismissing runs the dismiss listener, which clears isShowing.
                        customDialog.dismiss();
                    }
                });

        // 关闭
        view.findViewById(R.id.btn_datetime_close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Close runs the dismiss listener too, but makes no callback.
                        customDialog.dismiss();
                    }
                });
        // Clears the static flag. setCustomDialogDismissListener replaces this listener with one
        // that also clears the flag.
        customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                isShowing = false;
            }
        });
        // The time wheels are filled last; they work the same way whether hidden or not.
        wv_hour.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        wv_hour.setCyclic(true);// 是否可循环滑动
        wv_hour.setLabel("时");
        // time/10000 is the hour and, with the 0..23 range, also the index.
        wv_hour.setCurrentItem(hour);// 当前显示
        wv_hour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelTwoView wheel, int oldValue, int newValue) {

            }

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

            }
        });
        wv_mins.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelTwoView wheel, int oldValue, int newValue) {

            }


            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });
        wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        wv_mins.setCyclic(true);// 是否可循环滑动
        wv_mins.setLabel("分");
        wv_mins.setCurrentItem(minute);// 当前显示

    }

    /**
     *<br>添加时间控件监听
     *
     * @param listener
     */
    public void setCustomDialogDismissListener(DialogInterface.OnDismissListener listener) {
        // Wraps the caller's listener so isShowing still clears. Call it after a picker opens:
        // each opening creates a new customDialog with its own listener, which drops the wrap. It
        // does nothing if either one is null.
        if (customDialog != null && listener != null) {
            customDismissListener = listener;
            // Only one external listener is kept; a second call replaces the first.
            customDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

                @Override
                public void onDismiss(DialogInterface dialog) {
                    isShowing = false;
                    customDismissListener.onDismiss(dialog);
                }});
        }
    }


    /**
     * Single-choice list over selectWeeks, which is kept by reference and mutated in place.
     * Every tap reports (number, index) right away. The dialog stays open until the confirm area
     * is tapped.
     */
    public void showDialogChooSelect(final Context context,
                                  final UIListener.OnDateTimePicker onDateTimePicker, final int number,
                                  String title, List<IsSelectWeek> selectWeeks) {
        // Held in the field so the click listener below works on the same list the adapter draws.
        isSelectWeeks = selectWeeks;
        mInflater = LayoutInflater.from(context);
        if (selectDialog != null && selectDialog.isShowing()) {
            selectDialog.dismiss();
        }
        if (Build.VERSION.SDK_INT >= 11)
            selectDialog = new AlertDialog.Builder(context,
                    R.style.style_theme_myDialog).create();
        else
            selectDialog = new AlertDialog.Builder(context).create();
        if (selectDialog != null)
            selectDialog.dismiss();
        selectDialog.show();
        View updateView = mInflater.inflate(R.layout.dialog_select_choo, null);
        LinearLayout titleLinear = (LinearLayout) updateView
                .findViewById(R.id.linear1);
        titleLinear.setBackgroundResource(SkinManage.getInstance().getSelectColor(context));
        TextView tv_text = (TextView) updateView.findViewById(R.id.dialog_text);
        tv_text.setText(title);
        // Stored in the fields, unlike showDialogSelect, so the click listener can refresh this
        // adapter.
        listView = (ListView) updateView.findViewById(R.id.lv_recordthing_dialog);
        dialogAdapter = new DialogChooAdapter(context, isSelectWeeks);
        listView.setAdapter(dialogAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Every flag is cleared and then the tapped one is set, so exactly one item is
                // selected after each tap.
                boolean bool = false;
                IsSelectWeek week = isSelectWeeks.get(position);
                for (IsSelectWeek iw : isSelectWeeks) {
                    iw.setBool(bool);
                }
                isSelectWeeks.get(position).setBool(true);
                dialogAdapter.notifyDataSetChanged();
                // The callback runs on each tap, before any confirm; tapping three items reports
                // three times.
                onDateTimePicker.onWeekPicketDialog(number, position);
            }
        });
        LinearLayout linearLayout = (LinearLayout) updateView
                .findViewById(R.id.linear_datetime_sure);
        // The confirm area only closes; the choice was already reported on each tap.
        linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectDialog != null)
                    selectDialog.dismiss();
            }
        });
        // The content is set after show, for the AlertDialog reason given in LoadingDialog.
        selectDialog.getWindow()
                .setContentView(updateView);
        selectDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 选择日期
     *
     * @param mContext
     * @param onDateTimePicker
     * @param number
     * @param datetime  日期(yyyyMMdd，负数表示农历，0表示今天)
     * @param isDisplaySolorOrLunar 是否显示公历/农历切换
     */
    public void showDateTimePickerYMD(final Context mContext, final UIListener.OnDateTimePicker onDateTimePicker,final int number,int datetime,boolean isDisplaySolorOrLunar) {
        // Date picker without time wheels. It uses the same decoding, modes and listeners as
        // showDateTimePickerYMDHM, and its callback takes year, month, day and number. date 0
        // means today; a negative date means lunar.
        isGL = true;
        if(datetime<0)
            isGL=false;
        else if(datetime==0){
            datetime=currentDate;
        }
        // Cleared by the dismiss listener set at the end.
        isShowing = true;
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.layout_mydatepicker_ym_dialog, null);
        if (customDialog != null) {
            customDialog.dismiss();
        }
        customDialog = builder.create();
        customDialog.show();
        customDialog.setContentView(view);
        final Window dialogWindow = customDialog.getWindow();
        customDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        final int textSize = 20;
        final WheelView wv_year = (WheelView) view.findViewById(R.id.year);
        final WheelView wv_month = (WheelView) view.findViewById(R.id.month);
        final WheelView wv_day = (WheelView) view.findViewById(R.id.day);
        final LinearLayout tryCalendar_lunar_lin = (LinearLayout) view.findViewById(R.id.tryCalendar_lunar_lin);
        final TextView tryCalendar_txt = (TextView) view.findViewById(R.id.dialog_tryCalendar_txt);
        final TextView lunar_txt = (TextView) view.findViewById(R.id.dialog_lunar_txt);
        // 返回到今天
        TextView tv_to_today=(TextView) view.findViewById(R.id.tv_to_today);
        tv_to_today.setTextColor(SkinManage.getInstance().getSelectColorC(mContext));
        final RelativeLayout rl_datepicker_dialog_return_today = (RelativeLayout) view.findViewById(R.id.rl_datepicker_dialog_return_today);
        // Number 4 hides the year wheel and shows month and day only.
        if(number==4){
            wv_year.setVisibility(View.GONE);
        }
        // Hiding the switch keeps the picker in the mode set by the sign of datetime.
        if(!isDisplaySolorOrLunar){
            tryCalendar_lunar_lin.setVisibility(View.GONE);
        }
        if(isGL){
            tabButtonTLState(isGL,tryCalendar_txt,lunar_txt,mContext);
            wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        }else{
            tabButtonTLState(isGL,tryCalendar_txt,lunar_txt,mContext);
            wv_month.setAdapter(new ArrayWheelAdapter<String>(DateUtil.getLunarMonthArr()));
        }
        tryCalendar_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the solar tab only acts in lunar mode; in solar mode it is ignored.
                if(!isGL){
                    isGL=!isGL;
                    wv_day.setLabel(str_day);
                    final int lunarYear = wv_year.getCurrentItem() + 1901;
                    final int lunarMonth = wv_month.getCurrentItem() + 1;
                    final int lunarDay = wv_day.getCurrentItem() + 1;
                    // Non-leap conversion; when it gives null, the current date is used instead.
                    Calendar tempCalendar = CalendarUtil.getSolarCalendarFromLunar(lunarYear, lunarMonth, lunarDay, false);
                    if(tempCalendar == null) {
                        tempCalendar = Calendar.getInstance();
                    }
                    final int solarYear = tempCalendar.get(Calendar.YEAR);
                    final int solarMonth = tempCalendar.get(Calendar.MONTH);
                    final int solarDay = tempCalendar.get(Calendar.DAY_OF_MONTH);
                    wv_month.setAdapter(new NumericWheelAdapter(1,12,"%02d"));//递换月
                    wv_day.setAdapter(getSolarDayAdapter(solarYear, solarMonth + 1));
                    wv_year.setCurrentItem(solarYear - 1901);
                    wv_month.setCurrentItem(solarMonth);
                    wv_day.setCurrentItem(solarDay - 1);
                    currentYearInDatePicker = solarYear;
                    currentMonthInDatePicker = solarMonth;
                    currentDayInDatePicker = solarDay;
                    //显示当天的日期
                    String dateText = DateUtil.getSolarDateString(currentYearInDatePicker, currentMonthInDatePicker + 1, currentDayInDatePicker, true);
                    if (number== 4)
                        dateText = dateText.substring(dateText.indexOf("年") + 1);//去掉年份
                    tabButtonTLState(isGL,tryCalendar_txt,lunar_txt,mContext);
                }
            }
        });
        lunar_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the lunar tab only acts in solar mode; in lunar mode it is ignored.
                if(isGL){
                    isGL=!isGL;
                    wv_day.setLabel("");
                    final Calendar tempCalendar = Calendar.getInstance();
                    // 0-based month from the wheel index, 1-based day from index + 1.
                    tempCalendar.set(wv_year.getCurrentItem()+ 1901, wv_month.getCurrentItem(),wv_day.getCurrentItem()+1);
                    final LunarInfo lunarInfo = CalendarUtil.getLunarInfoFromCalendar(tempCalendar);
                    wv_month.setAdapter(new ArrayWheelAdapter<String>(DateUtil.getLunarMonthArr()));
                    final int lunarMonthDayCount = CalendarUtil.getDayCountOfLunarMonth(lunarInfo.lunyear, lunarInfo.lunmonth, lunarInfo.leapmonth);
                    wv_day.setAdapter(new ArrayWheelAdapter<String>(DateUtil.getLunarDayArr(lunarMonthDayCount)));
                    wv_year.setCurrentItem(lunarInfo.lunyear - 1901);
                    wv_month.setCurrentItem(lunarInfo.lunmonth - 1);
                    wv_day.setCurrentItem(lunarInfo.lunday - 1);
                    String dateText=CalendarUtil.getLunarDateStringInNumberYear( lunarInfo.lunyear, lunarInfo.lunmonth, lunarInfo.lunday,lunarInfo.leapmonth);
                    if(number==4)
                        dateText = dateText.substring(dateText.indexOf("年") + 1);
                    tabButtonTLState(isGL,tryCalendar_txt,lunar_txt,mContext);
                }
            }
        });
        // 返回到今天的日期
        rl_datepicker_dialog_return_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to today in the current mode without changing the adapters.
                final Calendar todayCalendar = Calendar.getInstance();
                int year=0,month=0,day=0;
                if (isGL){
                    year= todayCalendar.get(Calendar.YEAR) - 1901;
                    month= todayCalendar.get(Calendar.MONTH);
                    day= todayCalendar.get(Calendar.DATE) - 1;
                    String currentDate = null;
                    if(number==4)
                        currentDate = MathUtils.leftFillZero(month + 1) + "月" + MathUtils.leftFillZero(day + 1)+ "日";
                    else
                        currentDate = todayCalendar.get(Calendar.YEAR) + "年" + MathUtils.leftFillZero(month + 1) + "月" + MathUtils.leftFillZero(day + 1)+ "日";

                }else{
                    final LunarInfo todayLunarInfo = CalendarUtil.getLunarInfoFromCalendar(todayCalendar);
                    year= todayLunarInfo.lunyear - 1901;
                    month= todayLunarInfo.lunmonth - 1;
                    day= todayLunarInfo.lunday - 1;
                    String currentDate = CalendarUtil.getLunarDateStringInNumberYear( todayLunarInfo.lunyear, todayLunarInfo.lunmonth, todayLunarInfo.lunday, todayLunarInfo.leapmonth);
                    if(number==4)
                        currentDate = currentDate.substring(currentDate.indexOf("年") + 1);
                }
                // Year, month and day indexes are set in that order, then all three wheels are
                // redrawn.
                wv_year.setCurrentItem(year);
                wv_month.setCurrentItem(month);
                wv_day.setCurrentItem(day);
                wv_year.invalidate();// 刷新所有显示的信息
                wv_month.invalidate();
                wv_day.invalidate();
            }
        });
        // The same decoding as in showDateTimePickerYMDHM: drop the sign, then split yyyyMMdd;
        // number 4, or number 5 with no year part, takes the current year.
        datetime=Math.abs(datetime);
        if(number==4||(number==5&&datetime<10000))
            currentYearInDatePicker = Calendar.getInstance().get(Calendar.YEAR);
        else
            currentYearInDatePicker = datetime / 10000;
        currentMonthInDatePicker = datetime % 10000 / 100;
        currentDayInDatePicker = datetime % 100;
        // Years 1901..2100, so an index is the year minus 1901.
        wv_year.setAdapter(new NumericWheelAdapter(1901, 2100));
        wv_year.setCyclic(true);
        wv_year.setLabel(str_year);
        wv_year.setCurrentItem(currentYearInDatePicker - 1901);
        wv_month.setCyclic(true);
        wv_month.setLabel(str_month);
        wv_month.setCurrentItem(currentMonthInDatePicker - 1);
        wv_day.setCyclic(true);
        // The initial lunar day list treats the month as non-leap.
        if(!isGL){
            wv_day.setLabel("");
            wv_day.setAdapter(new ArrayWheelAdapter<String>(DateUtil.getLunarDayArr(CalendarUtil.getDayCountOfLunarMonth(currentYearInDatePicker, currentMonthInDatePicker, false))));
        }else{
            wv_day.setLabel(str_day);
            wv_day.setAdapter(getSolarDayAdapter(currentYearInDatePicker, currentMonthInDatePicker));
        }
        wv_day.setCurrentItem(currentDayInDatePicker - 1);
        String dateText =isGL?DateUtil.getSolarDateString(currentYearInDatePicker,
                currentMonthInDatePicker, currentDayInDatePicker, true):CalendarUtil.getLunarDateStringInNumberYear( currentYearInDatePicker, currentMonthInDatePicker, currentDayInDatePicker,false);
        if (number== 4)
            dateText = dateText.substring(dateText.indexOf("年") + 1);//去掉年份
        // 年月日时间三项,变化时的显示日期变化
        wheelListener_year = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,int newValue) {
                // Index plus 1901 gives the year, which is stored for the month listener.
                final int year_num = newValue + 1901;
                currentYearInDatePicker = year_num;
                if(isGL){
                    wv_day.setAdapter(getSolarDayAdapter(currentYearInDatePicker, wv_month.getCurrentItem() + 1));
                    wv_day.setCurrentItem(wv_day.getCurrentItem());
                    final String dateTextString = DateUtil.getSolarDateString(year_num, wv_month.getCurrentItem()+ 1, wv_day.getCurrentItem() + 1, true);
                }else{
                    wv_day.setAdapter(new ArrayWheelAdapter<String>(DateUtil.getLunarDayArr(CalendarUtil.getDayCountOfLunarMonth(year_num, wv_month.getCurrentItem() + 1, false))));
                    wv_day.setCurrentItem(wv_day.getCurrentItem());
                    final String dateTextString = CalendarUtil.getLunarDateStringInNumberYear(year_num, wv_month.getCurrentItem()+ 1, wv_day.getCurrentItem() + 1, false);
                }
            }
            @Override
            public void onChanged(WheelTwoView wheel, int oldValue,int newValue) {
            }
        };
        // As in the other picker, the field ends up holding the month as 0..11.
        wheelListener_month = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,int newValue) {
                final int month_num = newValue + 1;
                currentMonthInDatePicker = month_num - 1;
                String dateTextString;
                if(isGL){
                    wv_day.setAdapter(getSolarDayAdapter(currentYearInDatePicker,currentMonthInDatePicker+1));
                    wv_day.setCurrentItem(wv_day.getCurrentItem());
                    dateTextString =  DateUtil.getSolarDateString(wv_year.getCurrentItem()+1901,month_num,wv_day.getCurrentItem()+1,true);
                    if(number== 4)
                        dateTextString=dateTextString.substring(dateTextString.indexOf("年") + 1);//去掉年份
                }else{
                    // A selected lunar day past the new month's end resets to day 1 before the
                    // list is rebuilt.
                    int YM_CountDay=CalendarUtil.getDayCountOfLunarMonth(wv_year.getCurrentItem()+1901, month_num, false);
                    if(YM_CountDay<wv_day.getCurrentItem()+1){
                        wv_day.setCurrentItem(0);
                    }
                    wv_day.setAdapter(new ArrayWheelAdapter<String>(DateUtil.getLunarDayArr(CalendarUtil.getDayCountOfLunarMonth(currentYearInDatePicker, currentMonthInDatePicker+1, false))));
                    wv_day.setCurrentItem(wv_day.getCurrentItem());
                    dateTextString =  CalendarUtil.getLunarDateStringInNumberYear(wv_year.getCurrentItem()+1901,month_num,wv_day.getCurrentItem()+1,false);
                    if(number== 4)
                        dateTextString=dateTextString.substring(dateTextString.indexOf("年") + 1);//去掉年份
                }
            }
            @Override
            public void onChanged(WheelTwoView wheel, int oldValue,
                                  int newValue) {
            }
        };
        wheelListener_day = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelTwoView wheel, int oldValue,
                                  int newValue) {
            }

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String dateTextString;
                if(isGL){
                    dateTextString = DateUtil.getSolarDateString(wv_year.getCurrentItem()+1901,wv_month.getCurrentItem()+1,newValue+1,true);
                    if (number== 4)
                        dateTextString = dateTextString.substring(dateTextString.indexOf("年") + 1);//去掉年份
                }else{
                    dateTextString = CalendarUtil.getLunarDateStringInNumberYear(wv_year.getCurrentItem()+1901,wv_month.getCurrentItem()+1,newValue+1,false);
                    if (number== 4)
                        dateTextString = dateTextString.substring(dateTextString.indexOf("年") + 1);//去掉年份
                }
            }
        };
        // Attached after the initial positions, so setup triggers no listener.
        wv_year.addChangingListener(wheelListener_year);
        wv_month.addChangingListener(wheelListener_month);
        wv_day.addChangingListener(wheelListener_day);
        wv_month.setTextSize(textSize);
        wv_year.setTextSize(textSize);
        wv_day.setTextSize(textSize);
        // 保存公历或农历时间
        view.findViewById(R.id.btn_datetime_sure).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 农历日期以负数返回
                        if (isGL)
                            onDateTimePicker.onDateTimePicketDialog(wv_year.getCurrentItem() + 1901,
                                    wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1, number);
                        else {
                            LogUtil.e("json", "选着了农历:=======================");
                            if (number== 4) {
                                // Number 4 has no year wheel; the negated year comes from the
                                // instance's todayCalendar.
                                onDateTimePicker.onDateTimePicketDialog( -todayCalendar.get(Calendar.YEAR),
                                        -(wv_month.getCurrentItem() + 1), -(wv_day.getCurrentItem() + 1), number);
                            } else {
                                // Lunar dates go back fully negated, for example (−year, −8, −15,
                                // number).
                                onDateTimePicker.onDateTimePicketDialog( -(wv_year.getCurrentItem() + 1901), -(wv_month.getCurrentItem() + 1), -(wv_day.getCurrentItem()+ 1), number);
                            }
                        }
                        customDialog.dismiss();
                    }
                });
        // 关闭
        view.findViewById(R.id.btn_datetime_close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                    }
                });
        // The only dismiss listener unless setCustomDialogDismissListener adds one.
        customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                isShowing = false;
            }
        });
    }

    /**
     * Almanac date picker: centred rather than docked, with the date and weekday shown in
     * date_text. Its lunar month list includes the leap month, so month indexes after the leap
     * month are shifted by one. On a lunar confirm it converts back to solar, except for number 4,
     * which still reports negated lunar values.
     */
    public void showAlmanacDateTimePickerYMD(final Context mContext, final UIListener.OnDateTimePicker onDateTimePicker,final int number,int datetime,boolean isDisplaySolorOrLunar) {
        isGL = true;
        if(datetime<0)
            isGL=false;
        else if(datetime==0){
            datetime=currentDate;
        }
        isShowing = true;
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dialog_layout_almanac_mydatepicker_ym, null);
        if (customDialog != null) {
            customDialog.dismiss();
        }
        customDialog = builder.create();
        customDialog.show();
        customDialog.setContentView(view);
        final Window dialogWindow = customDialog.getWindow();
        customDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        // Centred, unlike the two other date pickers, which dock to the bottom.
        dialogWindow.setGravity(Gravity.CENTER);
        // Header showing the date text and weekday; every wheel listener here rewrites it.
        final TextView textView = (TextView) view.findViewById(R.id.date_text);
        final int textSize = 20;
        final WheelView wv_year = (WheelView) view.findViewById(R.id.year);
        final WheelView wv_month = (WheelView) view.findViewById(R.id.month);
        final WheelView wv_day = (WheelView) view.findViewById(R.id.day);
        final LinearLayout tryCalendar_lunar_lin = (LinearLayout) view.findViewById(R.id.tryCalendar_lunar_lin);
        final TextView tryCalendar_txt = (TextView) view.findViewById(R.id.dialog_tryCalendar_txt);
        final TextView lunar_txt = (TextView) view.findViewById(R.id.dialog_lunar_txt);
        // The tab state is shown by background and text colour, not by the check drawables used in
        // the other pickers.
        lunar_txt.setTextColor(SkinManage.getInstance().getSelectColorC(mContext));
        final RelativeLayout rl_datepicker_dialog_return_today = (RelativeLayout) view.findViewById(R.id.rl_datepicker_dialog_return_today);
        if(number==4){
            wv_year.setVisibility(View.GONE);
        }
        if(!isDisplaySolorOrLunar){
            tryCalendar_lunar_lin.setVisibility(View.GONE);
        }
        // The chosen tab gets the pressed background and white text; the other gets the unpressed
        // background and skin colour.
        if(isGL){
            // Left drawable for the solar tab, right for the lunar tab.
            tryCalendar_txt.setBackgroundResource(SkinManage.getInstance().getSelectBgDrawableAlmanacLeftPress(mContext));
            lunar_txt.setBackgroundResource(SkinManage.getInstance().getSelectBgDrawableAlmanacRightUnPress(mContext));
            tryCalendar_txt.setTextColor(Color.WHITE);
            lunar_txt.setTextColor(SkinManage.getInstance().getSelectColorC(mContext));
            wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        }else{
            tryCalendar_txt.setBackgroundResource(SkinManage.getInstance().getSelectBgDrawableAlmanacLeftUnPress(mContext));
            lunar_txt.setBackgroundResource(SkinManage.getInstance().getSelectBgDrawableAlmanacRightPress(mContext));
            tryCalendar_txt.setTextColor(SkinManage.getInstance().getSelectColorC(mContext));
            lunar_txt.setTextColor(Color.WHITE);
            // The year is read from datetime here, with the same rule as the decode below.
            int leapMonth=CalendarUtil.getLunarLeapMonth((number==4||(number==5&&-datetime<10000))?Calendar.getInstance().get(Calendar.YEAR):-datetime/10000);
            // Month names include the leap month of the input year, so that year has thirteen
            // items.
            wv_month.setAdapter(new ArrayWheelAdapter<String>(DateUtil.getLunarMonthArr(leapMonth)));
        }
        tryCalendar_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts the lunar selection to solar; it only acts in lunar mode.
                if(!isGL){
                    isGL=!isGL;
                    wv_day.setLabel(str_day);
                    final int lunarYear = wv_year.getCurrentItem() + 1901;
                    int lunarMonth = wv_month.getCurrentItem() + 1;
                    final int lunarDay = wv_day.getCurrentItem() + 1;
                    Calendar tempCalendar=null;
                    // Maps list position to a lunar month: with leap month 4, positions 1..4 are
                    // months 1..4, position 5 is leap month 4, and position 6 is month 5.
                    int mm = CalendarUtil.getLunarLeapMonth(lunarYear);
                    // Positions past the leap month step back by one; landing on mm means the leap
                    // month itself, converted with the leap variant.
                    if(lunarMonth>mm && mm > 0) { // 计算月
                        lunarMonth--;
                        if (lunarMonth == mm) {
                            tempCalendar = CalendarUtil.getSolarCalendarFromLunarIsLeapmonth(lunarYear, lunarMonth, lunarDay) ;
                        }
                    }
                    // Non-leap conversion is tried next, then the current date as a last resort.
                    if(tempCalendar == null) {
                        tempCalendar = CalendarUtil.getSolarCalendarFromLunar(lunarYear, lunarMonth, lunarDay, false);
                    }
                    if(tempCalendar == null) {
                        tempCalendar = Calendar.getInstance();
                    }
                    final int solarYear = tempCalendar.get(Calendar.YEAR);
                    final int solarMonth = tempCalendar.get(Calendar.MONTH);
                    final int solarDay = tempCalendar.get(Calendar.DAY_OF_MONTH);
                    wv_month.setAdapter(new NumericWheelAdapter(1,12,"%02d"));//递换月
                    wv_day.setAdapter(getSolarDayAdapter(solarYear, solarMonth + 1));
                    wv_year.setCurrentItem(solarYear - 1901);
                    wv_month.setCurrentItem(solarMonth);
                    wv_day.setCurrentItem(solarDay - 1);
                    currentYearInDatePicker = solarYear;
                    currentMonthInDatePicker = solarMonth;
                    currentDayInDatePicker = solarDay;
                    //显示当天的日期
                    String dateText = DateUtil.getSolarDateString(currentYearInDatePicker, currentMonthInDatePicker + 1, currentDayInDatePicker, true)+"\t"+CalendarUtil.getWeeknum(tempCalendar, true);
                    // The weekday is appended after a tab, and for number 4 everything up to and
                    // including 年 is cut off.
                    if (number== 4)
                        dateText = dateText.substring(dateText.indexOf("年") + 1);//去掉年份
                    textView.setText(dateText);
                    if(isGL){
                        tryCalendar_txt.setBackgroundResource(SkinManage.getInstance().getSelectBgDrawableAlmanacLeftPress(mContext));
                        lunar_txt.setBackgroundResource(SkinManage.getInstance().getSelectBgDrawableAlmanacRightUnPress(mContext));
                        tryCalendar_txt.setTextColor(Color.WHITE);
                        lunar_txt.setTextColor(SkinManage.getInstance().getSelectColorC(mContext));
                    }else{
                        tryCalendar_txt.setBackgroundResource(SkinManage.getInstance().getSelectBgDrawableAlmanacLeftUnPress(mContext));
                        lunar_txt.setBackgroundResource(SkinManage.getInstance().getSelectBgDrawableAlmanacRightPress(mContext));
                        tryCalendar_txt.setTextColor(SkinManage.getInstance().getSelectColorC(mContext));
                        lunar_txt.setTextColor(Color.WHITE);
                    }
                }
            }
        });
        lunar_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts the solar selection to lunar; it only acts in solar mode.
                if(isGL){
                    isGL=!isGL;
                    wv_day.setLabel("");
                    /*公历转为农历*/
                    final Calendar tempCalendar = Calendar.getInstance();
                    tempCalendar.set(wv_year.getCurrentItem()+ 1901, wv_month.getCurrentItem(),wv_day.getCurrentItem()+1);
                    final LunarInfo lunarInfo = CalendarUtil.getLunarInfoFromCalendar(tempCalendar);
                    // The leap month of the lunar year decides how many names the new month list
                    // has.
                    int mm = CalendarUtil.getLunarLeapMonth(lunarInfo.lunyear);
                    // Month list with the leap month inserted after its base month.
                    wv_month.setAdapter(new ArrayWheelAdapter<String>(DateUtil.getLunarMonthArr(mm)));
                    // Day count uses the leap flag, so a leap month gets its own length.
                    final int lunarMonthDayCount = CalendarUtil.getDayCountOfLunarMonth(lunarInfo.lunyear, lunarInfo.lunmonth, lunarInfo.leapmonth);
                    wv_day.setAdapter(new ArrayWheelAdapter<String>(DateUtil.getLunarDayArr(lunarMonthDayCount)));
                    wv_year.setCurrentItem(lunarInfo.lunyear - 1901);
                    // 闰月及其后的月份在列表中后移一位
                    if((!lunarInfo.leapmonth && lunarInfo.lunmonth<=mm) || mm<=0)
                        wv_month.setCurrentItem(lunarInfo.lunmonth - 1);
                    else
                        wv_month.setCurrentItem(lunarInfo.lunmonth);
                    // Day index is lunar day − 1 in every case.
                    wv_day.setCurrentItem(lunarInfo.lunday - 1);
                    // Header text is the lunar date plus the weekday of the solar date it came
                    // from.
                    String dateText=CalendarUtil.getLunarDateStringInNumberYear( lunarInfo.lunyear, lunarInfo.lunmonth, lunarInfo.lunday,lunarInfo.leapmonth)+"\t"+CalendarUtil.getWeeknum(tempCalendar, true);
                    if(number==4)
                        dateText = dateText.substring(dateText.indexOf("年") + 1);
                    textView.setText(dateText);
                    if(isGL){
                        tryCalendar_txt.setBackgroundResource(SkinManage.getInstance().getSelectBgDrawableAlmanacLeftPress(mContext));
                        lunar_txt.setBackgroundResource(SkinManage.getInstance().getSelectBgDrawableAlmanacRightUnPress(mContext));
                        tryCalendar_txt.setTextColor(Color.WHITE);
                        lunar_txt.setTextColor(SkinManage.getInstance().getSelectColorC(mContext));
                    }else{
                        tryCalendar_txt.setBackgroundResource(SkinManage.getInstance().getSelectBgDrawableAlmanacLeftUnPress(mContext));
                        lunar_txt.setBackgroundResource(SkinManage.getInstance().getSelectBgDrawableAlmanacRightPress(mContext));
                        tryCalendar_txt.setTextColor(SkinManage.getInstance().getSelectColorC(mContext));
                        lunar_txt.setTextColor(Color.WHITE);
                    }
                }
            }
        });

        // 返回到今天的日期
        rl_datepicker_dialog_return_today.setOnClickListener(new View.OnClickListener() {
            // Jumps to today. In lunar mode it also rebuilds the month and day lists for today's
            // lunar year and month, then rewrites the header.
            @Override
            public void onClick(View v) {
                final Calendar todayCalendar = Calendar.getInstance();
                int year=0,month=0,day=0;
                String currentDate;
                if (isGL){
                    year= todayCalendar.get(Calendar.YEAR) - 1901;
                    month= todayCalendar.get(Calendar.MONTH);
                    day= todayCalendar.get(Calendar.DATE) - 1;
                    if(number==4)
                        currentDate = MathUtils.leftFillZero(month + 1) + "月" + MathUtils.leftFillZero(day + 1)+ "日";
                    else
                        currentDate = todayCalendar.get(Calendar.YEAR) + "年" + MathUtils.leftFillZero(month + 1) + "月" + MathUtils.leftFillZero(day + 1)+ "日"+"\t"+CalendarUtil.getWeeknum(todayCalendar, true);

                }else{
                    final LunarInfo todayLunarInfo = CalendarUtil.getLunarInfoFromCalendar(todayCalendar);
                    // Leap month used to decide whether today's lunar month index shifts by one.
                    int lMonth=CalendarUtil.getLunarLeapMonth(todayCalendar.get(Calendar.YEAR));
                    year= todayLunarInfo.lunyear - 1901;
                    // No shift when there is no leap month, or when today's month is a non-leap
                    // month at or before it; with leap month 4, leap month 4 and month 5 both take
                    // index lunmonth.
                    if(lMonth==0||!(todayLunarInfo.leapmonth||lMonth<todayLunarInfo.lunmonth))
                        month= todayLunarInfo.lunmonth-1;
                    else
                        month= todayLunarInfo.lunmonth;
                    day= todayLunarInfo.lunday - 1;
                    int leapMonth=CalendarUtil.getLunarLeapMonth(todayLunarInfo.lunyear);
                    // Rebuilt so today's year has the right thirteen or twelve month names and the
                    // right day count.
                    wv_month.setAdapter(new ArrayWheelAdapter<String>(DateUtil.getLunarMonthArr(leapMonth)));
                    final int lunarMonthDayCount = CalendarUtil.getDayCountOfLunarMonth(todayLunarInfo.lunyear, todayLunarInfo.lunmonth, todayLunarInfo.leapmonth);
                    wv_day.setAdapter(new ArrayWheelAdapter<String>(DateUtil.getLunarDayArr(lunarMonthDayCount)));
                    currentDate = CalendarUtil.getLunarDateStringInNumberYear( todayLunarInfo.lunyear, todayLunarInfo.lunmonth, todayLunarInfo.lunday, todayLunarInfo.leapmonth)+"\t"+CalendarUtil.getWeeknum(todayCalendar, true);
                    if(number==4)
                        currentDate = currentDate.substring(currentDate.indexOf("年") + 1);
                }
                wv_year.setCurrentItem(year);
                wv_month.setCurrentItem(month);
                wv_day.setCurrentItem(day);
                wv_year.invalidate();// 刷新所有显示的信息
                wv_month.invalidate();
                wv_day.invalidate();
                    // The header is rewritten with today's text, which for number 4 has the year
                    // cut off only in lunar mode.
                    textView.setText(currentDate);
            }
        });
        // Same decoding and year rule as the other pickers.
        datetime=Math.abs(datetime);
        if(number==4||(number==5&&datetime<10000))
            currentYearInDatePicker = Calendar.getInstance().get(Calendar.YEAR);
        else
            currentYearInDatePicker = datetime / 10000;
        currentMonthInDatePicker = datetime % 10000 / 100;
        currentDayInDatePicker = datetime % 100;
        wv_year.setAdapter(new NumericWheelAdapter(1901, 2100));
        wv_year.setCyclic(true);
        wv_year.setLabel(str_year);
        wv_year.setCurrentItem(currentYearInDatePicker - 1901);
        wv_month.setCyclic(true);
        wv_month.setLabel(str_month);
        // The initial month index is month − 1, with no leap shift.
        wv_month.setCurrentItem(currentMonthInDatePicker - 1);
        wv_day.setCyclic(true);
        if(!isGL){
            wv_day.setLabel("");
            wv_day.setAdapter(new ArrayWheelAdapter<String>(DateUtil.getLunarDayArr(CalendarUtil.getDayCountOfLunarMonth(currentYearInDatePicker, currentMonthInDatePicker, false))));
        }else{
            wv_day.setLabel(str_day);
            wv_day.setAdapter(getSolarDayAdapter(currentYearInDatePicker, currentMonthInDatePicker));
        }
        wv_day.setCurrentItem(currentDayInDatePicker - 1);
        String dateText,week;
        // Weekday from the packed date: positive for solar, negated for lunar, following the sign
        // convention of the input.
        if(isGL){
            dateText = DateUtil.getSolarDateString(currentYearInDatePicker,
                    currentMonthInDatePicker, currentDayInDatePicker, true);
            // Packed as year*10000 + month*100 + day, the same yyyyMMdd form as the input.
            week = CalendarUtil.getWeeknum(DateUtil.getCalendar(currentYearInDatePicker* 10000+ currentMonthInDatePicker * 100 +currentDayInDatePicker, 0),true);
        }else{
            dateText =CalendarUtil.getLunarDateStringInNumberYear( currentYearInDatePicker, currentMonthInDatePicker, currentDayInDatePicker,false);
            // The negated packed value marks the date as lunar for DateUtil.getCalendar.
            week = CalendarUtil.getWeeknum(DateUtil.getCalendar(-(currentYearInDatePicker *10000+currentMonthInDatePicker *100+currentDayInDatePicker),0),true);

        }
        if (number== 4)
            dateText = dateText.substring(dateText.indexOf("年") + 1);//去掉年份
        textView.setText(dateText+"\t"+week);
        // 年月日时间三项,变化时的显示日期变化
        wheelListener_year = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,int newValue) {
                // Index plus 1901 gives the new year, stored for the month listener.
                final int year_num = newValue + 1901;
                currentYearInDatePicker = year_num;
                String dateTextString;
                String weekNum;
                if(isGL){
                    wv_day.setAdapter(getSolarDayAdapter(currentYearInDatePicker, wv_month.getCurrentItem() + 1));
                    wv_day.setCurrentItem(wv_day.getCurrentItem());
                    dateTextString = DateUtil.getSolarDateString(year_num, wv_month.getCurrentItem()+ 1, wv_day.getCurrentItem() + 1, true);
                    weekNum=CalendarUtil.getWeeknum(DateUtil.getCalendar((wv_year.getCurrentItem()+1901)*10000+(wv_month.getCurrentItem()+1)*100+(wv_day.getCurrentItem()+1),0),true);
                }else{
                    // Lunar case: the month list is rebuilt for the new year's leap month, so the
                    // number of names can change between 12 and 13.
                    int leapMonth= CalendarUtil.getLunarLeapMonth(year_num);
                    wv_month.setAdapter(new ArrayWheelAdapter<String>(DateUtil.getLunarMonthArr(leapMonth)));
                    int month_num = wv_month.getCurrentItem()+1;
                    boolean isLeap=false;
                    // The same position mapping as in the solar tab: past the leap month step back
                    // one, and equal to it means leap.
                    if(month_num>leapMonth && leapMonth > 0) { // 计算月
                        month_num--;
                        if (month_num == leapMonth) {
                            isLeap=true;
                        }
                    }
                    // Day list sized for the mapped month, leap flag included.
                    wv_day.setAdapter(new ArrayWheelAdapter<String>(DateUtil.getLunarDayArr(CalendarUtil.getDayCountOfLunarMonth(year_num,month_num,isLeap))));
                    wv_day.setCurrentItem(wv_day.getCurrentItem());
                    dateTextString = CalendarUtil.getLunarDateStringInNumberYear(wv_year.getCurrentItem()+1901,month_num,wv_day.getCurrentItem()+1,isLeap );
                    // Weekday from the lunar date converted to solar with the same leap flag.
                    weekNum=CalendarUtil.getWeeknum(CalendarUtil.getSolarCalendarFromLunar(wv_year.getCurrentItem()+1901,month_num,wv_day.getCurrentItem()+1,isLeap),true);
                }
                textView.setText(dateTextString+"\t"+weekNum);
            }
            @Override
            public void onChanged(WheelTwoView wheel, int oldValue,int newValue) {
            }
        };
        wheelListener_month = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue,int newValue) {
                // Position in the month list; in lunar mode it is mapped to a real month below.
                int month_num = newValue + 1;
                currentMonthInDatePicker = month_num - 1;
                String dateTextString ;
                String weekNum;
                if(isGL){
                    wv_day.setAdapter(getSolarDayAdapter(currentYearInDatePicker,currentMonthInDatePicker+1));
                    wv_day.setCurrentItem(wv_day.getCurrentItem());
                    dateTextString =  DateUtil.getSolarDateString(wv_year.getCurrentItem()+1901,month_num,wv_day.getCurrentItem()+1,true);
                    if(number== 4)
                        dateTextString=dateTextString.substring(dateTextString.indexOf("年") + 1);//去掉年份
                    weekNum=CalendarUtil.getWeeknum(DateUtil.getCalendar((wv_year.getCurrentItem()+1901)*10000+(wv_month.getCurrentItem()+1)*100+(wv_day.getCurrentItem()+1),0),true);
                }else{
                    // Lunar case: the mapping gives the real month and leap flag before day counts
                    // are read. With leap month 6, position 7 is leap month 6.
                    boolean isLeap=false;
                    int mm = CalendarUtil.getLunarLeapMonth(wv_year.getCurrentItem()+1901);
                    if(month_num>mm && mm > 0) { // 计算月
                        month_num--;
                        if (month_num == mm) {
                            isLeap=true;
                        }
                    }
                    // If the day is beyond the new month's length it is reset to 1. The list is
                    // then rebuilt with that length.
                    int YM_CountDay=CalendarUtil.getDayCountOfLunarMonth(wv_year.getCurrentItem()+1901, month_num, isLeap);
                    if(YM_CountDay<wv_day.getCurrentItem()+1){
                        wv_day.setCurrentItem(0);
                    }
                    // Rebuilt with the count already computed for the mapped month, so the list
                    // length and the reset check agree.
                    wv_day.setAdapter(new ArrayWheelAdapter<String>(DateUtil.getLunarDayArr(YM_CountDay)));
                    wv_day.setCurrentItem(wv_day.getCurrentItem());
                    dateTextString =  CalendarUtil.getLunarDateStringInNumberYear(wv_year.getCurrentItem()+1901,month_num,wv_day.getCurrentItem()+1,isLeap);
                    if(number== 4)
                        dateTextString=dateTextString.substring(dateTextString.indexOf("年") + 1);//去掉年份
                    // Weekday through the solar conversion of the mapped lunar date.
                    weekNum=CalendarUtil.getWeeknum(CalendarUtil.getSolarCalendarFromLunar(wv_year.getCurrentItem()+1901,month_num,wv_day.getCurrentItem()+1,isLeap),true);
                }
                    textView.setText(dateTextString+"\t"+weekNum);
            }
            @Override
            public void onChanged(WheelTwoView wheel, int oldValue,
                                  int newValue) {
            }
        };
        // Day change: rebuilds the header from the new day and the current year and month, mapping
        // the lunar month the same way.
        wheelListener_day = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelTwoView wheel, int oldValue,int newValue) {
            }

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String dateTextString,weekNum;
                if(isGL){
                    dateTextString = DateUtil.getSolarDateString(wv_year.getCurrentItem()+1901,wv_month.getCurrentItem()+1,newValue+1,true);
                    if (number== 4)
                        dateTextString = dateTextString.substring(dateTextString.indexOf("年") + 1);//去掉年份
                    weekNum=CalendarUtil.getWeeknum(DateUtil.getCalendar((wv_year.getCurrentItem()+1901)*10000+(wv_month.getCurrentItem()+1)*100+(newValue+1),0),true);
                }else{
                    // With leap month 2, position 3 is leap month 2 and position 4 is month 3.
                    boolean isLeap=false;
                    int mm = CalendarUtil.getLunarLeapMonth(wv_year.getCurrentItem()+1901);
                    int month_num=wv_month.getCurrentItem()+1;
                    if(month_num>mm && mm > 0) { // 计算月
                        month_num--;
                        if (month_num == mm) {
                            isLeap=true;
                        }
                    }
                    dateTextString = CalendarUtil.getLunarDateStringInNumberYear(wv_year.getCurrentItem()+1901,month_num,newValue+1,isLeap);
                    if (number== 4)
                        dateTextString = dateTextString.substring(dateTextString.indexOf("年") + 1);//去掉年份
                    // Converted with the mapped month and leap flag, so the weekday matches the
                    // shown lunar date.
                    Calendar calendar=CalendarUtil.getSolarCalendarFromLunar(wv_year.getCurrentItem()+1901,month_num,newValue+1,isLeap);
                    weekNum=CalendarUtil.getWeeknum(calendar,true);
                }
                textView.setText(dateTextString+"\t"+weekNum);
            }
        };
        // Attached after the initial positions, so setup triggers no listener.
        wv_year.addChangingListener(wheelListener_year);
        wv_month.addChangingListener(wheelListener_month);
        wv_day.addChangingListener(wheelListener_day);
        wv_month.setTextSize(textSize);
        wv_year.setTextSize(textSize);
        wv_day.setTextSize(textSize);
        // 保存公历或农历时间
        final Button btn=(Button) view.findViewById(R.id.btn_datetime_sure);
        // The confirm button text takes the skin colour.
        btn.setTextColor(SkinManage.getInstance().getSelectColorC(mContext));
        btn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Solar mode reports year, month and day as chosen.
                        if (isGL)
                            onDateTimePicker.onDateTimePicketDialog(wv_year.getCurrentItem() + 1901,
                                    wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1, number);
                        else {
                            LogUtil.e("json", "选着了农历:=======================");
                            // Number 4 has no year wheel: it reports negated lunar values with the
                            // instance's year, without conversion.
                            if (number== 4) {
                                onDateTimePicker.onDateTimePicketDialog( -todayCalendar.get(Calendar.YEAR),
                                        -(wv_month.getCurrentItem() + 1), -(wv_day.getCurrentItem() + 1), number);
                            } else {
                                // 农历日期换算为公历返回
                                int year=wv_year.getCurrentItem()+1901;
                                // Position in the month list, mapped below to a real month and
                                // leap flag.
                                int month= wv_month.getCurrentItem() + 1;
                                // With leap month 4, position 5 becomes leap month 4 and position
                                // 6 becomes month 5.
                                int mm = CalendarUtil.getLunarLeapMonth(year);
                                boolean isLeap=false;
                                if(month>mm && mm > 0) { // 计算月
                                    month--;
                                    if (month == mm) {
                                        isLeap=true;
                                    }
                                }
                                // When the conversion gives null, it is retried with the last day
                                // of that month, from getDayCountOfLunarMonth.
                                Calendar tempCalendar=CalendarUtil.getSolarCalendarFromLunar(year,month, wv_day.getCurrentItem() + 1, isLeap);
                                if(tempCalendar == null) {
                                    tempCalendar=CalendarUtil.getSolarCalendarFromLunar(year,month, CalendarUtil.getDayCountOfLunarMonth(year,month,isLeap), isLeap);
                                }
                                // Calendar.MONTH is 0-based, so 1 is added; the callback gets a
                                // positive solar date.
                                onDateTimePicker.onDateTimePicketDialog(tempCalendar.get(Calendar.YEAR),tempCalendar.get(Calendar.MONTH)+1,tempCalendar.get(Calendar.DAY_OF_MONTH), number);
                            }
                        }
                        customDialog.dismiss();
                    }
                });
        // Clears the static flag when the almanac picker closes.
        customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                isShowing = false;
            }
        });
    }

    /**
     * Formats an hour and minute as 24-hour HH:mm: (9, 5) gives 09:05.
     */
    private String getHmString(int hour,int minute){
        final Calendar calendar = Calendar.getInstance();
        // The Calendar is lenient, so values out of range roll over: (9, 60) gives 10:00.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // A new formatter on each call; HH gives 00..23 with leading zeros.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.CHINA);
        return formatter.format(calendar.getTime());
    }
    /**
     * Marks the solar or the lunar tab as chosen. isSolar true means solar.
     */
    private void tabButtonTLState(boolean isSolar,TextView tryCalendar,TextView lunar,Context mContext) {
        // Only the left drawable changes; the chosen tab gets the checked image and the other the
        // unchecked one.
        if(isSolar){
            tryCalendar.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.img_calendar_date_choose_checked), null,null, null);
            lunar.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.img_calendar_date_choose_un_checked), null,null, null);
        }else{
            tryCalendar.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.img_calendar_date_choose_un_checked), null,null, null);
            lunar.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.img_calendar_date_choose_checked), null,null, null);
        }
    }
    /**
     * 返回指定阳历年、月的日子选项
     */
    private NumericWheelAdapter getSolarDayAdapter(int solarYear, int solarMonth) {
        // Days run 01..n, n being the month's length from DateUtil; solarMonth is 1-based here, so
        // callers holding Calendar.MONTH add 1.
        final int maxDay = DateUtil.getSolarMonthDayCount(solarYear, solarMonth);
        return new NumericWheelAdapter(1, maxDay,"%02d");
    }
    /**
     * Dismisses the loading dialog but, unlike dismissStaticDialog, leaves upSpeedStatus and
     * loadingView set.
     */
    public static void closeMyDialog() throws Exception{
        if(upSpeedStatus!=null)
        upSpeedStatus.dismiss();
    }
}
