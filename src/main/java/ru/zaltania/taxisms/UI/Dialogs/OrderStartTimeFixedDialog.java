/*
 * Lets the user pick a fixed start time for the current order on three wheels: a day among the
 * next 30, an hour, and a minute in 5-minute steps, never earlier than 20 minutes from now.
 * onAttach fetches the order from the host activity. onCreateView then inflates the layout, and
 * reloadDatePicker computes the earliest moment, seeds selectedDate and builds the day wheel,
 * which builds the hour wheel, which builds the minute wheel. Every wheel listener rewrites
 * selectedDate, but a lower wheel is rebuilt only when its parent moves onto or off its first
 * entry, since only that entry carries the earliest-time bound. done() copies selectedDate into
 * the order.
 */
package ru.zaltania.taxisms.UI.Dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;
import java.util.Calendar;

import ru.zaltania.taxisms.Core.DatePickerUtil;
import ru.zaltania.taxisms.Core.DialogManager;
import ru.zaltania.taxisms.Core.Utils;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Activities.BaseActivity;
import ru.zaltania.taxisms.UI.Activities.IOrderContainer;
import ru.zaltania.taxisms.ViewModels.Order.EnStartTimeType;
import ru.zaltania.taxisms.ViewModels.Order.OrderViewModel;
import ru.zaltania.taxisms.databinding.DialogOrderStarttimeFixedBinding;

public class OrderStartTimeFixedDialog extends BaseDialog {
    private static final String Tag = "StartTimeFixedDialog";

    /**
     * Shared selection that all three wheels read and write and that done() saves; the layout can
     * observe it through binding.
     */
    public final ObservableField<Calendar> selectedDate = new ObservableField<>();

    /**
     * Starts true and nothing in this class sets it, so done() proceeds unless other code clears
     * it.
     */
    public final ObservableField<Boolean> isValid = new ObservableField<>(true);

    /**
     * Minutes added to the current time to get the earliest selectable start.
     */
    private static final int minimumStartTimeOffset = 20;

    private DialogOrderStarttimeFixedBinding binding;

