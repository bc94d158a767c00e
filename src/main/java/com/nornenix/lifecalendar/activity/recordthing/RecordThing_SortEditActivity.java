/*
 * Lets a user create a record category or edit an existing one by typing a short name and picking
 * an icon from a grid. onCreate must run initView before initData, because initView creates
 * allImgs and the adapter that initData fills and selects. initData loads this user's categories
 * to collect the icons and names already taken, and hides those icons from the grid. In edit mode
 * it also puts the edited category's icon first and preselects it. Saving checks the name and
 * icon, writes the category through SQLiteRecordClassify, sends a refresh broadcast and returns
 * the category to the caller with result code 102.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordClassify;
import com.nornenix.lifecalendar.model.record.RecordClassify;
import com.nornenix.lifecalendar.util.RecordClassfiyImgUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecordThing_SortEditActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private LinearLayout ll_back, ll_save;
	private RelativeLayout title;
	private GridView myGridView;
	private Myadapter myadapter;
	private Context mContext;
	private int[] recordEditIcon;
	private EditText et_record_classify_name;
	private List<Integer> allImgs, usedImgs;
	private List<String> recordClassifyNames;
	/**
	 * mCurrentPosition indexes allImgs; -1 means no icon is picked yet, and save refuses until one
	 * is.
	 */
	private int userId, mCurrentPosition = -1;
	private RecordClassify recordClassify;
	private List<RecordClassify> classifies;
	private SQLiteRecordClassify sqlRC;
	/**
	 * The category object that save fills in and writes; initData sets its category id before any
	 * user input.
	 */
	private RecordClassify saveRecordClassify;

	/**
	 * Set in initData: true when a category came in the intent, false otherwise.
	 */
	private boolean EditModel = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recordthingsort_edit);
		mContext = this;
		initView();
		initListener();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		saveRecordClassify = new RecordClassify();
		usedImgs = new ArrayList<Integer>();
		recordClassifyNames = new ArrayList<String>();
		userId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext,
				"userId", 0);
		sqlRC = new SQLiteRecordClassify(mContext);
		classifies = sqlRC.getRecordClassifysByWhere(" and " + "userId="
				+ userId);
		// New categories get ids above 200: a stored maximum of 150 gives 201, and a maximum of
		// 205 gives 206.
		int categoryId = sqlRC.getMaxCategoryId(userId);
		if (categoryId <= 200) {
			categoryId = 201;
		} else {
			categoryId += 1;
		}
		// 不是编辑模式，新增模式下设置的分类ID
		saveRecordClassify.setRecordCategoryId(categoryId);
		for (RecordClassify mrecordClassify : classifies) {
			// Stored icon ids are turned into drawable resources here, so removeAll below can
			// compare them with the entries of the full icon array.
			int item = RecordClassfiyImgUtil.getRecordClassfiyImgById(mrecordClassify.getRecordClassifyIcon());
			usedImgs.add(item);
			recordClassifyNames.add(mrecordClassify.getRecordClassifyName());
		}

		recordClassify = (RecordClassify) getIntent().getSerializableExtra(
				"recordClassify");
		// 跳转该视图时，没有传入对象该视图就是创建记录一面更多选项的新增模式
		// 若是传入对象该视图就是编辑模式。
		if (recordClassify != null) {
			EditModel = true;
			// The edited category may keep its own name.
			recordClassifyNames.remove(recordClassify.getRecordClassifyName());
			// 属于编辑模式的分类ID
			saveRecordClassify.setRecordCategoryId(recordClassify
					.getRecordCategoryId());
		} else {
			EditModel = false;
		}
		// 数据库存储的图标ID是turnImgId 要获取到 icon 必须要先通过turnImgId找到
		// iconId在allImgs找出正确的图标

		// 显示所有可以用的图标
		recordEditIcon = RecordClassfiyImgUtil.getRecordClassfiyImg_Array();
		for (int i : recordEditIcon) {
			allImgs.add(i);
		}
		// Drops every icon this user already uses, including the edited category's own icon, which
		// edit mode adds back below.
		allImgs.removeAll(usedImgs);
		if (EditModel) {
			et_record_classify_name.setText(recordClassify
					.getRecordClassifyName());
			
			// Putting the current icon at index 0 lets the preselection below point at it. With
			// mCurrentPosition at 0, save passes without the user picking again.
			allImgs.add(
					0,
					RecordClassfiyImgUtil
							.getRecordClassfiyImgById(recordClassify
									.getRecordClassifyIcon()));
			// 分类名称设置，默认选中位置，编辑分类名称和分类图标
			myadapter.selectedItem(0);// 默认选中0位置
			mCurrentPosition = 0;
		}
		// The grid was attached while allImgs was still empty, so it must be told the list now has
		// content.
		myadapter.notifyDataSetChanged();
		// 设置输入框字数为3
		et_record_classify_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				3) });
		// 设置颜色
		title.setBackgroundResource(SkinManage.getInstance().getSelectColor(
				this));
	}

	private void initListener() {
		ll_back.setOnClickListener(this);
		ll_save.setOnClickListener(this);
		myGridView.setOnItemClickListener(this);
	}

	private void initView() {
		allImgs = new ArrayList<Integer>();
		myadapter = new Myadapter();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_save = (LinearLayout) findViewById(R.id.ll_save);
		myGridView = (GridView) findViewById(R.id.gridview);
		et_record_classify_name = (EditText) findViewById(R.id.et_record_classify_name);
		myGridView.setAdapter(myadapter);
		title = (RelativeLayout) findViewById(R.id.title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		case R.id.ll_save:
			// The trimmed name must be non-empty and must not equal any name in
			// recordClassifyNames, which holds this user's other category names loaded in initData.
			if (StringUtil.isNullOrEmpty(et_record_classify_name.getText()
					.toString().trim())
					|| recordClassifyNames.contains(et_record_classify_name
							.getText().toString().trim())) {
				ToastUtil.showToast(mContext, "分类名称不能或者！");
			} else if (mCurrentPosition == -1) {
				ToastUtil.showToast(mContext, "请选择分类图标!!");
			} else {		
				
					//allImgs里没有转换过的图标，获取
					HashMap<Integer, Integer>imgMap = RecordClassfiyImgUtil.getTurnRecordClassfiyImgMap();
					// allImgs has the same order as the grid cells, so mCurrentPosition picks the
					// shown drawable. The map turns that drawable back into the id kept in the
					// database, the reverse of the lookup in initData.
					saveRecordClassify.setRecordClassifyIcon(imgMap.get(allImgs.get(mCurrentPosition)));
				
				
				saveRecordClassify.setRecordClassifyName(et_record_classify_name
						.getText().toString().trim());
				saveRecordClassify.setUserId(userId);
				sqlRC.insertCollect(saveRecordClassify);
				// Receivers registered for this action can reload their category lists after the
				// write.
				sendBroadcast(new Intent().setAction("android.action.update.recordThing_classify"));
				
				Intent intent =new Intent();
				intent.putExtra("recordClassify", saveRecordClassify);
				// The caller gets result code 102 and the saved category under the
				// "recordClassify" extra.
				this.setResult(102, intent);
				this.finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Updates both the highlighted cell and the index that save reads, so the two stay in
		// step.
		myadapter.selectedItem(position);
		mCurrentPosition = position;
	}

	private class Myadapter extends BaseAdapter {
		/**
		 * -1 highlights no cell. Edit mode sets 0 in initData.
		 */
		private int selected_position = -1;// 选中的位置

		/**
		 * @param position 选中的位置
		 */
		private void selectedItem(int position) {
			selected_position = position;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return allImgs.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoler vh;
			if (convertView == null) {
				vh = new ViewHoler();
				convertView = LayoutInflater.from(
						RecordThing_SortEditActivity.this).inflate(
						R.layout.item_recordsortedit, null);
				vh.record_edit_icon = (ImageView) convertView
						.findViewById(R.id.record_edit_icon);
				vh.record_edit_select = (ImageView) convertView
						.findViewById(R.id.iv_selected);
				convertView.setTag(vh);
			} else {
				vh = (ViewHoler) convertView.getTag();
			}
			vh.record_edit_icon.setImageResource(allImgs.get(position));
			// A recycled cell may still show the marker from another position, so it is hidden
			// first and shown only for the selected one.
			vh.record_edit_select.setVisibility(View.GONE);
			if (position == selected_position) {
				vh.record_edit_select.setVisibility(View.VISIBLE);
			}

			return convertView;
		}
	}

	class ViewHoler {
		ImageView record_edit_icon;
		ImageView record_edit_select;
	}
}
