/*
 * Shows a bottom-anchored, full-width dialog that toggles order extras (comfort, child chair,
 * luggage, smoking, pet) on the OrderViewModel of the host activity. On attach it subscribes to
 * the order's property changes, and each fareRate change rebuilds four observable price
 * descriptions from the rate's service list for the layout to show. Detach removes the
 * subscription and drops the order, after which every toggle does nothing. done hides the dialog
 * through DialogManager.
 */
package ru.zaltania.taxisms.UI.Dialogs;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import ru.zaltania.taxisms.Api.Own.FareRate;
import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.Core.DialogManager;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Activities.BaseActivity;
import ru.zaltania.taxisms.UI.Activities.IOrderContainer;
import ru.zaltania.taxisms.ViewModels.Order.OrderViewModel;
import ru.zaltania.taxisms.databinding.DialogOrderOptionsBinding;

public class OrderOptionsDialog extends BaseDialog {

    private static final String Tag = "OrderOptionsDialog";
    private DialogOrderOptionsBinding binding;
    private OrderViewModel order;

    /**
     * Each description holds a formatted price text, or null when the current fare rate has no
     * entry for that service.
     */
    public final ObservableField<String> comfortDescription = new ObservableField<>();
    public final ObservableField<String> childChairDescription = new ObservableField<>();
    public final ObservableField<String> luggageDescription = new ObservableField<>();
    public final ObservableField<String> petDescription = new ObservableField<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window is set up before the view is returned, because Window.requestFeature must be
        // called before content is added to the window.
        Window window = getDialog().getWindow();

        window.setGravity(Gravity.BOTTOM);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setWindowAnimations(R.style.AppTheme_DialogAnimations);

        // The layout is inflated without a parent, so the root's layout params are not applied
        // here. The width is forced in onResume instead.
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_order_options, null, false);
        binding.setControl(this);
        // The order is captured in onAttach, which runs before onCreateView, so the binding gets
        // the model current at attach time (possibly null).
        binding.setOrder(this.order);

        Log.d(Tag, "view created");
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // Width and keyboard mode are reapplied on every resume, so the dialog fills the screen
        // width with the soft keyboard hidden.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;

        window.setAttributes(params);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads route to the same attachContext.
        attachContext(context);
    }

    private void attachContext(Context activity) {
        // A non-Activity context is rejected with a ClassCastException before the interface cast
        // is tried.
        if (!(activity instanceof Activity)) {
            throw new ClassCastException(activity.toString() + " should be Activity");
        }

        try {
            // A failed IOrderContainer cast is rethrown with a message naming the interface. A
            // null order leaves the dialog without a subscription or fares.
            order = ((IOrderContainer) activity).getOrderModel();
            if (order != null) {
                order.addOnPropertyChangedCallback(this.onOrderChange);
                // Descriptions are filled at once, so they are current even before the first
                // fareRate change arrives.
                this.rewriteServiceFares();
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IOrderContainer");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachContext(activity);
    }

    @Override
    public void onDetach() {
        if (this.order != null) {
            // The same callback instance that attach added is removed, so later fare changes no
            // longer reach this dialog.
            this.order.removeOnPropertyChangedCallback(this.onOrderChange);
            this.order = null;
        }
        super.onDetach();
    }

    public void done() {
        DialogManager.Hide((BaseActivity) getActivity());
    }

    public void toggleComfort() {
        // Each toggle flips the current value on the order and does nothing while no order is
        // attached.
        if (this.order != null)
            this.order.setComfort(!this.order.getComfort());
    }

    public void toggleChildChair() {
        if (this.order != null)
            this.order.setChildChair(!this.order.getChildChair());
    }

    public void toggleLuggage() {
        if (this.order != null)
            this.order.setLuggage(!this.order.getLuggage());
    }

    public void toggleSmoking() {
        if (this.order != null)
            this.order.setSmoking(!this.order.getSmoking());
    }

    public void togglePet() {
        if (this.order != null)
            this.order.setHasPet(!this.order.getHasPet());
    }

    private void rewriteServiceFares() {
        if (this.order == null)
            return;

        FareRate rate = this.order.getFareRate();

        // Without a rate or a service list, the method returns before clearing, so earlier
        // descriptions stay as they were.
        if (rate == null || rate.services == null)
            return;

        // All four are cleared first, so a service missing from the new rate shows no price
        // instead of a stale one.
        this.comfortDescription.set(null);
        this.childChairDescription.set(null);
        this.luggageDescription.set(null);
        this.petDescription.set(null);

        // Later entries of the same type overwrite earlier ones, and types other than these four
        // cases are ignored. For example, services = [ComfortableTaxi at 50] sets
        // comfortDescription to the comfort details text formatted with 50, and leaves the other
        // three null.
        for (FareRate.ServicePrice servicePrice : rate.services) {
            switch (servicePrice.type) {
                case ComfortableTaxi:
                    this.comfortDescription.set(String.format(
                            getString(R.string.newOrder_options_comfort_details),
                            servicePrice.price));
                    break;
                case AdditionalLuggageSpace:
                    this.luggageDescription.set(String.format(
                            getString(R.string.newOrder_options_luggage_details),
                            servicePrice.price));
                    break;
                case ChildChair:
                    this.childChairDescription.set(String.format(
                            getString(R.string.newOrder_options_childChair_details),
                            servicePrice.price));
                    break;
                case PetsTransporting:
                    this.petDescription.set(String.format(
                            getString(R.string.newOrder_options_pet_details),
                            servicePrice.price));
                    break;
            }
        }
    }

    /**
     * The callback is created with the dialog, before onAttach, so add and remove work on one
     * stable instance.
     */
    private final Observable.OnPropertyChangedCallback onOrderChange = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // generated binding property id
            switch (propertyId) {
                // Only fareRate changes trigger a rebuild. All other order properties are ignored.
                case BR.fareRate:
                    rewriteServiceFares();
                    break;
            }
        }
    };
}
