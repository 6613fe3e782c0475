/*
 * Inflates the order-address layout and, outside the layout editor, binds it to the order view
 * model taken from the hosting context, which must implement IOrderContainer. The layout is also
 * bound to the control itself, so it can read opened and the validity messages and call
 * togglePanel. togglePanel looks up the fragment in the R.id.main container and, when it is an
 * AddressMapSelectionFragment, flips that fragment's panel between open and closed.
 */
package ru.zaltania.taxisms.UI.Controls;

import android.annotation.TargetApi;
import android.content.Context;
import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import ru.zaltania.taxisms.Api.Google.Address;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Activities.IOrderContainer;
import ru.zaltania.taxisms.UI.Fragments.AddressMapSelectionFragment;
import ru.zaltania.taxisms.ViewModels.Order.OrderViewModel;
import ru.zaltania.taxisms.databinding.ControlOrderAddressBinding;

public class OrderAddressControl extends FrameLayout{
    private static final String Tag = "OrderAddressControl";

    private OrderViewModel order = null;

    public OrderAddressControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Init(context);
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public OrderAddressControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Init(context);
    }

    public OrderAddressControl(Context context) {
        this(context, null);
    }

    public OrderAddressControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Maps a validity value to a localized message. It returns null for a null value, when no
     * context is available, and for every value other than InvalidAddress and OutOfRange.
     */
    public String getValidityErrorMessage(Address.EnValidity v) {
        String errorMessage = null;
        if (v != null && this.getContext() != null) {
            switch (v) {
                case InvalidAddress:
                    errorMessage = this.getContext().getString(R.string.newOrder_incompleteAddress_message);
                    break;
                case OutOfRange:
                    errorMessage = this.getContext().getString(R.string.newOrder_outOfRegion_message);
                    break;
            }
        }
        return errorMessage;
    }

    private void Init(Context context) {
        // The layout editor has no host activity to supply an order, so only the plain layout is
        // inflated, without binding.
        if(isInEditMode()) {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.control_order_address, this);
        }
        else {
            try {
                order = ((IOrderContainer) context).getOrderModel();
            }
            catch(ClassCastException ex) {
                // Rethrows with a message naming the context, so a host that lacks IOrderContainer
                // is reported clearly instead of with a bare cast failure.
                throw new ClassCastException(context.toString() + " must implement IOrderContainer");
            }

            ControlOrderAddressBinding controlOrderAddressBinding = DataBindingUtil.inflate(
                    (LayoutInflater) getContext().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE), R.layout.control_order_address, this, true);
            controlOrderAddressBinding.setOrder(order);
            controlOrderAddressBinding.setControl(this);
        }
    }

    /**
     * Starts as false and is written by the "opened" binding adapter below.
     */
    public final ObservableField<Boolean> opened = new ObservableField<>(false);

    @BindingAdapter("opened")
    public static void openedBinding(OrderAddressControl control, boolean val) {
        Log.d(Tag,"opened " + val);
        // Writes only when the bound value differs from the stored one, which keeps a repeated
        // binding pass from setting the same value again.
        if(control.opened.get() != val)
            control.opened.set(val);
    }

    public void togglePanel(){
        Log.d(Tag, "button pressed");
        // Requires the control to sit directly in an AppCompatActivity context; any other context
        // makes this cast throw.
        AppCompatActivity activity = (AppCompatActivity) getContext();
        Fragment fr = activity.getSupportFragmentManager().findFragmentById(R.id.main);
        if(fr instanceof  AddressMapSelectionFragment) {
            AddressMapSelectionFragment mapSelectionFragment = (AddressMapSelectionFragment) fr;
            // Inverts the fragment's current panel flag, so each press alternates between open and
            // closed.
            mapSelectionFragment.setPanelState(!mapSelectionFragment.panelIsOpened.get());
        }
        else{
            Log.d(Tag, "there is no fragment");
        }
    }
}
