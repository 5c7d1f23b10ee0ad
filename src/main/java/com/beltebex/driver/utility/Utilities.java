/*
 * Static helpers for a driver app: they convert between compact DBC date and time strings
 * ("yyyyMMdd", "HHmmss") in UTC or a named zone and device-formatted UI strings, read typed values
 * out of org.json objects with defaults, decode large images from a Uri into a downsampled,
 * EXIF-rotated Bitmap, and build state-aware button backgrounds. Most date overloads pass a String
 * zone id or default to UTC, then delegate to a version taking a TimeZone, which builds a new
 * Locale.US SimpleDateFormat through getSimpleDateFormatter on each call. The JSON readers and the
 * DBC date parser catch failures, print them, mostly record them in Crashlytics, and return a
 * default or null rather than throwing. Image loading runs decodeSampledBitmap, then
 * setDecodeOptions, then rotateImageIfRequired and getRotation, opening the Uri once per pass
 * because each pass consumes its stream.
 */
package com.beltebex.driver.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.util.StateSet;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.DriverApp;
import com.beltebex.driver.R;
import com.beltebex.driver.control.GeofenceController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.math3.util.Precision;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers never need an instance; the state it holds is limited to
 * constants, three shared UTC formatters and private state-set arrays.
 */
public class Utilities
{
    ///////////////////////////////////////////////////////////////
    // *** Constants *** //
    ///////////////////////////////////////////////////////////////

    public static final String UI_TIME_FORMAT_12 = "hh:mm a z";
    /**
     * The 24-hour patterns use HH (0-23) without a marker, while the 12-hour ones use hh plus "a"
     * for AM/PM; "z" appends the zone name.
     */
    public static final String UI_TIME_FORMAT_24 = "HH:mm z";
    public static final String UI_TIME_FORMAT_12_NO_TZ = "hh:mm a";
    public static final String UI_TIME_FORMAT_24_NO_TZ = "HH:mm";
    public static final String UI_TIME_FORMAT_12_SECONDS = "hh:mm:ss a z";

    /**
     * Month first, zero-padded; for example a date in March prints with a leading "03/".
     */
    public static final String UI_DATE_FORMAT = "MM/dd/yyyy";
    /**
     * Built by concatenation, so the result is "MM/dd/yyyy hh:mm a z"; changing UI_DATE_FORMAT or
     * a time pattern changes these too.
     */
    public static final String UI_DATE_TIME_FORMAT_12 = UI_DATE_FORMAT + " " + UI_TIME_FORMAT_12;
    public static final String UI_DATE_TIME_FORMAT_24 = UI_DATE_FORMAT + " " + UI_TIME_FORMAT_24;

    /**
     * Fixed-width digit patterns: a DBC date is always 8 digits and a DBC time 6, which lets the
     * two be joined by one space and parsed back with DBC_DATE_TIME_FORMAT.
     */
    public static final String DBC_DATE_FORMAT = "yyyyMMdd";
    public static final String DBC_TIME_FORMAT = "HHmmss";
    public static final String DBC_DATE_TIME_FORMAT = DBC_DATE_FORMAT + " " + DBC_TIME_FORMAT;
    public static final String TIME_ZONE_ID_UTC = "UTC";


    ///////////////////////////////////////////////////////////////
    // *** Fields *** //
    ///////////////////////////////////////////////////////////////

    public static final SimpleDateFormat utcDateFormat = new SimpleDateFormat(DBC_DATE_FORMAT, Locale.US);
    /**
     * These three formatters are shared, mutable instances; the factory methods below return a
     * fresh formatter on every call instead of reusing them.
     */
    public static final SimpleDateFormat utcTimeFormat = new SimpleDateFormat(DBC_TIME_FORMAT, Locale.US);
    public static final SimpleDateFormat utcDateTimeFormat = new SimpleDateFormat(DBC_DATE_TIME_FORMAT, Locale.US);

    // Set to UTC time zone
    static
    {
        // The static block runs when the class initialises, before any outside code can reach the
        // fields, so readers always see them set to UTC.
        TimeZone utcTimeZone = TimeZone.getTimeZone(TIME_ZONE_ID_UTC);

        utcDateFormat.setTimeZone(utcTimeZone);
        utcTimeFormat.setTimeZone(utcTimeZone);
        utcDateTimeFormat.setTimeZone(utcTimeZone);
    }

    /**
     * A negative attribute id means "this state is absent", so this set matches views that are not
     * enabled.
     */
    private static final int[] DISABLED_STATE_SET = {-android.R.attr.state_enabled};
    private static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
    private static final int[] FOCUSED_STATE_SET = {android.R.attr.state_focused};
    private static final int[] EMPTY_STATE_SET = new int[0];


    ///////////////////////////////////////////////////////////////
    // *** Timezone Methods *** //
    ///////////////////////////////////////////////////////////////

    public static String getTimeZoneString(int utcOffset)
    {
        // The sign of the offset is dropped and "GMT-" is always prefixed, so both 5 and -5 give
        // "GMT-5" and 0 gives "GMT-0".
        return "GMT-" + Integer.valueOf(Math.abs(utcOffset)).toString().trim();
    }

    ///////////////////////////////////////////////////////////////
    // *** Date & Time Formatter Methods *** //
    ///////////////////////////////////////////////////////////////

    public static SimpleDateFormat getDbcDateFormatter()
    {
        // The no-argument DBC formatter getters all resolve the UTC id and delegate, so output
        // from them is in UTC rather than the device zone.
        return getDbcDateFormatter(TimeZone.getTimeZone(TIME_ZONE_ID_UTC).getID());
    }

    public static SimpleDateFormat getDbcDateFormatter(String timeZoneId)
    {
        return getSimpleDateFormatter(DBC_DATE_FORMAT, timeZoneId);
    }

