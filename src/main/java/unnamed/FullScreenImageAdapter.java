/*
 * Pages through image files full screen, one page per path in the list, each showing its decoded
 * file in a TouchImageView with close and share buttons. instantiateItem inflates a page, adds it
 * to the ViewPager container and returns its root view as the page key. isViewFromObject compares
 * views against that key, and destroyItem removes it. Share writes the page's bitmap as a JPEG
 * into a new media store entry and offers that entry's URI through a chooser.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.miretix.pemple.mywork.TouchImageView;

import java.io.OutputStream;
import java.util.ArrayList;

import miretix.pemple.remover.R;

public class FullScreenImageAdapter extends PagerAdapter {

	private Activity activity;
	private ArrayList<String> imagePaths;
	private LayoutInflater inflater;

	public FullScreenImageAdapter(Activity activity,
			ArrayList<String> imagePaths) {
		this.activity = activity;
		this.imagePaths = imagePaths;
	}

	@Override
	public int getCount() {
		return this.imagePaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the inflated root view itself, so an identity check suffices; the cast
		// expects the layout root to be a RelativeLayout.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TouchImageView imgDisplay;
		ImageButton btnClose;
		ImageButton btnShare;

		// The inflater is fetched again for every page; the field only holds the latest one.
		inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image,
				container, false);

		imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);
		btnClose = (ImageButton) viewLayout.findViewById(R.id.btnClose);
		btnShare = (ImageButton) viewLayout.findViewById(R.id.btnShare);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// Decodes the whole file with no sampling, at 4 bytes per pixel under ARGB_8888; the
		// bitmap is final so the share listener can reuse it.
		final Bitmap bitmap = BitmapFactory.decodeFile(
				imagePaths.get(position), options);
		imgDisplay.setImageBitmap(bitmap);

		// close button click event
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing finishes the whole hosting activity, not just this page.
				activity.finish();
			}
		});

		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");

				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.TITLE, "title");
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
				// Creates a new image row in external storage; the returned URI is both the write
				// target below and the stream that gets shared.
				Uri uri = activity.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

				Log.e("URIIIII", "" + uri);

				// If the stream cannot be opened or written, it is closed and nothing is shared;
				// an exception is printed.
				try (OutputStream outStream = activity.getContentResolver()
						.openOutputStream(uri)) {
					// Quality 100 is the highest JPEG quality; if compress reports failure, the
					// chooser is never shown.
					if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)) {
						return;
					}
				} catch (Exception e) {
					System.err.println(e.toString());
					return;
				}

				// Reached only after the try block has written and closed the stream, so the
				// receiver gets complete data.
				share.putExtra(Intent.EXTRA_STREAM, uri);
				activity.startActivity(Intent.createChooser(share,
						"Share Image"));
			}
		});

		((ViewPager) container).addView(viewLayout);

		// Returned as the key object that isViewFromObject and destroyItem receive.
		return viewLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);

	}
}
