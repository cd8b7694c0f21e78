/*
 * Plain mutable record of one text overlay's styling values, with public fields and no behavior;
 * Constant.mTextDetailArray holds lists of these.
 */
package com.syteto.Utils;

public class TextDetails {

	public String color_status;
	
	public String text;
	
	public int color;
	
	public int style;
	
	public int pattern;
	
	public int gradient;
	
	public int shadow_color;
	
	public int font_size;
	
	public float space;
	
	public float opacity;

    public String tag;

}
