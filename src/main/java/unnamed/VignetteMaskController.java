package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the view's masked overlay
 */
public class VignetteMaskController {
	private static final String TAG = VignetteMaskController.class
			.getSimpleName();

	/**
	 * Scale applied to the mask bitmap before drawing, both here and in drawWithGradient.
	 */
	static float baseScale = 2.5f;

	/**
	 * The overlay bitmap
	 */
	Bitmap bitmap;

	/**
	 * The view to which the overlay will be drawn
	 */
	View view;

	/**
	 * The canvas width and height
	 */
	int width, height;

	/**
	 * The alpha mask gradients;
	 */
	public GradientLayer linearGradient;
	GradientLayer radialGradient;
	GradientLayer noneGradient;

	/**
	 * The current gradient (switched by setType())
	 */
	public GradientLayer gradient;

	/**
	 * Paints used for gradients and bitmaps
	 */
	Paint fadePaint, shaderPaint, maskPaint, layerPaint, overlayPaint;

	/**
	 * Fade/animation properties
	 */
	int maxAlpha = 230; // The maximum alpha for the fade
	int alphaStep; // The alpha step

	/**
	 * Frames on each side of midFrame where the alpha stays at maxAlpha.
	 */
	int overlap = 8;
	boolean fading = false; // true to draw the fading overlay

	int frameCount = 0;

	int totalDuration = 1500; // time in ms
	int frameIntervalMs = 50; // time between frames
	/**
	 * With totalFrames 51, midFrame is 26.
	 */
	int totalFrames = 51; // number of frames
							// in the fade/pause
							// animation
	int midFrame = totalFrames / 2 + 1; // The frame that will have the most
										// opaque alpha
	private Runnable fadeRunnable = new FadeRunnable();
	int frameDelayMs = 12; // the time delay between frames

	/**
	 * Scale/translation/rotate/pan members
	 */
	float[] pointerCoords = new float[4];
	Matrix savedMatrix = new Matrix(); // Used by onTouch() to keep a backup of the matrix's
						// state
	float initialDistance, initialAngle, currentAngle; // Used for pinch scaling
	Matrix imageMatrix = new Matrix(); // Keeps track of the image's
										// translation, rotation
	private PointF midPoint = new PointF(); // The midpoint between the two
											// pointers in an onTouch()
											// ACTION_POINTER_DOWN action
	private PointF downPoint = new PointF(); // The point where the touch interaction started
	private int touchMode = 0;
	boolean dragging = false;

	public VignetteMaskController(View view, Bitmap bitmap,
			GradientLayer startingType, int width, int height) {
		this.view = view;
		this.bitmap = bitmap;
		this.width = width;
		this.height = height;

		// Set up paints for alpha animations
		fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// Set up paints for the bitmap/gradient shader
		shaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		shaderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		// Set up paints for the bitmap/gradient mask
		maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		layerPaint.setColor(0xFFFFFFFF); // white background
		layerPaint.setFilterBitmap(true); // High quality scaling for the
											// bitmaps
		overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		linearGradient = new GradientLayer(
				GradientLayer.GradientType.LINEAR, width, height);
		radialGradient = new GradientLayer(
				GradientLayer.GradientType.RADIAL, width, height);
		noneGradient = new GradientLayer(
				GradientLayer.GradientType.NONE, width, height);
		// A supplied starting layer replaces the matching built-in one, so setType later returns
		// to the caller's instance.
		if (startingType != null) {
			gradient = startingType;
			if (startingType.type == GradientLayer.GradientType.LINEAR)
				linearGradient = startingType;
			else if (startingType.type == GradientLayer.GradientType.RADIAL)
				radialGradient = startingType;
		} else
			gradient = linearGradient;
		shaderPaint.setShader(gradient.shader);
		maskPaint.setShader(gradient.maskShader);

		// Starting canvas size for the transformation matrix: matches the size
		// of the bitmap
		imageMatrix.reset();
		imageMatrix.postScale(baseScale, baseScale);
	}

