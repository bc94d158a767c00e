/*
 * Builds a greeting-card image for the stored record whose id arrives in the intent, shows it,
 * saves it to a file and offers it to other apps through a share dialog. The record is read from
 * SQLite, and its text is drawn onto a birthday background for record type 3 or an anniversary
 * background otherwise. filePath is set only after a record is found and its card is saved, so
 * sharing depends on that lookup. onDestroy detaches the image from the view and recycles the
 * bitmap.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.constant.UmengTag;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.dialog.DialogShare;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.BitmapUtil;
import com.nornenix.lifecalendar.util.FileUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UmengUtil;

/**
 * 纪念日分享
 */
public class AnniversaryShareActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack, mIvCard;
    private int id;// 纪念日ID
    private RecordThing recordThing;//纪念日
    private String filePath;//图片保存的路径
    private Bitmap shareBitmap;//纪念日分享卡

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 marks a missing id; finish() does not return from onCreate, so the layout and
        // initDate still run.
        id = getIntent().getIntExtra("id", -1);
        if (id == -1) {
            finish();
        }
        setContentView(R.layout.activity_share_birthday);
        findViewById(R.id.rl_title).setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvCard = (ImageView) findViewById(R.id.iv_card);
        mIvBack.setOnClickListener(this);
        mIvCard.setOnClickListener(this);
        findViewById(R.id.iv_birthday_share_to).setOnClickListener(this);
        initDate();
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        SQLiteRecordThing sqlRT = new SQLiteRecordThing(this);
        // The filter is a SQL fragment added to the query; for example, id 7 gives " and id=7".
        recordThing = sqlRT.getRecordThingById(
                " and " + "id=" + id);
        if (recordThing != null) {
            //生日卡的宽、高
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.outHeight = 1142;
            opt.outWidth = 717;
            // inScaled=false decodes the card at its stored pixel size whatever the screen
            // density.
            opt.inScaled = false;
            String msg;
            // The text comes from the content if present, otherwise the title, both reduced from
            // HTML to plain text; with neither, a fixed greeting is used.
            if (!StringUtil.isNullOrEmpty(recordThing.getRecoarContext())) {
                msg = StringUtil.htmlToTxt(recordThing.getRecoarContext());
            } else if (!StringUtil.isNullOrEmpty(recordThing.getRecoarTitle())) {
                msg = StringUtil.htmlToTxt(recordThing.getRecoarTitle());
            } else {
                msg = "祝福您";
            }

            // Type 3 draws on the birthday background with 120 and 320 passed to drawNewBitmap;
            // every other type draws on the anniversary background with 120 and 200.
            if (recordThing.getRecordType() == 3) {
                shareBitmap = BitmapUtil.drawNewBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.birthday_card, opt), msg, 120, 320);
            } else {
                shareBitmap = BitmapUtil.drawNewBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.anniversary_card, opt), msg, 120, 200);
            }
            mIvCard.setImageBitmap(shareBitmap);
            // The same file name is written on each build, replacing the previous card.
            filePath = FileUtil.getImageDir().getAbsolutePath() + "share.jpg";
            FileUtil.saveFileByBitmap(shareBitmap,filePath);
        } else
            //信息丢失
            ToastUtil.showToast(this, "信息丢失了，请重新再来吧");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_birthday_share_to:
                // The analytics tag follows the record type; with no record, no event is sent, and
                // sharingActivities shows the missing-image toast because filePath is still null.
                if (recordThing != null) {
                    if (recordThing.getRecordType() == 3) {
                        UmengUtil.setViewOnClickEvent(this, UmengTag.layout_share_birthday);
                    } else
                        UmengUtil.setViewOnClickEvent(this, UmengTag.layout_share_anniversary);
                }
                sharingActivities();
                break;
        }
    }

    /**
     * 分享到其他软件
     */
    private void sharingActivities() {
        if (filePath != null) {
            DialogShare dia = new DialogShare(this);
            dia.setPath(filePath);
            dia.setMode(0);
            dia.setmType("image/*");
            dia.show();
        } else {
            ToastUtil.showToast(this, "亲，图片丢了，重新再来吧", Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        // The view is cleared before the bitmap is recycled so it never draws a recycled bitmap.
        if (mIvCard != null) {
            mIvCard.setImageBitmap(null);
        }
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
        super.onDestroy();
    }
}
