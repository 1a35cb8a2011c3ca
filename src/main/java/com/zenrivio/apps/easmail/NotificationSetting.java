/*
 * Keeps two parallel sets of alert settings, one for new mail and one for calendar reminders, each
 * read and written through accessors that lock the instance. The static getVibration turns a
 * pattern number and a repeat count into a pause-and-pulse waveform; the instance overload feeds
 * it the mail pattern and count.
 */
package com.zenrivio.apps.easmail;

/** How an account notifies new mail and calendar reminders: ringtone, vibration and LED. */
public class NotificationSetting {
    /**
     * All fields start as false, null or 0; with pattern 0 and times 0, getVibration() gives the
     * default waveform once, {300, 200}.
     */
    private boolean mRing;
    private String mRingtoneUri;
    private boolean mLed;
    private int mLedColor;
    private boolean mVibrate;
    private int mVibratePattern;
    private int mVibrateTimes;

    /**
     * The calendar set has no LED colour of its own.
     */
    private boolean mCalRing;
    private String mCalRingtoneUri;
    private boolean mCalLed;
    private boolean mCalVibrate;
    private int mCalVibratePattern;
    private int mCalVibrateTimes;

    /**
     * Each accessor locks the instance, so one read or write never overlaps another, but two
     * separate calls, such as pattern then times, can see a change made between them.
     */
    public synchronized void setRing(boolean ring) { mRing = ring; }
    public synchronized boolean shouldRing() { return mRing; }
    public synchronized String getRingtone() { return mRingtoneUri; }
    public synchronized void setRingtone(String ringtoneUri) { mRingtoneUri = ringtoneUri; }
    public synchronized boolean shouldLed() { return mLed; }
    public synchronized void setLed(boolean led) { mLed = led; }
    public synchronized int getLedColor() { return mLedColor; }
    public synchronized void setLedColor(int color) { mLedColor = color; }
    public synchronized boolean shouldVibrate() { return mVibrate; }
    public synchronized void setVibrate(boolean vibrate) { mVibrate = vibrate; }
    public synchronized int getVibratePattern() { return mVibratePattern; }
    public synchronized void setVibratePattern(int pattern) { mVibratePattern = pattern; }
    public synchronized int getVibrateTimes() { return mVibrateTimes; }
    public synchronized void setVibrateTimes(int times) { mVibrateTimes = times; }

    public synchronized void setmCalRing(boolean ring) { mCalRing = ring; }
    public synchronized boolean shouldCalRing() { return mCalRing; }
    public synchronized String getCalRingtone() { return mCalRingtoneUri; }
    public synchronized void setCalRingtone(String ringtoneUri) { mCalRingtoneUri = ringtoneUri; }
    public synchronized boolean shouldCalLed() { return mCalLed; }
    public synchronized void setCalLed(boolean led) { mCalLed = led; }
    public synchronized boolean shouldCalVibrate() { return mCalVibrate; }
    public synchronized void setCalVibrate(boolean vibrate) { mCalVibrate = vibrate; }
    public synchronized int getCalVibratePattern() { return mCalVibratePattern; }
    public synchronized void setCalVibratePattern(int pattern) { mCalVibratePattern = pattern; }
    public synchronized int getCalVibrateTimes() { return mCalVibrateTimes; }
    public synchronized void setCalVibrateTimes(int times) { mCalVibrateTimes = times; }

    public long[] getVibration() {
        return getVibration(mVibratePattern, mVibrateTimes);
    }

    /**
     * The vibration waveform of a pattern (0 default, 1 to 4 the others), repeated the given
     * number of times: pauses and pulses in milliseconds, starting with a pause.
     */
    public static long[] getVibration(int pattern, int times) {
        long[] base;
        // Any pattern other than 1 to 4, including 0 and negatives, falls to the default.
        switch (pattern) {
        case 1: base = new long[] { 100, 200, 100, 200 }; break;
        case 2: base = new long[] { 100, 500, 100, 500 }; break;
        case 3: base = new long[] { 200, 200, 100, 200 }; break;
        case 4: base = new long[] { 100, 1000 }; break;
        default: base = new long[] { 300, 200 }; break;
        }
        // Counts below 1 become 1, so the waveform is never empty.
        if (times < 1) {
            times = 1;
        }
        // Pattern 1 with times 3 gives 12 entries: 100, 200, 100, 200 three times over.
        long[] out = new long[base.length * times];
        for (int i = 0; i < times; i++) {
            // Every base has an even length, so copies laid end to end keep pauses and pulses
            // alternating across each join.
            System.arraycopy(base, 0, out, i * base.length, base.length);
        }
        return out;
    }
}