    private OrderViewModel order;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Done before the view is returned, because a window feature must be requested before the
        // dialog content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setWindowAnimations(R.style.AppTheme_DialogAnimations);

        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_order_starttime_fixed, null, false);
        binding.setControl(this);

        Log.d(Tag, "view created");

        View view = binding.getRoot();
        // Needs order, which attachContext sets during onAttach before the view is created.
        reloadDatePicker(view);
        return view;
    }

    private void reloadDatePicker(final View view) {
        float size;

        // Reads textSize from the picker style, falling back to 20 pixels when the style lacks it;
        // recycle frees the array.
        TypedArray a = getActivity().obtainStyledAttributes(R.style.AppTheme_DatePicker, new int[]{android.R.attr.textSize});
        size = a.getDimension(0, 20);
        a.recycle();

        final NumberPicker datepicker = (NumberPicker) view.findViewById(R.id.dateSelector);
        DatePickerUtil.setFont(getActivity(), datepicker, size);
        setNumberPickerTextColor(datepicker);
        // Blocks focus on the wheel's inner text field, so tapping does not open the keyboard to
        // type a value.
        datepicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        final NumberPicker hourPicker = (NumberPicker) view.findViewById(R.id.hourSelector);
        DatePickerUtil.setFont(getActivity(), hourPicker, size);
        setNumberPickerTextColor(hourPicker);
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        final NumberPicker minutePicker = (NumberPicker) view.findViewById(R.id.minuteSelector);
        DatePickerUtil.setFont(getActivity(), minutePicker, size);
        setNumberPickerTextColor(minutePicker);
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Earliest allowed start time; past :55 it moves to the next full hour
        final Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minimumStartTimeOffset);
        // The last minute step is 55, so a minute of 56-59 would have no step at or after it; e.g.
        // 14:38 plus 20 is 14:58, which becomes 15:00.
        if (c.get(Calendar.MINUTE) > 55) {
            c.set(Calendar.MINUTE, 0);
            c.add(Calendar.HOUR_OF_DAY, 1);
        }

        // An existing fixed start time is kept only if it is later than the earliest moment;
        // otherwise the selection starts at c.
        selectedDate.set(order.getStartTimeType() == EnStartTimeType.FixedTime && order.getStartTime().after(c) ? order.getStartTime() : c);

        Calendar dc = Calendar.getInstance();
        // A copy, so stepping through the days leaves c untouched.
        dc.setTimeInMillis(c.getTimeInMillis());

        // Label i is c's date plus i days, so index 0 is the earliest day and index 29 is 29 days
        // later.
        String[] dates = new String[30];
        for(int i = 0; i < dates.length; i++) {
            dates[i] = Utils.FormatDate(dc, "dd MMMM");
            dc.add(Calendar.DAY_OF_MONTH, 1);
        }

        datepicker.setMinValue(0);
        datepicker.setMaxValue(dates.length - 1);
        datepicker.setDisplayedValues(dates);
        // The starting index is the whole days between the truncated selection and c, e.g. c on
        // the 10th and a stored start on the 12th gives 2.
        datepicker.setValue((int)((Utils.truncateDate(selectedDate.get()).getTimeInMillis() - Utils.truncateDate(c).getTimeInMillis()) / (24 * 60 * 60 * 1000)));
        datepicker.setWrapSelectorWheel(false);
        datepicker.jumpDrawablesToCurrentState();

        datepicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Builds the new moment from c plus the chosen day offset, keeping the selected
                // hour and minute.
                Calendar s = Calendar.getInstance();
                s.setTimeInMillis(c.getTimeInMillis());
                s.add(Calendar.DAY_OF_MONTH, newVal);

                Calendar sd = OrderStartTimeFixedDialog.this.selectedDate.get();
                s.set(Calendar.HOUR_OF_DAY, sd.get(Calendar.HOUR_OF_DAY));
                s.set(Calendar.MINUTE, sd.get(Calendar.MINUTE));

                // Only on day 0 can the result fall before c, e.g. hour 09 when c is 15:00, and it
                // is then pulled up to c itself. Every later update copies selectedDate before
                // changing it, so sharing c here never moves the bound.
                if(s.before(c)) {
                    s = c;
                }
                OrderStartTimeFixedDialog.this.selectedDate.set(s);

                // The hour range depends only on whether day 0 is chosen, so moving between two
                // later days, e.g. 2 to 3, leaves the wheels as they are.
                if(newVal != 0 && oldVal != 0) {
                    return;
                }

                // Entering day 0 passes c to bound the hours; leaving it passes null for the full
                // 0-23 range.
                reloadHourPicker(hourPicker, minutePicker, newVal == 0 ? c : null);
            }
        });

        reloadHourPicker(hourPicker, minutePicker, datepicker.getValue() == 0 ? c : null);
    }

    /**
     * A non-null c means day 0 is chosen, so the hours start at c's hour and the wheel does not
     * wrap; with null all 24 hours show and wrap.
     */
    private void reloadHourPicker(final NumberPicker hourPicker, final NumberPicker minutePicker, final Calendar c) {
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(c == null ? 0 : c.get(Calendar.HOUR_OF_DAY));
        // Cannot fall below the minimum, because on day 0 the selection is never earlier than c.
        hourPicker.setValue(selectedDate.get().get(Calendar.HOUR_OF_DAY));
        hourPicker.setWrapSelectorWheel(c == null);
        hourPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format("%02d", i);
            }
        });
        hourPicker.jumpDrawablesToCurrentState();

        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar s = OrderStartTimeFixedDialog.this.selectedDate.get();
                Calendar sn = Calendar.getInstance();
                sn.setTimeInMillis(s.getTimeInMillis());
                sn.set(Calendar.HOUR_OF_DAY, newVal);
                OrderStartTimeFixedDialog.this.selectedDate.set(sn);

                // The minute bound matters only on day 0 at c's hour, so minutes are rebuilt just
                // when entering or leaving that hour; e.g. with c at 15:00, moving 16 to 17
                // returns and moving 16 to 15 rebuilds with c.
                if(c == null || (oldVal != hourPicker.getMinValue() && newVal != hourPicker.getMinValue())){
                    return;
                }
                reloadMinutePicker(minutePicker, newVal == hourPicker.getMinValue() ? c : null);
            }
        });

        // The minute wheel is bounded only when the selected hour is the earliest one.
        reloadMinutePicker(minutePicker, hourPicker.getValue() == hourPicker.getMinValue() ? c : null);
    }

    private void reloadMinutePicker(final NumberPicker minutePicker, final Calendar c) {
        // Wheel values 0..11 stand for minutes value×5. Collapsing the range to the single value
        // 11 first keeps it no wider than the label array swapped in below, and the real minimum
        // is set after the labels.
        minutePicker.setMinValue(11);

        // Picker values are 5-minute steps (0..11); the earliest step is the first at or after c
        int minMinute = c == null ? 0 : (int)Math.ceil(c.get(Calendar.MINUTE) / 5.0);

        minutePicker.setMaxValue(11);
        // One label per step from minMinute to 11, e.g. minMinute 9 gives 45, 50, 55.
        String[] minutes = new String[(11 - minMinute + 1)];
        for(int i = minMinute; i <= 11; i++) {
            minutes[i - minMinute] = String.format("%02d", i * 5);
        }
        minutePicker.setDisplayedValues(minutes);

        minutePicker.setMinValue(minMinute);

        // Uses the selected minute rounded to the nearest step unless c's minute is later, in
        // which case the first allowed step is taken; e.g. 15:42 unbounded gives round(8.4) = 8,
        // shown as 40.
        minutePicker.setValue(c == null || c.get(Calendar.MINUTE) <= selectedDate.get().get(Calendar.MINUTE) ?
                (int)Math.round(selectedDate.get().get(Calendar.MINUTE) / 5.0) : minMinute);
        // At the earliest hour the selection takes the minute that the wheel shows.
        if (c != null) {
            Calendar sn = Calendar.getInstance();
            sn.setTimeInMillis(selectedDate.get().getTimeInMillis());
            // The copy takes the wheel's minute, e.g. value 9 stores minute 45.
            sn.set(Calendar.MINUTE, minutePicker.getValue() * 5);
            selectedDate.set(sn);
        }
        minutePicker.setWrapSelectorWheel(c == null);
        minutePicker.jumpDrawablesToCurrentState();

        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar s = OrderStartTimeFixedDialog.this.selectedDate.get();
                Calendar sn = Calendar.getInstance();
                sn.setTimeInMillis(s.getTimeInMillis());
                // Stores a copy with the step converted to minutes, e.g. value 3 becomes 15,
                // leaving hour and date as they were.
                sn.set(Calendar.MINUTE, newVal * 5);
                OrderStartTimeFixedDialog.this.selectedDate.set(sn);
            }
        });
    }

    // Recolors the picker's wheel via its private paint field
    private void setNumberPickerTextColor(NumberPicker number_picker)
    {
        final int count = number_picker.getChildCount();
        final int color = getResources().getColor(R.color.primary_text);

        for (int i = 0; i < count; i++) {

            View child = number_picker.getChildAt(i);

            try {

                // The private field is looked up by name on each pass; where the platform's
                // NumberPicker lacks it, the exception is logged and the colors stay as they were.
                Field wheelpaint_field = number_picker.getClass().getDeclaredField("mSelectorWheelPaint");
                wheelpaint_field.setAccessible(true);

                ((Paint)wheelpaint_field.get(number_picker)).setColor(color);
                ((EditText)child).setTextColor(color);
                number_picker.invalidate();
            }
            catch (NoSuchFieldException e) {
                Log.w(Tag, e);
            }
            catch (IllegalAccessException e) {
                Log.w(Tag, e);
            }
            catch (IllegalArgumentException e) {
                Log.w(Tag, e);
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();

        // Spreads the dialog to full width and keeps the keyboard hidden, as the wheels need no
        // typing.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        window.setAttributes(params);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContext(context);

    }

    /**
     * Both onAttach overloads route here, so the order is fetched whichever one the framework
     * calls; a second run reads it again.
     */
    private void attachContext(Context context) {
        if (!(context instanceof Activity)) {
            // A non-Activity host is rejected before the interface cast.
            throw new ClassCastException(context.toString() + " should be Activity");
        }

        try {
            order = ((IOrderContainer) context).getOrderModel();
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement IOrderContainer");
        }
    }

    /**
     * Deprecated overload kept for platforms that call it instead of onAttach(Context).
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachContext(activity);
    }

    public void done() {
        if(!isValid.get()) {
            return;
        }

        // The time is stored before the type switches to FixedTime, and the dialog is then hidden
        // through DialogManager.
        order.setStartTime(selectedDate.get());
        order.setStartTimeType(EnStartTimeType.FixedTime);

        DialogManager.Hide((BaseActivity)getActivity());
    }
}
