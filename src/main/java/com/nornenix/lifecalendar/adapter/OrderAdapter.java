/*
 * Shows two home page module lists in one RecyclerView and moves entries between them. Both lists
 * are held by reference, so clicks and drags change the caller's lists directly, and the getters
 * return the same objects. A shown module at position p is mMyChannelItems[p-1], and a hidden one
 * is mOtherChannelItems[p-shownSize-2]. A long press starts a drag through the supplied
 * ItemTouchHelper, and onItemMove reorders the shown list.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.inter.OnDragVHListener;
import com.nornenix.lifecalendar.inter.OnItemMoveListener;
import com.nornenix.lifecalendar.model.ChannelEntity;

import java.util.Collections;
import java.util.List;

/**
 * 首页模块的显示与排序：上面是显示的模块（长按拖动排序，点击隐藏），下面是隐藏的模块（点击显示）。
 * 位置 0 为"显示"标题，其后是显示的模块，再后是"隐藏"标题和隐藏的模块。
 */
public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnItemMoveListener {

	/**
	 * View types double as section markers; onCreateViewHolder and onBindViewHolder choose the
	 * layout and the data by them.
	 */
	public static final int TYPE_MY_HEADER = 0;
	public static final int TYPE_MY = 1;
	public static final int TYPE_OTHER_HEADER = 2;
	public static final int TYPE_OTHER = 3;

	/** 模块点击 */
	public interface OnMyChannelItemClickListener {
		void onItemClick(View view, int position);
	}

	private Context mContext;
	private ItemTouchHelper mItemTouchHelper;
	private List<ChannelEntity> mMyChannelItems;
	/**
	 * Hidden modules; a newly hidden module is put at the front.
	 */
	private List<ChannelEntity> mOtherChannelItems;
	private OnMyChannelItemClickListener mChannelItemClickListener;

	public OrderAdapter(Context context, ItemTouchHelper helper, List<ChannelEntity> myChannelItems,
			List<ChannelEntity> otherChannelItems) {
		mContext = context;
		mItemTouchHelper = helper;
		mMyChannelItems = myChannelItems;
		mOtherChannelItems = otherChannelItems;
	}

	public void setOnMyChannelItemClickListener(OnMyChannelItemClickListener listener) {
		mChannelItemClickListener = listener;
	}

	/** 显示的模块（按显示顺序） */
	public List<ChannelEntity> getList() {
		return mMyChannelItems;
	}

	/** 隐藏的模块 */
	public List<ChannelEntity> getmOtherChannelItemsList() {
		return mOtherChannelItems;
	}

	/** 模块的显示名 */
	public static String getShowName(String name) {
		// Unknown names are returned unchanged, so a new module still shows a label.
		if ("recordthing".equals(name)) {
			return "记事";
		} else if ("almanacview".equals(name)) {
			return "黄历";
		} else if ("weatherview".equals(name)) {
			return "天气";
		} else if ("constellation".equals(name)) {
			return "星座运势";
		} else if ("historytoday".equals(name)) {
			return "历史上的今天";
		}
		return name;
	}

	@Override
	public int getItemViewType(int position) {
		// Example with 3 shown and 2 hidden modules: position 0 is the shown header, 1–3 are shown
		// modules, 4 is the hidden header, and 5–6 are hidden modules.
		if (position == 0) {
			return TYPE_MY_HEADER;
		} else if (position <= mMyChannelItems.size()) {
			return TYPE_MY;
		} else if (position == mMyChannelItems.size() + 1) {
			return TYPE_OTHER_HEADER;
		}
		return TYPE_OTHER;
	}

	@Override
	public int getItemCount() {
		// The +2 counts the two header rows, so both headers appear even when both lists are
		// empty.
		return mMyChannelItems.size() + mOtherChannelItems.size() + 2;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		switch (viewType) {
		case TYPE_MY_HEADER:
		case TYPE_OTHER_HEADER:
			return new HeaderViewHolder(inflater.inflate(R.layout.item_order_header, parent, false));
		case TYPE_MY:
			final MyViewHolder myHolder = new MyViewHolder(inflater.inflate(R.layout.item_order_channel, parent, false));
			myHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read at click time rather than at bind time, because moves
					// shift rows; NO_POSITION means the row is not in a laid-out position.
					int position = myHolder.getAdapterPosition();
					if (position == RecyclerView.NO_POSITION) {
						return;
					}
					// The listener receives the position the module had before it was moved.
					moveMyToOther(position);
					if (mChannelItemClickListener != null) {
						mChannelItemClickListener.onItemClick(v, position);
					}
				}
			});
			myHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Returning true consumes the long press, so the click listener does not also
					// fire.
					mItemTouchHelper.startDrag(myHolder);
					return true;
				}
			});
			return myHolder;
		default:
			final OtherViewHolder otherHolder = new OtherViewHolder(inflater.inflate(R.layout.item_order_channel, parent, false));
			otherHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = otherHolder.getAdapterPosition();
					if (position != RecyclerView.NO_POSITION) {
						moveOtherToMy(position);
					}
				}
			});
			return otherHolder;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof HeaderViewHolder) {
			HeaderViewHolder header = (HeaderViewHolder) holder;
			if (getItemViewType(position) == TYPE_MY_HEADER) {
				header.title.setText("首页显示的模块（长按拖动排序，点击隐藏）");
			} else {
				header.title.setText("已隐藏的模块（点击显示）");
			}
		} else if (holder instanceof MyViewHolder) {
			((MyViewHolder) holder).name.setText(getShowName(mMyChannelItems.get(position - 1).getName()));
		} else if (holder instanceof OtherViewHolder) {
			((OtherViewHolder) holder).name.setText(
					getShowName(mOtherChannelItems.get(position - mMyChannelItems.size() - 2).getName()));
		}
	}

	private void moveMyToOther(int position) {
		// Example with 3 shown modules: clicking position 2 removes mMyChannelItems[1] and puts it
		// first in the hidden list, where it appears at position 4, just under the hidden header.
		ChannelEntity item = mMyChannelItems.remove(position - 1);
		mOtherChannelItems.add(0, item);
		// A full refresh is needed because the hidden header and every later row shift.
		notifyDataSetChanged();
	}

	private void moveOtherToMy(int position) {
		// The index uses the shown count from before the append, matching the mapping in
		// getItemViewType.
		ChannelEntity item = mOtherChannelItems.remove(position - mMyChannelItems.size() - 2);
		mMyChannelItems.add(item);
		notifyDataSetChanged();
	}

	@Override
	public void onItemMove(int fromPosition, int toPosition) {
		// Both positions are adapter positions and must lie between 1 and the shown count; the
		// minus one skips the shown header.
		ChannelEntity item = mMyChannelItems.get(fromPosition - 1);
		mMyChannelItems.remove(fromPosition - 1);
		mMyChannelItems.add(toPosition - 1, item);
		// Only a move is reported, so the dragged row stays attached while it travels.
		notifyItemMoved(fromPosition, toPosition);
	}

	static class HeaderViewHolder extends RecyclerView.ViewHolder {
		TextView title;

		HeaderViewHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.tv_order_header);
		}
	}

	static class MyViewHolder extends RecyclerView.ViewHolder implements OnDragVHListener {
		TextView name;

		MyViewHolder(View itemView) {
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.tv_order_name);
		}

		@Override
		public void onItemSelected() {
			// The grey background marks the row picked up for dragging; onItemFinish restores
			// white.
			name.setBackgroundColor(Color.parseColor("#E0E0E0"));
		}

		@Override
		public void onItemFinish() {
			name.setBackgroundColor(Color.WHITE);
		}
	}

	static class OtherViewHolder extends RecyclerView.ViewHolder {
		TextView name;

		OtherViewHolder(View itemView) {
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.tv_order_name);
		}
	}
}
