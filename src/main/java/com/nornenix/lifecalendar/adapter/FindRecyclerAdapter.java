/*
 * Feeds a RecyclerView screen made of four fixed header rows followed by one row per entry in
 * mDateList. Each header row is drawn from its own list: top images, a four-column grid, a stack
 * of inflated rows, and a five-column grid with a label. getItemViewType maps positions 0–3 to
 * types 1–4 and all later positions to type 5. onCreateViewHolder inflates one layout per type,
 * and ViewHolder looks up only that layout's views. The setters copy into lists the adapter owns
 * but never call notifyDataSetChanged, so the caller must notify after changing data. Clicks
 * record a tag and open WebViewActivity, or start ApkDownloadService for some body rows.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.WebViewActivity;
import com.nornenix.lifecalendar.constant.UmengTag;
import com.nornenix.lifecalendar.model.FindBean;
import com.nornenix.lifecalendar.service.ApkDownloadService;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.UmengUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现--列表adapter
 */
public class FindRecyclerAdapter extends RecyclerView.Adapter<FindRecyclerAdapter.ViewHolder> {

    /**
     * Body rows, read at index position minus HEAD_SIZE; it stays null until setData or addData is
     * first called.
     */
    private List<FindBean> mDateList;
    /**
     * Only sizes 1, 2 and 3 are drawn; any other size hides the whole top row.
     */
    private List<FindBean> mTopDateList; //顶部数据
    /**
     * Feeds the grid in the second header row, four cells per grid row.
     */
    private List<FindBean> mYunShiDateList;
    /**
     * Each entry becomes one inflated row inside the third header.
     */
    private List<FindBean> mWanLeDateList;
    /**
     * Feeds the grid in the fourth header row, five cells per grid row.
     */
    private List<FindBean> mFuLiDateList;

    /**
     * Header types equal position + 1, so ITEM_ONE to ITEM_FOUR must stay numbered 1 to 4 for
     * getItemViewType to line up with onCreateViewHolder.
     */
    private final int ITEM_ONE = 1;
    private final int ITEM_TWO = 2;
    private final int ITEM_THREE = 3;
    private final int ITEM_FOUR = 4;
    private final int ITEM_FIVES = 5;

    /**
     * Number of fixed header positions; getItemCount adds it and the body bind subtracts it, so it
     * must match the four header view types.
     */
    private final int HEAD_SIZE = 4;

    /**
     * Creates the list on first use, then clears it and copies the argument in, so passing null
     * empties it; later changes to the caller's list do not reach the adapter.
     */
    public void setTopData(List<FindBean> mTopDateList) {
        if (this.mTopDateList == null) {
            this.mTopDateList = new ArrayList<>();
        }
        this.mTopDateList.clear();
        if (mTopDateList != null) {
            this.mTopDateList.addAll(mTopDateList);
        }
    }

    /**
     * Same clear-and-copy rule as setTopData, for the second header grid.
     */
    public void setYunShiData(List<FindBean> mYunShiDateList) {
        if (this.mYunShiDateList == null) {
            this.mYunShiDateList = new ArrayList<>();
        }
        this.mYunShiDateList.clear();
        if (mYunShiDateList != null) {
            this.mYunShiDateList.addAll(mYunShiDateList);
        }
    }

    /**
     * Same clear-and-copy rule, for the rows built in the third header.
     */
    public void setWanLeData(List<FindBean> mWanLeDateList) {
        if (this.mWanLeDateList == null) {
            this.mWanLeDateList = new ArrayList<>();
        }
        this.mWanLeDateList.clear();
        if (mWanLeDateList != null) {
            this.mWanLeDateList.addAll(mWanLeDateList);
        }
    }

    /**
     * Same clear-and-copy rule, for the fourth header grid.
     */
    public void setFuLiData(List<FindBean> mFuLiDateList) {
        if (this.mFuLiDateList == null) {
            this.mFuLiDateList = new ArrayList<>();
        }
        this.mFuLiDateList.clear();
        if (mFuLiDateList != null) {
            this.mFuLiDateList.addAll(mFuLiDateList);
        }
    }

