/*
 * Lists the device's jpg, jpeg and png images grouped into albums by MediaStore bucket, and opens
 * PhotoActivity for the album the user taps. onCreate builds the album list once with
 * getPhotoAlbum, marking photos whose path is already in selectImage. onActivityResult then either
 * stores the album and selection that PhotoActivity returns, or passes a finished selection on to
 * its own caller and closes. The clicked grid position is saved in item so the returned album
 * replaces the right entry.
 */
package com.nornenix.lifecalendar.activity.ablum;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.adapter.PhotoAibumAdapter;
import com.nornenix.lifecalendar.model.photo.PhotoAibum;
import com.nornenix.lifecalendar.model.photo.PhotoItem;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoAlbumActivity extends BaseActivity implements View.OnClickListener {
    /**
     * getPhotoAlbum reads columns by index, so this order matters: 1 is DATA, 3 is _ID, 4 is
     * BUCKET_ID and 5 is BUCKET_DISPLAY_NAME.
     */
    private static final String[] STORE_IMAGES = { MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.DATA,    //data表示该图片存储在本地的路径  
                            MediaStore.Images.Media.LONGITUDE,// 经度  
                            MediaStore.Images.Media.ImageColumns._ID,    //photo ID  
                            MediaStore.Images.Media.BUCKET_ID,    //dir id 目录  
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME    //dir name 目录名字
    };

    private GridView aibumGV;
    public ArrayList<String> selectImage;//选择的图片
    private List<PhotoAibum> aibumList;//图片集类
    private ImageView albums_back_iv;
    private LinearLayout rl_back;
    /**
     * Position of the album last opened; onActivityResult uses it to put the returned album back.
     */
    private int item;
    /**
     * Drops the app's own thumbnail folder and keeps paths ending in .jpg, .jpeg or .png. SQLite
     * LIKE ignores ASCII case by default, so ".JPG" also matches.
     */
    private final String infiterString = MediaStore.Images.Media.DATA + " not like '%LifeCalendar/image%' and "
                            + "(" + MediaStore.Images.Media.DATA + " like '%.jpg' or "
                            + MediaStore.Images.Media.DATA + " like '%.jpeg' or "
                            + MediaStore.Images.Media.DATA + " like '%.png')";//条件筛选
    private RelativeLayout albums_top_rl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoalbum);
        selectImage = getIntent().getStringArrayListExtra("selectImage");
        if (selectImage == null)
            selectImage = new ArrayList<String>();
        aibumGV = (GridView) findViewById(R.id.album_gridview);
        albums_back_iv = (ImageView) findViewById(R.id.albums_back_iv);
        albums_top_rl = (RelativeLayout) findViewById(R.id.albums_top_rl);
        albums_top_rl.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
        rl_back = (LinearLayout) findViewById(R.id.albums_back_ll);
        rl_back.setOnClickListener(this);
        aibumList = getPhotoAlbum();
        aibumGV.setAdapter(new PhotoAibumAdapter(aibumList, this));
        aibumGV.setOnItemClickListener(aibumClickListener);
        // An empty list is also returned when the query fails, so this message covers errors too.
        if (aibumList.size() == 0)
            ToastUtil.showToast(this,"亲，您没有可用的照片！");
    }

    AdapterView.OnItemClickListener aibumClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Saved before starting, because the result arrives later and only carries the album,
            // not its position.
            item = position;
            Intent intent = new Intent(PhotoAlbumActivity.this, PhotoActivity.class);
            intent.putExtra("aibum", aibumList.get(position));
            intent.putStringArrayListExtra("selectImage", selectImage);
            // PhotoActivity answers 1003 (back, keep changes) or 1002 (done).
            startActivityForResult(intent, 1001);
        }
    };
    
    //获取手机目录列表以及照片列表
    private List<PhotoAibum> getPhotoAlbum() {
        // Groups the rows by bucket id into a map, then copies the albums out. Any exception is
        // logged, and whatever aibumList already holds is returned.
        Cursor cursor = null;
        List<PhotoAibum> aibumList = new ArrayList<PhotoAibum>();
        try {
            cursor = MediaStore.Images.Media.query(getContentResolver(),MediaStore.Images.Media.EXTERNAL_CONTENT_URI,STORE_IMAGES,infiterString,MediaStore.Images.ImageColumns.DATE_ADDED);
            // moveToFirst has already positioned the cursor, so the do-while below starts at the
            // first row.
            if (null == cursor || false == cursor.moveToFirst() || cursor.getCount() == 0) {
                return aibumList;
            }
            Map<String, PhotoAibum> countMap = new HashMap<String, PhotoAibum>();
            do {
                String path = cursor.getString(1);//该图片的路径
                if(path.toLowerCase().endsWith(".gif"))continue;
                String id = cursor.getString(3);//该图片的Id
                String dir_id = cursor.getString(4);//文件夹的ID
                String dir = cursor.getString(5);//文件夹的名字
                PhotoAibum pa ;
                // The first row of a bucket creates the album. Its name comes from the bucket and
                // its cover is this first image's id.
                if (false == countMap.containsKey(dir_id)) {
                    pa = new PhotoAibum();

                    pa.setName(dir);
                    pa.setBitmap(StringUtil.toInt(id));
                    pa.setCount("1");
                    if(selectImage.contains(path))
                        pa.getBitList().add(new PhotoItem(Integer.valueOf(id), path, true));
                    else
                        pa.getBitList().add(new PhotoItem(Integer.valueOf(id), path, false));
                    countMap.put(dir_id, pa);
                } else {
                    pa = countMap.get(dir_id);
                    // The count is stored as text, so it is parsed, incremented and written back;
                    // "2" becomes "3".
                    pa.setCount(String.valueOf(StringUtil.toInt(pa.getCount()) + 1));
                    if(selectImage.contains(path))
                        pa.getBitList().add(new PhotoItem(Integer.valueOf(id), path, true));
                    else
                        pa.getBitList().add(new PhotoItem(Integer.valueOf(id), path, false));
                }
            } while (cursor.moveToNext());

            // HashMap iteration order is not defined, so the albums come out in no fixed order.
            Iterable keys = countMap.keySet();
            for (Object key : keys) {
                PhotoAibum pa = (PhotoAibum) countMap.get(key);
                // The query sorts by DATE_ADDED ascending, so reversing each list puts the newest
                // photo first.
                Collections.reverse(pa.getBitList());//倒叙过来
                aibumList.add(pa);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLogToFile((TUtil.ExceptionToString(e)),false);
        } finally {
            if (null != cursor)
                cursor.close();
        }
        return aibumList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                // On 1003 both the selection and the edited album replace the stored ones. The
                // next album opened then starts from the updated list.
                if (1003 == resultCode) {
                    selectImage = data.getStringArrayListExtra("selectImage"); //个选择复原  
                    PhotoAibum aibum = (PhotoAibum) data.getSerializableExtra("aibum");
                    aibumList.set(item, aibum);
                } else if (1002 == resultCode) {//如果是1002是选择完成
                    selectImage = data.getStringArrayListExtra("selectImage");
                    // Passes the selection up with 1002 only when it is non-empty. Otherwise this
                    // screen stays open.
                    if (null != selectImage && selectImage.size() > 0) {
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("selectImage", selectImage);
                        setResult(1002, intent);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaves without calling setResult, so the caller gets no selection back.
            case R.id.albums_back_ll:
                finish();
                break;
        }
    }
}
