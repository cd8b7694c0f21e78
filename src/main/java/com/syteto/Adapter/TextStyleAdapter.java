/*
 * Lists the fonts in Constant.font_name as a grid. Each cell inflates txt_style_layout and sets
 * the typeface of its sample TextView from the asset file at that position, so the sample's
 * rendering is the preview.
 */
package com.syteto.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syteto.Utils.Constant;
import com.syteto.Utils.Settings;
import com.syteto.waterreflection.R;

public class TextStyleAdapter extends BaseAdapter{

	Context context;
	Settings setting;
	Activity activity;
	
	public TextStyleAdapter(Context context, Activity mActivity){
		
		this.context = context;
		
		setting = Settings.getInstance(context); 
		
		this.activity = mActivity;
	}
	
	public int getCount() {
		return Constant.font_name.length;
	}

	public Object getItem(int pos) {
		// Returns the asset path string, not a Typeface.
		return Constant.font_name[pos];
	}

	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int pos, View convertView, ViewGroup parent) 
	{
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View grid_view = inflater.inflate(R.layout.txt_style_layout, null);
		
		TextView txt_name=(TextView)grid_view.findViewById(R.id.txt_style_sample);
		
		// createFromAsset resolves the path relative to the assets folder, so pos 0 loads the
		// first font_name entry; the name must match the asset file exactly, including the case of
		// the extension.
		Typeface type = Typeface.createFromAsset(context.getAssets(), Constant.font_name[pos]);
		txt_name.setTypeface(type);
	
		return grid_view;
	}

}
