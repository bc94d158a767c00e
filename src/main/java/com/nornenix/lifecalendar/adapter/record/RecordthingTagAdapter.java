/*
 * Shows record tags as colored labels, each drawn from a RecordthingTagBean with its color and
 * text. Tapping a row's delete icon removes that tag from the list passed to the constructor,
 * which is the caller's own list object, and then redraws. Tapping the label adds an image view to
 * that row's frame.
 */
package com.nornenix.lifecalendar.adapter.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.base.AdapterBase;
import com.nornenix.lifecalendar.model.record.RecordthingTagBean;

import java.util.List;

public class RecordthingTagAdapter extends AdapterBase {
	private List<RecordthingTagBean> tagLists = null;// 对象集合
	/**
	 * Shared by all getView calls and overwritten on each bind, so it refers only to the row
	 * currently being bound.
	 */
	private Holder holder;
	private int mPosition;
	private Context mContext;

	public RecordthingTagAdapter(Context context,
			List<RecordthingTagBean> tagsParam) {
		super(context, tagsParam);
		mContext = context;
		tagLists = tagsParam;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		mPosition = position;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.layout_recordthing_tag_item, null);
			holder = new RecordthingTagAdapter.Holder();

			holder.fl_recordthing_tag_item = (FrameLayout) convertView
					.findViewById(R.id.fl_recordthing_tag_item);
			holder.tv_recordthing_tag = (TextView) convertView
					.findViewById(R.id.tv_recordthing_tag);
			holder.iv_tag_del = (ImageView) convertView
					.findViewById(R.id.iv_tag_del);
			convertView.setTag(holder);

		} else {
			holder = (RecordthingTagAdapter.Holder) convertView.getTag();
		}
		RecordthingTagBean recordthingTagBean = tagLists.get(position);
		holder.tv_recordthing_tag.setBackgroundColor(recordthingTagBean
				.getTagColor());
		holder.tv_recordthing_tag.setText(recordthingTagBean.getTagContent());
		holder.iv_tag_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is the one captured at this bind; removal shifts later tags down by
				// one, and notifyDataSetChanged rebinds the rows so their listeners get the new
				// positions.
				RecordthingTagAdapter.this.tagLists.remove(position);
				RecordthingTagAdapter.this.notifyDataSetChanged();

			}
		});
		// Copies the field into a final local, so the click handler keeps this row's holder after
		// later binds overwrite the field.
		final Holder rowHolder = holder;
		holder.tv_recordthing_tag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap adds one more wrap-content ImageView, with no image set, to the row's
				// FrameLayout.
				ImageView imageView = new ImageView(mContext);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				// Uses the holder captured for this row when it was bound.
				rowHolder.fl_recordthing_tag_item.addView(imageView);
				RecordthingTagAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}

	private static class Holder {
		private FrameLayout fl_recordthing_tag_item;
		private TextView tv_recordthing_tag;
		private ImageView iv_tag_del;

	}
}
