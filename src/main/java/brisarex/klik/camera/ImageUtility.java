/*
 * Decodes an image file in two passes: first only its bounds, then the pixels at a power-of-two
 * reduction chosen from those bounds and the requested size.
 */
package brisarex.klik.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image files scaled down to about the size they are shown at.
 */
public class ImageUtility {

    /**
     * Decodes the file with the largest power-of-two sample size that keeps both sides at least
     * the requested size. A zero size (a view not laid out yet) decodes at full size.
     */
    public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(path, options);

        int inSampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            // Example: 4000x3000 for 1000x700 doubles to 2, then 4 (1000x750 still fits), and
            // stops before 8 (500 wide).
            while (options.outWidth / (inSampleSize * 2) >= reqWidth
                    && options.outHeight / (inSampleSize * 2) >= reqHeight) {
                inSampleSize *= 2;
            }
        }

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
