/*
 * Shows a list of public reminders and lets the user subscribe to or unsubscribe from each one
 * with a button on its row. Each row's subscribed flag is re-derived on every bind from mOrderMap,
 * which is keyed by remind id. A button press runs changeOrder, which writes the change to SQLite,
 * reloads mOrderMap from the database, refreshes the row and any header/footer wrapper, and sends
 * an update broadcast. For a signed-in user, changeOrder then posts the change to the server, and
 * the local row is finalized only when the server reports success. Unsubscribing first asks for
 * confirmation through a dialog.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.premind.PublicRemindMainActivity;
import com.nornenix.lifecalendar.constant.UmengTag;
import com.nornenix.lifecalendar.database.sqlite.SQLitePublicRemind;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.fragment.CalendarMonthFragmentNew;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.model.PublicRemindBean;
import com.nornenix.lifecalendar.model.StringResp;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.PRemindUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UmengUtil;
import com.nornenix.riliframwork.utils.HttpUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 公益提醒列表
 */
public class PublicRemindListAdapter extends RecyclerView.Adapter<PublicRemindListAdapter.ViewHolder>{

    /**
     * Local store of subscriptions; changeOrder writes to it and reloads mOrderMap from it.
     */
    private SQLitePublicRemind sqLitePublicRemind = new SQLitePublicRemind();

    private MyDialog dialog = new MyDialog();

    private OnItemClickListener listener;

    /**
     * Text color for the unsubscribed button; 0 means not yet loaded, and it is filled on the
     * first bind.
     */
    private int gColor;

    private List<PublicRemindBean> mDateList;

    //订阅列表展示
    private Map<String, PublicRemindBean> mOrderMap;

    //灵活展示HeaderView and FooterView
    private HeaderAndFooterWrapper wrapper;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setWrapper(HeaderAndFooterWrapper w) {
        this.wrapper = w;
    }

    /**
     * Replaces the contents rather than the list reference, so a caller's list is copied in and a
     * null list empties the adapter; it does not notify, so callers must call notifyDataChanged
     * afterwards.
     */
    public void setData(List<PublicRemindBean> list){
        if(mDateList == null){
            mDateList = new ArrayList<PublicRemindBean>();
        }
        mDateList.clear();

        if(list != null){
            mDateList.addAll(list);
        }
    }

    public List<PublicRemindBean> getData(){
        return mDateList;
    }

    public void setOrderMap(Map<String, PublicRemindBean> map){
        mOrderMap = map;
    }


