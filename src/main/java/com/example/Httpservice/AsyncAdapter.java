/*
 * Feeds a ListView with news rows, each showing a title, a summary and a picture fetched by URL.
 * getView reuses row views through a ViewHolder kept in the row's tag, tags the row's ImageView
 * with the picture URL and asks AsyncImageLoader for the drawable, passing a callback. A drawable
 * returned at once is shown right away; otherwise the callback later searches the ListView for an
 * ImageView tagged with that URL, so a row since recycled for another URL is not matched.
 * toRoundCorner is a standalone bitmap helper.
 */
package com.example.Httpservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.project.svjoy.R;

import java.util.List;

public class AsyncAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ImageAndText> mData;
    private ListView listView;
    private AsyncImageLoader asyncImageLoader;
    
    public AsyncAdapter(Context context, List<ImageAndText> data,ListView listView){
        mInflater = LayoutInflater.from(context);
        this.listView=listView;
        this.mData=data;
        asyncImageLoader = new AsyncImageLoader();
    }

    public int getCount() {
        return mData.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder viewHolder;
    	// A null convertView means a fresh row: it is inflated once and its holder is stored as
    	// the tag, so recycled rows reuse the holder and its cached views.
    	if(convertView==null){
    		convertView = mInflater.inflate(R.layout.mainnewslist_item, null);
    		viewHolder=new ViewHolder(convertView);
    		convertView.setTag(viewHolder);
    		
    	}else{
    		viewHolder=(ViewHolder)convertView.getTag();
    	}
    	
        ImageAndText imageAndText=mData.get(position);
        String imageUrl=imageAndText.getImageUrl();
        
        ImageView imageView = viewHolder.getImageView();
        // The tag must be set before loadDrawable, because the callback finds this ImageView only
        // by matching its tag against the loaded URL.
        imageView.setTag(imageUrl);
        
        Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl, 
        		new ImageCallbackImp());
        if(cachedImage != null)
        {
        	imageView.setImageDrawable(cachedImage);
        }
        viewHolder.getTitleView().setText(imageAndText.getTitle());
        viewHolder.getContentView().setText(imageAndText.getContent());
        return convertView;
    }
    
    //自定义ImageCallBack对象 
    public class ImageCallbackImp implements AsyncImageLoader.ImageCallback
    {
    	public void imageLoaded(Drawable imageDrawable, String imageUrl)
    	{
    		 //使用findViewWithTag方法找到同样imgUrl的viewObject
    		ImageView imageViewByTag =(ImageView)listView.findViewWithTag(imageUrl);
    		 // Null when no row in the list still carries this URL, for example after scrolling
    		 // reused it; nothing is set then.
    		 if(imageViewByTag !=null)
    		 { 
               //设置图片
    			 imageViewByTag.setImageDrawable(imageDrawable);
    		 }
    	}
    }
    
    //返回圆角为pixels的图片副本
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels)
    {
    	// Draws a filled rounded rectangle with radius pixels onto a transparent ARGB_8888 bitmap
    	// of the source size, then draws the source with SRC_IN so only pixels inside that shape
    	// remain; the returned copy has transparent corners and the input is not drawn on.
    	Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(output);
    	Paint paint = new Paint();
    	Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    	paint.setAntiAlias(true);
    	canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
    	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    	canvas.drawBitmap(bitmap, rect, rect, paint);
    	return output;
    }
}
