/*
 * Handles the alarm-alert broadcast. It rebuilds the alarm from raw parcel bytes, reloads the
 * stored row by id, and reschedules or disables it. It then opens AlarmAlertFullScreen unless the
 * alert is over 30 minutes late. If no alarm can be obtained, setNextAlert is still called so
 * scheduling continues.
 */
package InternetRadio.all;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("internetradio.all.ALARM_ALERT".equals(intent.getAction())) {
            // Rebuild the alarm from the raw parcel bytes
            Alarm alarm = null;
            // The alarm arrives as raw bytes, so it is unmarshalled by hand here.
            byte[] data = intent.getByteArrayExtra("intent.extra.alarm_raw");
            if (data != null) {
                Parcel in = Parcel.obtain();
                try {
                    in.unmarshall(data, 0, data.length);
                    // unmarshall leaves the read position at the end; it must go back to 0 before
                    // createFromParcel reads.
                    in.setDataPosition(0);
                    // Alarm's creator reads this static context; the finally block clears it again
                    // even if parsing throws.
                    Alarm.m_context = context;
                    Alarm parsed = Alarm.CREATOR.createFromParcel(in);
                    Alarm.m_context = null;
                    if (parsed != null) {
                        // Use the stored alarm for this id rather than the parcel contents
                        alarm = Alarms.getAlarm(context.getContentResolver(), parsed.id);
                    }
                } catch (RuntimeException e) {
                    // Malformed bytes make parsing throw; that is handled the same as a missing
                    // alarm.
                    alarm = null;
                } finally {
                    Alarm.m_context = null;
                    // Runs on every path, so the obtained Parcel is always returned to the pool.
                    in.recycle();
                }
                if (alarm != null) {
                    Log.v("anyradio", "anyradio: alarm.time " + alarm.time);
                }
            }
            if (alarm == null) {
                Log.v("anyradio", "Failed to parse the alarm from the intent");
                Alarms.setNextAlert(context);
                return;
            }
            
            // Repeating alarms, or ones with no day set, are rescheduled; a one-shot is disabled
            // by id.
            if (alarm.daysOfWeek == null || alarm.daysOfWeek.isRepeatSet()) {
                Alarms.setNextAlert(context);
            } else {
                Alarms.enableAlarm(context, alarm.id, false);
            }

            // For example, with alarm.time 08:00 and now 08:31, the delay of 31 min exceeds
            // 1,800,000 ms, so nothing plays; the reschedule above has still happened.
            long now = System.currentTimeMillis();
            // An alert more than half an hour late is not played.
            if (now > alarm.time + 30 * 60 * 1000) {
                Log.v("anyradio", "Ignoring stale alarm.time: " + alarm.time + " now:" + now);
                return;
            }
           
            // Fire the full screen activity
            Intent in = new Intent(context, AlarmAlertFullScreen.class);
            // AlarmAlertFullScreen uses only this alarm's id and reloads the row itself.
            in.putExtra("intent.extra.alarm", alarm);
            // A receiver's context is not an activity, so NEW_TASK is required to start one.
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        }
    }
    
}
