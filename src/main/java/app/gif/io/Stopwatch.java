/*
 * Estimates frame rate from the uptime stamps of frames recorded in the last second: recordFrame
 * appends the current time and trims older entries, and getFps turns the count and time span into
 * a one-decimal fps string.
 */
package app.gif.io;

import android.os.SystemClock;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class Stopwatch {

    public interface LogCallback {
        void log(String msg);
    }

    public DecimalFormat format;
    public ArrayList<Long> frameTimes = new ArrayList<>();

    public Stopwatch() {
        format = new DecimalFormat("0.0 fps");
    }

    public String getFps() {
        int count = frameTimes.size();
        if (count > 1) {
            long start = frameTimes.get(0);
            long end = frameTimes.get(count - 1);
            float total = end - start;
            // E.g. 11 frames spanning 1000 ms give 11 + 0 - 1 = 10.0 fps, and 6 frames spanning
            // 500 ms give 6 + 6 - 1 = 11.0 fps.
            return format.format((count + (1000f - total) * count / total - 1.f));
        }
        return "0.0 fps";
    }

    public void recordFrame() {
        long now = SystemClock.uptimeMillis();
        frameTimes.add(now);
        long first = now - 1000;
        Iterator<Long> iterator = frameTimes.iterator();
        while (iterator.hasNext()) {
            long time = iterator.next();
            // Times are in ascending order because uptimeMillis never goes back, so trimming stops
            // at the first entry it keeps.
            if (time < first) {
                iterator.remove();
            } else {
                break;
            }
        }
    }
}
