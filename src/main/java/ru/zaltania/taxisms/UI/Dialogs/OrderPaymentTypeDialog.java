/*
 * Shows a bottom-anchored, full-width dialog for choosing the order's payment type. It uses the
 * order and user view models taken from the host activity at attach. A payment type is applied
 * only when the user's payment types contain it. Corporate options are built from the user's
 * corporate employee data, and each one selects its employee id and then corporate payment. done
 * hides the dialog through DialogManager.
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

import com.google.common.base.Function;
import com.google.common.collect.FluentIterable;

import java.util.ArrayList;

import ru.zaltania.taxisms.Api.Own.CustomerData;
import ru.zaltania.taxisms.Api.Own.Order.EnPaymentType;
import ru.zaltania.taxisms.Core.DialogManager;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Activities.BaseActivity;
import ru.zaltania.taxisms.UI.Activities.IOrderContainer;
import ru.zaltania.taxisms.UI.Activities.IUserContainer;
import ru.zaltania.taxisms.ViewModels.Order.OrderViewModel;
import ru.zaltania.taxisms.ViewModels.UserViewModel;
import ru.zaltania.taxisms.databinding.DialogOrderPaymentTypeBinding;

public class OrderPaymentTypeDialog extends BaseDialog {

    private static final String Tag = "OrderPaymentTypeDialog";
    private DialogOrderPaymentTypeBinding binding;
    private OrderViewModel order;
    private UserViewModel user;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();

        window.setGravity(Gravity.BOTTOM);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setWindowAnimations(R.style.AppTheme_DialogAnimations);

        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_order_payment_type, null, false);
        binding.setControl(this);
        // The user and order models come from attachContext, which runs before view creation.
        binding.setUser(this.user);
        binding.setOrder(this.order);

        Log.d(Tag, "view created");
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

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
        if (!(activity instanceof Activity)) {
            throw new ClassCastException(activity.toString() + " should be Activity");
        }

        // Separate try blocks make the rethrown message name the missing interface. The order is
        // checked before the user.
        try {
             order = ((IOrderContainer)activity).getOrderModel();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IOrderContainer");
        }

        try {
            user = ((IUserContainer)activity).getUserModel();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IUserContainer");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.attachContext(activity);
    }

    public void done() {
        DialogManager.Hide((BaseActivity)getActivity());
    }

    private void setPaymentType(EnPaymentType paymentType) {
        // A type the user does not have is ignored without notice. For example, with user types
        // [Cash], setBonuses leaves the order unchanged and setCash sets Cash.
        if (this.user.getPaymentTypes().contains(paymentType))
            this.order.setPaymentType(paymentType);
    }

    public void setCash() {
        this.setPaymentType(EnPaymentType.Cash);
    }

    public void setBonuses() {
        this.setPaymentType(EnPaymentType.Bonuses);
    }

    public void setCorporatePaymentAdv() {
        // This does not change the payment type. It only shows the full corporate-payment text as
        // a message.
        DialogManager.ShowMessage((BaseActivity)getActivity(), getString(R.string.paymentOptionCorporateAdvFull));
    }

    /**
     * As an inner class, each option reaches the dialog's current order. getOrder exposes that
     * order to the layout.
     */
    public class CorporatePaymentOption {
        public int id;
        public String name;

        public OrderViewModel getOrder() {
            return order;
        }

        public void select() {
            // The employee id is stored on the order before the type check, so it is written
            // whether or not CorporatePayment is accepted.
            OrderPaymentTypeDialog.this.order.setCorporateCustomerEmployeeId(id);
            OrderPaymentTypeDialog.this.setPaymentType(EnPaymentType.CorporatePayment);
        }
    }

    /**
     * A new list is built on every call. It is empty when there is no user, no payment types, no
     * CorporatePayment in those types, or no employee data. Otherwise there is one option per
     * employee entry, in the same order, each carrying the employee id and the corporate customer
     * name.
     */
    public ArrayList<CorporatePaymentOption> getCorporatePaymentOptions() {
        ArrayList<CustomerData.CorporateCustomerEmployeeData> corporateCustomerEmployeeData =
                this.user != null ? this.user.getCorporateCustomerEmployeeData() : null;

        ArrayList<CorporatePaymentOption> result;

        if (this.user != null
            && this.user.getPaymentTypes() != null
            && this.user.getPaymentTypes().contains(EnPaymentType.CorporatePayment)
            && corporateCustomerEmployeeData != null) {
            result = new ArrayList<>();

            // Guava's toList yields an immutable list, so its elements are copied into the mutable
            // ArrayList that is returned.
            result.addAll(FluentIterable.from(corporateCustomerEmployeeData)
                    .transform(new Function<CustomerData.CorporateCustomerEmployeeData, CorporatePaymentOption>() {
                        @Override
                        public CorporatePaymentOption apply(@Nullable CustomerData.CorporateCustomerEmployeeData input) {
                            CorporatePaymentOption corporatePaymentOption = new CorporatePaymentOption();
                            corporatePaymentOption.id = input.corporateCustomerEmployeeId;
                            corporatePaymentOption.name = input.corporateCustomerName;
                            return corporatePaymentOption;
                        }
                    }).toList());

        }
        else
            result = new ArrayList<>();

        return result;
    }
}
