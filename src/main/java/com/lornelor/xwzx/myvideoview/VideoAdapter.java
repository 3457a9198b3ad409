/*
 * Feeds a list of video entries into a list view, inflating one row per item and recycling rows
 * through a view holder kept as the row's tag. getView builds the holder and gives it a new
 * TxVideoPlayerController once per inflated row; bindData then rewrites the title, thumbnail,
 * source text, player address and click handlers on every call. Tapping the row or the cover flips
 * a shared player state in MyApp when it reads 0, then opens VideoPlayActivity with the item as
 * JSON under "EXTRA". The share icon hands a map of item fields to ShareSDKUtils.
 */
package com.lornelor.xwzx.myvideoview;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_news.VideoPlayActivity;
import com.lornelor.xwzx.m_share.GlideConfigs;
import com.lornelor.xwzx.m_share.utils.AlertUtils;
import com.lornelor.xwzx.m_share.utils.FormatUtils;
import com.lornelor.xwzx.model.mybeans.DianshiBean;
import com.lornelor.xwzx.personview.ShareSDKUtils;
import com.lornelor.xwzx.pysh.EncryptData;
import com.lornelor.xwzx.pysh.GSON;

import java.util.HashMap;
import java.util.List;

/**
 * Describe:视频列表的适配器
 */
public class VideoAdapter extends BaseAdapter {
    FormatUtils formatUtils = new FormatUtils();

    private Activity mContext;
    /**
     * Stored as given; getCount and getView read it directly on each call.
     */
    private List<DianshiBean.DataBean.ListsBean> mVideoList;

    public VideoAdapter(Activity context, List<DianshiBean.DataBean.ListsBean> videoList) {
        mContext = context;
        mVideoList = videoList;
    }

    @Override
    public int getCount() {
        return mVideoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mVideoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder;
        // Only new rows are inflated, so each row keeps one player and one controller for as long
        // as it is recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shortvideo_item_layout, parent, false);
            holder = new VideoViewHolder(mContext, convertView);
            convertView.setTag(holder);
            // This must run before bindData at the end of getView, because bindData calls methods
            // on mController.
            holder.setController(new TxVideoPlayerController(mContext));
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }
        holder.bindData(mVideoList.get(position));
        return convertView;
    }


    public class VideoViewHolder {
        public NiceVideoPlayer mVideoPlayer;
        public TxVideoPlayerController mController;
        View itemView;
        private TextView item_laiyuan_02;
        private ImageView item_laiyuan;
        private ShareSDKUtils shareSDKUtils;
        private ImageView ic_share;
        private Activity activity;

        public VideoViewHolder(Activity activity, View itemView) {
            this.itemView = itemView;
            this.activity = activity;
            mVideoPlayer = (NiceVideoPlayer) itemView.findViewById(R.id.item_nice);
            item_laiyuan_02 = (TextView) itemView.findViewById(R.id.item_laiyuan_02);
            ic_share = (ImageView) itemView.findViewById(R.id.ic_share);
            item_laiyuan = (ImageView) itemView.findViewById(R.id.item_laiyuan);
            ViewGroup.LayoutParams params = mVideoPlayer.getLayoutParams();
            params.width = itemView.getResources().getDisplayMetrics().widthPixels;
            // The player fills the screen width at half that height, e.g. a 1080 px wide screen
            // gives 540 px.
            params.height = (int) (params.width * 9f / 18f);
            mVideoPlayer.setLayoutParams(params);
        }

        public void setController(TxVideoPlayerController controller) {
            mController = controller;
            mVideoPlayer.setController(mController);
        }

        public void bindData(final DianshiBean.DataBean.ListsBean video) {
            mController.setTitle(video.getTitle());
            // The length is reset on each bind so a recycled controller does not keep the previous
            // item's value.
            mController.setLenght(0L);
            // The same thumbnail is loaded twice: once as the controller's cover with the shared
            // Glide options, and once plainly into the small image beside the source text.
            Glide.with(itemView.getContext())
                    .load(video.getThumb())
                    .apply(GlideConfigs.picscreenwidth)
                    .into(mController.imageView());
            Glide.with(itemView.getContext())
                    .load(video.getThumb())
                    .into(item_laiyuan);
            // Source name and formatted add time, separated by two spaces.
            item_laiyuan_02.setText(video.getCopyfrom() + "  " + EncryptData.stampToDate(video.getAddtime()));
            //视频地址
            if (video.getVideo() != null && !video.getVideo().equals("")) {
                mVideoPlayer.setUp(video.getVideo(), null);
            } else {
                // A reused row must not keep the address of the item it showed before.
                mVideoPlayer.setUp(null, null);
            }

            // Handlers are replaced on every bind so the captured item matches the row's current
            // data; otherwise a recycled row would open the item it showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is flipped only when it reads 0; any other value is left as it is
                    // before the player screen opens.
                    if (MyApp.getMyApp().getPlayerState() == 0) {
                        MyApp.getMyApp().switchPlayerState();
                    }
                    Intent intent = new Intent(itemView.getContext(), VideoPlayActivity.class);
                    intent.putExtra("EXTRA", GSON.toJson(video));
                    itemView.getContext().startActivity(intent);
                }
            });

            // The cover image gets the same action as the row, since a tap on the cover goes to
            // its own listener and not to the row's.
            mController.imageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApp.getMyApp().getPlayerState() == 0) {
                        MyApp.getMyApp().switchPlayerState();
                    }
                    Intent intent = new Intent(itemView.getContext(), VideoPlayActivity.class);
                    intent.putExtra("EXTRA", GSON.toJson(video));
                    itemView.getContext().startActivity(intent);
                }
            });

            ic_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showShare(video);
                }
            });
        }

        private void showShare(DianshiBean.DataBean.ListsBean bean) {
            // An item without a video address is refused.
            if (bean.getVideo() == null || bean.getVideo().equals("")) {
                AlertUtils.getsingleton().toast("此视频不可分享");
            } else {
                // Created on the first share from this row and reused by later shares from it.
                if (shareSDKUtils == null) {
                    shareSDKUtils = new ShareSDKUtils(activity);
                }
                HashMap map = new HashMap<>();
                map.put("share_url", bean.getVideo());
                map.put("share_title", bean.getTitle());
                map.put("share_context", bean.getIntroduce());
                bean.getThumb();
                // The image key is added only for a non-empty thumbnail, so the map may lack it.
                if (bean.getThumb() != null && !bean.getThumb().equals("")) {
                    map.put("share_imageurl", bean.getThumb());
                }
                // The map is set before the popup is shown.
                shareSDKUtils.setHashMap(map);
                shareSDKUtils.showPop();
            }
        }
    }


}
