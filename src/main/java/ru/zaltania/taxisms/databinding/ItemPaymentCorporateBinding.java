/*
 * Binds one corporate payment option in a payment-type list. The row shows the option's name
 * inside a formatted string resource, plus a selection indicator that is visible only while the
 * order's payment type is corporate and the order's employee id equals the option's id. The option
 * supplies the order view model, which is observed in slot 0, so changes to the order's payment
 * type or employee id reach this row without a new setItem. A row click calls the option's select.
 * Dirty bits: 0x1 is the whole order, 0x2 the option, 0x4 the payment type, 0x8 the employee id
 * and 0x10 a full refresh.
 */
package ru.zaltania.taxisms.databinding;

import ru.zaltania.taxisms.Api.Own.Order.EnPaymentType;
import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.R;

public class ItemPaymentCorporateBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout mboundView0;
    // variables
    private ClickHandlerImpl mClickHandler;
    private ru.zaltania.taxisms.UI.Dialogs.OrderPaymentTypeDialog.CorporatePaymentOption mItem;

    public ItemPaymentCorporateBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // One observed-field slot, used for the order view model taken from the option, not for
        // the option itself.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText = (android.widget.TextView) bindings[1];
        this.nameText.setTag(null);
        this.paymentItemSelectIndicator = (android.widget.TextView) bindings[2];
        this.paymentItemSelectIndicator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full refresh uses bit 0x10, which falls inside both the 0x1f and 0x12 masks, so
                // every view is refreshed.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case BR.item :
                setItem((ru.zaltania.taxisms.UI.Dialogs.OrderPaymentTypeDialog.CorporatePaymentOption) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(ru.zaltania.taxisms.UI.Dialogs.OrderPaymentTypeDialog.CorporatePaymentOption Item) {
        this.mItem = Item;
        synchronized(this) {
            // A new option changes the name, the click target and the order, so bit 0x2 sits
            // inside both masks.
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public ru.zaltania.taxisms.UI.Dialogs.OrderPaymentTypeDialog.CorporatePaymentOption getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeOrderItem((ru.zaltania.taxisms.ViewModels.Order.OrderViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOrderItem(ru.zaltania.taxisms.ViewModels.Order.OrderViewModel OrderItem, int fieldId) {
        // Each order property has its own bit. All three lie inside 0x1f, so any of them
        // recomputes the indicator. None lies inside 0x12, so the name text and click handler are
        // left alone.
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.paymentType: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.corporateCustomerEmployeeId: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean paymentTypeCorporate = false;
        boolean idMatchesEmployee = false;
        ru.zaltania.taxisms.ViewModels.Order.OrderViewModel orderItem = null;
        ru.zaltania.taxisms.UI.Dialogs.OrderPaymentTypeDialog.CorporatePaymentOption item = mItem;
        java.lang.String paymentOptionCorporateText = null;
        int selectIndicatorVisibility = 0;
        java.lang.String nameItem = null;
        int idItem = 0;
        ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler clickHandler = null;
        EnPaymentType paymentTypeOrderItem = null;
        int corporateCustomerEmployeeIdOrderItem = 0;

        // Any dirty bit reruns the lookup of the order and its payment type, because the indicator
        // depends on both the option and the order.
        if ((dirtyFlags & 0x1fL) != 0) {



                if (item != null) {
                    // read item.Order
                    orderItem = item.getOrder();
                }
                // Registers whichever order the current option returns. With a null option or
                // order, the payment type stays null and the row counts as not corporate.
                updateRegistration(0, orderItem);
                if (orderItem != null) {
                    // read item.Order.PaymentType
                    paymentTypeOrderItem = orderItem.getPaymentType();
                }

                // read item.Order.PaymentType == PaymentType.CorporatePayment
                paymentTypeCorporate = (paymentTypeOrderItem) == (EnPaymentType.CorporatePayment);
            // Bit 0x40 in the local copy requests the id comparison below; the non-corporate
            // branch sets 0x20 instead and skips it.
            if((dirtyFlags & 0x1fL) != 0) {
                if(paymentTypeCorporate) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

            // Only a new option or a full refresh (0x2, 0x10) rebuilds the name text and click
            // handler; order-only changes skip this block.
            if ((dirtyFlags & 0x12L) != 0) {

                // A null option leaves the name null, which is still passed as the format
                // argument, and gives a null click handler.
                if (item != null) {
                    // read item.name
                    nameItem = item.name;
                    // read item::select
                    clickHandler = (((mClickHandler == null) ? (mClickHandler = new ClickHandlerImpl()) : mClickHandler).setValue(item));
                }

                // read String.format(@string/paymentOptionCorporate, item.name)
                paymentOptionCorporateText = String.format(getRoot().getResources().getString(R.string.paymentOptionCorporate), nameItem);
            }
        }
        // Runs only on the corporate branch; otherwise both ids stay 0 and idMatchesEmployee stays
        // false.
        if ((dirtyFlags & 0x40L) != 0) {

                if (item != null) {
                    // read item.id
                    idItem = item.id;
                }
                if (orderItem != null) {
                    // read item.Order.CorporateCustomerEmployeeId
                    corporateCustomerEmployeeIdOrderItem = orderItem.getCorporateCustomerEmployeeId();
                }

                // Example: option id 5 against employee id 5 gives true; against employee id 7 it
                // gives false.
                idMatchesEmployee = idItem == corporateCustomerEmployeeIdOrderItem;
        }
        if ((dirtyFlags & 0x1fL) != 0) {

                // the indicator is shown only for the employee chosen for corporate payment
                boolean selected = paymentTypeCorporate ? idMatchesEmployee : false;
            if((dirtyFlags & 0x1fL) != 0) {
                if(selected) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }

                // Example: a corporate order with employee 5 shows the indicator on option 5 only.
                // Every other option, and every option under a non-corporate type, gets INVISIBLE,
                // which unlike GONE keeps the indicator's space in the layout.
                selectIndicatorVisibility = selected ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE);
        }

        if ((dirtyFlags & 0x12L) != 0) {

            // The click target and name are refreshed only under 0x12, matching the block that
            // computed them.
            ru.zaltania.taxisms.Bindings.GlobalBindings.onClickFlatBind(this.mboundView0, clickHandler);
            this.nameText.setText(paymentOptionCorporateText);
        }
        if ((dirtyFlags & 0x1fL) != 0) {

            // The indicator is refreshed on any dirty bit, since the order and the option both
            // affect it.
            this.paymentItemSelectIndicator.setVisibility(selectIndicatorVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * These views are private, unlike in the address rows, so only this binding's passes update
     * them.
     */
    private final android.widget.TextView nameText;
    private final android.widget.TextView paymentItemSelectIndicator;

    /* Inflate, bind methods */
    public static ItemPaymentCorporateBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemPaymentCorporateBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemPaymentCorporateBinding>inflate(inflater, ru.zaltania.taxisms.R.layout.item_payment_corporate, root, attachToRoot, bindingComponent);
    }
    public static ItemPaymentCorporateBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemPaymentCorporateBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(ru.zaltania.taxisms.R.layout.item_payment_corporate, null, false), bindingComponent);
    }
    public static ItemPaymentCorporateBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemPaymentCorporateBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view throws instead of being bound.
        if (!"layout/item_payment_corporate_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemPaymentCorporateBinding(bindingComponent, view);
    }
    /**
     * Adapter kept in mClickHandler and reused across passes, with only the target option swapped.
     */
    public static class ClickHandlerImpl implements ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler{
        private ru.zaltania.taxisms.UI.Dialogs.OrderPaymentTypeDialog.CorporatePaymentOption value;
        public ClickHandlerImpl setValue(ru.zaltania.taxisms.UI.Dialogs.OrderPaymentTypeDialog.CorporatePaymentOption value) {
            this.value = value;
            // A null option yields a null click handler rather than an adapter that would
            // dereference null.
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            // Forwards the click to the option given most recently to setValue.
            value.select();
      }
    }
}
