package brisarex.klik.util;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

/**
 * Helper class to sets and handle transition of activities.
 */
public class TransitionUtils {
	/**
	 * For activity with single image view transitioning to the next.
	 *
	 * @param sourceActivity      The activity that calls for the necessary details and
	 *                            elements
	 * @param destinationActivity The class of the next activity
	 * @param bundle              The bundle with the extras
	 * @param element             The element of the source activity then transitioning to
	 *                            the next via a transition
	 * @param transitionName      The name of the transition
	 */
	public static void singleElementImageTransition(FragmentActivity sourceActivity,
			Class<?> destinationActivity, Bundle bundle, ImageView element,
			String transitionName) {
		Intent intent = new Intent(sourceActivity, destinationActivity);
		intent.putExtras(bundle);

		// Shared-element scene transitions need API 21 or later. Older devices get a plain start.
		// The destination view must use the same transitionName for the image to be matched.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ActivityOptionsCompat options = ActivityOptionsCompat
					.makeSceneTransitionAnimation(sourceActivity, element, transitionName);
			sourceActivity.startActivity(intent, options.toBundle());
		} else {
			sourceActivity.startActivity(intent);
		}
	}
}
