/*
 * Shows a grid of skins that are read page by page from a SkinStore opened in onCreate. A
 * background thread in onCreate reads the first page, builds the adapter and sends message 1, so
 * the main-thread handler attaches the adapter to the grid and redraws; it then starts a thread
 * that loads thumbnails and sends message 1 again. Each later page comes when the SkinLoadListener
 * given to the grid's scroll listener calls loadSkins, which reads the next page on a new thread
 * and hands it to the adapter on the main thread. A tap moves the adapter's selection, and
 * onResume applies the current skin to the main layout.
 */
package com.nornenix.lifecalendar.activity.skin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.ActivityHelper;
import com.nornenix.lifecalendar.adapter.SkinListAdapter;
import com.nornenix.lifecalendar.database.sqlite.SkinStore;
import com.nornenix.lifecalendar.task.WeatherFetchThread;
import com.nornenix.lifecalendar.util.SkinLoadListener;
import com.nornenix.lifecalendar.util.SkinManager;
import com.nornenix.lifecalendar.util.SkinScrollListener;
import com.nornenix.lifecalendar.util.ToastUtil;

import java.util.List;

/**
 * 主题皮肤列表
 */
public class TheSkinActivity extends Activity implements View.OnClickListener {
	WeatherFetchThread fetchTask;
	GridView skinGrid;
	LinearLayout loadingLayout;
	private Button backButton;
	private Button addButton;

	private TextView todayMessage;

	private RelativeLayout titleLayout;
	private ImageView hideImage;
	LinearLayout mainLayout;
	SkinListAdapter adapter;
	List skins;
	int pageNumber = 1;
	SkinStore skinStore;
	/**
	 * Selection held before the latest tap, kept so a failed selection change can be rolled back.
	 */
	int selectedIndex;

	/**
	 * Given to the grid's SkinScrollListener in onCreate; each load() call starts one more
	 * background page read through loadSkins.
	 */
	SkinLoadListener loadListener = new SkinLoadListener() {

		@Override
		public void load() {

			loadSkins();
		}

	};

	/**
	 * Runs when the scroll listener asks for more skins; each call starts a new thread, and
	 * the threads take turns reading the next page from SkinStore.
	 */
	public final synchronized void loadSkins() {

		// 异步加载皮肤列表
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					final List<SkinStore.SkinBean> list;
					// Locking the shared store makes hasNext and nextList one step, so another
					// loader thread cannot read a page between this thread's check and its read.
					synchronized (skinStore) {
						if (!skinStore.hasNext()) {
							// With no pages left the thread ends without posting anything, and the
							// grid stays as it is.
							return;
						}
						list = skinStore.nextList();
					}
					// The adapter is filled on the main thread; the grid sees the change when
					// message 1 calls notifyDataSetChanged right after.
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							if (adapter != null) {
								// The adapter is created by the first-page thread in onCreate, so
								// if that has not finished yet the adapter is null and the page
								// read here is not added.
								adapter.addAll(list);
							}
						}
					});

					Message m = new Message();
					m.what = 1;
					uiHandler.sendMessage(m);

				} catch (Exception e) {
				}

			}

		}).start();
	}

	/**
	 * Loads thumbnails for the adapter's current items off the main thread, then sends message 1
	 * so the grid redraws with them; the adapter must already exist, and this is only started
	 * after the first page has built it.
	 */
	private void startThumbLoad() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				adapter.loadThumbs();
				uiHandler.sendEmptyMessage(1);
			}

		}).start();
	}

	/**
	 * Handles only message 1, which each loader sends after changing the adapter; any other code
	 * is ignored.
	 */
	Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// The adapter is built on a background thread, so it is attached to the grid here,
				// when the first message arrives, rather than in onCreate.
				if (skinGrid.getAdapter() != adapter) {
					skinGrid.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
				// While more pages remain, the grid scrolls toward the end of the list after each
				// refresh.
				if (skinStore.hasNext()) {
					skinGrid.smoothScrollToPosition(adapter.getCount());
				}
				break;
			}
		}

	};

	/**
	 * 按键的监听
	 */
	@Override
	public void onClick(View v) {
		// Only the back button is handled; the add button is hidden in onCreate.
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_the_skin);
		ActivityHelper.setup(this);

		skinGrid = (GridView) this.findViewById(R.id.grideview);
		loadingLayout = (LinearLayout) this.findViewById(R.id.loading_layout);

		backButton = (Button) this.findViewById(R.id.back_btn);
		addButton = (Button) this.findViewById(R.id.add_btn);
		todayMessage = (TextView) this.findViewById(R.id.today_message);

		titleLayout = (RelativeLayout) this.findViewById(R.id.title_layout);

		hideImage = (ImageView) this.findViewById(R.id.hide_img);

		mainLayout = (LinearLayout) this.findViewById(R.id.main_layout);

		todayMessage.setText("主题皮肤");
		backButton.setOnClickListener(this);
		addButton.setVisibility(View.GONE);

		// The store is opened once here and shared by the first-page thread and every loadSkins
		// thread; open must run before any of them calls nextList.
		skinStore = new SkinStore(this.getApplicationContext());
		skinStore.open();

		try {
			ToastUtil.show("正在加载皮肤", TheSkinActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reads the first page off the main thread; a null page means nothing to show, so no
		// adapter is created and the grid stays empty.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<SkinStore.SkinBean> list = skinStore.nextList();
				if (list == null) {
					try {
						ToastUtil.show("没有新皮肤", TheSkinActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					adapter = new SkinListAdapter(TheSkinActivity.this);
					adapter.addAll(list);
					// Message 1 is queued as soon as the adapter holds the first page; the handler
					// attaches the adapter when it runs.
					uiHandler.sendEmptyMessage(1);
					adapter.setLoadEmpty(false);
					startThumbLoad();
				}
			}
		}).start();

		SkinScrollListener scrollListener = new SkinScrollListener(
				loadListener);
		skinGrid.setOnScrollListener(scrollListener);
		skinGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				try {
					// The old selection is saved first so that, if setting the new one or
					// redrawing throws, the catch puts it back.
					selectedIndex = adapter.getSelectedIndex();
					adapter.setSelectedIndex(position);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					adapter.setSelectedIndex(selectedIndex);
					adapter.notifyDataSetChanged();
				}

			}

		});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {

		super.onPause();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {

		super.onResume();

		// Applied on every resume, so the layout follows whatever skin SkinManager holds each time
		// the screen comes back to the front.
		SkinManager.getInstance(this.getApplicationContext()).apply(mainLayout);
	}

}
