/*
 * Holds one sprite's bitmap together with public motion and look fields, and draws it. placeAt
 * centres the bitmap on a point and records the start time, and configure attaches the lifetime
 * and modifier list and returns the same particle for chaining. reset puts scale and alpha back to
 * 1 and 255 for reuse; other fields keep their old values unless an initializer sets them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.List;

public class Particle {
    public float x;

    public float y;

    public float startX;

    public float startY;

    public float scale = 1;

    public int alpha = 255;

    public float rotation = 0;

    public float rotationSpeed = 0;

    public float speedX = 0;

    public float speedY = 0;

    protected long lifetime;

    private int halfWidth;

    private int halfHeight;

    private float offsetX;

    private float offsetY;

    private Matrix matrix = new Matrix();

    private Paint paint = new Paint();

    private long startTime;

    private List<ParticleModifier> modifiers;

    protected Bitmap bitmap;

    protected Particle() {
    }

    public Particle(final Bitmap bitmap) {
        this();
        this.bitmap = bitmap;
    }

    public void reset() {
        this.scale = 1;
        this.alpha = 255;
    }

    public void placeAt(final long currentTime, final float x, final float y) {
        // Integer halves: a 25 by 25 bitmap placed at (100, 50) gives half sizes 12 and offsets
        // (88, 38).
        this.halfWidth = this.bitmap.getWidth() / 2;
        this.halfHeight = this.bitmap.getHeight() / 2;
        this.offsetX = x - this.halfWidth;
        this.offsetY = y - this.halfHeight;
        this.startX = this.offsetX;
        this.startY = this.offsetY;
        this.startTime = currentTime;
    }

    public Particle configure(final long lifetime, final List<ParticleModifier> modifiers) {
        this.lifetime = lifetime;
        this.modifiers = modifiers;
        return this;
    }

    /**
     * Draws the bitmap at its placement, turned by rotation and scaled by scale about its centre,
     * with alpha.
     */
    public void draw(final Canvas canvas) {
        this.matrix.setRotate(this.rotation, this.halfWidth, this.halfHeight);
        // Each post call applies after the step before it, so the bitmap is turned and scaled in
        // its own frame first and only then moved to the offset.
        this.matrix.postScale(this.scale, this.scale, this.halfWidth, this.halfHeight);
        this.matrix.postTranslate(this.offsetX, this.offsetY);
        this.paint.setAlpha(this.alpha);
        canvas.drawBitmap(this.bitmap, this.matrix, this.paint);
    }
}
