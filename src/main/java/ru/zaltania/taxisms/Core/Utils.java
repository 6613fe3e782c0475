/*
 * Stateless helpers: tolerance-based equality for coordinates, null-safe string checks, date
 * formatting and a relative-date label built from string resources, dp-to-pixel conversion from
 * physical screen dpi, Levenshtein edit distance, and a dotted version-string comparison. The only
 * shared data is the constant list of pre-release names that VersionIsValid consults.
 * GetDateDescription builds its text through FormatDate.
 */
package ru.zaltania.taxisms.Core;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.google.android.gms.maps.model.LatLng;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ru.zaltania.taxisms.Api.Google.Location;
import ru.zaltania.taxisms.Api.Own.DeviceInfo;
import ru.zaltania.taxisms.R;

public class Utils {

    /**
     * Pre-release names ordered from lowest to highest; their list index decides which of two
     * named version parts is newer.
     */
    private static final String[] versionNames = new String[]{"alpha","beta","rc"};

    public static boolean Equals(LatLng a, LatLng b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        // Points count as equal when both coordinates differ by less than 0.00001 degrees, about
        // 1.1 m of latitude.
        if (Math.abs(a.longitude - b.longitude) < 0.00001
                && Math.abs(a.latitude - b.latitude) < 0.00001)
            return true;
        return false;
    }

    public static boolean Equals(Location a, Location b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        if ((Math.abs(a.lng - b.lng) < 0.00001) && (Math.abs(a.lat - b.lat) < 0.00001))
            return true;
        return false;
    }

    public static boolean Equals(String a, String b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        if (a.equals(b)) return true;

        return false;
    }

    public static boolean IsNullOrEmpty(String string) {
        return string == null || "".equals(string);
    }

    public static String EmptyOnNull(String string) {
        return string == null ? "" : string;
    }

    public static String FormatDate(Calendar date, String format) {
        if (date == null || format == null) {
            return null;
        }

        // A new formatter per call uses the default locale, so month names in "dd MMMM" follow the
        // device language.
        SimpleDateFormat formatController = new SimpleDateFormat(format);

        return formatController.format(date.getTime());
    }

    /**
     * Throws ParseException when the start of date does not match format.
     */
    public static Date ParseDate(String date, String format) throws ParseException {

        SimpleDateFormat formatController = new SimpleDateFormat(format);

        return formatController.parse(date);
    }

    public static void FillDeviceInfo(DeviceInfo info){
        info.DeviceName = Build.MODEL;
        // Build.VERSION.SDK is the API level as a string.
        info.DeviceOs = Build.VERSION.SDK;
    }

    public static String GetDateDescription(Context context, Calendar datetime) {

        int dif;

        // обределяем текущую дату и время
        Calendar calend = Calendar.getInstance();

        // округление до суток
        calend.set(Calendar.HOUR_OF_DAY, 0);
        calend.set(Calendar.MINUTE, 0);
        calend.set(Calendar.SECOND, 0);
        calend.set(Calendar.MILLISECOND, 0);

        String message;

        Calendar cl = Calendar.getInstance();
        cl.setTimeInMillis(datetime.getTimeInMillis());

        // разница в сутках, округлённая вниз
        dif = (int) Math.floor((cl.getTimeInMillis() - calend.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));

        // dif is the floor of the gap from today's midnight, in days. Tomorrow at 15:00 gives 39 h
        // / 24 = 1.625, floored to 1 (tomorrow). Yesterday at 10:00 gives -14 h / 24 ≈ -0.58,
        // floored to -1 (yesterday).
        switch (dif) {
            case -2:
                message = String.format(context.getString(R.string.dateLongFormat),
                        context.getString(R.string.dateBeforeYesterday),
                        Utils.FormatDate(datetime, "dd MMMM"),
                        Utils.FormatDate(datetime, "HH:mm"));
                break;
            case -1:
                message = String.format(context.getString(R.string.dateLongFormat),
                        context.getString(R.string.dateYesterday),
                        Utils.FormatDate(datetime, "dd MMMM"),
                        Utils.FormatDate(datetime, "HH:mm"));
                break;
            case 0:
                message = String.format(context.getString(R.string.dateFormat),
                        context.getString(R.string.dateToday),
                        Utils.FormatDate(datetime, "HH:mm"));
                break;
            case 1:
                message = String.format(context.getString(R.string.dateLongFormat),
                        context.getString(R.string.dateTomorrow),
                        Utils.FormatDate(datetime, "dd MMMM"),
                        Utils.FormatDate(datetime, "HH:mm"));
                break;
            case 2:
                message = String.format(context.getString(R.string.dateLongFormat),
                        context.getString(R.string.dateAfterTomorrow),
                        Utils.FormatDate(datetime, "dd MMMM"),
                        Utils.FormatDate(datetime, "HH:mm"));
                break;
            // Beyond two days either way the label is the weekday name. DAY_OF_WEEK runs from 1
            // (Sunday) to 7, so the resource array is read starting from Sunday at index 0.
            default:
                message = String.format(context.getString(R.string.dateLongFormat),
                        context.getResources().getStringArray(R.array.dateInWeekdays)[datetime.get(Calendar.DAY_OF_WEEK) - 1],
                        Utils.FormatDate(datetime, "dd MMMM"),
                        Utils.FormatDate(datetime, "HH:mm"));

                break;
        }

        return message;
    }

