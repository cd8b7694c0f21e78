/*
 * Supplies a grid of color swatches: the count and items come straight from Constant.color, and
 * each cell is a freshly inflated single_color_item whose image box is painted with the color at
 * that position.
 */
package com.syteto.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syteto.Utils.Constant;
import com.syteto.Utils.Settings;
import com.syteto.waterreflection.R;

public class ColorAdapter extends BaseAdapter{

	Context context;
	Settings setting;
	Activity activity;
	
	public ColorAdapter(Context context, Activity mActivity){
		
		this.context = context;
		
		// Settings is a process-wide singleton, so this gets the same preferences wrapper that the
		// other adapters receive.
		setting = Settings.getInstance(context); 
		
		this.activity = mActivity;
	}
	
	public int getCount() {
		return Constant.color.length;
	}

	public Object getItem(int pos) {
		return Constant.color[pos];
	}

	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int pos, View convertView, ViewGroup parent) 
	{
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View grid_view = inflater.inflate(R.layout.single_color_item, null);
		
		ImageView img_sample=(ImageView)grid_view.findViewById(R.id.img_color_box);
		
		// Position maps one-to-one onto Constant.color, so pos 0 paints the array's first packed
		// ARGB entry.
		img_sample.setBackgroundColor(Constant.color[pos]);
		
		return grid_view;
	}

}
