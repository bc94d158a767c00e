/*
 * Shows the photos of one album, passed in as the extra aibum, in a grid and lets the user pick up
 * to six of them, tracking the picks in selectImage and their number in chooseNum. onCreate starts
 * a background thread that gives each photo a cached path, reusing a file under LOCAL_PATH or
 * storing the path returned by FileUtil.imageCompressionSave. After each photo the thread posts a
 * message so mHandler can refresh the grid on the main thread. A photo can be picked only once its
 * cached path is set, and selectImage receives those cached paths. Back returns result 1003 with
 * the album and selection, and confirm returns 1002 with the selection when it is non-empty.
 */
package com.nornenix.lifecalendar.activity.photos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.adapter.PhotoAdappter;
import com.nornenix.lifecalendar.dialog.DialogLoading;
import com.nornenix.lifecalendar.model.photo.PhotoAibum;
import com.nornenix.lifecalendar.model.photo.PhotoItem;
import com.nornenix.lifecalendar.util.FileUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.view.PhotoGridItemView;
import com.nornenix.riliframwork.common.WeakHandler;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册内图片列表显示
 */
public class PhotoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes for mHandler: LOADOK is sent once per prepared photo and LOADOVER once after
     * the loop, and the handler has no case for LOADOVER.
     */
    protected static final int LOADOK = 1;
    protected static final int LOADERR = 0;
    private static final int LOADOVER = 2;
    private Button btn_sure;
    private PhotoAdappter adapter;
    /**
     * Folder for cached images; a photo at /sdcard/DCIM/a.jpg is looked up here under the name
     * _sdcard_DCIM_a.jpg.
     */
    private final String LOCAL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LifeCalendar/image/";

    /**
     * Received from the caller and handed back in every result; entries added by the click
     * listener are cached paths (bro_path), not the original file paths.
     */
    public ArrayList<String> selectImage;
    private PhotoAibum aibum;

    /**
     * Starts at the size of the incoming selection, so the six-photo limit also counts picks
     * carried in from the caller.
     */
    private int chooseNum;
    private DialogLoading loadingAnimation;
    private File file = new File(LOCAL_PATH);
    private Button btnBrowser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoalbum_gridview);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        RelativeLayout albums_top_rl = (RelativeLayout) findViewById(R.id.albums_top_rl);
        albums_top_rl.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
        this.loadingAnimation = new DialogLoading();
        LinearLayout rl_back = (LinearLayout) findViewById(R.id.albums_back_ll);
        rl_back.setOnClickListener(this);
        btnBrowser = (Button) findViewById(R.id.btn_browser);
        btnBrowser.setOnClickListener(this);
        // mkdir creates only the last level of the path; if it fails, the error is logged and
        // loading carries on.
        if (file != null) {
            if (!file.exists()) {
                if (!file.mkdir()) {
                    LogUtil.writeLogToFile("缓存文件夹生成失败",false);
                }
            }
        }

        // selectImage must be non-null, because its size is read at the end of onCreate.
        this.aibum = (PhotoAibum) this.getIntent().getSerializableExtra("aibum");
        this.selectImage = getIntent().getStringArrayListExtra("selectImage");

        GridView gv = (GridView) this.findViewById(R.id.photo_gridview);
        this.btn_sure.setOnClickListener(this);
        adapter = new PhotoAdappter(this, this.aibum, null);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(gvItemClickListener);
        // The dialog stays up until the first LOADOK message, because that handler case dismisses
        // it.
        loadingAnimation.showLoading(this, "正在加载图片请稍后");
        // 在后台为每张图片准备压缩后的缓存图
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // This loop runs off the main thread, so it only sets bro_path on each
                        // item and leaves every view update to mHandler.
                        for (int i = 0; i < aibum.getBitList().size(); i++) {
                            String path = aibum.getBitList().get(i).getPath();
                            // A cached file named after the full path, with slashes turned into
                            // underscores, is reused when it exists; otherwise a 320 by 320
                            // compressed copy is requested and its returned path is stored.
                            String bro_path = LOCAL_PATH + path.replace("/","_");
                            File bro_file = new File(bro_path);
                            if (!bro_file.exists()) {
                                aibum.getBitList().get(i).setBro_path(
                                        FileUtil.imageCompressionSave(path, 320, 320));
                            } else {
                                aibum.getBitList().get(i).setBro_path(bro_path);
                            }
                            // arg1 carries the photo's index, but the handler ignores it and
                            // refreshes the whole grid.
                            Message msg = new Message();
                            msg.arg1 = i;
                            msg.what = LOADOK;
                            mHandler.sendMessage(msg);
                        }
                        mHandler.sendEmptyMessage(LOADOVER);
                    }
                }
        ).start();

        chooseNum = selectImage.size();
        // Sets the confirm button's text and colours to match the incoming selection before any
        // click.
        setButton(chooseNum);
    }

    /**
     * Runs on the main thread for messages posted by the loader thread; it returns false after
     * handling each case.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LOADERR:
                    ToastUtil.showToast(PhotoActivity.this, "图片加载失败", Toast.LENGTH_SHORT);
                    loadingAnimation.dismissLoading();
                    break;
                case LOADOK:
                    adapter.notifyDataSetChanged();
                    loadingAnimation.dismissLoading();
                    break;
            }
            return false;
        }
    });

    private AdapterView.OnItemClickListener gvItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The cast expects the adapter to supply PhotoGridItemView rows; a row whose bitmap
            // could not be loaded (isBitmapBreak) cannot be toggled.
            PhotoGridItemView photoGridItem = (PhotoGridItemView) view;
            if (photoGridItem.isBitmapBreak) {
                ToastUtil.showToast(PhotoActivity.this, "无法加载当前图片");
                return;
            }

            // Deselecting works even before a cached path exists, because the path is removed only
            // if it is listed.
            if (aibum.getBitList().get(position).isSelect()) {
                aibum.getBitList().get(position).setSelect(false);
                chooseNum--;
                inite();
                photoGridItem.toggle();
                if (selectImage.contains(aibum.getBitList().get(position).getBro_path())) {
                    selectImage.remove(aibum.getBitList().get(position).getBro_path());
                }
            } else {
                // The cached path is filled in by the background thread; until then the item
                // cannot be picked.
                if (aibum.getBitList().get(position).getBro_path() == null) {
                    ToastUtil.showToast(PhotoActivity.this, "正在加载图片请稍后");
                    return;
                }

                // At most six picks: with chooseNum at 5 one more is accepted and the count
                // becomes 6, and at 6 the toast formats "6" into the range message instead.
                if (chooseNum < 6) {
                    aibum.getBitList().get(position).setSelect(true);
                    chooseNum++;
                    inite();
                    photoGridItem.toggle();

                    // The check keeps a path from being listed twice when it came in already
                    // selected.
                    if (!selectImage.contains(aibum.getBitList().get(position).getBro_path())) {
                        selectImage.add(aibum.getBitList().get(position).getBro_path());
                    }
                } else {
                    Toast.makeText(PhotoActivity.this,
                            String.format(getResources().getString(R.string.str_pic_range), "6"),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Refreshes the button from the current chooseNum; it is called after every change to the
     * count.
     */
    private void inite() {
        setButton(chooseNum);
    }

    /**
     * 设置按钮的文子和颜色
     *
     * @param num 选择的照片数量
     */
    private void setButton(int num) {
        // The label shows the count in brackets, so three picks give the confirm text followed by
        // (3). Zero greys out both the confirm and browse buttons, and any other count colours
        // them as active.
        this.btn_sure.setText("确定(" + num + ")");
        if (num == 0) {
            this.btn_sure.setTextColor(getResources().getColor(R.color.color_not_select_text));
            this.btnBrowser.setTextColor(getResources().getColor(R.color.color_not_select_text));
        } else {
            this.btn_sure.setTextColor(getResources().getColor(R.color.white));
            this.btnBrowser.setTextColor(getResources().getColor(R.color.upgrade_text3));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Result 1003 makes PhotoAlbumActivity keep the returned selection and replace the
            // album it opened with this copy, whose items carry their selection flags.
            case R.id.albums_back_ll:
                Intent backIntent = new Intent();
                backIntent.putExtra("aibum", aibum);
                backIntent.putStringArrayListExtra("selectImage", selectImage);
                setResult(1003, backIntent);
                finish();
                break;
            case R.id.btn_browser:
                // The selection is previewed only when something is picked; otherwise the click
                // does nothing.
                if (selectImage.size() > 0) {
                    Intent intent = new Intent(this, ShowBigPicActivity.class);
                    intent.putStringArrayListExtra("selectImage", selectImage);
                    startActivity(intent);
                }
                break;
            case R.id.btn_sure:
                // Result 1002 ends picking: PhotoAlbumActivity forwards the list to its own caller
                // and also finishes.
                if (selectImage.size() > 0) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("selectImage", selectImage);
                    setResult(1002, intent);
                    finish();
                } else {
                    Toast.makeText(PhotoActivity.this,
                            getResources().getString(R.string.str_return_no_select),
                            Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Gives the same result as the back link, so system back also keeps the selection and the
        // album changes.
        Intent backIntent = new Intent();
        backIntent.putExtra("aibum", aibum);
        backIntent.putStringArrayListExtra("selectImage", selectImage);
        setResult(1003, backIntent);
        finish();
    }

}
