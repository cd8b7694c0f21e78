/*
 * Supplies a grid of text-pattern thumbnails. Each cell inflates txt_pattern_layout, decodes the
 * drawable resource at its position in Constant.txt_pattern into a Bitmap, and shows the result of
 * comman.scaleBitmap.
 */
package com.syteto.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syteto.Utils.Constant;
import com.syteto.Utils.comman;
import com.syteto.waterreflection.R;

public class TextPatternAdapter extends BaseAdapter{

	Context context;
	
	public TextPatternAdapter(Context context){
		
		this.context = context;
	}
	
	public int getCount() {
		return Constant.txt_pattern.length;
	}

	public Object getItem(int pos) {
		// Returns the resource id as a boxed Integer.
		return Constant.txt_pattern[pos];
	}

	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int pos, View convertView, ViewGroup parent) 
	{
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View grid_view = inflater.inflate(R.layout.txt_pattern_layout, null);
		
		ImageView img_sticker=(ImageView)grid_view.findViewById(R.id.img_txt_pattern);
		// The resource is decoded again each time a cell is requested, since no bitmap is kept
		// between calls.
		Bitmap sticker=BitmapFactory.decodeResource(context.getResources(), Constant.txt_pattern[pos]);
		img_sticker.setImageBitmap(comman.scaleBitmap(sticker));
		
		return grid_view;
	}

}
