/*
 * Restyles the number spinners inside DatePicker and TimePicker widgets by reflection. It reads a
 * text size from the AppTheme_DatePicker style, reaches the pickers' private NumberPicker and
 * EditText fields, and sets their text size, divider drawable, padding and margins. The public
 * setFont overloads pick a path by API level: from API 20 the fields sit on a hidden delegate
 * object, and on API 14 to 19 directly on the widget; below 14 nothing is changed. Each init
 * method walks its fields in order and stops at the first field it cannot read or cast, logging
 * the error.
 */
package ru.zaltania.taxisms.Core;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.lang.reflect.Field;

import ru.zaltania.taxisms.R;

public class DatePickerUtil {

    public static void setFont(Activity activity, DatePicker datepicker) {

        // getDimension returns the style's textSize in pixels, or 20 px when the style lacks that
        // attribute. The TypedArray is recycled only after this single read.
        int[] textSizeAttr = new int[] { android.R.attr.textSize };
        TypedArray a = activity.obtainStyledAttributes(R.style.AppTheme_DatePicker, textSizeAttr);
        float dimension = a.getDimension(0, 20);
        a.recycle();

        // KITKAT_WATCH is API 20, so the "Lollipop" methods run from API 20 up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            initLollipop(activity, datepicker, dimension);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            initKitkat(activity, datepicker, dimension);
        }
    }

    /**
     * Same flow as the DatePicker overload, but only for the hour and minute spinners.
     */
    public static void setFont(Activity activity, TimePicker timepicker) {

        int[] textSizeAttr = new int[] { android.R.attr.textSize };
        TypedArray a = activity.obtainStyledAttributes(R.style.AppTheme_DatePicker, textSizeAttr);
        float dimension = a.getDimension(0, 20);
        a.recycle();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            initLollipop(activity, timepicker, dimension);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            initKitkat(activity, timepicker, dimension);
        }
    }

    /**
     * getDeclaredField searches only the delegate's own runtime class, not its superclasses. A
     * missing field throws NoSuchFieldException, which is caught below and leaves the remaining
     * spinners unstyled.
     */
    private static void initLollipop(Activity activity, DatePicker datePicker, float dimension) {

        try {
            // получаем скрытое поле "mDelegate"
            Field mDelegate = datePicker.getClass().getDeclaredField("mDelegate");
            mDelegate.setAccessible(true);
            Object delegate = mDelegate.get(datePicker);

            // получаем числовые Spinne'ы
            Field field = delegate.getClass().getDeclaredField("mDaySpinner");
            // The NumberPicker fields are handled before the EditText fields, and a failure on any
            // of them skips the rest of the list.
            setFont(activity, delegate, field, dimension);

            field = delegate.getClass().getDeclaredField("mMonthSpinner");
            setFont(activity, delegate, field, dimension);

            field = delegate.getClass().getDeclaredField("mYearSpinner");
            setFont(activity, delegate, field, dimension);

            // получаем поля
            field = delegate.getClass().getDeclaredField("mDaySpinnerInput");
            setFontEditText(activity, delegate, field, dimension);

            field = delegate.getClass().getDeclaredField("mMonthSpinnerInput");
            setFontEditText(activity, delegate, field, dimension);

            field = delegate.getClass().getDeclaredField("mYearSpinnerInput");
            setFontEditText(activity, delegate, field, dimension);
        }
        catch (SecurityException e) {
            Log.d("ERROR", e.getMessage());
        }
        catch (IllegalArgumentException e) {
            Log.d("ERROR", e.getMessage());
        }
        catch (IllegalAccessException e) {
            Log.d("ERROR", e.getMessage());
        }
        catch (Exception e) {
            Log.d("ERROR", e.getMessage());
        }
    }

    /**
     * On API 14 to 19 the same field names are read straight from the DatePicker, which must
     * declare them in its own class.
     */
    private static void initKitkat(Activity activity, DatePicker datePicker, float dimension) {

        try {
            // получаем числовые Spinne'ы
            Field field = datePicker.getClass().getDeclaredField("mDaySpinner");
            setFont(activity, datePicker, field, dimension);

            field = datePicker.getClass().getDeclaredField("mMonthSpinner");
            setFont(activity, datePicker, field, dimension);

            field = datePicker.getClass().getDeclaredField("mYearSpinner");
            setFont(activity, datePicker, field, dimension);

            // получаем поля
            field = datePicker.getClass().getDeclaredField("mDaySpinnerInput");
            setFontEditText(activity, datePicker, field, dimension);

            field = datePicker.getClass().getDeclaredField("mMonthSpinnerInput");
            setFontEditText(activity, datePicker, field, dimension);

            field = datePicker.getClass().getDeclaredField("mYearSpinnerInput");
            setFontEditText(activity, datePicker, field, dimension);

        }
        catch (SecurityException e) {
            Log.d("ERROR", e.getMessage());
        }
        catch (IllegalArgumentException e) {
            Log.d("ERROR", e.getMessage());
        }
        catch (IllegalAccessException e) {
            Log.d("ERROR", e.getMessage());
        }
        catch (Exception e) {
            Log.d("ERROR", e.getMessage());
        }
    }

    /**
     * Time counterpart of the date delegate path: two spinners and two input fields.
     */
    private static void initLollipop(Activity activity, TimePicker timePicker, float dimension) {

        try {
            // получаем скрытое поле "mDelegate"
            Field mDelegate = timePicker.getClass().getDeclaredField("mDelegate");
            mDelegate.setAccessible(true);
            Object delegate = mDelegate.get(timePicker);

            // получаем числовые Spinne'ы
            Field field = delegate.getClass().getDeclaredField("mHourSpinner");
            setFont(activity, delegate, field, dimension);

            field = delegate.getClass().getDeclaredField("mMinuteSpinner");
            setFont(activity, delegate, field, dimension);

            // получаем поля
            field = delegate.getClass().getDeclaredField("mHourSpinnerInput");
            setFontEditText(activity, delegate, field, dimension);

            field = delegate.getClass().getDeclaredField("mMinuteSpinnerInput");
            setFontEditText(activity, delegate, field, dimension);
        }
        catch (SecurityException e) {
            Log.d("ERROR", e.getMessage());
        }
        catch (IllegalArgumentException e) {
            Log.d("ERROR", e.getMessage());
        }
        catch (IllegalAccessException e) {
            Log.d("ERROR", e.getMessage());
        }
        catch (Exception e) {
            Log.d("ERROR", e.getMessage());
        }
    }

    /**
     * Pre-API-20 time path, reading the fields directly from the TimePicker.
     */
    private static void initKitkat(Activity activity, TimePicker timepicker, float dimension) {

        try {
            // получаем числовые Spinne'ы
            Field field = timepicker.getClass().getDeclaredField("mHourSpinner");
            setFont(activity, timepicker, field, dimension);

            field = timepicker.getClass().getDeclaredField("mMinuteSpinner");
            setFont(activity, timepicker, field, dimension);

            // получаем поля
            field = timepicker.getClass().getDeclaredField("mHourSpinnerInput");
            setFontEditText(activity, timepicker, field, dimension);

            field = timepicker.getClass().getDeclaredField("mMinuteSpinnerInput");
            setFontEditText(activity, timepicker, field, dimension);
        }
        catch (SecurityException e) {
            Log.d("ERROR", e.getMessage());
        }
        catch (IllegalArgumentException e) {
            Log.d("ERROR", e.getMessage());
        }
        catch (IllegalAccessException e) {
            Log.d("ERROR", e.getMessage());
        }
        catch (Exception e) {
            Log.d("ERROR", e.getMessage());
        }
    }

    /**
     * Reads the NumberPicker in the field of the owner, zeroes its padding and margins, then
     * applies the size. Throws if the field is missing, holds another type, or its layout params
     * are not MarginLayoutParams; callers catch and log.
     */
    private static void setFont(Activity activity, Object owner, Field field,  float dimension) throws Exception {

        // setAccessible is needed because the fields are private. The cast throws
        // ClassCastException if the field holds any other type.
        field.setAccessible(true);
        NumberPicker picker = (NumberPicker) field.get(owner);

        // убираем отступы
        picker.setPadding((int)Utils.pxFromDpWidth(activity, 0), 0, (int)Utils.pxFromDpWidth(activity, 0), 0);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) picker.getLayoutParams();
        mlp.setMargins(0, 0, 0, 0);

        // Delegates to the public overload, which catches its own failures, so a problem there
        // does not stop the next spinner.
        setFont(activity, picker, dimension);
    }

    /**
     * Restyles one NumberPicker: swaps the selection divider drawable, sets the input text and the
     * painted wheel labels to dimension pixels, and centers the wheel text. Any failure is logged
     * and the remaining steps are skipped, which can leave the picker partly styled.
     */
    public static void setFont(Activity activity, NumberPicker numberPicker, float dimension) {

        try {
            // 0.5 меняем разделитель
            Field selectionDivider = numberPicker.getClass().getDeclaredField("mSelectionDivider");
            selectionDivider.setAccessible(true);
            // Resources.getDrawable(int) loads the divider from the app's drawables without
            // applying a theme.
            selectionDivider.set(numberPicker, activity.getResources().getDrawable(R.drawable.tsms_picker_divider));

            // 1. доступ к скрытому полю EditText
            Field inputText = numberPicker.getClass().getDeclaredField("mInputText");
            inputText.setAccessible(true);
            // Both the input TextView and the wheel Paint are sized, so the typed value and the
            // painted wheel values use the same size.
            TextView tv = (TextView) inputText.get(numberPicker);

            // 2. устанавливаем что нам надо
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);

            // 3. получаем доступ к скрытому полю Paint
            Field selectorWheelPaint = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
            // The same Paint object is fetched twice below, and both calls change that one shared
            // instance.
            selectorWheelPaint.setAccessible(true);

            // устанавливаем шрифт
            ((Paint)selectorWheelPaint.get(numberPicker)).setTextSize(dimension);

            // Выравниваем текст по центру
            ((Paint)selectorWheelPaint.get(numberPicker)).setTextAlign(Paint.Align.CENTER);
        }
        catch (SecurityException e) {
            Log.d("ERROR", e.getMessage());
        }
        catch (IllegalArgumentException e) {
            Log.d("ERROR", e.getMessage());
        }
        catch (IllegalAccessException e) {
            Log.d("ERROR", e.getMessage());
        }
        catch (Exception e) {
            Log.d("ERROR", e.getMessage());
        }
    }



    /**
     * Sets the EditText in the field of the owner to dimension pixels; throws on a missing field or
     * wrong type.
     */
    private static void setFontEditText(Activity activity, Object owner, Field field,  float dimension) throws Exception {

        field.setAccessible(true);
        EditText editText = (EditText) field.get(owner);
        // COMPLEX_UNIT_PX keeps the value as raw pixels, matching what getDimension returned, so
        // it is not scaled again.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);

    }
}
