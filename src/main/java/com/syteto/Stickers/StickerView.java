/*
 * One sticker on the collage. The view fills its parent and draws its bitmap through a Matrix,
 * centred at first. In edit mode it also draws a frame around the bitmap, a delete handle at the
 * bitmap's top-left corner and a scale/rotate handle at its bottom-right corner. A touch that
 * starts outside the bitmap and its handles is not taken, so it falls through to the stickers
 * below and to the collage.
 */
package com.syteto.Stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class StickerView extends View {

	/**
	 * onEdit: the bitmap is touched while the sticker is not in edit mode. onTop: it is touched
	 * while in edit mode. onClick: it is tapped without moving. onDeleteClick: the delete handle
	 * is tapped.
	 */
	public interface OperationListener {
		void onEdit(StickerView stickerView);

		void onTop(StickerView stickerView);

		void onClick(StickerView stickerView);

		void onDeleteClick(StickerView stickerView);
	}

	private static final int NONE = 0, DRAG = 1, SCALE = 2, DELETE = 3;

	private Bitmap mBitmap;
	private final Matrix mMatrix = new Matrix();
	private boolean isInEdit;
	/**
	 * Marks a text sticker; text and picture stickers are drawn and moved alike.
	 */
	private boolean isText;
	private OperationListener mListener;

	private final Paint mLinePaint, mHandlePaint;
	private final float mHandleRadius;
	private final int mTouchSlop;

	/**
	 * What the current gesture does, chosen on ACTION_DOWN.
	 */
	private int mMode = NONE;
	private float mDownX, mDownY, mLastX, mLastY;
	private boolean mMoved;

	public StickerView(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		mHandleRadius = 14 * density;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLinePaint.setColor(Color.WHITE);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeWidth(2 * density);

		mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mHandlePaint.setColor(Color.argb(200, 40, 40, 40));
	}

	public void setIsText(boolean isText) {
		this.isText = isText;
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		mMatrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
		invalidate();
	}

	public void setInEdit(boolean isInEdit) {
		this.isInEdit = isInEdit;
		invalidate();
	}

	public void setOperationListener(OperationListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeps the bitmap where it was relative to the view's centre. The bitmap is set before the
		// first layout, so the first size change centres it.
		mMatrix.postTranslate((w - oldw) / 2f, (h - oldh) / 2f);
	}

	/**
	 * The bitmap's corners on the view, clockwise from top-left, as x,y pairs.
	 */
	private float[] corners() {
		float w = mBitmap.getWidth(), h = mBitmap.getHeight();
		float[] p = {0, 0, w, 0, w, h, 0, h};
		mMatrix.mapPoints(p);
		return p;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap == null) {
			return;
		}
		canvas.drawBitmap(mBitmap, mMatrix, null);
		if (isInEdit) {
			float[] p = corners();
			for (int i = 0; i < 8; i += 2) {
				canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], mLinePaint);
			}
			float r = mHandleRadius, d = r / 2;
			// Delete: a dark disc with a cross.
			canvas.drawCircle(p[0], p[1], r, mHandlePaint);
			canvas.drawLine(p[0] - d, p[1] - d, p[0] + d, p[1] + d, mLinePaint);
			canvas.drawLine(p[0] - d, p[1] + d, p[0] + d, p[1] - d, mLinePaint);
			// Scale and rotate: a dark disc with a ring.
			canvas.drawCircle(p[4], p[5], r, mHandlePaint);
			canvas.drawCircle(p[4], p[5], d, mLinePaint);
		}
	}

	private boolean onHandle(float x, float y, float hx, float hy) {
		return Math.hypot(x - hx, y - hy) <= mHandleRadius;
	}

	private boolean onBitmap(float x, float y) {
		Matrix inverse = new Matrix();
		mMatrix.invert(inverse);
		float[] p = {x, y};
		inverse.mapPoints(p);
		return p[0] >= 0 && p[1] >= 0 && p[0] <= mBitmap.getWidth() && p[1] <= mBitmap.getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				float[] p = corners();
				if (isInEdit && onHandle(x, y, p[0], p[1])) {
					mMode = DELETE;
				} else if (isInEdit && onHandle(x, y, p[4], p[5])) {
					mMode = SCALE;
				} else if (onBitmap(x, y)) {
					mMode = DRAG;
					if (isInEdit) {
						mListener.onTop(this);
					} else {
						mListener.onEdit(this);
						// onEdit leaves a sticker that is already on top as it was.
						setInEdit(true);
					}
				} else {
					return false;
				}
				mMoved = false;
				mDownX = mLastX = x;
				mDownY = mLastY = y;
				return true;

			case MotionEvent.ACTION_MOVE:
				if (Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
					mMoved = true;
				}
				if (mMode == DRAG) {
					mMatrix.postTranslate(x - mLastX, y - mLastY);
				} else if (mMode == SCALE) {
					// Scales by the change in distance from the bitmap's centre and turns by the
					// change in angle around it.
					float[] c = {mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f};
					mMatrix.mapPoints(c);
					float ox = mLastX - c[0], oy = mLastY - c[1], nx = x - c[0], ny = y - c[1];
					float scale = (float) (Math.hypot(nx, ny) / Math.hypot(ox, oy));
					float degrees = (float) Math.toDegrees(Math.atan2(ny, nx) - Math.atan2(oy, ox));
					mMatrix.postScale(scale, scale, c[0], c[1]);
					mMatrix.postRotate(degrees, c[0], c[1]);
				}
				mLastX = x;
				mLastY = y;
				invalidate();
				return true;

			case MotionEvent.ACTION_UP:
				if (mMode == DELETE) {
					mListener.onDeleteClick(this);
				} else if (mMode == DRAG && !mMoved) {
					mListener.onClick(this);
				}
				mMode = NONE;
				return true;

			case MotionEvent.ACTION_CANCEL:
				mMode = NONE;
				return true;
		}
		return true;
	}
}
