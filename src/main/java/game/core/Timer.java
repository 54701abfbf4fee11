/*
 * Measures elapsed milliseconds in runs: accumulatedMillis holds the time of finished runs and
 * lastTickMillis the start of the current one. reset starts from zero at a given time, and pause
 * folds the current run into the total and starts a new run at the current time. The pattern
 * builds an optional date format; null gives none.
 */
package game.core;

import com.badlogic.gdx.utils.TimeUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class Timer {

    private long lastTickMillis, elapsedMillis, accumulatedMillis;

    private DateFormat dateFormat;

    public Timer(String pattern) {
        dateFormat = pattern != null ? new SimpleDateFormat(pattern) : null;
    }

    public long getElapsedMillis() {

        // Total plus the current run: 5000 accumulated and a run started 2000 ms ago give 7000.
        elapsedMillis = accumulatedMillis + TimeUtils.timeSinceMillis(lastTickMillis);
        return elapsedMillis;
     }

    public void setLastTickMillis(long lastTickMillis) {
        this.lastTickMillis = lastTickMillis;
    }

    /**
     * The caller passes the start time, for example TimeUtils.millis(), so the next reading counts
     * from there.
     */
    public void reset(long currentTimeMillis) {
        lastTickMillis = currentTimeMillis;
        accumulatedMillis = 0;
    }

    public void pause() {
        // After this, getElapsedMillis keeps adding time from the new lastTickMillis until
        // setLastTickMillis or reset moves it.
        accumulatedMillis += TimeUtils.timeSinceMillis(lastTickMillis);
        lastTickMillis = TimeUtils.millis();
        elapsedMillis = 0;
    }

}
