/*
 * Lists the device's image folders from MediaStore in a grid and opens PhotoActivity for the
 * folder tapped, passing it the album and the running selection. getPhotoAlbum reads the JPEG and
 * PNG images outside the app's own image folder and groups them by bucket into PhotoAibum objects.
 * It also marks the items whose path is already in selectImage. Results from PhotoActivity carry
 * the selection across albums: code 1003 updates the selection and the album at the tapped
 * position, and code 1002 with a non-empty list is passed on to this activity's caller before it
 * closes.
 */
package com.nornenix.lifecalendar.activity.photos;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 相册显示
 */
public class PhotoAlbumActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Column order matters, because getPhotoAlbum reads DATA at index 1, _ID at 3, BUCKET_ID at 4
	 * and BUCKET_DISPLAY_NAME at 5 by position.
	 */
	private static final String[] STORE_IMAGES = { MediaStore.Images.Media.DISPLAY_NAME,  MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.LONGITUDE, MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
			MediaStore.Images.Media.BUCKET_DISPLAY_NAME };

	private List<PhotoAibum> aibumList;

	public ArrayList<String> selectImage;
	/**
	 * Position of the album last opened, so that its returned copy replaces the right entry in
	 * onActivityResult.
	 */
	private int item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoalbum);

		// A missing extra becomes an empty list, because getPhotoAlbum calls contains on it.
		selectImage = this.getIntent().getStringArrayListExtra("selectImage");
		if (selectImage == null) {
			selectImage = new ArrayList<>();
		}
		GridView aibumGV = (GridView) this.findViewById(R.id.album_gridview);
		RelativeLayout albums_top_rl = (RelativeLayout) findViewById(R.id.albums_top_rl);
		albums_top_rl.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
		LinearLayout rl_back = (LinearLayout) findViewById(R.id.albums_back_ll);
		rl_back.setOnClickListener(this);
		aibumList = getPhotoAlbum();
 
		aibumGV.setAdapter(new PhotoAibumAdapter(aibumList, PhotoAlbumActivity.this));
		aibumGV.setOnItemClickListener(aibumClickListener);
		if (aibumList.size() == 0) {
	       ToastUtil.showToast(this,"亲，您没有可用的照片！");
		}

	}

	/**
	 * 跳转到所选相册的图片列表页面
	 */
	AdapterView.OnItemClickListener aibumClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			item = position;
			Intent intent = new Intent(PhotoAlbumActivity.this, PhotoActivity.class);
			intent.putExtra("aibum", (Serializable)(aibumList.get(position)));
			intent.putStringArrayListExtra("selectImage", selectImage);
			// Request code 1001 is the only one that onActivityResult handles.
			startActivityForResult(intent,1001);


		}
	};

	@SuppressWarnings("deprecation")
	private List<PhotoAibum> getPhotoAlbum() {
		List<PhotoAibum> aibumList = new ArrayList<PhotoAibum>();
		Cursor cursor = null;

		try {
			// Skips images under the LifeCalendar/image folder, where PhotoActivity keeps its
			// compressed copies, and keeps only .jpg, .jpeg and .png paths. Sorting by DATE_ADDED
			// with no direction returns the rows oldest first.
			String infiterString = "_data not like '%LifeCalendar/image%' and (_data like '%.jpg' or _data like '%.jpeg' or _data like '%.png')" ;
			cursor = MediaStore.Images.Media.query(getContentResolver(), android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					STORE_IMAGES, infiterString, MediaStore.Images.Media.DATE_ADDED);
			// A null or empty cursor returns the empty list, and the finally block still closes
			// the cursor.
			if (cursor == null || !cursor.moveToFirst()||cursor.getCount() == 0) {
				return aibumList;
			}
			// Keyed by bucket id, so folders with the same display name stay separate; being a
			// HashMap, it gives no fixed order of albums.
			Map<String, PhotoAibum> countMap = new HashMap<>();
			PhotoAibum pa;

			do {
				String path = cursor.getString(1);
				// Inside a do-while, continue jumps to moveToNext, so a .gif row is skipped
				// without ending the loop.
				if(path.toLowerCase().endsWith(".gif")){
					continue;
				}

				String id = cursor.getString(3);
				String dir_id = cursor.getString(4);
				String dir = cursor.getString(5);
				// The first row of a bucket sets its name, its cover (the id of its oldest image)
				// and a count of 1. Each later row raises the count, which is stored as a string,
				// for example from "1" to "2".
				if (!countMap.containsKey(dir_id)) {
					pa = new PhotoAibum();
					pa.setName(dir);
					pa.setBitmap(StringUtil.toInt(id));
					pa.setCount("1");
					if(selectImage.contains(path)){
						pa.getBitList().add(new PhotoItem(Integer.valueOf(id), path,true));
					}else {
						pa.getBitList().add(new PhotoItem(Integer.valueOf(id), path,false));
					}
					countMap.put(dir_id, pa);
				} else {
					pa = countMap.get(dir_id);
					pa.setCount(String.valueOf(StringUtil.toInt(pa.getCount()) + 1));
					if(selectImage.contains(path)){
						pa.getBitList().add(new PhotoItem(Integer.valueOf(id), path,true));
					}else {
						pa.getBitList().add(new PhotoItem(Integer.valueOf(id), path,false));
					}
				}
			} while (cursor.moveToNext());
			Iterator<String> it = countMap.keySet().iterator();
			while (it.hasNext()) {
				PhotoAibum album = countMap.get(it.next());
				// Rows come oldest first, so each list is reversed once to become newest first.
				Collections.reverse(album.getBitList());
				aibumList.add(album);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return aibumList;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1001:
				// On 1003, the returned selection is kept and the updated album replaces the entry
				// at the tapped position.
				if (1003 == resultCode) {
					selectImage = data.getStringArrayListExtra("selectImage");
					PhotoAibum aibum = (PhotoAibum) data.getSerializableExtra("aibum");
					aibumList.set(item, aibum);
				} else if (1002 == resultCode) {
					selectImage = data.getStringArrayListExtra("selectImage");
					// A 1002 result with an empty or missing list leaves this activity open.
					if (selectImage != null && selectImage.size() > 0) {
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
		case R.id.albums_back_ll:
			finish();
			break;
		}

	}

}
