package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * View for displaying images with a VignetteMaskController overlay.
 */
public class ZoomImageView extends View {
	private static final String TAG = ZoomImageView.class.getSimpleName();

	/**
	 * Image view variables
	 */
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Bitmap bitmap, maskBitmap;

	/**
	 * The image view height and width
	 */
	float viewWidth, viewHeight;

	/**
	 * The actual unscaled width and height
	 */
	int bitmapWidth, bitmapHeight;

	/**
	 * The properly scaled width and height
	 */
	int scaledWidth, scaledHeight;

	/**
	 * The scaling multiplier for on-the-fly canvas transformations
	 */
	float scale = 1.0f;

	/**
	 * The color sink and gradient rotation control
	 */
	public VignetteMaskController overlay;

	/**
	 * Instantiate a zoom image view
	 * 
	 * @param bitmap
	 *            The image to display
	 * @param maskBitmap
	 *            The gradient mask to use
	 * @param viewWidth
	 *            The view width/height property (layout params)
	 * @param viewHeight
	 *            The view height property (layout params)
	 * @param startingGradient
	 *            The starting gradient type
	 */
	public ZoomImageView(Context context, Bitmap bitmap, Bitmap maskBitmap,
			int viewWidth, int viewHeight, GradientLayer startingGradient) {
		super(context);
		// With a null context or bitmap nothing is set up, and overlay stays null, so drawing or
		// touching throws.
		if (context != null && bitmap != null) {

			// Bitmap properties
			this.bitmap = bitmap;
			this.maskBitmap = maskBitmap;
			this.bitmapWidth = this.bitmap.getWidth();
			this.bitmapHeight = this.bitmap.getHeight();

			// Fade/control
			overlay = new VignetteMaskController(this, maskBitmap,
					startingGradient, bitmapWidth, bitmapHeight);

			// View properties
			this.viewWidth = viewWidth;
			this.viewHeight = viewHeight;
			// Fits the bitmap inside the view while keeping its aspect ratio. Example: view
			// 1080x1920, bitmap 2000x1000 gives scale 0.54 and a size of 1080x540.
			scale = Math.min(this.viewWidth / bitmapWidth, this.viewHeight
					/ bitmapHeight);
			scaledWidth = (int) (scale * bitmapWidth);
			scaledHeight = (int) (scale * bitmapHeight);
			paint.setFilterBitmap(true);

			// Start fading
			post(new StartFadeRunnable());
		}
	}

	class StartFadeRunnable implements Runnable {

		@Override
		public void run() {
			overlay.startFade();
		}
	};

	@Override
	public void onDraw(Canvas canvas) {
		// After scaling, the overlay works in unscaled bitmap coordinates.
		canvas.scale(scale, scale); // Scale the canvas
		canvas.drawBitmap(bitmap, 0, 0, paint); // Draw the thing
		overlay.draw(canvas, maskBitmap, bitmapWidth, bitmapHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is always exactly the scaled bitmap size, whatever the parent offers.
		super.onMeasure(
				MeasureSpec.makeMeasureSpec(scaledWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(scaledHeight, MeasureSpec.EXACTLY));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The overlay gets the touch in unscaled bitmap coordinates, as onDraw draws it.
		MotionEvent bitmapEvent = MotionEvent.obtain(event);
		Matrix toBitmap = new Matrix();
		toBitmap.setScale(1 / scale, 1 / scale);
		bitmapEvent.transform(toBitmap);
		boolean result = overlay.onTouch(bitmapEvent);
		bitmapEvent.recycle();
		return result;
	}
}
