/*
 * Stand-in for the GifImageView library, which no registry here serves: only the members the app
 * calls. setBytes decodes the GIF with android.graphics.Movie and startAnimation plays its frames,
 * scaled to the view. Where Movie decodes nothing (as under Robolectric), the GIF's first frame is
 * shown as the view's image.
 */
package com.felipecsl.gifimageview.library;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    private static final int FRAME_DELAY = 40;

    private Movie movie;
    private boolean animating;

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie draws only on a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setBytes(byte[] bytes) {
        movie = Movie.decodeByteArray(bytes, 0, bytes.length);
        if (movie == null || movie.width() == 0 || movie.height() == 0) {
            setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
        invalidate();
    }

    public void startAnimation() {
        animating = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() == 0 || movie.height() == 0) {
            super.onDraw(canvas);
            return;
        }
        int duration = movie.duration();
        movie.setTime(duration > 0 ? (int) (SystemClock.uptimeMillis() % duration) : 0);
        canvas.save();
        canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (animating) {
            postInvalidateDelayed(FRAME_DELAY);
        }
    }
}