	public void setType(GradientLayer.GradientType type) {
		if (type == GradientLayer.GradientType.LINEAR) {
			gradient = linearGradient;
			startFade();
		} else if (type == GradientLayer.GradientType.RADIAL) {
			gradient = radialGradient;
			startFade();
		} else if (type == GradientLayer.GradientType.NONE) {
			gradient = noneGradient;
		}
		// Specify the new shader
		shaderPaint.setShader(gradient.shader);
		maskPaint.setShader(gradient.maskShader);

		view.postInvalidate();
	}

	public void draw(Canvas canvas, Bitmap bitmap, int bitmapWidth,
			int bitmapHeight) {
		// With the NONE type nothing is drawn, so only the base image shows.
		if (gradient.type != GradientLayer.GradientType.NONE) {
			// Render into an offscreen layer so the mask only affects this
			// drawing
			int layer = canvas.saveLayer(0, 0, bitmapWidth, bitmapHeight,
					layerPaint, Canvas.ALL_SAVE_FLAG);

			// Draw the bitmap using the image transform matrix
			if (!dragging && bitmap != null && !bitmap.isRecycled())
				canvas.drawBitmap(bitmap, imageMatrix, layerPaint);

			// Render a full-screen rectangle in full opacity black for tweaking the gradient
			if (dragging)
				canvas.drawRect(0, 0, bitmapWidth, bitmapHeight, overlayPaint);
			
			// Render a full-screen rectangle filled with the black fade paint if it is fading out or in
			else if (fading)
				canvas.drawRect(0, 0, bitmapWidth, bitmapHeight, fadePaint);

			// Use the gradient alpha mask
			if (dragging || fading)
				canvas.drawRect(0, 0, bitmapWidth, bitmapHeight, maskPaint);

			// Use the gradient overlay
			else
				canvas.drawRect(0, 0, bitmapWidth, bitmapHeight, shaderPaint);

			// Restore to the ALL_SAVE_FLAG layer
			canvas.restoreToCount(layer);
		}
	}

