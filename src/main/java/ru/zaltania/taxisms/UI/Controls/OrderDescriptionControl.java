/*
 * Drives the order-details panel of the order form. Outside the layout editor it takes the user
 * and order view models from the hosting context, which must implement both IUserContainer and
 * IOrderContainer, and binds the layout to the order and to the control. Its public methods serve
 * as handlers for the layout: they set the car class, open dialogs for the start time, payment
 * type, finish address and options, and start a call to the dispatcher. paymentDescription is kept
 * in step with the order through a property-change callback. createOrder sends the order to the
 * server and, on success, clears it and moves on to ActiveOrdersActivity.
 */
package ru.zaltania.taxisms.UI.Controls;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.databinding.ObservableField;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.util.ArrayList;

import ru.zaltania.taxisms.Api.BasicRequestTask;
import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.Api.Own.CreateOrderRequest;
import ru.zaltania.taxisms.Api.Own.CreateOrderRequestTask;
import ru.zaltania.taxisms.Api.Own.CustomerData;
import ru.zaltania.taxisms.Api.Own.Order.EnClass;
import ru.zaltania.taxisms.Api.Own.Order.EnPaymentType;
import ru.zaltania.taxisms.Api.Own.Order.OrderAddress;
import ru.zaltania.taxisms.Api.Own.Order.OrderData;
import ru.zaltania.taxisms.Api.ResultStatus;
import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.Core.DialogManager;
import ru.zaltania.taxisms.Core.PhoneControl;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Activities.ActiveOrdersActivity;
import ru.zaltania.taxisms.UI.Activities.BaseActivity;
import ru.zaltania.taxisms.UI.Activities.IOrderContainer;
import ru.zaltania.taxisms.UI.Activities.IUserContainer;
import ru.zaltania.taxisms.UI.Dialogs.LoadingDialog;
import ru.zaltania.taxisms.UI.Dialogs.OrderOptionsDialog;
import ru.zaltania.taxisms.UI.Dialogs.OrderPaymentTypeDialog;
import ru.zaltania.taxisms.UI.Dialogs.OrderStartTimeDialog;
import ru.zaltania.taxisms.UI.Dialogs.UserPhoneInputDialog;
import ru.zaltania.taxisms.UI.Fragments.AddressInputFragment;
import ru.zaltania.taxisms.ViewModels.Order.OrderViewModel;
import ru.zaltania.taxisms.ViewModels.UserViewModel;
import ru.zaltania.taxisms.databinding.ControlOrderDescriptionBinding;

public class OrderDescriptionControl extends FrameLayout{
    private static final String Tag = "OrderDescriptionControl";

    private UserViewModel user;
    private OrderViewModel order;

