/*
 * Turns horizontal swipes on the popup image into carousel steps by recording the down and latest
 * move positions in ImagePopupDialog fields and comparing them on release.
 */
package ads.banner;

import android.view.MotionEvent;
import android.view.View;

final class SwipeTouchListener implements View.OnTouchListener {
	final ImagePopupDialog owner;

	SwipeTouchListener(ImagePopupDialog popup) {
		owner = popup;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {

		int action = motionEvent.getAction();
		switch (action) {
		// Falls through into ACTION_MOVE so the move point starts equal to the down point, and a
		// tap without movement changes nothing.
		case MotionEvent.ACTION_DOWN:
			owner.downX = motionEvent.getX();
			owner.downY = motionEvent.getY();
		case MotionEvent.ACTION_MOVE:
			owner.moveX = motionEvent.getX();
			owner.moveY = motionEvent.getY();
			break;
		case MotionEvent.ACTION_UP:

			// A rightward drag with under 150 px vertical drift steps back; e.g. down (100,200)
			// and last move (300,260) give dx 200, dy 60, so the previous image is shown.
			if (owner.moveX - owner.downX > 0 && Math.abs(owner.moveY - owner.downY) < 150) {
				new StringBuilder().append("v7C2").append(9825).toString();
				owner.showImage( ImagePopupDialog.DIR_PREV);

			} else if (owner.moveX - owner.downX < 0 && Math.abs(owner.moveY - owner.downY) < 150) {
				new StringBuilder().append("i3RI").append(2623).toString();
				owner.showImage( ImagePopupDialog.DIR_NEXT);

			}

		default:
			break;

		}
		// Returning true consumes the gesture so later MOVE and UP events keep arriving.
		return true;
	}
}