    /**
     * Returns a new Calendar set to midnight of the same day, and the argument is not changed.
     */
    public static Calendar truncateDate(Calendar date) {
        Calendar dateTruncated = Calendar.getInstance();
        dateTruncated.setTimeInMillis(date.getTimeInMillis());
        dateTruncated.set(Calendar.HOUR_OF_DAY, 0);
        dateTruncated.set(Calendar.MINUTE, 0);
        dateTruncated.set(Calendar.SECOND, 0);
        dateTruncated.set(Calendar.MILLISECOND, 0);
        return dateTruncated;
    }

    /**
     * Uses the physical horizontal dpi over 160 rather than the logical density. With xdpi 320, 10
     * dp becomes 20 px.
     */
    public static float pxFromDpWidth(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    public static float pxFromDpHeight(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().ydpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    /**
     * Classic two-row dynamic programming. cost holds the previous row and newcost the current
     * one, each of length lhs.length() + 1, so memory grows with lhs only. Example: "cat" and
     * "cut" give 1, a single replacement.
     */
    public static int LevenshteinDistance(CharSequence lhs, CharSequence rhs) {
        int len0 = lhs.length() + 1;
        int len1 = rhs.length() + 1;

        // the array of distances
        int[] cost = new int[len0];
        int[] newcost = new int[len0];

        // initial cost of skipping prefix in String s0
        for (int i = 0; i < len0; i++) cost[i] = i;

        // dynamically computing the array of distances

        // transformation cost for each letter in s1
        for (int j = 1; j < len1; j++) {
            // initial cost of skipping prefix in String s1
            newcost[0] = j;

            // transformation cost for each letter in s0
            for(int i = 1; i < len0; i++) {
                // matching current letters in both strings
                int match = (lhs.charAt(i - 1) == rhs.charAt(j - 1)) ? 0 : 1;

                // computing cost for each transformation
                int cost_replace = cost[i - 1] + match;
                int cost_insert  = cost[i] + 1;
                int cost_delete  = newcost[i - 1] + 1;

                // keep minimum cost
                newcost[i] = Math.min(Math.min(cost_insert, cost_delete), cost_replace );
            }

            // swap cost/newcost arrays
            int[] swap = cost; cost = newcost; newcost = swap;
        }

        // the distance is the cost for transforming all letters in both strings
        return cost[len0 - 1];
    }

    /**
     * Проверяет является ли версия приложения не ниже необходимой
     */
    public static boolean VersionIsValid(String applicationVersion, String requiredVersion) {

        // When either side is null, the result is true if both are null or only the required
        // version is null. A null application version against a non-null requirement is false.
        if(applicationVersion==null || requiredVersion==null){
            return Equals(applicationVersion, requiredVersion) || applicationVersion!=null;
        }

        String appVersionLower = applicationVersion.toLowerCase();
        String requiredVersionLower = requiredVersion.toLowerCase();

        // Parts are compared left to right, only as far as the required version goes: "1.2.1"
        // against "1.2" is valid, while "1.2" against "1.2.1" is not.
        String[] applicationParts=appVersionLower.split("\\.");
        String[] requiredParts=requiredVersionLower.split("\\.");

        int applicationPart, requiredPart;
        boolean applicationIsInt, requiredIsInt;
        List<String> names;
        int applicationNamePos, requiredNamePos;

        for(int i=0;i<requiredParts.length;i++){

            // если версии более короткие мы не знаем - как их сравнить -
            // будем считать, что является подверсией - делать проще
            if(applicationParts.length < i+1){
                return false;
            }

            applicationIsInt=true;
            requiredIsInt=true;

            try{
                applicationPart = Integer.parseInt(applicationParts[i]);
            }
            catch(NumberFormatException e){
                applicationIsInt=false;
                applicationPart = 0;
            }

            try{
                requiredPart = Integer.parseInt(requiredParts[i]);
            }
            catch(NumberFormatException e){
                requiredIsInt=false;
                requiredPart = 0;
            }

            // Numeric parts compare as integers, so "1.10" beats "1.2", and equal parts move on to
            // the next position.
            if((applicationIsInt && requiredIsInt)){

                // соответствует значение текущей части
                if(requiredPart != applicationPart) return applicationPart > requiredPart;
            }
            else {
                // Правило: если в версиях не целые ( не стабильная версия ) - сопоставляем из списка версии
                if(requiredIsInt) return false;
                // A number outranks a name at the same position: "1.2" against "1.beta" is valid,
                // while "1.beta" against "1.2" is not.
                if(applicationIsInt) return true;

                // соответствует значение текущей части
                if(!Equals(applicationParts[i], requiredParts[i]) ) {
                    // Different names compare by their index in versionNames, so "beta" beats
                    // "alpha". An unknown name has index -1 and ranks below all three, and two
                    // different unknown names compare equal and fall through.
                    names = Arrays.asList(versionNames);
                    applicationNamePos = names.indexOf(applicationParts[i]);
                    requiredNamePos = names.indexOf(requiredParts[i]);

                    if(applicationNamePos!=requiredNamePos) return applicationNamePos > requiredNamePos;
                }
            }
        }

        // Every required part was matched or equalled, so the application version is at least the
        // required one.
        return true;
    }
}
