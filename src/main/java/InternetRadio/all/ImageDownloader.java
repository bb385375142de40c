/*
 * Loads an image from a URL on a new thread for each call and decodes it with BitmapFactory. The
 * result is posted to a main-looper Handler, so the ImageView is set on the UI thread. Any failure
 * leaves the view unchanged.
 */
package InternetRadio.all;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// 图片下载：后台线程取网络图片，解码后在UI线程显示到 ImageView
public class ImageDownloader {

	private static AnyRadioApplication app = null;
	/**
	 * Bound to the main looper, so posts land on the UI thread whichever thread created the
	 * downloader.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public static void setApp(AnyRadioApplication a) {
		app = a;
	}

	public void download(final String url, final ImageView imageView) {
		new Thread() {
			public void run() {
				final Bitmap bitmap = downloadBitmap(url);
				// A null bitmap, from an error, a non-200 reply or undecodable data, posts
				// nothing.
				if (bitmap == null)
					return;
				handler.post(new Runnable() {
					public void run() {
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		}.start();
	}

	private Bitmap downloadBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// 10-second limits for connecting and for each read, so a stalled server ends the
			// thread.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			AnyRadio_CommonFuncs.DebugLog("ImageDownloader error: " + url);
			return null;
		} finally {
			// Runs on success, early return and error alike.
			if (conn != null)
				conn.disconnect();
		}
	}
}
