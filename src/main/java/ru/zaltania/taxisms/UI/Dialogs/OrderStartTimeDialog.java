/*
 * Shows a bottom-anchored, full-width dialog for choosing when the order starts. It works on the
 * OrderViewModel that attachContext takes from the host activity. The nearest-time and offset
 * choices write the start time type to the order and then close the dialog. The fixed-time choice
 * opens a separate OrderStartTimeFixedDialog through DialogManager and leaves this one open.
 */
package ru.zaltania.taxisms.UI.Dialogs;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import ru.zaltania.taxisms.Core.DialogManager;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Activities.BaseActivity;
import ru.zaltania.taxisms.UI.Activities.IOrderContainer;
import ru.zaltania.taxisms.ViewModels.Order.EnStartTimeType;
import ru.zaltania.taxisms.ViewModels.Order.OrderViewModel;
import ru.zaltania.taxisms.databinding.DialogOrderStarttimeBinding;

public class OrderStartTimeDialog extends BaseDialog {

    private static final String Tag = "OrderStartTimeDialog";
    private DialogOrderStarttimeBinding binding;
    private OrderViewModel order;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window is configured before the view is returned, because requestFeature must
        // precede adding content.
        Window window = getDialog().getWindow();

        window.setGravity(Gravity.BOTTOM);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setWindowAnimations(R.style.AppTheme_DialogAnimations);

        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_order_starttime, null, false);
        // Only this dialog is set as the layout's control. The layout triggers the choices through
        // the methods below.
        binding.setControl(this);

        Log.d(Tag, "view created");
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // Width and keyboard mode are reapplied on each resume, so the dialog spans the screen
        // with the keyboard hidden.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;

        window.setAttributes(params);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContext(context);
    }

    private void attachContext(Context activity) {
        // A non-Activity context fails here. An activity without IOrderContainer fails below with
        // a message naming the interface.
        if (!(activity instanceof Activity)) {
            throw new ClassCastException(activity.toString() + " should be Activity");
        }

        try {
            order = ((IOrderContainer) activity).getOrderModel();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IOrderContainer");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachContext(activity);
    }

    public void setNearest() {
        // The choice is written to the order before dismiss, so it is stored by the time the
        // dialog closes.
        this.order.setStartTimeType(EnStartTimeType.OnNearestTime);
        this.dismiss();

    }

    public void setOffset() {
        // FixedTimeOffset is recorded without any offset value from this dialog, and the dialog
        // then closes.
        this.order.setStartTimeType(EnStartTimeType.FixedTimeOffset);
        this.dismiss();
    }

    public void setFixed() {
        // A fresh fixed-time dialog is created on each tap.
        DialogManager.Show((BaseActivity)getActivity(), new OrderStartTimeFixedDialog());
    }
}
