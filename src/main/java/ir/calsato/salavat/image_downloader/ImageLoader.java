/*
 * Each DisplayImage call spawns its own thread that opens the URL, decodes the stream and posts
 * the bitmap to the main looper, because views may be changed only there. Failures are logged, and
 * a stream that decodes to null is dropped.
 */
package ir.calsato.salavat.image_downloader;

import java.io.InputStream;
import java.net.URL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

/** Downloads an image off the main thread and shows it; a URL that fails leaves the view as it was. */
public class ImageLoader {
	private final Handler handler;

	public ImageLoader(Context context) {
		// Bound to the main looper, so posted runnables run on the UI thread whichever thread
		// built the loader.
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		new Thread(new Runnable() {
			public void run() {
				try (InputStream in = new URL(url).openStream()) {
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					if (bitmap != null) {
						handler.post(new Runnable() {
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					Log.e("ImageLoader", url, e);
				}
			}
		}).start();
	}
}
