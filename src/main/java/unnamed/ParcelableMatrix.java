/*
 * Makes an Android Matrix parcelable by writing its nine values as one float array and reading
 * them back. The Parcel constructor, reached through CREATOR, must read exactly what writeToParcel
 * wrote, in the same order.
 */
package unnamed;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ParcelableMatrix extends Matrix implements Parcelable, Serializable{

	public ParcelableMatrix(Matrix original) {
		super(original);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// getValues fills the 3x3 matrix in row-major order.
		float[] values = new float[9];
		super.getValues(values);
		dest.writeFloatArray(values);
	}

	/**
	 * Compares entries exactly with !=, so values that differ only by rounding count as unequal.
	 */
	public boolean equalsValues(ParcelableMatrix compareMatrix){
		float[] valuesA = new float[9];
		float[] valuesB = new float[9];
		this.getValues(valuesA);
		compareMatrix.getValues(valuesB);
		for (int i = 0; i < 9; i++){
			if (valuesA[i] != valuesB[i]){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The implicit super() starts from identity, then setValues overwrites all nine entries.
	 */
	public ParcelableMatrix(Parcel source) {
		float[] vals = new float[9];
		source.readFloatArray(vals);
		super.setValues(vals);
	}

	/**
	 * Android finds this static field by name when unparcelling.
	 */
	public static final Parcelable.Creator<ParcelableMatrix> CREATOR = new MatrixCreator();

	static class MatrixCreator implements Creator<ParcelableMatrix> {
		@Override
		public ParcelableMatrix createFromParcel(Parcel source) {
			return parseParcel(source);
		}
		@Override
		public ParcelableMatrix[] newArray(int size) {
			return createArray(size);
		}
		public ParcelableMatrix parseParcel(Parcel source) {
			return new ParcelableMatrix(source);
		}
		public ParcelableMatrix[] createArray(int size) {
			return new ParcelableMatrix[size];
		}
	}
}
