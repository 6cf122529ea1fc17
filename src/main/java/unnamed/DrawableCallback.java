/*
 * Lets an object be told when a drawable attaches or detaches.
 */
package unnamed;

import android.graphics.drawable.Drawable;

interface DrawableCallback{

	void onDrawableDetached(Drawable drawable);

	void onDrawableAttached(Drawable drawable);
}