    public static SimpleDateFormat getDbcTimeFormatter()
    {
        return getDbcTimeFormatter(TimeZone.getTimeZone(TIME_ZONE_ID_UTC).getID());
    }

    public static SimpleDateFormat getDbcTimeFormatter(String timeZoneId)
    {
        return getSimpleDateFormatter(DBC_TIME_FORMAT, timeZoneId);
    }

    public static SimpleDateFormat getDbcDateTimeFormatter()
    {
        return getDbcDateTimeFormatter(TimeZone.getTimeZone(TIME_ZONE_ID_UTC).getID());
    }

    public static SimpleDateFormat getDbcDateTimeFormatter(String timeZoneId)
    {
        return getSimpleDateFormatter(DBC_DATE_TIME_FORMAT, timeZoneId);
    }

    /**
     * TimeZone.getTimeZone returns GMT for an id it does not recognise, so a misspelled zone
     * silently formats in GMT instead of failing.
     */
    public static SimpleDateFormat getSimpleDateFormatter(String format, String timeZoneId)
    {
        return getSimpleDateFormatter(format, TimeZone.getTimeZone(timeZoneId));
    }

    public static SimpleDateFormat getSimpleDateFormatter(String format, TimeZone timeZone)
    {
        // Locale.US keeps digits and AM/PM text ASCII whatever the device locale is, so DBC
        // strings parse the same everywhere.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        sdf.setTimeZone(timeZone);
        return sdf;
    }

    public static SimpleDateFormat getUIDateTimeFormatter()
    {
        return getUIDateTimeFormatter(null);
    }

