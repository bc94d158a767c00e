/*
 * A list adapter for the comments on one item: each row shows the commenter's avatar and name, the
 * comment text and a like icon. Tapping the like area sends a comment_like request for the
 * logged-in user, and only a successful reply flips that comment's like flag and redraws the list.
 * Tapping the avatar opens the avatar image full screen. Unlike the other comment adapters,
 * setData and addData keep every entry.
 */
package com.nornenix.lifecalendar.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.nornenix.lifecalendar.activity.photos.ShowBigPicActivity;
import com.nornenix.lifecalendar.adapter.base.AdapterBase;
import com.nornenix.lifecalendar.model.PRCommentBean;
import com.nornenix.lifecalendar.model.StringResp;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.riliframwork.utils.HttpUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PRemindCommentAdapter extends AdapterBase {

    private List<PRCommentBean> dataList = null;
    /**
     * The user id is read once in the constructor; 0 means no login, and a login that happens
     * later is not seen until a new adapter is created.
     */
    private int mUserId;

    public PRemindCommentAdapter(Context context, List<PRCommentBean> list) {
        super(context, list);
        mUserId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, context, "userId", 0);
        setData(list);
    }

    public void setData(List<PRCommentBean> list) {
        if (dataList == null) {
            dataList = new ArrayList<PRCommentBean>();
        }
        // Clearing before addAll makes setData replace the rows; no entries are filtered out.
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
    }

    public List<PRCommentBean> getData() {
        return dataList;
    }

    public void addData(List<PRCommentBean> list) {
        if (dataList == null) {
            dataList = new ArrayList<PRCommentBean>();
        }
        if (list != null) {
            // Appends every entry as given, with no duplicate check.
            dataList.addAll(list);
        }
    }

    @Override
    public Object getItem(int position) {
        return dataList != null ? dataList.get(position) : null;
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.adapter_pr_comment, parent, false);
            holder = new Holder();
            holder.mIvUserFace = (ImageView) convertView.findViewById(R.id.iv_user_face);
            holder.mTvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.mTvComment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.mIvLike = (ImageView) convertView.findViewById(R.id.iv_like);
            holder.mLlLike = convertView.findViewById(R.id.ll_like);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        PRCommentBean data = dataList.get(position);
        BitmapXUtils.getInstance(getContext()).loadHeadIconNormal(holder.mIvUserFace, data.getCommentUserImg(), R.drawable.default_comment_user_face);

        // The image URL is put in the avatar's tag so that the click listener opens the image of
        // the row this view currently shows, even after recycling.
        holder.mIvUserFace.setTag(data.getCommentUserImg());
        if (StringUtil.isNullOrEmpty(data.getCommentUserName())) {
            holder.mTvUserName.setText("历友");
        } else {
            holder.mTvUserName.setText(data.getCommentUserName());
        }
        holder.mTvComment.setText(data.getCommentContent());
        // The icon follows the local isLike flag, which changeLike flips after a successful
        // request.
        holder.mIvLike.setImageResource(data.isLike() ? R.drawable.ic_pr_comment_liked : R.drawable.ic_pr_comment_like);
        // The position is stored as a tag and read when the click happens, so a recycled row sends
        // the position it was last bound to.
        holder.mLlLike.setTag(position);
        holder.mLlLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                changeLike(position);
            }
        });

        holder.mIvUserFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // A missing tag becomes null, and showBigPhoto then does nothing.
                showBigPhoto(v.getContext(), tag != null ? tag.toString() : null);
            }
        });
        return convertView;
    }

    private void changeLike(final int position) {
        JsonObject jsonObject = new JsonObject();
        // Without a logged-in user, a toast asking the user to log in is shown and no request is
        // sent.
        if (mUserId != 0) {
            jsonObject.addProperty("userID", String.valueOf(mUserId));
            jsonObject.addProperty("cmd", "comment_like");
            jsonObject.addProperty("commentID", dataList.get(position).getCommentId() + "");
        } else {
            ToastUtil.showToast(AppContext.getInstance(), "请先登录");
            return;
        }

        // The like state is captured before the request so the failure message matches the
        // attempted action: true means an unlike was attempted (取消失败, cancel failed), false means
        // a like was attempted (点赞失败, like failed).
        final boolean isLike = dataList.get(position).isLike();
        HttpUtil.getDataByPostJson("http://api.calendar.example/json/rili", jsonObject.toString(), new RequestCallBack<StringResp>() {
            @Override
            public void onSuccess(ResponseInfo<StringResp> responseInfo) {
                if (responseInfo != null && responseInfo.result != null) {
                    if (responseInfo.result.isResult()) {
                        // The local flag is flipped rather than taken from the server, so a liked
                        // comment becomes unliked; notifyDataSetChanged then rebinds the rows so
                        // the icon changes.
                        dataList.get(position).setLike(!(getData().get(position).isLike()));
                        notifyDataSetChanged();
                    } else {
                        // The server answered but reported failure, so the flag is left as it was.
                        if (isLike) {
                            ToastUtil.showToast(getContext(), "取消失败");
                        } else {
                            ToastUtil.showToast(getContext(), "点赞失败");
                        }
                    }
                } else {
                    // A missing response or a missing result is handled the same way as a rejected
                    // request.
                    if (isLike) {
                        ToastUtil.showToast(getContext(), "取消失败");
                    } else {
                        ToastUtil.showToast(getContext(), "点赞失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure leaves the like flag unchanged, shows the same message as
                // the other failure paths and logs the error text.
                if (isLike) {
                    ToastUtil.showToast(getContext(), "取消失败");
                } else {
                    ToastUtil.showToast(getContext(), "点赞失败");
                }
                LogUtil.e("req error", msg);
            }
        }, StringResp.class);
    }

    /**
     * 显示大图
     */
    private void showBigPhoto(Context context, String url) {
        // A null URL does nothing and no activity is started.
        if (url != null) {
            String rurl = url;
            // A URL is treated as relative only if it contains none of http, www, com, cn or org;
            // for example /pic/1.jpg gets the API host put in front, while /img/cnt.jpg is left as
            // it is because it contains cn.
            if (!StringUtil.isNullOrEmpty(rurl) && !rurl.contains("http") && !rurl.contains("www") && !rurl.contains("com") && !rurl.contains("cn") && !rurl.contains("org")) {
                rurl = "http://api.calendar.example" + rurl;
            }

            ArrayList<String> arrayList = new ArrayList<String>();
            arrayList.add(rurl);

            Intent intent = new Intent(context, ShowBigPicActivity.class);
            // The viewer receives a one-item list, and its start position is passed as the string
            // 0, not an int.
            intent.putExtra("position", "0");
            intent.putStringArrayListExtra("selectImage", arrayList);
            context.startActivity(intent);
        }
    }

    static class Holder {
        ImageView mIvUserFace;//用户头像
        TextView mTvUserName;//评论人名字
        TextView mTvComment;//评论内容
        ImageView mIvLike;//点赞
        /**
         * The tap target for liking, held as a plain View because only its tag and click listener
         * are used.
         */
        View mLlLike;
    }

}
