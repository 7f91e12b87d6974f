package brisarex.klik.callback;

import android.net.Uri;
import android.widget.ImageView;

/**
 * Two click forms: one with an image view and file path, one with a Uri.
 */
public interface SelfieClickListener {
    public void onSelfieClick(int position, ImageView imageView,
                              String filePath, String imageUrl);

    public void onUriSelfieClick(int position, Uri uri, String imageUrl);
}
