package brisarex.klik.callback;

import android.net.Uri;
import android.widget.ImageView;

/**
 * Two click forms: one with an image view and photo URL, one with a Uri; each also
 * receives the message text.
 */
public interface SelfieClickListener {
    public void onSelfieClick(int position, ImageView imageView,
                              String photoUrl, String message);

    public void onUriSelfieClick(int position, Uri uri, String message);
}
