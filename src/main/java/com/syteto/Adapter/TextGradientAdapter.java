/*
 * Supplies a grid of gradient previews. Count and items come from Constant.gradient, and each cell
 * is a new txt_pattern_layout whose ImageView takes the drawable resource at that position as its
 * background.
 */
package com.syteto.Adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syteto.Utils.Constant;
import com.syteto.Utils.Settings;
import com.syteto.waterreflection.R;

public class TextGradientAdapter extends BaseAdapter{

	Context context;
	Settings setting;
	Activity activity;
	
	public TextGradientAdapter(Context context, Activity mActivity){
		
		this.context = context;
		
		setting = Settings.getInstance(context); 
		
		this.activity = mActivity;
	}
	
	public int getCount() {
		return Constant.gradient.length;
	}

	public Object getItem(int pos) {
		// Returns the drawable resource id boxed as an Integer, not the Drawable itself.
		return Constant.gradient[pos];
	}

	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int pos, View convertView, ViewGroup parent) 
	{
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View grid_view = inflater.inflate(R.layout.txt_pattern_layout, null);
		
		ImageView img_sample=(ImageView)grid_view.findViewById(R.id.img_txt_pattern);
		
		// setBackground exists only from API 16 (Jelly Bean), so older devices use
		// setBackgroundDrawable instead; both branches receive the same drawable.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
			img_sample.setBackgroundDrawable(context.getResources().getDrawable(Constant.gradient[pos]));	
		}
		else{
			img_sample.setBackground(context.getResources().getDrawable(Constant.gradient[pos]));
		}
		
		return grid_view;
	}

}
