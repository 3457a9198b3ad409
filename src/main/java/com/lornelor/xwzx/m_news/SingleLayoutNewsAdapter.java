/*
 * Binds a list of news items to rows that all use one recommend layout, each showing a cover
 * image, title, origin, time and a video marker. Each row view keeps its ImgRightHolder as its
 * plain tag and its current position under a keyed tag. The adapter is itself the click listener
 * of every row, so onClick reads that position back and opens the matching item's detail. Callers
 * fill the list through clear and addAll, which skips items already held.
 */
package com.lornelor.xwzx.m_news;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_share.GlideConfigs;
import com.lornelor.xwzx.m_share.utils.FormatUtils;
import com.lornelor.xwzx.model.mybeans.NewsItem;
import com.lornelor.xwzx.personview.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

public class SingleLayoutNewsAdapter extends NewsAdapter implements View.OnClickListener {
    public ArrayList<NewsItem> list=new ArrayList<>();
    Activity activity;
    LayoutInflater inflater;
    /**
     * Used in getView to turn each item's publish date into the text shown in the time field.
     */
    FormatUtils formatUtils=new FormatUtils();
    public SingleLayoutNewsAdapter(Activity activity) {
        this.activity=activity;
        inflater=activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public NewsItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NewsItem item;
        item = list.get(position);

        String articleShowStyle = item.getArticleShowStyle();
        String imgUrl = item.getDefaultCoverImg();
        String titlestr = item.getTitle();
        String timestr = item.getPublishDate();
        String originstr = item.getOrigin();
        timestr = formatUtils.timeStrToHumanity(timestr);
        ImgRightHolder holder;
        // A new row is inflated only when there is no view to recycle, and its holder is stored as
        // the tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView=inflater.inflate(R.layout.item_newsdetail_recommend,parent,false);
            holder = new ImgRightHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ImgRightHolder) convertView.getTag();
        }

        // String concatenation turns a null cover URL into the text "null", so load is never given
        // null.
        Glide.with(activity).load(""+imgUrl).apply(GlideConfigs.pic4x3).into(holder.img);
        // Only show style "8" makes the marker visible; INVISIBLE rather than GONE keeps its
        // space, so rows keep one layout.
        if ("8".equals(articleShowStyle)) {
            holder.videomark.setVisibility(View.VISIBLE);
        } else {
            holder.videomark.setVisibility(View.INVISIBLE);
        }

        // The title size is reset only when it differs from the app-wide normal size, so a
        // recycled row picks up a changed text size setting.
        if(!MyApp.myApp.textSizeStyle.equalTextNormal_17(holder.titletext.getTextSize())){
            holder.titletext.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_17());
        }

        holder.titletext.setText(titlestr);
        holder.origintext.setText(originstr);
        holder. timetext.setText(timestr);
        // The position goes under a separate key because the plain tag holds the holder, and a
        // recycled view must carry its newest position for onClick.
        convertView.setTag(R.layout.item_newsdetail_recommend, position);
        return convertView;
    }

    public void clear(){
        list.clear();
    }
    /**
     * Null or empty input is ignored. An empty list takes the whole input unchecked, so repeats
     * inside it stay; otherwise items are appended in order unless equals finds them already
     * there, so [A,B] plus [B,C] gives [A,B,C].
     */
    public void addAll(List<NewsItem> newslist){
        if(newslist==null||newslist.isEmpty()){
            return;
        }
        if(list.isEmpty()){
            list.addAll(newslist);
        }else{

            int size=newslist.size();
            NewsItem item;
            for(int i=0;i<size;i++){
                item=newslist.get(i);
                if(!list.contains(item)){
                    list.add(item);
                }
            }


        }
    }

    public class BaseHolder{
        TextView titletext, origintext, timetext;
        public BaseHolder(View itemView) {
            // Every holder registers the adapter as the row's click listener, which is how onClick
            // receives row clicks.
            itemView.setOnClickListener(SingleLayoutNewsAdapter.this);
            titletext = (TextView)itemView. findViewById(R.id.titletext);
            origintext =(TextView)itemView. findViewById(R.id.origintext);
            timetext = (TextView)itemView. findViewById(R.id.timetext);

        }
    }
   public class  ImgRightHolder  extends  BaseHolder {
       RoundAngleImageView img;
       ImageView videomark;

       public ImgRightHolder(View itemView) {
           super(itemView);
           img = (RoundAngleImageView)itemView. findViewById(R.id.img);
           videomark = (ImageView)itemView. findViewById(R.id.videomark);
       }
   }
   public  class VideoImgHolder extends BaseHolder{
       ImageView videoimg;
       public VideoImgHolder(View itemView) {
           super(itemView);
           videoimg = (ImageView) itemView.findViewById(R.id.videoimg);

       }
   }

    @Override
    public void onClick(View v) {
        // Reads the position written by getView under the same layout key.
        int pos= (int) v.getTag(R.layout.item_newsdetail_recommend);
        final NewsItem item =list.get(pos);
        if(item!=null){
            item.jumpIntoDetail(activity);
        }
    }
}
