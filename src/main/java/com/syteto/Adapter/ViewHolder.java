/*
 * Caches a cell's child views in the cell's tag so GridViewAdapter avoids repeated findViewById
 * lookups.
 */
package com.syteto.Adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	ImageView image;
	TextView text;
	
}
