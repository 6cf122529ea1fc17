package unnamed;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * One gradient of a VignetteMaskController: the gradient shader that masks the overlay and the
 * alpha mask shader used while fading or dragging, both moved by the same matrix.
 */
public class GradientLayer {

	public enum GradientType {
		LINEAR, RADIAL, NONE
	}

	public GradientType type;

	/**
	 * The gradient overlay and the alpha mask; both null for NONE. Only their alpha counts, as
	 * the controller's paints draw them with DST_IN.
	 */
	public Shader shader, maskShader;

	/**
	 * Translation, scale and rotation set by touch; update() applies it to both shaders.
	 */
	public Matrix matrix = new Matrix();

	/**
	 * Fixed at construction; the gradients are not rebuilt for another size.
	 */
	int width, height;

	/**
	 * LINEAR runs from opaque at the top to clear at the bottom; RADIAL from opaque at the centre
	 * to clear at half the longer side.
	 */
	public GradientLayer(GradientType type, int width, int height) {
		this.type = type;
		this.width = width;
		this.height = height;
		if (type != GradientType.NONE) {
			// Both shaders share the same alpha ramp, and only alpha counts.
			shader = build(0xFFFFFFFF, 0x00FFFFFF);
			maskShader = build(0xFF000000, 0x00000000);
		}
	}

	private Shader build(int opaque, int clear) {
		if (type == GradientType.LINEAR)
			return new LinearGradient(0, 0, 0, height, opaque, clear,
					Shader.TileMode.CLAMP);
		return new RadialGradient(width / 2f, height / 2f,
				Math.max(1, Math.max(width, height) / 2f), opaque, clear,
				Shader.TileMode.CLAMP);
	}

	public void update() {
		// NONE leaves both shaders null, and they are always set together, so checking one is
		// enough.
		if (shader != null) {
			shader.setLocalMatrix(matrix);
			maskShader.setLocalMatrix(matrix);
		}
	}
}