    public OrderDescriptionControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Init(context);
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public OrderDescriptionControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Init(context);
    }

    public OrderDescriptionControl(Context context) {
        this(context, null);
    }

    public OrderDescriptionControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void Init(Context context) {
        if(isInEditMode()) {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.control_order_description, this);
        }
        else {
            // The user must be set before the order, because InitOrder immediately calls
            // updatePaymentDescription, and its corporate-payment branch reads user.
            try {
                InitUser((IUserContainer) context);
            }
            catch(ClassCastException ex) {
                throw new ClassCastException(context.toString() + " must implement IUserContainer");
            }
            try {
                InitOrder((IOrderContainer) context);
            }
            catch(ClassCastException ex) {
                throw new ClassCastException(context.toString() + " must implement IOrderContainer");
            }

            // Inflation with attachToRoot true places the bound layout inside this FrameLayout as
            // its child.
            ControlOrderDescriptionBinding controlOrderDescriptionBinding = DataBindingUtil.inflate(
                    (LayoutInflater) getContext().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE), R.layout.control_order_description, this, true);
            controlOrderDescriptionBinding.setOrder(order);
            controlOrderDescriptionBinding.setControl(this);
        }
    }

    private void InitUser(IUserContainer iUserContainer) {
        user = iUserContainer.getUserModel();
    }

    private void InitOrder(IOrderContainer iOrderContainer) {
        // Detaches the callback from any previously held order so an old model stops updating this
        // control; on the first call order is still null and this is skipped.
        if(order != null) {
            order.removeOnPropertyChangedCallback(onOrderChanged);
        }

        order = iOrderContainer.getOrderModel();
        // onOrderChanged and paymentDescription are declared further down, but Java runs field
        // initializers right after super(), so both already exist when Init reaches this point.
        order.addOnPropertyChangedCallback(onOrderChanged);
        // Fills the description once now, because the callback only reacts to changes made later.
        updatePaymentDescription();
    }

    public void setClassTaxi() {
        order.setCarType(EnClass.Taxi);
    }
    public void setClassBusiness() {
        order.setCarType(EnClass.Business);
    }
    public void setClassMinivan(){
        order.setCarType(EnClass.Minivan);
    }
    public void changeStartTime() {
        OrderStartTimeDialog orderStartTimeDialog = new OrderStartTimeDialog();
        DialogManager.Show((BaseActivity) getContext(), orderStartTimeDialog);
    }
    public void changePaymentType() {
        // An authorized user gets the payment-type dialog. Anyone else is first shown the phone
        // input dialog. With no user, nothing happens.
        if(user != null){
            if(user.getIsAuthorized()){
                OrderPaymentTypeDialog orderPaymentTypeDialog = new OrderPaymentTypeDialog();
                DialogManager.Show((BaseActivity) getContext(), orderPaymentTypeDialog);
            }
            else{
                UserPhoneInputDialog phoneInputDialog = new UserPhoneInputDialog();
                DialogManager.Show((BaseActivity) getContext(), phoneInputDialog);
            }
        }
    }
    public void changeFinishAddress() {
        if(order != null) {
            AddressInputFragment addressInputFragment = new AddressInputFragment();
            Bundle b = new Bundle();
            // Prefills the search with the text saved earlier, so reopening the dialog resumes the
            // previous query.
            b.putString("searchText", order.getFinishAddressSearchText());
            addressInputFragment.setArguments(b);
            addressInputFragment.showAsDialog.set(true);
            addressInputFragment.title.set(getContext().getString(R.string.newOrder_finishAddress_header));
            addressInputFragment.showNearestPOIs.set(false);

            // When an address is picked, it is stored on the order and the dialog is closed
            // through DialogManager.
            addressInputFragment.setOrderAddressHandler(new AddressInputFragment.OrderAddressHandler() {
                @Override
                public void onAddressSelected(OrderAddress address) {
                    order.setFinishAddress(address);
                    DialogManager.Hide((BaseActivity)getContext());
                }
            });
            addressInputFragment.setSearchTextChangedHandler(new AddressInputFragment.SearchTextChangedHandler() {
                @Override
                public void onChange(String s) {
                    order.setFinishAddressSearchText(s);
                }
            });
            DialogManager.Show((BaseActivity)getContext(), addressInputFragment);
        }
    }
    public void changeOptions() {
        if(order != null) {
            OrderOptionsDialog orderOptionsDialog = new OrderOptionsDialog();
            DialogManager.Show((BaseActivity) getContext(), orderOptionsDialog);
        }
    }

    public void callDispatcher(){
        PhoneControl.initPhoneCallDispatcher((BaseActivity) getContext());
    }

    /**
     * Sends the order only for an authorized user. The request carries the user's uid, device info
     * filled in by the user model, and the order's data. A loading dialog stays up until the
     * asynchronous callback runs.
     */
    public void createOrder() {
        if(user != null){
            if(user.getIsAuthorized()){
                CreateOrderRequest request = new CreateOrderRequest();
                request.Uid = user.getUid();
                user.FillDeviceInfo(request);
                request.order = order.getOrderData();

                Log.d(Tag, "Before create order request");
                LoadingDialog.showLoading((BaseActivity) getContext());

                new CreateOrderRequestTask(getContext(), request, new BasicRequestTask.IRequestCallback<BasicResult<OrderData>>() {
                    @Override
                    public void callback(BasicResult<OrderData> orderDataBasicResult) {
                        Log.d(Tag, "request execution finished, hiding dialof");
                        DialogManager.Hide((BaseActivity) getContext());
                        // Success needs both a Success status and a returned order. Anything else,
                        // such as a Success with a null value, takes the error branch.
                        if(orderDataBasicResult.status == ResultStatus.Success && orderDataBasicResult.value != null) {
                            order.clear();
                            final BaseActivity activity = (BaseActivity) getContext();
                            DialogManager.Hide(activity);
                            final Intent goToActiveOrdersIntent = new Intent(getContext(), ActiveOrdersActivity.class);
                            // Finishing the current activity after the start removes the completed
                            // order form, so the user lands on the active-orders screen.
                            goToActiveOrdersIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            getContext().startActivity(goToActiveOrdersIntent);
                            activity.finish();
                        }
                        else {
                            // On failure the order is not cleared, so the user can try again with
                            // the same details.
                            DialogManager.ShowError((BaseActivity) getContext());
                        }
                    }
                }).execute();
                Log.d(Tag, "request execution started");
            }
            else{
                // Unauthorized users must enter a phone number before an order can be sent.
                DialogManager.Show((BaseActivity) getContext(), new UserPhoneInputDialog());
            }
        }
    }

    public final ObservableField<String> paymentDescription = new ObservableField<>("");

    /**
     * Reacts only to the employee id and payment type, the two order properties that change the
     * displayed payment text.
     */
    private final Observable.OnPropertyChangedCallback onOrderChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            switch(propertyId) {
                // properties whose change requires refreshing the payment description: the
                // corporate employee id and the payment type
                case BR.corporateCustomerEmployeeId:
                case BR.paymentType:
                    updatePaymentDescription();
                    break;
            }
        }
    };

    /**
     * Sets paymentDescription from the order's payment type. Corporate payment shows the matching
     * employer's name. If the user has no corporate records, or none whose id matches the order's,
     * the order falls back to Cash and the method runs again so the text follows the new type. For
     * example, with order employee id 7 and user records for ids 3 and 7, the second record's
     * corporateCustomerName is formatted into the corporate string.
     */
    private void updatePaymentDescription() {
        switch(order.getPaymentType()){
            case Cash:
                paymentDescription.set(getContext().getString(R.string.paymentOptionCash));
                break;
            case Bonuses:
                paymentDescription.set(getContext().getString(R.string.paymentOptionBonuses));
                break;
            case CorporatePayment:
                // The user must be non-null here; Init guarantees this by setting it before the
                // order.
                ArrayList<CustomerData.CorporateCustomerEmployeeData> corporateCustomerEmployeeData = user.getCorporateCustomerEmployeeData();
                CustomerData.CorporateCustomerEmployeeData staff = null;
                if(corporateCustomerEmployeeData == null || corporateCustomerEmployeeData.size() == 0){
                    order.setPaymentType(EnPaymentType.Cash);
                    updatePaymentDescription();
                    break;
                }
                for(CustomerData.CorporateCustomerEmployeeData data : corporateCustomerEmployeeData){
                    if(data.corporateCustomerEmployeeId == order.getCorporateCustomerEmployeeId()){
                        staff = data;
                        break;
                    }
                }
                if(staff == null) {
                    order.setPaymentType(EnPaymentType.Cash);
                    updatePaymentDescription();
                }
                else{
                    paymentDescription.set(String.format(getContext().getString(R.string.paymentOptionCorporate), staff.corporateCustomerName));
                }
                break;
            // Any other payment type is shown with the cash wording.
            default:
                paymentDescription.set(getContext().getString(R.string.paymentOptionCash));
        }
    }
}
