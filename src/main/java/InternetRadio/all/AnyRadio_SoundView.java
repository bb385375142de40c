/*
 * Vertical volume bar. onDraw fills a centred bar upward from the bottom in proportion to the
 * current STREAM_MUSIC volume. onTouchEvent turns the touch height into an index from 0 to max,
 * hands it to the listener, which does any actual volume change, and redraws.
 */
package InternetRadio.all;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;

// 播放界面弹出的音量条：上下拖动选择 STREAM_MUSIC 音量 0..max
public class AnyRadio_SoundView extends View {

	public interface OnVolumeChangedListener {
		void setYourVolume(int index);
	}

	private AudioManager am;
	private OnVolumeChangedListener listener = null;
	private Paint bgPaint = new Paint();
	private Paint barPaint = new Paint();

	public AnyRadio_SoundView(Context context) {
		super(context);
		am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		bgPaint.setColor(Color.DKGRAY);
		barPaint.setColor(Color.rgb(0x33, 0xb5, 0xe5));
	}

	public void setOnVolumeChangeListener(OnVolumeChangedListener l) {
		listener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int cur = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		canvas.drawRect(0, 0, w, h, bgPaint);
		if (max > 0) {
			// 从底部往上填充当前音量
			int top = h - h * cur / max;
			canvas.drawRect(w / 4, top, w - w / 4, h, barPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int h = getHeight();
		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Before layout the height is 0; returning here avoids dividing by zero.
		if (h <= 0)
			return true;
		// Height from the bottom scaled to max and rounded, e.g. h=200, max=15, y=50:
		// 150*15/200+0.5=11.75, which gives 11.
		int index = (int) ((h - event.getY()) * max / h + 0.5f);
		if (index < 0)
			index = 0;
		if (index > max)
			index = max;
		if (listener != null)
			listener.setYourVolume(index);
		invalidate();
		return true;
	}
}
