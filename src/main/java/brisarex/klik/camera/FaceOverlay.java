/*
 * Draws orange stroked rectangles over detected camera faces. update stores a new face array and
 * asks for a redraw; remove clears it. onDraw scales each face rectangle from the camera's face
 * coordinate range to the current view size. The view draws nothing while the array is null or
 * empty.
 */
package brisarex.klik.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.util.Log;
import android.view.View;

public class FaceOverlay extends View {

    private static final String TAG = FaceOverlay.class.getSimpleName();

    private Paint mPaint;
    /**
     * Null or empty means nothing is drawn.
     */
    private Camera.Face[] mFaces;

    public FaceOverlay(Context context) {
        super(context);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.rgb(255, 152, 0));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5);
    }

    public void update(Camera.Face[] faces) {
        mFaces = faces;
        // invalidate must be called on the UI thread.
        invalidate();
    }

    public void remove() {
        mFaces = null;
        // postInvalidate may be called from any thread and schedules the redraw on the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d(TAG, "onDraw");
        if (mFaces != null && mFaces.length > 0) {
            Log.d(TAG, "length: " + mFaces.length);
            int width = getWidth();
            int height = getHeight();
            for (Camera.Face face : mFaces) {
                // Face coordinates range from -1000 to 1000; map them to view pixels
                int left = face.rect.left;
                int top = face.rect.top;
                int right = face.rect.right;
                int bottom = face.rect.bottom;
                // Multiplying before dividing keeps integer precision; for example, width 1080 and
                // left -500 give (500 * 1080) / 2000 = 270.
                left = (left + 1000) * width / 2000;
                top = (top + 1000) * height / 2000;
                right = (right + 1000) * width / 2000;
                bottom = (bottom + 1000) * height / 2000;
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

}