	/**
	 * A method for rendering an image with a gradient overlay.
	 * 
	 * @param canvas
	 *            The canvas on which to draw the image and gradient
	 * @param bitmap
	 *            The image to draw
	 * @param width
	 *            The width of the canvas
	 * @param height
	 *            The height of the canvas
	 * @param gradient
	 *            The gradient overlay
	 */
	public static void drawWithGradient(Canvas canvas, Bitmap bitmap,
			int width, int height, GradientLayer gradient) {
		if (gradient.type != GradientLayer.GradientType.NONE) {
			Paint layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG); 
			layerPaint.setFilterBitmap(true); // High quality scaling for the
												// bitmaps
			int layer = canvas.saveLayer(0, 0, width, height, layerPaint,
					Canvas.ALL_SAVE_FLAG);

			// Draw the bitmap using the image transform matrix
			Matrix imageMatrix = new Matrix();
			imageMatrix.postScale(baseScale, baseScale);
			canvas.drawBitmap(bitmap, imageMatrix, layerPaint);

			Paint shaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// The inner setShader returns the gradient shader, so the outer call sets it again.
			shaderPaint.setShader(shaderPaint
					.setShader(gradient.shader));
			shaderPaint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.DST_IN));

			// Use the gradient overlay
			canvas.drawRect(0, 0, width, height, shaderPaint);

			// Restore to the ALL_SAVE_FLAG layer
			canvas.restoreToCount(layer);
		}
	}

	/**
	 * Restarts the fade from frame 0 and drops any already queued run. Example: alphaStep = 230 /
	 * (26 - 8) = 12.
	 */
	public void startFade() {
		frameCount = 0;
		alphaStep = maxAlpha / (midFrame - overlap);
		fading = true;
		view.removeCallbacks(fadeRunnable);
		view.post(fadeRunnable);
	}

	class FadeRunnable implements Runnable {

		@Override
		public void run() {
			boolean animating = true;
			long currentTime = System.nanoTime();
			// Elapsed milliseconds since the previous run; dropped frames are skipped by advancing
			// frameCount by the number of elapsed intervals.
			int timeDiff = (int) ((currentTime - startTime) / 1e6f);
			int rate = timeDiff / frameIntervalMs;
			if (rate <= 0)
				rate = 1;
			if (frameCount != 0)
				frameCount += rate;
			else
				frameCount++;

			int alpha = alphaAt(frameCount);
			fadePaint.setAlpha(alpha);
			// Stops rescheduling once the last frame is reached.
			if (frameCount >= totalFrames) {
				fading = false;
				animating = false;
			}
			if (animating) {
				view.postDelayed(this, frameDelayMs);
			}
			if (alpha != maxAlpha)
				view.invalidate();
			startTime = System.nanoTime();
		}

	};

	long startTime = System.nanoTime();

	/**
	 * Alpha ramps up by alphaStep per frame, holds at maxAlpha between midFrame-overlap and
	 * midFrame+overlap, then ramps down. Example: frame 10 gives 120, frame 40 gives (51 - 40) *
	 * 12 = 132.
	 */
	int alphaAt(int frame) {
		int alpha = 0;
		if (frame == midFrame - overlap - 1) { // The center most frame;
			// saturate the alpha
			alpha = maxAlpha;
		} else if (frame < midFrame - overlap) { // rising alpha curve
			alpha = alphaStep * frame;
		} else if (frame > midFrame + overlap) { // falling alpha curve
			int diff = totalFrames - frame;
			alpha = diff * alphaStep;
		} else { // saturation
			alpha = maxAlpha;
		}
		return alpha;
	}

	/**
	 * Rotates, pans and zooms the gradient mask in response to touch events.
	 */
	public boolean onTouch(MotionEvent event) {
		boolean result = false;

		if (gradient.type != GradientLayer.GradientType.NONE) {

			// Masking with ACTION_MASK strips the pointer index, so secondary pointers are matched
			// as well.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				dragging = true;
				savedMatrix.set(gradient.matrix);
				downPoint.set(event.getX(), event.getY());

				touchMode = 1; // one point
				pointerCoords = null;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				initialDistance = distanceOf(event);
				// Pinch starts only when the fingers are more than 10 px apart, which keeps the
				// scale divisor away from zero.
				if (initialDistance > 10f) {
					savedMatrix.set(gradient.matrix);
					setMidpoint(midPoint, event);
					touchMode = 2; // two points
				}

				// Begin rotation-friendly translation
				pointerCoords = new float[4];
				pointerCoords[0] = event.getX(0);
				pointerCoords[1] = event.getX(1);
				pointerCoords[2] = event.getY(0);
				pointerCoords[3] = event.getY(1);
				initialAngle = angleOf(event);
				break;

			case MotionEvent.ACTION_MOVE:

				// Scale and rotation are always applied to savedMatrix, so they do not build up
				// across move events.
				if (touchMode == 2 && event.getPointerCount() == 2) {
					// Pinch zoom support
					float newDist = distanceOf(event);

					gradient.matrix.set(savedMatrix);
					if (newDist > 10) {
						float scale = newDist / initialDistance;
						gradient.matrix.postScale(scale, scale, midPoint.x,
								midPoint.y); // create
												// matrix
												// for
												// scaling
					}

					if (pointerCoords != null) {
						currentAngle = angleOf(event);
						gradient.matrix.postRotate(currentAngle
								- initialAngle, width / 2, height / 2);
						break;
					}
				}
				// Panning support
				gradient.matrix.set(savedMatrix);
				gradient.matrix.postTranslate(event.getX() - downPoint.x,
						event.getY() - downPoint.y);
				break;

			case MotionEvent.ACTION_POINTER_UP:
				// The pinch or turn stays, and the finger that is left pans on from where it is.
				savedMatrix.set(gradient.matrix);
				int remaining = event.getActionIndex() == 0 ? 1 : 0;
				downPoint.set(event.getX(remaining), event.getY(remaining));
			case MotionEvent.ACTION_UP:
				touchMode = 0;
				dragging = false;
				pointerCoords = null;
				break;
			}

			// Update the gradient
			gradient.update();
			shaderPaint.setShader(gradient.shader);
			maskPaint.setShader(gradient.maskShader);

			view.postInvalidate();
			result = true;
		}

		return result;
	}

	private float angleOf(MotionEvent event) {
		return (float) Math.toDegrees(Math.atan2(
				event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
	}

	private float distanceOf(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void setMidpoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
}