    /**
     * Appends without clearing; like setData it sends no change notification.
     */
    public void addData(List<PublicRemindBean> list){
        if(mDateList == null){
            mDateList = new ArrayList<PublicRemindBean>();
        }

        if(list != null){
            mDateList.addAll(list);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_p_remind, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        setContentToItem(holder,position);
    }

    private void setContentToItem(final ViewHolder holder, final int position){
        // The order map overrides each bean's flag on every bind, so after changeOrder reloads the
        // map the rebind shows the stored state; when no map was set, the bean's own flag is kept
        // as it is.
        if(mOrderMap != null && mOrderMap.keySet().contains(String.valueOf(mDateList.get(position).getRemindId()))){
            mDateList.get(position).setOrder(true);
        }else if(mOrderMap != null){
            mDateList.get(position).setOrder(false);
        }

        final PublicRemindBean bean = mDateList.get(position);
        BitmapXUtils.getInstance(holder.itemView.getContext()).loadPhotoNormal(holder.mIvType, bean.getImgUrl());

        holder.mTvTitle.setText(bean.getReTitle());
        holder.mTvContent.setText(PRemindUtil.remindTimeDeal(bean));
        // strFormat comes from the premind_order_count string resource and receives the order
        // count as its single argument.
        holder.mTvOrderCount.setText(String.format(holder.strFormat, bean.getOrderCount()));

        if (gColor == 0) {
            gColor = holder.mRootView.getResources().getColor(R.color.skin_color0);
        }

        if(bean.isOrder()){
            holder.mTvOrder.setText("取消");
            holder.mTvOrder.setBackgroundResource(R.drawable.ic_pr_order_has);
            holder.mTvOrder.setTextColor(Color.WHITE);
        }else{
            holder.mTvOrder.setText("订阅");
            holder.mTvOrder.setBackgroundResource(R.drawable.ic_pr_order);
            holder.mTvOrder.setTextColor(gColor);
        }

        holder.mTvOrder.setVisibility(View.VISIBLE);

        // The position is stored on the view and read back when clicked, so a recycled holder uses
        // the position of its latest bind rather than the one captured in the closure.
        holder.mTvOrder.setTag(position);
        holder.mTvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // Subscribed rows go through a confirmation dialog first; unsubscribed rows
                // subscribe at once.
                if (mDateList.get(position).isOrder()) {
                    cancelOrder(v.getContext(), position);
                    UmengUtil.setViewOnClickEvent(v.getContext(), UmengTag.public_remind_cancle);
                } else {
                    UmengUtil.setViewOnClickEvent(v.getContext(), UmengTag.public_remind_order);
                    changeOrder(position, v.getContext());
                }
            }
        });

        // The row click handler is attached only if a listener is already set at bind time;
        // setting one later has no effect until the rows bind again.
        if(listener != null){
            holder.mRootView.setTag(position);
            holder.mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    // Checks the tag position against the current list size because the list may
                    // have shrunk since the bind.
                    if(listener != null && position >= 0 && position < mDateList.size()){
                        listener.setOnItemClick(mDateList.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setData or addData has created the list.
        return mDateList != null? mDateList.size() : 0;
    }

    /**
     * The wrapper is told about the whole data set so its header and footer positions stay in step
     * with this adapter.
     */
    public void notifyDataChanged() {
        super.notifyDataSetChanged();
        if(wrapper != null)wrapper.notifyDataSetChanged();
    }

    /**
     * Only this adapter gets an item-level change; the wrapper still receives a full refresh.
     */
    public void notifyItemDataChanged(int position) {
        super.notifyItemChanged(position);
        if(wrapper != null)wrapper.notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvType;
        TextView mTvTitle;
        TextView mTvContent, mTvOrderCount;
        ImageView mIvRight;
        View mRootView;
        TextView mTvOrder;

        String strFormat;

        public ViewHolder(View itemView) {
            super(itemView);
            strFormat = itemView.getContext().getString(R.string.premind_order_count);
            findItemView(itemView);
        }

        private void findItemView(View itemView){
            mIvType = (ImageView) itemView.findViewById(R.id.iv_type);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mTvOrderCount = (TextView) itemView.findViewById(R.id.tv_order_people_count);
            mIvRight = (ImageView) itemView.findViewById(R.id.iv_right);
            mTvOrder = (TextView) itemView.findViewById(R.id.tv_order);
            mRootView = itemView.findViewById(R.id.layout_root);
        }
    }

    public interface OnItemClickListener {
        void setOnItemClick(PublicRemindBean bean);
    }

    //取消
    private void cancelOrder(final Context context, final int position) {
        // Calls changeOrder only when the dialog reports show as true; the string array carries
        // the prompt, which includes the reminder title, followed by the title and the two button
        // labels.
        dialog.isSaveDialogPrompt(context, new UIListener.OnShowDialogPromptListener() {
            @Override
            public void onShowDialogPrompt(int which, boolean show) {
                if (show) {
                    changeOrder(position, context);
                }
            }
        }, new String[]{"是否要取消订阅【" + mDateList.get(position).getReTitle() + "】", "温馨提示", "确定", "取消"}, 1);
    }

    /**
     * Toggles the subscription of the row at position, with the order of steps being local store,
     * count, map reload, UI refresh, broadcast, then server sync. The bean is the same object held
     * in mDateList, so after the toggle isOrder() reports the new state. A userId of 0, the
     * default when none is stored, skips the count change and the server call.
     */
    private void changeOrder(int position, Context context) {
        // Both static change flags are set before any work, so they stay true even if the local
        // save fails below.
        PublicRemindMainActivity.IS_CHANGE = true;
        CalendarMonthFragmentNew.IS_PR_CHANGE = true;

        PublicRemindBean mPublicRemindBean = mDateList.get(position);
        int mUserId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, AppContext.getInstance(), "userId", 0);
        mDateList.get(position).setOrder(!mPublicRemindBean.isOrder());

        // A new subscription is stored with del 2, reVer 0, the current user, and a remind time
        // equal to the reminder's begin time; del becomes 0 only after the server confirms.
        if(mPublicRemindBean.isOrder()){
            mPublicRemindBean.setReVer(0);
            mPublicRemindBean.setUesrId(mUserId);
            mPublicRemindBean.setDel(2);
            mPublicRemindBean.setMyRemindTime(mPublicRemindBean.getBeginTime());

            boolean flag = sqLitePublicRemind.upOrInsertEntity(mPublicRemindBean);
            // When the upsert fails, a toast is shown and the method returns before the map
            // reload, refresh, broadcast and server call.
            if(!flag){
                mDateList.get(position).setOrder(mPublicRemindBean.isOrder());
                ToastUtil.showToast(AppContext.getInstance(), "订阅失败");
                return;
            }
        }else{
            sqLitePublicRemind.changeStutasDelData(mPublicRemindBean.getRemindId());
        }

        if(mUserId != 0){
            // The count is adjusted only for a signed-in user; for example, 10 subscribers becomes
            // 11 on subscribe and 9 on unsubscribe.
            if(mPublicRemindBean.isOrder()){
                mPublicRemindBean.setOrderCount(mPublicRemindBean.getOrderCount() + 1);
            }else{
                mPublicRemindBean.setOrderCount(mPublicRemindBean.getOrderCount() - 1);
            }

            mDateList.set(position, mPublicRemindBean);
        }

        // Reloads subscriptions belonging to no user (userId 0) or to the current user, excluding
        // rows with del 1; the rebind triggered next reads flags from this map.
        mOrderMap = sqLitePublicRemind.queryMapEntityByWhere("and (userId = 0 or userId="
                + mUserId + ") and del != 1");

        notifyItemDataChanged(position);

        //upadte remind alarm list static remind broadcast
        upBackgroundRemindList(context);

        JsonObject jsonObject = new JsonObject();
        if (mUserId != 0) {
            jsonObject.addProperty("userID", "" + mUserId);
            jsonObject.addProperty("cmd", "subscription");
            jsonObject.addProperty("remindID", "" + mPublicRemindBean.getRemindId());

            // A remind id of 0 is never sent to the server; unsubscribing it only deletes the
            // local row.
            if(mPublicRemindBean.getRemindId() == 0){
                if(!mPublicRemindBean.isOrder()){
                    sqLitePublicRemind.deleteData(mPublicRemindBean.getRemindId());
                }
            }else{
                HttpUtil.getDataByPostJson("http://api.calendar.example/json/rili", jsonObject.toString(), new RequestCallBack<StringResp>() {

                    @Override
                    public void onSuccess(ResponseInfo<StringResp> responseInfo) {
                        // Only a non-null result whose flag is true finalizes the change: an
                        // unsubscribe deletes the local row, and a subscribe rewrites it with del
                        // 0.
                        if (responseInfo != null && responseInfo.result != null && responseInfo.result.isResult()) {
                            if(!mPublicRemindBean.isOrder()){
                                sqLitePublicRemind.deleteData(mPublicRemindBean.getRemindId());
                            }else{
                                mPublicRemindBean.setDel(0);
                                sqLitePublicRemind.upOrInsertEntity(mPublicRemindBean);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On failure the change is only logged, so the local row keeps the state
                        // written before the request.
                        LogUtil.e("req error", msg);
                    }
                }, StringResp.class);
            }
        }else if(!mPublicRemindBean.isOrder()){
            sqLitePublicRemind.deleteData(mPublicRemindBean.getRemindId());
        }
    }

    /**
     * Sends an implicit broadcast with the action android.action.update.publicremind after every
     * successful local change.
     */
    private void upBackgroundRemindList(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.action.update.publicremind");
        context.sendBroadcast(intent);
    }
}
