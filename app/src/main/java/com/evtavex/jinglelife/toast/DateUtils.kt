package com.evtavex.jinglelife.toast

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Times of day as the server and the pickers give them ("8:05", "08:05:00" or "2019-05-01 08:05:00")
 * and the current date and time.
 */
object DateUtils {

    /** "HH:mm" of a time of day; the text unchanged if it has none. */
    @JvmStatic
    fun formatTime(time: String?): String {
        val parts = hourAndMinute(time) ?: return time ?: ""
        return String.format(Locale.US, "%02d:%02d", parts[0], parts[1])
    }

    /** The hour of a time of day or a duration ("7:30" is 7); 0 if there is none. */
    @JvmStatic
    fun getHour(time: String?): Int = hourAndMinute(time)?.get(0) ?: 0

    @JvmStatic
    fun getMinute(time: String?): Int = hourAndMinute(time)?.get(1) ?: 0

    /** The whole hours of a duration in minutes (450 is 7). */
    @JvmStatic
    fun getHour(minutes: Int): Int = minutes / 60

    /** The minutes left over after the whole hours (450 is 30). */
    @JvmStatic
    fun getMinute(minutes: Int): Int = minutes % 60

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    @JvmStatic
    fun getNowTime(): String = now("yyyy-MM-dd HH:mm:ss")

    /** Now as "yyyyMMddHHmmss", e.g. for a file name. */
    @JvmStatic
    fun getDateTimeNowNumber(): String = now("yyyyMMddHHmmss")

    @JvmStatic
    fun getYearNow(): String = now("yyyy")

    private fun now(pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(Date())

    private fun hourAndMinute(time: String?): IntArray? {
        if (time == null) {
            return null
        }
        val parts = time.trim().substringAfterLast(' ').split(':')
        val hour = parts[0].toIntOrNull() ?: return null
        val minute = parts.getOrNull(1)?.toIntOrNull() ?: 0
        return intArrayOf(hour, minute)
    }
}
