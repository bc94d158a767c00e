/*
 * Shows the photos of one album in a grid and lets the user pick up to 6 of them, starting from
 * the selection passed in by the caller. onCreate reads the album and the selected-path list from
 * the intent, binds the grid adapter and starts a worker thread. That thread gives each photo a
 * thumbnail path and hands it back to the main thread through mHandler, which refreshes the grid.
 * The click listener, the selection list and chooseNum must stay in step, and the back button, the
 * back key and the confirm button each return the selection to the caller.
 */
package com.nornenix.lifecalendar.activity.ablum;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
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

import java.io.File;
import java.util.ArrayList;

/**
 * 正常选图片界面
 */
public class PhotoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the bro_path (thumbnail path) of each chosen photo, not its original path. It is read
     * with size() in onCreate, so the caller must pass a non-null list.
     */
    public ArrayList<String> selectImage;//选择的图片

    private GridView gv;
    private PhotoAibum aibum;
    private PhotoAdappter adapter;
    /**
     * Count of selected photos. It starts at selectImage.size(), and the click listener keeps it
     * at 6 or below.
     */
    private int chooseNum;
    private Button btn_sure;//确定
    private Button btnBrowser;//浏览
    private ImageView albums_back_iv;
    private LinearLayout rl_back;
    private RelativeLayout albums_top_rl = null;
    private DialogLoading loadingAnimation;

    /**
     * Folder for the thumbnails. PhotoAlbumActivity's query leaves out paths containing
     * "LifeCalendar/image", so these files never show up as albums.
     */
    private final String LOCAL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LifeCalendar/image/";
    private File file = new File(LOCAL_PATH);

    /**
     * Only what == 1 is sent by the shown code, once per photo, so the grid is refreshed and
     * dismissLoading is called once for every item.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtil.showToast(PhotoActivity.this, "图片加载失败", Toast.LENGTH_SHORT);
                    loadingAnimation.dismissLoading();
                    break;
                case 1:
                    adapter.notifyDataSetChanged();//改变图片后刷新adapter
                    loadingAnimation.dismissLoading();
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoalbum_gridview);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        albums_back_iv = (ImageView) findViewById(R.id.albums_back_iv);
        albums_top_rl = (RelativeLayout) findViewById(R.id.albums_top_rl);
        albums_top_rl.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
        loadingAnimation = new DialogLoading();
        rl_back = (LinearLayout) findViewById(R.id.albums_back_ll);
        rl_back.setOnClickListener(this);
        btnBrowser = (Button) findViewById(R.id.btn_browser);
        btnBrowser.setOnClickListener(this);
        // File.mkdir creates only the last folder level. It does not create a missing LifeCalendar
        // parent.
        if (null != file && !file.exists()) {
            file.mkdir();
        }
        // These extras are filled by PhotoAlbumActivity's album click handler.
        aibum = (PhotoAibum) getIntent().getSerializableExtra("aibum");
        selectImage = getIntent().getStringArrayListExtra("selectImage");
        gv = (GridView) findViewById(R.id.photo_gridview);
        btn_sure.setOnClickListener(this);
        adapter = new PhotoAdappter(this, aibum, null);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(gvItemClickListener);
        loadingAnimation.showLoading(this, "正在加载图片请稍后");
        // Builds the thumbnails off the main thread. Each item's bro_path is handed to the main
        // thread to set, and the grid is refreshed after every item.
        new Thread(new Runnable() {
            public void run() {
                for (int i = 0; i < aibum.getBitList().size(); i++) {
                    final PhotoItem photoItem = aibum.getBitList().get(i);
                    String path = photoItem.getPath();
                    // Each '/' becomes '_', so "/sdcard/DCIM/a.jpg" maps to LOCAL_PATH +
                    // "_sdcard_DCIM_a.jpg". Photos from different folders therefore get distinct
                    // thumbnail names.
                    String bro_path = LOCAL_PATH + path.replace("/", "_");
                    File bro_file = new File(bro_path);
                    final String thumbPath;
                    // A cached thumbnail is reused. Otherwise the path returned by
                    // FileUtil.imageCompressionSave is used, with a 320 by 320 bound.
                    if (!bro_file.exists()) {//如果没有缩略图 给改成缩略图
                        thumbPath = FileUtil.imageCompressionSave(path, 320, 320);
                    } else {
                        thumbPath = bro_path;
                    }
                    // setBro_path runs on the main thread, where the click listener reads it. It
                    // is posted before the message, so the handler sets the path before the
                    // matching refresh.
                    mHandler.post(new Runnable() {
                        public void run() {
                            photoItem.setBro_path(thumbPath);
                        }
                    });
                    Message msg = new Message();
                    msg.arg1 = i;
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
                // No case in mHandler handles what == 2, so this message changes nothing.
                mHandler.sendEmptyMessage(2);
            }

        }).start();
        // This runs while the worker thread may still be filling thumbnails, so photos can be
        // clicked before their bro_path is set.
        chooseNum = selectImage.size();
        setButton(chooseNum);
    }

    private AdapterView.OnItemClickListener gvItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            PhotoItem item = aibum.getBitList().get(position);
            PhotoGridItemView photoGridItem = (PhotoGridItemView) view;
            // Photos whose thumbnail failed to load cannot be selected.
            if (photoGridItem.isBitmapBreak) {
                ToastUtil.showToast(PhotoActivity.this, "无法加载当前图片");
            } else {
                // Deselecting updates the flag, the counter, the button label, the check mark and
                // the path list together.
                if (aibum.getBitList().get(position).isSelect()) {//已经选择 这张不要了
                    aibum.getBitList().get(position).setSelect(false);
                    chooseNum--;
                    inite();
                    photoGridItem.toggle();
                    if (selectImage.contains(aibum.getBitList().get(position).getBro_path()))
                        selectImage.remove(aibum.getBitList().get(position).getBro_path());
                } else {//没有选择 现在选择了
                    // A null bro_path means the worker thread has not reached this photo yet, and
                    // there is no path to store.
                    if (aibum.getBitList().get(position).getBro_path() == null) {
                        ToastUtil.showToast(PhotoActivity.this, "正在加载图片请稍后");
                    } else if (chooseNum < 6) {
                        aibum.getBitList().get(position).setSelect(true);
                        chooseNum++;
                        inite();
                        photoGridItem.toggle();
                        if (!selectImage.contains(aibum.getBitList().get(position).getBro_path()))
                            selectImage.add(aibum.getBitList().get(position).getBro_path());
                    } else
                        Toast.makeText(PhotoActivity.this, String.format(getResources().getString(R.string.str_pic_range), "6"), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @SuppressLint("ResourceAsColor")
    private void inite() {
        setButton(chooseNum);
    }

    /**
     * For num 3 the label reads "确定(3)" in active colours. For num 0 both buttons get the
     * not-selected colour.
     */
    private void setButton(int num) {
        btn_sure.setText("确定(" + num + ")");
        if (num == 0) {
            btn_sure.setTextColor(getResources().getColor(R.color.color_not_select_text));
            btnBrowser.setTextColor(getResources().getColor(R.color.color_not_select_text));
        } else {
            btn_sure.setTextColor(getResources().getColor(R.color.white));
            btnBrowser.setTextColor(getResources().getColor(R.color.upgrade_text3));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returns 1003 with the album, carrying the updated select flags, and the selection,
            // so PhotoAlbumActivity keeps the changes without finishing.
            case R.id.albums_back_ll:
                Intent intent = new Intent();
                intent.putExtra("aibum", aibum);
                intent.putStringArrayListExtra("selectImage", selectImage);
                setResult(1003, intent);
                finish();
                break;
            case R.id.btn_sure:
                // Finishes with 1002 only when something is chosen. Otherwise it shows
                // str_return_no_select and stays open.
                if (selectImage.size() > 0) {
                    Intent it = new Intent();
                    it.putStringArrayListExtra("selectImage", selectImage);
                    setResult(1002, it);
                    finish();
                } else Toast.makeText(this, getResources().getString(R.string.str_return_no_select), Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_browser:
                // Opens the preview only when the list is non-empty; otherwise the click does
                // nothing.
                if (selectImage.size() > 0) {
                    Intent i = new Intent(this, ShowBigPicActivity.class);
                    i.putStringArrayListExtra("selectImage", selectImage);
                    startActivity(i);
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("aibum", aibum);
        intent.putStringArrayListExtra("selectImage", selectImage);
        setResult(1003, intent);
        finish();
    }

}
