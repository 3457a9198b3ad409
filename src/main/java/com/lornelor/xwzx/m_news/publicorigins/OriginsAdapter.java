/*
 * Binds a list of origin beans to rows of a ListView and handles both kinds of click in one
 * listener. getView reuses rows through a Holder and stores the row's position twice: on the row
 * under key R.layout.item_origins and on its follow button under R.id.gzlayout. onClick reads
 * whichever key matches the clicked view to find the bean. A button click goes through
 * GzUtils.solveGz and on success flips the bean's flag and redraws; a row click starts
 * OriginPageActivity with the bean.
 */
package com.lornelor.xwzx.m_news.publicorigins;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_share.GlideConfigs;
import com.lornelor.xwzx.m_share.GzUtils;
import com.lornelor.xwzx.model.mybeans.Origins;
import com.lornelor.xwzx.widgets.GzLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Origin (public account) rows: logo, name and follow button. A row tap opens OriginPageActivity;
 * the button follows or unfollows through GzUtils and flips the row's flag when that succeeds.
 */
public class OriginsAdapter extends BaseAdapter implements View.OnClickListener {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Starts empty so getCount works before any data arrives. setDataSource may later replace it
     * with null, which getCount treats as zero rows.
     */
    private List<Origins.ResultBean> origins = new ArrayList<>();

    public OriginsAdapter(Activity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    /**
     * Shows the given list itself (not a copy); the caller notifies.
     */
    public void setDataSource(List<Origins.ResultBean> results) {
        origins = results;
    }

    @Override
    public int getCount() {
        return origins == null ? 0 : origins.size();
    }

    @Override
    public Origins.ResultBean getItem(int position) {
        return origins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_origins, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Origins.ResultBean origin = getItem(position);
        holder.nametext.setText(origin.getDictDetailName());
        // Set on every bind, because a recycled row still shows the state of the bean it held
        // before.
        holder.gzlayout.setGzState(origin.isFollowFlag(), false);
        Glide.with(activity).load(origin.getDictDetailRemark()).apply(GlideConfigs.pic4x3).into(holder.iconimg);
        // Both positions are rewritten on each bind, since a recycled row and its button now stand
        // for a different item.
        convertView.setTag(R.layout.item_origins, position);
        holder.gzlayout.setTag(R.id.gzlayout, position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gzlayout) {
            // final so that the callback, which runs after the request returns, flips the bean it
            // was started for.
            final Origins.ResultBean origin = getItem((int) v.getTag(R.id.gzlayout));
            GzUtils.solveGz(activity, (GzLayout) v, origin.getDictDetailName(), origin.getDictDetailRemark(), origin.getDictDetailValue(), new GzUtils.ResultCallBack() {
                @Override
                public void onResult(boolean operatesuccess) {
                    if (operatesuccess) {
                        origin.setFollowFlag(!origin.isFollowFlag());
                        // Redraws every row, and getView then sets the button from the flipped
                        // flag.
                        notifyDataSetChanged();
                    }
                }
            });
        } else {
            // Any click that is not on the button comes from the row itself, whose tag holds the
            // position.
            Origins.ResultBean origin = getItem((int) v.getTag(R.layout.item_origins));
            activity.startActivity(new Intent(activity, OriginPageActivity.class).putExtra("EXTRA", origin));
        }
    }

    class Holder {
        ImageView iconimg;
        TextView nametext;
        GzLayout gzlayout;

        /**
         * The adapter is the listener of every row and every button, so a single onClick serves
         * both and tells them apart by view id.
         */
        Holder(View convertView) {
            convertView.setOnClickListener(OriginsAdapter.this);
            iconimg = (ImageView) convertView.findViewById(R.id.iconimg);
            nametext = (TextView) convertView.findViewById(R.id.nametext);
            gzlayout = (GzLayout) convertView.findViewById(R.id.gzlayout);
            gzlayout.setOnClickListener(OriginsAdapter.this);
        }
    }
}
