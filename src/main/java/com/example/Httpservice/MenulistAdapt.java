/*
 * Lists menu entries from two parallel arrays matched by index, text from data and drawable
 * resource names from picdata; picdata needs at least as many entries as data, since getCount
 * counts only data. Each getView call inflates a new row without using convertView and picks the
 * selected or unselected background by comparing the position with selectedPosition.
 */
package com.example.Httpservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.svjoy.R;

public class MenulistAdapt extends BaseAdapter{
	private LayoutInflater layoutInflater;
	private String[] mdata,mpicdata;
    /**
     * Starts at -1, so no row is highlighted until setSelectedPosition is called; a new value
     * shows only on rows built after the change.
     */
    private int selectedPosition=-1;
    private Context mcontext;
	public MenulistAdapt(Context context,String[] data,String[] picdata){
		mdata=data;
		mpicdata=picdata;
		mcontext=context;
		layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
	}
	@Override
	public int getCount(){
		return mdata.length;
	}
	@Override
	public Object getItem(int position){
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	public void setSelectedPosition(int position){
		selectedPosition=position;
	}
	public View getView(int position, View convertView, ViewGroup parent){
		View v=layoutInflater.inflate(R.layout.basemenu, null);
		
		if(position==selectedPosition){
			v.setBackground(mcontext.getResources().getDrawable(R.drawable.menu_itemselect));
		}else{
			v.setBackground(mcontext.getResources().getDrawable(R.drawable.menu_itemnoselectbk));
		}
		MenuViewHolder holder=new MenuViewHolder(v);
		v.setTag(holder);
		
		TextView text=holder.getTitleView();
		text.setText(mdata[position]);
		
		ImageView img=holder.getImageView();
		img.setImageResource(mcontext.getResources().getIdentifier
				(mpicdata[position], "drawable", mcontext.getPackageName()));
		
		return v;
	}
}