    /**
     * Replaces the body rows; getItemCount grows by the new size once the caller notifies.
     */
    public void setData(List<FindBean> mDateList) {
        if (this.mDateList == null) {
            this.mDateList = new ArrayList<>();
        }
        this.mDateList.clear();
        if (mDateList != null) {
            this.mDateList.addAll(mDateList);
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so edits by the caller change what is bound; it
     * is null before any set or add.
     */
    public List<FindBean> getData() {
        return mDateList;
    }

    public List<FindBean> getTopData() {
        return mTopDateList;
    }

    /**
     * Appends without clearing, unlike setData; a null argument leaves the rows unchanged.
     */
    public void addData(List<FindBean> mDateList) {
        if (this.mDateList == null) {
            this.mDateList = new ArrayList<>();
        }
        if (mDateList != null) {
            this.mDateList.addAll(mDateList);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType; types 1–4 get their header layouts and every other
        // value, in practice 5, gets the body row layout.
        switch (viewType) {
            case ITEM_ONE:
                View root = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.adapter_find_item_1, parent, false);
                return new ViewHolder(root, viewType);
            case ITEM_TWO:
                View root2 = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.adapter_find_item_22, parent, false);
                return new ViewHolder(root2, viewType);
            case ITEM_THREE:
                View root3 = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.adapter_find_item_3, parent, false);
                return new ViewHolder(root3, viewType);
            case ITEM_FOUR:
                View root4 = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.adapter_find_item_44, parent, false);
                return new ViewHolder(root4, viewType);
            default:
                View root1 = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.adapter_find_item_7, parent, false);
                return new ViewHolder(root1, viewType);
        }

    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Switches on the holder's own type, which decides which list is read and which ViewHolder
        // fields were filled.
        switch (holder.getItemViewType()) {
            case ITEM_ONE:
                // Example: with two entries the first two images load and the third image and
                // line2 are set GONE; with zero or four entries the root view is hidden.
                if (mTopDateList != null && mTopDateList.size() == 3) {
                    BitmapXUtils.getInstance(holder.itemView.getContext()).
                            loadPhotoNormal(holder.mIvFirst, mTopDateList.get(0).getImgUrl());
                    BitmapXUtils.getInstance(holder.itemView.getContext()).
                            loadPhotoNormal(holder.mIvSecound, mTopDateList.get(1).getImgUrl());
                    BitmapXUtils.getInstance(holder.itemView.getContext()).
                            loadPhotoNormal(holder.mIvThree, mTopDateList.get(2).getImgUrl());
                    holder.mIvFirst.setOnClickListener(onClickListener);
                    holder.mIvSecound.setOnClickListener(onClickListener);
                    holder.mIvThree.setOnClickListener(onClickListener);
                    holder.mRootView.setVisibility(View.VISIBLE);
                    holder.mIvFirst.setVisibility(View.VISIBLE);
                    holder.mIvSecound.setVisibility(View.VISIBLE);
                    holder.mIvThree.setVisibility(View.VISIBLE);
                    holder.view_right.setVisibility(View.VISIBLE);
                    holder.line1.setVisibility(View.VISIBLE);
                    holder.line2.setVisibility(View.VISIBLE);
                } else if (mTopDateList != null && mTopDateList.size() == 2) {
                    BitmapXUtils.getInstance(holder.itemView.getContext()).
                            loadPhotoNormal(holder.mIvFirst, mTopDateList.get(0).getImgUrl());
                    BitmapXUtils.getInstance(holder.itemView.getContext()).
                            loadPhotoNormal(holder.mIvSecound, mTopDateList.get(1).getImgUrl());
                    holder.mIvFirst.setOnClickListener(onClickListener);
                    holder.mIvSecound.setOnClickListener(onClickListener);
                    holder.mRootView.setVisibility(View.VISIBLE);
                    holder.mIvFirst.setVisibility(View.VISIBLE);
                    holder.mIvSecound.setVisibility(View.VISIBLE);
                    holder.mIvThree.setVisibility(View.GONE);
                    holder.view_right.setVisibility(View.VISIBLE);
                    holder.line1.setVisibility(View.VISIBLE);
                    holder.line2.setVisibility(View.GONE);
                } else if (mTopDateList != null && mTopDateList.size() == 1) {
                    BitmapXUtils.getInstance(holder.itemView.getContext()).
                            loadPhotoNormal(holder.mIvFirst, mTopDateList.get(0).getImgUrl());
                    holder.mIvFirst.setOnClickListener(onClickListener);
                    holder.mRootView.setVisibility(View.VISIBLE);
                    holder.mIvFirst.setVisibility(View.VISIBLE);
                    holder.view_right.setVisibility(View.GONE);
                    holder.line1.setVisibility(View.GONE);
                } else {
                    holder.mRootView.setVisibility(View.GONE);
                }
                break;
            case ITEM_TWO:
                if (mYunShiDateList != null && mYunShiDateList.size() > 0) {
                    // Grid rows are size divided by four, rounded up. For example, 6 entries give
                    // 6 / 4 = 1 plus 1 for the remainder, so 2 rows.
                    int mLine = mYunShiDateList.size() / 4;
                    mLine = mLine + (mYunShiDateList.size() % 4 == 0 ? 0 : 1);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.
                            gridView.getLayoutParams();
                    // The grid is given an explicit height of rows × 82dp converted to pixels.
                    params.height = mLine * ScreenUtil.dip2px(82);
                    holder.gridView.setLayoutParams(params);
                    holder.view2_root_view.setVisibility(View.VISIBLE);
                    // A fresh FindGirdAdapter is set on each bind, sharing this adapter's list.
                    holder.gridView.setAdapter(new FindGirdAdapter(holder.gridView.getContext(),
                            mYunShiDateList));
                    holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The listener reads the field when clicked, so the index is checked
                            // against the list's current size.
                            if (position >= 0 && position < mYunShiDateList.size()) {
                                // Tags are 1-based; the first cell sends "yunshi_1".
                                UmengUtil.setViewOnClickEvent(view.getContext(), "yunshi_" + (position + 1));
                                gotoWebView(view.getContext(), mYunShiDateList.get(position).getAdUrl());
                            }
                        }
                    });
                } else {
                    holder.view2_root_view.setVisibility(View.GONE);
                }
                break;
            case ITEM_THREE:
                // Emptied on every bind, so rebinding a recycled holder does not stack a second
                // copy of the rows.
                holder.layout_wanle.removeAllViews();
                if (mWanLeDateList != null && mWanLeDateList.size() > 0) {
                    holder.view3_root_view.setVisibility(View.VISIBLE);
                    LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
                    for (int i = 0; i < mWanLeDateList.size(); i++) {
                        FindBean findBean = mWanLeDateList.get(i);
                        View convertView = inflater.inflate(R.layout.item_find_wanle, null);
                        ImageView iv_item = (ImageView) convertView.findViewById(R.id.iv_item);
                        TextView tv_item = (TextView) convertView.findViewById(R.id.tv_item);
                        tv_item.setText(findBean.getAdTitle());
                        // The row's index is kept in its tag so the click handler knows which
                        // entry it stands for.
                        convertView.setTag(i);
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int i = (int) view.getTag();
                                if (i >= 0 && i < mWanLeDateList.size()) {
                                    UmengUtil.setViewOnClickEvent(view.getContext(), "wanle_" + (i + 1));
                                    gotoWebView(view.getContext(), mWanLeDateList.get(i).getAdUrl());
                                }
                            }
                        });
                        BitmapXUtils.getInstance(holder.itemView.getContext()).
                                loadPhotoNormal(iv_item, findBean.getImgUrl());
                        holder.layout_wanle.addView(convertView);
                    }
                } else {
                    holder.view3_root_view.setVisibility(View.GONE);
                }
                break;
            case ITEM_FOUR:
                if (mFuLiDateList != null && mFuLiDateList.size() > 0) {
                    // Five per grid row, rounded up. For example, 11 entries give 2 + 1 = 3 rows.
                    int mLine1 = mFuLiDateList.size() / 5;
                    mLine1 = mLine1 + (mFuLiDateList.size() % 5 == 0 ? 0 : 1);
                    LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) holder.
                            fuliGridView.getLayoutParams();
                    params1.height = mLine1 * ScreenUtil.dip2px(82);
                    holder.fuliGridView.setLayoutParams(params1);
                    holder.view4_root_view.setVisibility(View.VISIBLE);
                    holder.fuliGridView.setAdapter(new FindGirdAdapter(holder.fuliGridView.getContext(), mFuLiDateList));
                    holder.fuliGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (position >= 0 && position < mFuLiDateList.size()) {
                                UmengUtil.setViewOnClickEvent(view.getContext(), "fuli_" + (position + 1));
                                gotoWebView(view.getContext(), mFuLiDateList.get(position).getAdUrl());
                            }
                        }
                    });
                } else {
                    holder.view4_root_view.setVisibility(View.GONE);
                }

                // The label in this last header, which comes just before the body rows, shows only
                // when there is at least one body row.
                if (mDateList == null || mDateList.size() == 0) {
                    holder.mTvAttention.setVisibility(View.GONE);
                } else {
                    holder.mTvAttention.setVisibility(View.VISIBLE);
                }
                break;
            default:
                // Position 4 maps to mDateList index 0. getItemCount reports body positions only
                // when mDateList is non-null, so the list exists here.
                int i = position - HEAD_SIZE;
                final FindBean findBean = mDateList.get(i);
                BitmapXUtils.getInstance(holder.itemView.getContext()).
                        loadPhotoNormal(holder.mIvBg, findBean.getImgUrl());
                holder.mTvTitle.setText(findBean.getAdTitle());
                holder.mTvDesc.setText(findBean.getAdDes());
                // The tag holds the body index, not the adapter position. The click handler reads
                // the tag and recomputes "guanzhu_" plus index + 1.
                holder.mItemRootView.setTag(i);
                holder.mItemRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = (int) v.getTag();
                        if (i >= 0 && i < mDateList.size()) {
                            UmengUtil.setViewOnClickEvent(v.getContext(), "guanzhu_" + (i + 1));
                            FindBean bean = mDateList.get(i);
                            // Type 1 entries with a non-empty URL go to ApkDownloadService; all
                            // others, including type 1 with an empty URL, open the web view.
                            if (bean.getType() == 1 && !StringUtil.isNullOrEmpty(bean.getAdUrl())) {
                                ApkDownloadService.startActionLoad(v.getContext(), bean.getAdUrl());
                            } else {
                                gotoWebView(v.getContext(), bean.getAdUrl());
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * Shared by the three top images and dispatched on view id. If the id is unknown or the list
     * is too short, url stays null and gotoWebView falls back to its default address.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url = null;
            switch (v.getId()) {
                case R.id.iv_first:
                    UmengUtil.setViewOnClickEvent(v.getContext(), UmengTag.find_top_item1);
                    if (mTopDateList != null && mTopDateList.size() > 0) {
                        url = mTopDateList.get(0).getAdUrl();
                    }
                    break;
                case R.id.iv_secound:
                    UmengUtil.setViewOnClickEvent(v.getContext(), UmengTag.find_top_item2);
                    if (mTopDateList != null && mTopDateList.size() > 1) {
                        url = mTopDateList.get(1).getAdUrl();
                    }
                    break;
                case R.id.iv_three:
                    UmengUtil.setViewOnClickEvent(v.getContext(), UmengTag.find_top_item3);
                    if (mTopDateList != null && mTopDateList.size() > 2) {
                        url = mTopDateList.get(2).getAdUrl();
                    }
                    break;
                default:
                    break;
            }
            gotoWebView(v.getContext(), url);
        }
    };

    @Override
    public int getItemViewType(int position) {
        // Example: position 0 gives 1, position 3 gives 4, and position 4 or later gives
        // ITEM_FIVES.
        return position < HEAD_SIZE ? position + 1 : ITEM_FIVES;
    }

    @Override
    public int getItemCount() {
        // The four headers are always counted, even when their lists are empty; an empty header
        // hides its content during bind instead.
        return mDateList != null ? mDateList.size() + HEAD_SIZE : HEAD_SIZE;
    }

    /**
     * A null or empty URL is replaced by a fixed default address before WebViewActivity is started
     * with it in the "url" extra.
     */
    private void gotoWebView(Context context, String url) {
        if (StringUtil.isNullOrEmpty(url)) {
            url = "http://calendar.example/";
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Holds fields for every view type, but the constructor fills only those of the given type and
     * leaves the rest null. Bind code must touch only fields that match holder.getItemViewType().
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvFirst;
        ImageView mIvSecound;
        ImageView mIvThree;
        View mRootView;
        View line1;
        View line2;
        View view_right;


        View mItemRootView;
        // item view
        ImageView mIvBg;
        TextView mTvTitle;
        TextView mTvDesc;

        //运势grideview
        GridView gridView;
        View view2_root_view;

        //玩乐
        View view3_root_view;
        LinearLayout layout_wanle;

        GridView fuliGridView;
        View view4_root_view;
        TextView mTvAttention;

        ViewHolder(View itemView, int type) {
            super(itemView);
            switch (type) {
                case ITEM_ONE:
                    mIvFirst = (ImageView) itemView.findViewById(R.id.iv_first);
                    mIvSecound = (ImageView) itemView.findViewById(R.id.iv_secound);
                    mIvThree = (ImageView) itemView.findViewById(R.id.iv_three);
                    mRootView = itemView.findViewById(R.id.root_view);
                    line1 = itemView.findViewById(R.id.line1);
                    line2 = itemView.findViewById(R.id.line2);
                    view_right = itemView.findViewById(R.id.view_right);
                    break;
                case ITEM_TWO:
                    // Both grid headers look up R.id.gridview, each in its own layout.
                    gridView = (GridView) itemView.findViewById(R.id.gridview);
                    view2_root_view = itemView.findViewById(R.id.view2_root_view);
                    break;
                case ITEM_THREE:
                    view3_root_view = itemView.findViewById(R.id.roo_view);
                    layout_wanle = (LinearLayout) itemView.findViewById(R.id.layout_wanle);
                    break;
                case ITEM_FOUR:
                    fuliGridView = (GridView) itemView.findViewById(R.id.gridview);
                    view4_root_view = itemView.findViewById(R.id.view4_root_view);
                    mTvAttention = (TextView) itemView.findViewById(R.id.tv_attention);
                    break;
                default:
                    mItemRootView = itemView.findViewById(R.id.root_view_find);
                    mIvBg = (ImageView) itemView.findViewById(R.id.iv_bg);
                    mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                    mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
                    break;
            }

        }
    }
}
