/*
 * Shows image files from disk in a grid. filepath sets the count and the items, and getView
 * decodes the file at each position into the cell's ImageView. The looked-up ImageView is kept in
 * a ViewHolder stored as the view's tag, so a recycled cell reuses it.
 */
package com.syteto.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syteto.waterreflection.R;

public class GridViewAdapter extends BaseAdapter {

	private Activity activity;
	private String[] filepath;
	private String[] filename;
	
	Context context;

	/**
	 * Static, so the inflater set by the most recently constructed adapter is the one every
	 * instance uses.
	 */
	private static LayoutInflater inflater = null;

	/**
	 * The arrays are kept as passed in; getCount reads only filepath, so its length is the number
	 * of cells.
	 */
	public GridViewAdapter(Activity a, Context context, String[] fpath, String[] fname) {
		activity = a;
		filepath = fpath;
		this.context = context;
		filename = fname;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	@Override
	public int getCount() {
		return filepath.length;
	}

	@Override
	public Object getItem(int pos) {
		return filepath[pos];
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	public View getView(final int pos, View convertView, ViewGroup parent) {

		View vi = convertView;

		// On the recycled path this holder is replaced by the one already stored in the view's
		// tag; only freshly inflated views keep it.
		ViewHolder vHolder = new ViewHolder();

		if (convertView == null) {

			vi = inflater.inflate(R.layout.single_img, null);

			vHolder.image = (ImageView) vi.findViewById(R.id.image_view);

			vi.setTag(vHolder);

		} else

			vHolder = (ViewHolder) vi.getTag();

		Bitmap bmp=BitmapFactory.decodeFile(filepath[pos]);	

		// decodeFile returns null for a missing or undecodable file, and clearing the image then
		// stops a recycled cell from still showing an earlier position's bitmap.
		if (bmp != null) {

			vHolder.image.setImageBitmap(bmp);
		} else {
			vHolder.image.setImageBitmap(null);
		}

		return vi;
	}
	
	
}
