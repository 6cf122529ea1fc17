/*
 * Fills a grid with square thumbnails of image files, one cell per path. getView reuses or creates
 * an ImageView and decodes a downsampled copy of the file sized to the thumbnail edge. It then
 * center-crops that copy into a thumbSize square. Tapping a cell opens the full-screen viewer with
 * the cell's index into imagePaths as the "position" extra.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miretix.pemple.mywork.FullScreenViewActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ThumbnailGridAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<String> imagePaths = new ArrayList<String>();
	private int thumbSize;

	/**
	 * Decodes the file at a power-of-two sample size, halving while both halved dimensions still
	 * meet the requested size. Example: 4000x3000 with 500 requested gives sampleSize = 4, so the
	 * result is 1000x750. Returns null if the file is missing.
	 */
	public static Bitmap decodeSampledBitmap(String path, int reqWidth,
			int reqHeight) {
		int sampleSize = 1;
		Bitmap bitmap = null;

		try {
			File f = new File(path);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass fills only outWidth and outHeight; no pixels are allocated.
			options.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, options);
			fis.close();
			// throw away the stream - need to open again
			while (options.outWidth / sampleSize / 2 >= reqWidth
					&& options.outHeight / sampleSize / 2 >= reqHeight)
				sampleSize *= 2;

			// A fresh Options object leaves inJustDecodeBounds false, so this pass decodes pixels.
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = sampleSize;

			// The first stream was consumed and closed, so the file is opened again for the real
			// decode.
			fis = new FileInputStream(f);
			bitmap = BitmapFactory.decodeStream(fis, null, opts);
			fis.close();
		} catch (IOException e) {
			// On failure bitmap stays null, and getView passes that null straight to
			// setImageBitmap.
			e.printStackTrace();
		}
		return bitmap;
	}

	public ThumbnailGridAdapter(Activity activity,
			ArrayList<String> imagePaths, int thumbSize) {
		this.activity = activity;
		this.imagePaths = imagePaths;
		this.thumbSize = thumbSize;
	}

	@Override
	public int getCount() {
		return imagePaths.size();
	}

	@Override
	public Object getItem(int position) {
		return imagePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ThumbnailClickListener implements View.OnClickListener {
		/**
		 * Fixed per listener; getView attaches a new listener on every bind, so a recycled cell
		 * reports its current index.
		 */
		int position;

		public ThumbnailClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent i = new Intent(activity, FullScreenViewActivity.class);
			// passing array index
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The "position" extra carries the tapped index into imagePaths.
			i.putExtra("position", position);
			activity.startActivity(i);
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;

		// A recycled view is reused as it is; scale type, layout params, image and listener are
		// all set again below.
		if (convertView == null)
			imageView = new ImageView(activity);
		else
			imageView = (ImageView) convertView;

		// Decoding runs synchronously on every bind. Asking for thumbSize on both sides keeps each
		// decoded side at least thumbSize, unless the source is smaller.
		Bitmap bitmap = decodeSampledBitmap(imagePaths.get(position),
				this.thumbSize, this.thumbSize);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// AbsListView params give each grid cell an exact thumbSize square.
		imageView.setLayoutParams(new AbsListView.LayoutParams(this.thumbSize,
				this.thumbSize));
		imageView.setImageBitmap(bitmap);

		// Replaces any listener left on a recycled view, so a click follows the current position.
		imageView.setOnClickListener(new ThumbnailClickListener(position));
		return imageView;
	}
}