    /**
     * The hour style follows the device's 12/24-hour setting read through DriverApp.INSTANCE, so
     * the application object must already exist when this is called.
     */
    public static SimpleDateFormat getUIDateTimeFormatter(String timeZoneId) {
        String timeFormat;
        // Add time zone info using the specified format
        if (DateFormat.is24HourFormat(DriverApp.INSTANCE)) {
            timeFormat = UI_TIME_FORMAT_24;
        } else {
            timeFormat = UI_TIME_FORMAT_12;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(UI_DATE_FORMAT + " " + timeFormat, Locale.US);

        // A null, empty or blank id leaves the formatter in the device default zone; any other id
        // goes through TimeZone.getTimeZone, with unknown ids becoming GMT.
        if (!Utilities.isNullOrEmpty(timeZoneId))
        {
            sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        }

        return sdf;
    }

    public static SimpleDateFormat getUIDateTimeFormatterNoTimeZone()
    {
        return getUIDateTimeFormatterNoTimeZone(null);
    }

    /**
     * Same choice between 12- and 24-hour style as getUIDateTimeFormatter, but the patterns omit
     * "z", so no zone name is printed even when a zone is set.
     */
    public static SimpleDateFormat getUIDateTimeFormatterNoTimeZone(String timeZoneId) {
        String timeFormat;
        if (DateFormat.is24HourFormat(DriverApp.INSTANCE)) {
            timeFormat = UI_TIME_FORMAT_24_NO_TZ;
        } else {
            timeFormat = UI_TIME_FORMAT_12_NO_TZ;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(UI_DATE_FORMAT + " " + timeFormat, Locale.US);
        if (!Utilities.isNullOrEmpty(timeZoneId)) {
            sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        }

        return sdf;
    }

    /**
     * Both formatters here use the device default zone, so the calendar day read in is the day
     * printed; on a ParseException the method returns null.
     */
    public static String convertDBCDateToDateString(String dbcDate)
    {
        SimpleDateFormat uiDateFormatter = getUIDateFormatter();
        String date = null;

        try
        {
            // A new formatter is built for each call rather than using the shared static
            // utcDateFormat.
            SimpleDateFormat dbcDateFormatter = new SimpleDateFormat(DBC_DATE_FORMAT, Locale.US);

            Date dbcDateObj = dbcDateFormatter.parse(dbcDate);

            if (dbcDateObj != null)
            {
                date = uiDateFormatter.format(dbcDateObj);
            }
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        return date;
    }

    public static SimpleDateFormat getUIDateFormatter()
    {
        return new SimpleDateFormat(UI_DATE_FORMAT, Locale.US);
    }

    ///////////////////////////////////////////////////////////////
    // *** General Methods *** //
    ///////////////////////////////////////////////////////////////

    public static boolean isNullOrEmpty(String s)
    {
        // Whitespace-only strings count as empty, so "  " returns true.
        return (s == null || s.isEmpty() || s.trim().isEmpty());
    }

    public static double round(double num)
    {
        // Rounds to two decimals, for example 3.14159 becomes 3.14.
        return round(num, 2);
    }

    public static double round(double num, int precision)
    {
        // Delegates to commons-math Precision.round, which rounds through a decimal representation
        // and returns a double.
        return Precision.round(num, precision);
    }

    /**
     * Get current date & time in 'YYYYMMDD', 'HHMMSS' for DBC
     */
    public static Pair<String, String> getTimestamp()
    {
        // A zone is applied to these fresh formatters below before anything is formatted, so the
        // output does not use the device default zone.
        SimpleDateFormat dbcDateFormat = new SimpleDateFormat(DBC_DATE_FORMAT, Locale.US);
        SimpleDateFormat dbcTimeFormat = new SimpleDateFormat(DBC_TIME_FORMAT, Locale.US);
        Date currentDate = new Date();

        // Use the configured time zone, falling back to the device default
        TimeZone utcTimeZone;
        try
        {
            // The zone comes from Constants.TIME_ZONE; if the lookup throws NullPointerException
            // the device default zone is used instead.
            utcTimeZone = TimeZone.getTimeZone(Constants.TIME_ZONE);
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();

            utcTimeZone = TimeZone.getDefault();
        }

        utcTimeZone.inDaylightTime(currentDate);

        // Date and time are both formatted from the same Date instance, so the two halves always
        // describe one instant.
        dbcDateFormat.setTimeZone(utcTimeZone);
        dbcTimeFormat.setTimeZone(utcTimeZone);

        // Current date - YYYYMMDD
        String date = dbcDateFormat.format(currentDate);

        // Current time - HHMMSS
        String time = dbcTimeFormat.format(currentDate);

        return new Pair<>(date, time);
    }

    public static int getOffset(String timezone)
    {
        TimeZone timeZone = TimeZone.getTimeZone(timezone);

        // getOffset includes daylight saving in effect now, drops the sign and truncates: a zone
        // at UTC-4 in summer gives -14,400,000 ms, then -4.0 hours, then 4, and a +5:30 zone gives
        // 5.
        return (int)Math.abs(millisToHours(timeZone.getOffset(System.currentTimeMillis())));  // offset is in milliseconds, convert to hours
    }

    /**
     * Get current date & time in 'YYYYMMDD', 'HHmmss' for DBC and set to UTC timezone
     */
    public static Pair<String, String> getDateTime()
    {
        return getDateTime(new Date(), TIME_ZONE_ID_UTC);
    }

    public static Pair<String, String> getDateTime(Date date)
    {
        return getDateTime(date, TIME_ZONE_ID_UTC);
    }

    public static Pair<String, String> getDateTime(Date date, String timeZone)
    {
        return getDateTime(date, TimeZone.getTimeZone(timeZone));
    }

    /**
     * Every getDateTime, getDbcDate and getDbcTime overload ends here; first is the 8-digit date
     * and second the 6-digit time of the same instant in the given zone.
     */
    public static Pair<String, String> getDateTime(Date date, TimeZone timeZone)
    {
        SimpleDateFormat dbcDateFormat = Utilities.getSimpleDateFormatter(DBC_DATE_FORMAT, timeZone);
        SimpleDateFormat dbcTimeFormat = Utilities.getSimpleDateFormatter(DBC_TIME_FORMAT, timeZone);

        return new Pair<>(dbcDateFormat.format(date), dbcTimeFormat.format(date));
    }

    public static String getDbcDate(Date date)
    {
        return getDbcDate(date, TIME_ZONE_ID_UTC);
    }

    public static String getDbcDate(Date date, String timeZone)
    {
        return getDbcDate(date, TimeZone.getTimeZone(timeZone));
    }

    public static String getDbcDate(Date date, TimeZone timeZone)
    {
        // Builds both strings and keeps only the date half; getDbcTime below keeps only the time
        // half.
        return getDateTime(date, timeZone).first;
    }

    public static String getDbcTime(Date date)
    {
        return getDbcTime(date, TIME_ZONE_ID_UTC);
    }

    public static String getDbcTime(Date date, String timeZone)
    {
        return getDbcTime(date, TimeZone.getTimeZone(timeZone));
    }

    public static String getDbcTime(Date date, TimeZone timeZone)
    {
        return getDateTime(date, timeZone).second;
    }

    public static Date getDateOffset(Date date, int days)
    {
        // Convert to a calendar object to add number of days
        Calendar calendar = Calendar.getInstance();
        // The Calendar uses the device default zone, so adding days keeps the local wall-clock
        // time across a daylight saving change; a negative count moves back.
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);

        return calendar.getTime();
    }

    /**
     * Convert the date & time from the specified 'timeZone' to UTC
     * @param dbcDate DBC date
     * @param dbcTime DBC time
     * @param timeZone Current time zone for the input date & time
     * @return UTC DBC date & time
     */
    public static Pair<String, String> convertToUTC(String dbcDate, String dbcTime, String timeZone)
    {
        return convertToUTC(dbcDate, dbcTime, TimeZone.getTimeZone(timeZone));
    }

    public static Pair<String, String> convertToUTC(String dbcDate, String dbcTime, TimeZone timeZone)
    {
        // The strings are read as local time in timeZone, then reformatted in UTC: "233000" in a
        // zone five hours behind UTC gives "043000" and the date moves forward one day.
        return getDateTime(getDateObj(dbcDate, dbcTime, timeZone));
    }

    public static Pair<String, String> convertFromUTC(String utcDate, String utcTime, String timeZone)
    {
        return convertFromUTC(utcDate, utcTime, TimeZone.getTimeZone(timeZone));
    }

    public static Pair<String, String> convertFromUTC(String utcDate, String utcTime, TimeZone timeZone)
    {
        // UTC date & time variables
        Date utcDateTime = getDateObj(utcDate, utcTime, TIME_ZONE_ID_UTC);

        SimpleDateFormat sdf_utc_date = new SimpleDateFormat(DBC_DATE_FORMAT, Locale.US);
        SimpleDateFormat sdf_utc_time = new SimpleDateFormat(DBC_TIME_FORMAT, Locale.US);
        sdf_utc_date.setTimeZone(timeZone);
        sdf_utc_time.setTimeZone(timeZone);

        return new Pair<>(sdf_utc_date.format(utcDateTime), sdf_utc_time.format(utcDateTime));
    }

    public static Date getDateObj(String dbcDate, String dbcTime)
    {
        return getDateObj(dbcDate, dbcTime, TIME_ZONE_ID_UTC);
    }

    public static Date getDateObj(String dbcDate, String dbcTime, String timeZone)
    {
        return getDateObj(dbcDate, dbcTime, TimeZone.getTimeZone(timeZone));
    }

    public static Date getDateObj(String dbcDate, String dbcTime, TimeZone timeZone)
    {
        Date date = null;

        SimpleDateFormat dateFormat = getSimpleDateFormatter(DBC_DATE_TIME_FORMAT, timeZone);
        // Joined with one space so the text matches DBC_DATE_TIME_FORMAT, for example an 8-digit
        // date, a space, then "093000".
        String dateStr = dbcDate + " " + dbcTime;

        try
        {
            date = dateFormat.parse(dateStr);
        }
        catch (ParseException e)
        {
            // On a ParseException the failure is logged and recorded in Crashlytics, and the
            // method returns null.
            e.printStackTrace();

            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return date;
    }

    public static String getUIDateFromDBCDate(String dbcDateStr)
    {
        String uiDateStr;

        // Parsing and formatting both use UTC, so the calendar day never shifts between the two
        // strings.
        SimpleDateFormat sdf = getSimpleDateFormatter(DBC_DATE_FORMAT, TIME_ZONE_ID_UTC);

        try
        {
            Date dbcDate = sdf.parse(dbcDateStr);
            if (dbcDate != null)
            {
                uiDateStr = getSimpleDateFormatter(UI_DATE_FORMAT, TIME_ZONE_ID_UTC).format(dbcDate);
            }
            else
            {
                uiDateStr = "";
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

            uiDateStr = "";
        }

        return uiDateStr;
    }


    ///////////////////////////////////////////////////////////////
    // *** Load Methods *** //
    ///////////////////////////////////////////////////////////////

    public static JSONArray concatJSON(JSONObject newItem, JSONArray jsonArray)
    {
        // The new item goes first at index 0, then each element of jsonArray in its original
        // order; the input array itself is not modified.
        JSONArray newArr = new JSONArray();

        newArr.put(newItem);

        for (int i = 0; i < jsonArray.length(); i++)
        {
            try
            {
                newArr.put(jsonArray.get(i));
            }
            catch (JSONException e)
            {
                e.printStackTrace();

                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        return newArr;
    }

    ///////////////////////////////////////////////////////////////
    // *** Image Methods *** //
    ///////////////////////////////////////////////////////////////

    private static Bitmap rotateImageIfRequired(Context context,
                                                Bitmap img,
                                                Uri selectedImage)
    {
        // Bitmap and Uri must describe the same picture, because the rotation is read from the
        // Uri's EXIF data, not from the bitmap.
        int rotation = getRotation(context, selectedImage);

        if (rotation != 0)
        {
            Matrix rotateMatrix = new Matrix();
            rotateMatrix.postRotate(rotation);

            // Creates the rotated copy with filtering on; for 90 and 270 degrees the width and
            // height swap.
            Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(),
                    img.getHeight(), rotateMatrix, true);

            // The input bitmap is recycled once the rotated copy exists, so the caller must switch
            // to the returned bitmap and not touch the one passed in.
            img.recycle();

            return rotatedImg;
        }

        return img;
    }

    private static int getRotation(Context context, Uri selectedImage)
    {
        int rotate = 0;

        try
        {
            int orientation = 0;

            // A new stream is opened because the decode passes already consumed theirs;
            // try-with-resources closes it even when EXIF parsing fails.
            try (InputStream exifStream = context.getContentResolver().openInputStream(selectedImage))
            {
                ExifInterface exif = new ExifInterface(exifStream);
                orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);
            }
            catch (IOException e)
            {
                e.printStackTrace();

                // If the stream cannot be read the image is treated as upright; the finally block
                // still logs 0 degrees.
                return rotate;
            }

            // Only the three plain rotation tags map to an angle; undefined, normal, flipped and
            // transposed orientations all stay at 0.
            switch (orientation)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }

        }
        finally
        {
            DriverApp.log_d("Required Image Rotation: " + rotate + " degrees");
        }

        return rotate;
    }


    public static Bitmap resize(Bitmap bitmap, int newW, int newH)
    {
        // The result keeps the source aspect ratio and fits inside newW by newH, so one of the two
        // requested sizes is reduced.
        float aspectRatio = bitmap.getWidth() /
                (float) bitmap.getHeight();
        float bitmapRatio = newW / (float) newH;

        // For a 4000x3000 source (ratio 1.333) and an 800x800 request (ratio 1.0) this branch sets
        // the height to 800 / 1.333 = 600, giving 800x600; a 3000x4000 source takes the other
        // branch and gets 600x800.
        if (bitmapRatio <= aspectRatio)
        {
            newH = (int) (newW / aspectRatio);
        }
        else
        {
            newW = (int) (newH * aspectRatio);
        }

        Bitmap result = Bitmap.createScaledBitmap(bitmap, newW, newH,
                true);

        return result;
    }

    public static Bitmap decodeSampledBitmap(Context context, Uri imageData, int reqWidth, int reqHeight) throws IOException
    {
        // Falls back to the application context when none, or one without a ContentResolver, is
        // given.
        if (context == null || context.getContentResolver() == null)
        {
            context = DriverApp.INSTANCE.getApplicationContext();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;  // Only decode the dimensions

        // First pass: with inJustDecodeBounds set, only outWidth and outHeight are filled and no
        // pixels are allocated; setDecodeOptions needs these values.
        try (InputStream boundsStream = context.getContentResolver().openInputStream(imageData))
        {
            BitmapFactory.decodeStream(boundsStream, null, options);
        }

        DriverApp.log_d("Orig. image size (HxW): " + options.outHeight + "x" + options.outWidth + "\nRequested max size (HxW): " + reqHeight + "x" + reqWidth);

        // Must follow the bounds pass, because setDecodeOptions reads outWidth and outHeight.
        setDecodeOptions(options, reqWidth, reqHeight);

        // Now decode the bitmap with inSampleSize and inTargetDensity set
        options.inJustDecodeBounds = false;

        Bitmap image;
        // Second pass with a new stream, because the first one has already been read to its end.
        try (InputStream imageStream = context.getContentResolver().openInputStream(imageData))
        {
            image = BitmapFactory.decodeStream(imageStream, null, options);
        }

        // decodeStream returns null when it cannot decode the data, which is turned into an
        // IOException here.
        if (image == null)
        {
            throw new IOException("Unable to decode image");
        }

        DriverApp.log_d("Sampled Bitmap Size (HxW): " + image.getHeight() + "x" + image.getWidth() + ", " + Formatter.formatFileSize(context, image.getByteCount()));

        // A rotation failure is only logged and the unrotated bitmap is kept.
        try
        {
            image = rotateImageIfRequired(context, image, imageData);
        }
        catch (Exception e)
        {
            DriverApp.log_d("Error processing image:" + e.getMessage());
        }

        DriverApp.log_d("Final decoded & resized bitmap size (HxW): " + image.getHeight() + "x" + image.getWidth() + ", " + Formatter.formatFileSize(context, image.getByteCount()));

        return image;
    }

    /**
     * Expects options already filled by a bounds-only decode; it sets a power-of-two inSampleSize,
     * then density scaling so the longest side ends close to the larger requested size.
     */
    public static void setDecodeOptions(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1;

        // Sampling happens only when either side exceeds the request; otherwise inSampleSize stays
        // 1.
        if (height > reqHeight || width > reqWidth)
        {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (((halfHeight / inSampleSize) >= reqHeight)
                    && ((halfWidth / inSampleSize) >= reqWidth))
            {
                inSampleSize *= 2;
            }
        }

        // Continuing that example: the longest side is 4000, so inDensity is 4000 / 2 = 2000 and
        // inTargetDensity is 1024, and the 2000-pixel sampled side is scaled by 1024/2000 down to
        // about 1024.
        int bitmapMaxDimension  = width > height ? width : height;
        int targetMaxDimension = reqWidth > reqHeight ? reqWidth : reqHeight;

        options.inSampleSize = inSampleSize;
        options.inScaled = true;
        options.inDensity = bitmapMaxDimension / inSampleSize;
        options.inTargetDensity = targetMaxDimension;

        DriverApp.log_d("Decoding sample size: " + options.inSampleSize);
    }


    ///////////////////////////////////////////////////////////////
    // *** JSON Methods *** //
    ///////////////////////////////////////////////////////////////

    public static void initFromJSON(Object object, JSONObject jsonObject)
    {
        //get the fields in this class
        Field[] declaredFields = object.getClass().getDeclaredFields();

        for (Field field : declaredFields)
        {
            String fieldName = field.getName();
            Class<?> type = field.getType();

            // Fields with no matching key are left unchanged.
            if (jsonObject.has(fieldName))
            {
                try
                {
                    // The setter name is derived from the field name, so a field "stopCount" needs
                    // a method setStopCount declared on the same class with exactly the primitive
                    // or String parameter type.
                    String methodName = "set" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);

                    // Only int, long, double, boolean and String fields are handled; fields of any
                    // other type are skipped without an error.
                    if (type == Integer.TYPE)
                    {
                        // The opt* readers coerce values, and for a value that cannot be coerced
                        // they return defaults such as 0, false, NaN or an empty string.
                        int value = jsonObject.optInt(fieldName);
                        object.getClass().getDeclaredMethod(methodName, int.class).invoke(object, value);
                    }
                    else if (type == Long.TYPE)
                    {
                        long value = jsonObject.optLong(fieldName);
                        object.getClass().getDeclaredMethod(methodName, long.class).invoke(object, value);
                    }
                    else if (type == Double.TYPE)
                    {
                        double value = jsonObject.optDouble(fieldName);
                        object.getClass().getDeclaredMethod(methodName, double.class).invoke(object, value);
                    }
                    else if (type == Boolean.TYPE)
                    {
                        boolean value = jsonObject.optBoolean(fieldName);
                        object.getClass().getDeclaredMethod(methodName, boolean.class).invoke(object, value);
                    }
                    else if (type == String.class)
                    {
                        String value = jsonObject.optString(fieldName);
                        object.getClass().getDeclaredMethod(methodName, String.class).invoke(object, value);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();

                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
    }

    public static String getStringFromJSON(String key, JSONObject json)
    {
        return getStringFromJSON(key, json, "");
    }

    public static String getStringFromJSON(String key, JSONObject json, String defaultVal)
    {
        String val = defaultVal;

        try
        {
            // The has() check keeps a missing key from raising an exception; the default is
            // returned instead.
            if (json.has(key))
            {
                val = json.getString(key);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();

            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return val;
    }

    public static boolean getBooleanFromJSON(String key, JSONObject json)
    {
        return getBooleanFromJSON(key, json, false);
    }

    public static boolean getBooleanFromJSON(String key, JSONObject json, boolean defaultVal)
    {
        boolean val = defaultVal;

        try
        {
            if (json.has(key))
            {
                // getBoolean accepts a JSON boolean or the strings "true" and "false"; any other
                // value falls back to the default.
                val = json.getBoolean(key);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();

            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return val;
    }

    public static double getDoubleFromJSON(String key, JSONObject json)
    {
        return getDoubleFromJSON(key, json, 0.0);
    }

    public static double getDoubleFromJSON(String key, JSONObject json, double defaultVal)
    {
        // Returns only the value; use getDoubleBoolFromJSON when the caller must tell a real value
        // from the default.
        return getDoubleBoolFromJSON(key, json, defaultVal).first;
    }

    public static Pair<Double, Boolean> getDoubleBoolFromJSON(String key, JSONObject json)
    {
        return getDoubleBoolFromJSON(key, json, 0.0);
    }

    public static Pair<Double, Boolean> getDoubleBoolFromJSON(String key, JSONObject json, double defaultVal)
    {
        double val = defaultVal;
        boolean isValid = false;

        try
        {
            if (json.has(key))
            {
                val = json.getDouble(key);
                // Set only after getDouble succeeds, so second is false both when the key is
                // missing and when its value is not a number.
                isValid = true;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();

            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return new Pair<>(val, isValid);
    }

    public static int getIntFromJSON(String key, JSONObject json)
    {
        return getIntFromJSON(key, json, 0);
    }

    public static int getIntFromJSON(String key, JSONObject json, int defaultVal)
    {
        int val = defaultVal;

        try
        {
            if (json.has(key))
            {
                val = json.getInt(key);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();

            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return val;
    }

    public static JSONArray getArrayFromJSON(String key, JSONObject json)
    {
        return getArrayFromJSON(key, json, new JSONArray());
    }

    public static JSONArray getArrayFromJSON(String key, JSONObject json, JSONArray defaultVal)
    {
        // When the key is missing the default array itself is returned, so callers of the
        // two-argument overload get a new empty array each call.
        JSONArray val = defaultVal;

        try
        {
            if (json.has(key))
            {
                val = json.getJSONArray(key);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();

            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return val;
    }

    public static JSONObject getJSONObjFromJSON(String key, JSONObject json)
    {
        // Unlike the other readers there is no default: the result is null when the key is missing
        // or its value is not an object.
        JSONObject val = null;

        try
        {
            if (json.has(key))
            {
                val = json.getJSONObject(key);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();

            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return val;
    }

    public static JSONObject getJSONObjectFromArray(int index, JSONArray array)
    {
        JSONObject jsonObject = null;

        try
        {
            // A bad index or a non-object element leads to null.
            jsonObject = array.getJSONObject(index);
        }
        catch (JSONException e)
        {
            e.printStackTrace();

            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return jsonObject;
    }


    ///////////////////////////////////////////////////////////////
    // *** Button Methods *** //
    ///////////////////////////////////////////////////////////////

    /**
     * Create a default gradient background for buttons
     */
    private static Drawable createGradientDrawable(int startColor, int endColor, int borderColor, int borderWidth, float cornerRadius)
    {
        // A vertical gradient: startColor at the top fading to endColor at the bottom.
        GradientDrawable createdDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{startColor, endColor});

        createdDrawable.setShape(GradientDrawable.RECTANGLE);
        createdDrawable.setStroke(borderWidth, borderColor);
        createdDrawable.setCornerRadius(cornerRadius);

        return createdDrawable;
    }

    /**
     * Create a button drawable with a gradient background.
     * The pressed and disabled states both use the pressed drawable
     * Create the drawable and add all states for the button color handling
     *
     * @param normalDrawable  The default unpressed button drawable
     * @param pressDrawable   The adjusted version of the unpressed button to show button was pressed
     *
     * @return Complete drawable with all button states
     */
    private static Drawable createButtonSelector(Drawable normalDrawable, Drawable pressDrawable)
    {
        StateListDrawable buttonStateDrawable = new StateListDrawable();

        // StateListDrawable uses the first state set that matches, so pressed and disabled are
        // added before the wildcard, which only serves as the fallback for every other state.
        buttonStateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        buttonStateDrawable.addState(new int[]{-android.R.attr.state_enabled}, pressDrawable);
        buttonStateDrawable.addState(StateSet.WILD_CARD, normalDrawable);

        return buttonStateDrawable;
    }

    /**
     * Create colors for the button down state
     */
    private static int[] createButtonPressColors(int startColor, int endColor)
    {
        // Shift the colors so it looks like the buttons are pressed
        int startRed = Color.red(startColor);
        int startGreen = Color.green(startColor);
        int startBlue = Color.blue(startColor);
        int endRed = Color.red(endColor);
        int endGreen = Color.green(endColor);
        int endBlue = Color.blue(endColor);

        startRed = adjustColorComponent(startRed);
        startGreen = adjustColorComponent(startGreen);
        startBlue = adjustColorComponent(startBlue);
        endRed = adjustColorComponent(endRed);
        endGreen = adjustColorComponent(endGreen);
        endBlue = adjustColorComponent(endBlue);

        int[] downColors = {
                Color.rgb(startRed, startGreen, startBlue),
                Color.rgb(endRed, endGreen, endBlue)
        };

        return downColors;
    }


    /**
     * Create standard gradient button background
     *
     * @param solidColor the color to create the gradient background for the button
     * @return finished drawable button background
     */
    public static Drawable createGradientButtonBackground(int solidColor)
    {
        // Calculate a gradient from the solid color
        int startRed = Color.red(solidColor);
        int startGreen = Color.green(solidColor);
        int startBlue = Color.blue(solidColor);

        startRed = adjustColorComponent(startRed);
        startGreen = adjustColorComponent(startGreen);
        startBlue = adjustColorComponent(startBlue);

        int startColor = Color.rgb(startRed, startGreen, startBlue);
        int endColor = solidColor;

        return createGradientButtonBackground(startColor, endColor);
    }

    /**
     * Create standard gradient button background
     *
     * @param startColor start color for the button background gradient
     * @param endColor   end color for the button background gradient
     * @return finished drawable button background
     */
    public static Drawable createGradientButtonBackground(int startColor, int endColor)
    {
        // Default to the standard blue border
        int borderColor = ContextCompat.getColor(DriverApp.INSTANCE, R.color.button_blue_dark);

        // Create default border size and color
        int borderWidth = (int) DriverApp.INSTANCE.getResources().getDimension(R.dimen.button_border_width);
        float cornerRadius = DriverApp.INSTANCE.getResources().getDimension(R.dimen.std_corner_radius);

        return createGradientButtonBackground(startColor, endColor, borderColor, borderWidth, cornerRadius);
    }

    /**
     * Create standard gradient button background
     *
     * @param startColor  start color for the button background gradient
     * @param endColor    end color for the button background gradient
     * @param borderColor the color of the button border
     * @param borderWidth the width of the button border
     * @param cornerRadius the button border corner radius
     *
     * @return finished drawable button background
     */
    public static Drawable createGradientButtonBackground(int startColor, int endColor, int borderColor, int borderWidth, float cornerRadius)
    {
        // Create colors for the pressed state
        int[] pressColors = createButtonPressColors(startColor, endColor);

        // Create default and highlighted drawables
        Drawable normalDrawable = createGradientDrawable(startColor, endColor, borderColor, borderWidth, cornerRadius);
        Drawable pressedDrawable = createGradientDrawable(pressColors[0], pressColors[1], borderColor, borderWidth, cornerRadius);

        return createButtonSelector(normalDrawable, pressedDrawable);
    }


    public static Drawable createButtonBackground(String backgroundColor, int borderColor)
    {
        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
        // IllegalArgumentException for text it cannot parse.
        return createButtonBackground(Color.parseColor(backgroundColor), borderColor);
    }


    public static Drawable createButtonBackground(int backgroundColor, int borderColor)
    {
        // Create default border size and color
        int borderWidth = (int) DriverApp.INSTANCE.getResources().getDimension(R.dimen.button_border_width);
        float cornerRadius = DriverApp.INSTANCE.getResources().getDimension(R.dimen.std_corner_radius);

        return createButtonBackground(backgroundColor, borderColor, borderWidth, cornerRadius);
    }

    public static Drawable createButtonBackground(int backgroundColor, int borderColor, int borderWidth, float cornerRadius)
    {
        // A flat-colour version of the gradient button; both fill and border get shifted colours
        // for the pressed and disabled states.
        int red = Color.red(backgroundColor);
        int green = Color.green(backgroundColor);
        int blue = Color.blue(backgroundColor);

        red = adjustColorComponent(red);
        green = adjustColorComponent(green);
        blue = adjustColorComponent(blue);

        int highlightColor = Color.rgb(red, green, blue);

        int borderRed = Color.red(borderColor);
        int borderGreen = Color.green(borderColor);
        int borderBlue = Color.blue(borderColor);

        borderRed = adjustColorComponent(borderRed);
        borderGreen = adjustColorComponent(borderGreen);
        borderBlue = adjustColorComponent(borderBlue);

        int borderHighlightColor = Color.rgb(borderRed, borderGreen, borderBlue);

        // Create drawable
        GradientDrawable normalDrawable = new GradientDrawable();
        GradientDrawable pressedButtonDrawable = new GradientDrawable();

        // The normal state uses the exact colours passed in, so any alpha in backgroundColor is
        // kept here but lost in the opaque shifted colours.
        normalDrawable.setColor(backgroundColor);
        normalDrawable.setStroke(borderWidth, borderColor);
        normalDrawable.setCornerRadius(cornerRadius);

        pressedButtonDrawable.setColor(highlightColor);
        pressedButtonDrawable.setStroke(borderWidth, borderHighlightColor);
        pressedButtonDrawable.setCornerRadius(cornerRadius);

        return createButtonSelector(normalDrawable, pressedButtonDrawable);
    }

    // Create a ColorStateList which uses the given background color.
    public static ColorStateList createMaterialTint(Context themedContext, int backgroundColor)
    {
        // Two parallel arrays: states[i] pairs with colors[i], and ColorStateList also uses the
        // first matching entry.
        final int[][] states = new int[2][];

        final int[] colors = new int[2];

        int i = 0;

        final int disabledAlpha = getDisabledButtonBackgroundColor(themedContext);

        // The disabled entry must come first because the empty state set that follows matches
        // every state.
        states[i] = DISABLED_STATE_SET;
        colors[i] = disabledAlpha;
        i++;

        states[i] = EMPTY_STATE_SET;
        colors[i] = backgroundColor;
        i++;

        return new ColorStateList(states, colors);
    }

    /**
     * The disabled colour is the theme's colorButtonNormal with its alpha scaled by the theme's
     * disabledAlpha; base alpha 255 with 0.5 gives Math.round(127.5) = 128.
     */
    private static int getDisabledButtonBackgroundColor(Context context)
    {
        final TypedValue value = new TypedValue();
        context.getTheme()
                .resolveAttribute(android.R.attr.disabledAlpha, value, true);
        final float disabledAlpha = value.getFloat();

        final int baseColor = getThemeAttrColor(context, R.attr.colorButtonNormal);
        final int baseAlpha = Color.alpha(baseColor);
        final int alpha = Math.round(baseAlpha * disabledAlpha);
        return ColorUtils.setAlphaComponent(baseColor, alpha);
    }

    private static int getHighlightedBackgroundColor(Context context, int backgroundColor)
    {
        // Find appropriate pressed color.
        return ColorUtils.compositeColors(getThemeAttrColor(context, R.attr.colorControlHighlight), backgroundColor);
    }

    private static int getThemeAttrColor(Context context, int attr)
    {
        // Reads the attribute from the context's theme; if it cannot be resolved, getColor returns
        // the default 0, which is transparent black.
        final TypedArray a = context.obtainStyledAttributes(null, new int[]{attr});
        try
        {
            return a.getColor(0, 0);
        }
        finally
        {
            // The TypedArray is recycled in finally so it is released even if reading the colour
            // throws.
            a.recycle();
        }
    }

    /**
     * Values above 125 drop by 50 and the others rise by 50: 200 becomes 150, 100 becomes 150, 0
     * becomes 50 and 255 becomes 205, so channels in 0-255 stay within 50-205.
     */
    private static int adjustColorComponent(int color)
    {
        if (color > 125)
        {
            color -= 50;
        }
        else
        {
            color += 50;
        }

        return color;
    }


    public static float convertDpToPixel(float dp)
    {
        // Uses the system display density, so at density 2.0, 16 dp becomes 32 px; the inverse
        // below divides by the same factor.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float convertPixelsToDp(float px)
    {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }


    public static void log(int priority, String subTag, String msg)
    {
        // A blank subTag leaves the bare tag; otherwise the tag becomes "DriverApp-" plus subTag.
        String tag = (isNullOrEmpty(subTag) ? "DriverApp" : "DriverApp-" + subTag);

        // Written only to the Crashlytics log as "priority~tag~message", for example
        // "3~DriverApp-Net~started", not to logcat.
        FirebaseCrashlytics.getInstance().log(String.format("%s~%s~%s", priority, tag, msg));
    }

    /**
     * Check if device has a camera that faces the back of the device.
     *
     * @return true if there is a known camera back facing, false otherwise
     */
    public static boolean hasBackFacingCamera(Context myContext)
    {
        /*
        If the device has at least 1 camera and none of them are known to be facing the back (or unknown), this will return false.
        If there is at least 1 camera facing the back, this will return true.
        Otherwise return false (either no back camera or no camera at all)
         */

        CameraManager cameraManager =
                (CameraManager) myContext.getSystemService(Context.CAMERA_SERVICE);

        try
        {
            // Any exception from the camera service, including one from reading a camera's
            // characteristics, makes the method return false.
            String[] cameraIds = cameraManager.getCameraIdList();

            for (String cameraId : cameraIds)
            {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);

                // LENS_FACING is read as an Integer and unboxed for the comparison with the int
                // constant.
                if (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK)
                {
                    return true;
                }
            }

            return false;

        }
        catch (Exception e)
        {
            e.printStackTrace();

            return false;
        }
    }



    public static File getStorageDir(Context context) {

        File storageDir = null;

        try
        {
            // On API 30 and above the app's internal files directory is used; on older versions it
            // is the app-specific external directory, which can be null when external storage is
            // unavailable.
            if(android.os.Build.VERSION.SDK_INT > 29)
            {
                storageDir = context.getFilesDir();
            }
            else
            {
                storageDir = context.getExternalFilesDir(null);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return storageDir;
    }

    public static File createImageFile(Context context) throws IOException {
        // The timestamp uses the device default zone, unlike the UTC-based DBC helpers.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        // createTempFile inserts a generated unique part between the prefix and the ".jpg" suffix,
        // so two calls in the same second still get different files.
        File image = File.createTempFile(imageFileName, ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));

        return image;
    }

    public static <T> T[] AddToBeginningOfArray(T[] original, T element) {
        // Arrays.copyOf keeps the runtime component type; for example [a, b] with element x
        // becomes [x, a, b], and the original array is left unchanged.
        final T[] updated = Arrays.copyOf(original, original.length + 1);
        updated[0] = element;
        System.arraycopy(original, 0, updated, 1, original.length);
        return updated;
    }



    public static SpannableStringBuilder AddRequiredIdentifier(String text, boolean isFirst)
    {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        SpannableString requiredTextStr = new SpannableString(text);
        // Attaches a SpannedString over the whole text as a span, with flags 0.
        requiredTextStr.setSpan(new SpannedString(text), 0, text.length(), 0);

        SpannableString reqIndicatorStr = new SpannableString("* ");
        // Only the "* " marker is coloured red, and it includes a trailing space in both
        // positions.
        reqIndicatorStr.setSpan(new ForegroundColorSpan(Color.RED), 0, reqIndicatorStr.length(), 0);

        // isFirst puts the marker before the text ("* Name"); otherwise it goes after ("Name* ").
        if(isFirst)
        {
            builder.append(reqIndicatorStr);
            builder.append(requiredTextStr);
        }
        else
        {
            builder.append(requiredTextStr);
            builder.append(reqIndicatorStr);
        }

        return builder;
    }

    public static Intent getAppPermissionsIntent(String appPackageName)
    {
        Intent appDetails = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        // The "package:" Uri points the settings screen at that app's details page.
        appDetails.setData(Uri.fromParts("package", appPackageName, null));

        return appDetails;
    }

    public static String getStopNumberFromGeofenceID(String geofenceID)
    {
        // String.split treats the delimiter as a regular expression and returns the second field;
        // an ID without the delimiter throws ArrayIndexOutOfBoundsException.
        return geofenceID.split(GeofenceController.INSTANCE.getGEOFENCE_ID_DELIMITER())[1];
    }

    public static long hoursToMillis(double hours) {
        // Fractional hours are kept until the final cast: 1.5 hours gives 5,400,000 ms; any
        // remaining fraction of a millisecond is truncated.
        return (long) (hours * 60 * 60 * 1000);
    }

    public static double millisToHours(long millis) {
        // The divisor is a double, so 5,400,000 ms gives 1.5 rather than an integer result.
        return millis / (double) (60 * 60 * 1000);
    }

    public static long minutesToMillis(int mins) {
        // The multiplication is done in int before widening to long, so 90 minutes gives
        // 5,400,000, but values above 35,791 minutes overflow.
        return mins * 60 * 1000;
    }

    public static void registerReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // From Android 13 (TIRAMISU), a receiver registered at runtime needs an export flag, and
        // this passes RECEIVER_EXPORTED; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(broadcastReceiver, intentFilter);
        }
    }
}
