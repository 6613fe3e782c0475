/*
 * Connects a payment-type dialog layout to three values: an order, a user and the dialog that
 * handles clicks. Setters and observed-field callbacks set bits in mDirtyFlags and ask for a
 * rebind. executeBindings later reads those bits to refresh only the affected views. The user's
 * allowed payment types decide which option rows are shown. The order's current payment type
 * decides which indicator is visible. The dialog supplies the click handlers and the list of
 * corporate payment options.
 */
package ru.zaltania.taxisms.databinding;

import android.view.View;

import java.util.ArrayList;

import me.tatarka.bindingcollectionadapter.BindingCollectionAdapters;
import me.tatarka.bindingcollectionadapter.BindingListViewAdapter;
import me.tatarka.bindingcollectionadapter.ItemView;
import me.tatarka.bindingcollectionadapter.factories.BindingAdapterViewFactory;

import ru.zaltania.taxisms.Api.Own.Order.EnPaymentType;
import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.Bindings.GlobalBindings;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Dialogs.OrderPaymentTypeDialog;
import ru.zaltania.taxisms.UI.Supporters.BindingSingleViewSelector;
import ru.zaltania.taxisms.ViewModels.Order.OrderViewModel;
import ru.zaltania.taxisms.ViewModels.UserViewModel;

/**
 * mDirtyFlags bits are 0x1 order replaced, 0x2 user replaced, 0x4 control replaced, 0x8 the
 * order's paymentType changed and 0x10 everything. executeBindings tests the masks 0x19, 0x12 and
 * 0x14, and each of them includes 0x10, so a full invalidation refreshes all three groups.
 */
public class DialogOrderPaymentTypeBinding extends android.databinding.ViewDataBinding  {

    /**
     * Both stay null, meaning the layout has no included layouts and no views picked out by id, so
     * mapBindings finds all nine views by their binding tags.
     */
    private static final android.databinding.ViewDataBinding .IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * Views 1 and 2 take the back and done clicks. Views 3, 5 and 8 are clickable rows for cash,
     * bonuses and corporate payment. Views 4 and 6 follow the order's payment type, and view 7
     * lists the corporate payment options.
     */
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.LinearLayout mboundView3;
    private final android.widget.TextView mboundView4;
    private final android.widget.LinearLayout mboundView5;
    private final android.widget.TextView mboundView6;
    private final android.widget.ListView mboundView7;
    private final android.widget.LinearLayout mboundView8;
    // variables
    private OrderViewModel mOrder;
    private UserViewModel mUser;
    /**
     * The dialog is not registered for observation, so only replacing it through setControl
     * triggers a rebind.
     */
    private OrderPaymentTypeDialog mControl;
    // listeners
    private ClickHandlerImpl mBonusesClickHandler;
    /**
     * Each handler is created the first time a non-null control is bound and reused afterwards; a
     * rebind only points it at the current dialog.
     */
    private ClickHandlerImpl1 mCashClickHandler;
    private ClickHandlerImpl2 mCorporatePaymentClickHandler;
    private ClickHandlerImpl3 mDoneClickHandler;
    private ClickHandlerImpl4 mBackClickHandler;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x10.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DialogOrderPaymentTypeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observable slots: slot 0 holds the order and slot 1 the user,
        // matching updateRegistration and onFieldChange.
        super(bindingComponent, root, 2);
        // Returns the nine views in an array whose index matches each view's binding tag, which is
        // why bindings[7] is cast to the ListView.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the lookup tag that mapBindings used to find the view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ListView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        // Attaches this binding to the root view so it can be found again from that view.
        setRootTag(root);
        // Schedules the first full bind; no view holds data until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which is enough because 0x10 is part of every mask
                // tested in executeBindings.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever any change, including a full invalidation, has not yet been applied to
            // the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Routes the variable id to the matching setter and returns false for any other id, so a
        // caller can tell the variable does not belong to this layout.
        if (25 == variableId) {
            setOrder((OrderViewModel) variable);
        }
        else if (39 == variableId) {
            setUser((UserViewModel) variable);
        }
        else if (5 == variableId) {
            setControl((OrderPaymentTypeDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOrder(OrderViewModel Order) {
        // Moves the change listener from the old order to the new one, so later property changes
        // arrive through onFieldChange as slot 0.
        updateRegistration(0, Order);
        this.mOrder = Order;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Bit 0x1 falls inside mask 0x19, so only the order-driven views 4 and 6 are recomputed.
        super.requestRebind();
    }
    public OrderViewModel getOrder() {
        return mOrder;
    }
    public void setUser(UserViewModel User) {
        updateRegistration(1, User);
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public UserViewModel getUser() {
        return mUser;
    }
    public void setControl(OrderPaymentTypeDialog Control) {
        // Bit 0x4 falls inside mask 0x14, which rebuilds the click handlers and the option list.
        this.mControl = Control;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    public OrderPaymentTypeDialog getControl() {
        return mControl;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the order and slot 1 the user; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeOrder((OrderViewModel) object, fieldId);
            case 1 :
                return onChangeUser((UserViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOrder(OrderViewModel Order, int fieldId) {
        // 0: whole object changed, 28: payment type changed
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.paymentType) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUser(UserViewModel User, int fieldId) {
        // Only a whole-object change counts; a change to a single user property is ignored until
        // setUser or a whole-object notification arrives.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change made while the views update
        // sets fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int userPaymentTypesContainsCorporatePaymentVisibility = 0;
        int orderPaymentTypeCashVisibility = 0;
        OrderViewModel order = mOrder;
        GlobalBindings.ClickHandler bonusesClick = null;
        ArrayList<EnPaymentType> userPaymentTypes = null;
        int userPaymentTypesContainsCashVisibility = 0;
        int orderPaymentTypeBonusesVisibility = 0;
        EnPaymentType orderPaymentType = null;
        GlobalBindings.ClickHandler cashClick = null;
        int userPaymentTypesContainsBonusesVisibility = 0;
        boolean userPaymentTypesContainsBonuses = false;
        UserViewModel user = mUser;
        GlobalBindings.ClickHandler corporatePaymentClick = null;
        boolean userPaymentTypesContainsCash = false;
        GlobalBindings.ClickHandler doneClick = null;
        boolean userPaymentTypesContainsCorporatePayment = false;
        int userPaymentTypesNotContainsCorporatePaymentVisibility = 0;
        OrderPaymentTypeDialog control = mControl;
        ArrayList<OrderPaymentTypeDialog.CorporatePaymentOption> corporatePaymentOptions = null;
        GlobalBindings.ClickHandler backClick = null;

        // Runs when the order was replaced, its paymentType changed, or everything was
        // invalidated.
        if ((dirtyFlags & 0x19L) != 0) {
                // Registers the order that is current at this point in slot 0.
                updateRegistration(0, order);

                // With a null order, orderPaymentType stays null, both comparisons are false, and
                // views 4 and 6 become INVISIBLE, which keeps their space in the layout.
                if (order != null) {
                    // read order.paymentType
                    orderPaymentType = order.getPaymentType();
                }

                // read order.paymentType == EnPaymentType.Cash
                boolean orderPaymentTypeCash = orderPaymentType == EnPaymentType.Cash;
                // read order.paymentType == EnPaymentType.Bonuses
                boolean orderPaymentTypeBonuses = orderPaymentType == EnPaymentType.Bonuses;
            // These bits record the chosen branch in the local copy only; mDirtyFlags is already
            // cleared, so they do not carry into the next pass.
            if((dirtyFlags & 0x19L) != 0) {
                if(orderPaymentTypeCash) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x19L) != 0) {
                if(orderPaymentTypeBonuses) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
                // read order.paymentType == EnPaymentType.Cash ? View.VISIBLE : View.INVISIBLE
                orderPaymentTypeCashVisibility = orderPaymentTypeCash ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
                // read order.paymentType == EnPaymentType.Bonuses ? View.VISIBLE : View.INVISIBLE
                orderPaymentTypeBonusesVisibility = orderPaymentTypeBonuses ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }

        // Runs when the user was replaced or everything was invalidated.
        if ((dirtyFlags & 0x12L) != 0) {
                updateRegistration(1, user);

                if (user != null) {
                    // read user.paymentTypes
                    userPaymentTypes = user.getPaymentTypes();
                }

                // A null user or a null list leaves all three flags false. Rows 3 and 5 and the
                // list then become GONE, and view 8 becomes VISIBLE.
                if (userPaymentTypes != null) {
                    // read user.paymentTypes.contains(EnPaymentType.Bonuses)
                    userPaymentTypesContainsBonuses = userPaymentTypes.contains(EnPaymentType.Bonuses);
                    // read user.paymentTypes.contains(EnPaymentType.Cash)
                    userPaymentTypesContainsCash = userPaymentTypes.contains(EnPaymentType.Cash);
                    // read user.paymentTypes.contains(EnPaymentType.CorporatePayment)
                    userPaymentTypesContainsCorporatePayment = userPaymentTypes.contains(EnPaymentType.CorporatePayment);
                }
            if((dirtyFlags & 0x12L) != 0) {
                if(userPaymentTypesContainsBonuses) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x12L) != 0) {
                if(userPaymentTypesContainsCash) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x12L) != 0) {
                if(userPaymentTypesContainsCorporatePayment) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // read user.paymentTypes.contains(EnPaymentType.Bonuses) ? View.VISIBLE : View.GONE
                userPaymentTypesContainsBonusesVisibility = userPaymentTypesContainsBonuses ? android.view.View.VISIBLE : android.view.View.GONE;
                // read user.paymentTypes.contains(EnPaymentType.Cash) ? View.VISIBLE : View.GONE
                userPaymentTypesContainsCashVisibility = userPaymentTypesContainsCash ? android.view.View.VISIBLE : android.view.View.GONE;
                // read user.paymentTypes.contains(EnPaymentType.CorporatePayment) ? View.VISIBLE : View.GONE
                userPaymentTypesContainsCorporatePaymentVisibility = userPaymentTypesContainsCorporatePayment ? android.view.View.VISIBLE : android.view.View.GONE;
                // Example: for the types Cash and CorporatePayment, row 3 and list 7 are VISIBLE,
                // while row 5 and view 8 are GONE. List 7 and view 8 are always opposite.
                boolean userPaymentTypesNotContainsCorporatePayment = !userPaymentTypesContainsCorporatePayment;
            if((dirtyFlags & 0x12L) != 0) {
                if(userPaymentTypesNotContainsCorporatePayment) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
                // read !user.paymentTypes.contains(EnPaymentType.CorporatePayment) ? View.VISIBLE : View.GONE
                userPaymentTypesNotContainsCorporatePaymentVisibility = userPaymentTypesNotContainsCorporatePayment ? android.view.View.VISIBLE : android.view.View.GONE;
        }

        // If control is null, the handlers and the options stay null, but the next block still
        // runs and passes those nulls to the views.
        if ((dirtyFlags & 0x14L) != 0 && control != null) {
                // reuse the cached click handlers, bound to the current dialog
                if (mBonusesClickHandler == null) {
                    mBonusesClickHandler = new ClickHandlerImpl();
                }
                // setValue returns the handler itself here, because control is non-null.
                bonusesClick = mBonusesClickHandler.setValue(control);
                if (mCashClickHandler == null) {
                    mCashClickHandler = new ClickHandlerImpl1();
                }
                cashClick = mCashClickHandler.setValue(control);
                if (mCorporatePaymentClickHandler == null) {
                    mCorporatePaymentClickHandler = new ClickHandlerImpl2();
                }
                corporatePaymentClick = mCorporatePaymentClickHandler.setValue(control);
                if (mDoneClickHandler == null) {
                    mDoneClickHandler = new ClickHandlerImpl3();
                }
                doneClick = mDoneClickHandler.setValue(control);
                // read control.corporatePaymentOptions
                corporatePaymentOptions = control.getCorporatePaymentOptions();
                if (mBackClickHandler == null) {
                    mBackClickHandler = new ClickHandlerImpl4();
                }
                backClick = mBackClickHandler.setValue(control);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // Back goes to view 1 and done to view 2; rows 3, 5 and 8 receive the three payment
            // choices.
            GlobalBindings.onClickFlatBind(this.mboundView1, backClick);
            GlobalBindings.onClickFlatBind(this.mboundView2, doneClick);
            GlobalBindings.onClickFlatBind(this.mboundView3, cashClick);
            GlobalBindings.onClickFlatBind(this.mboundView5, bonusesClick);
            // Every corporate option is drawn with the item_payment_corporate layout; the null
            // factory, item view and id arguments leave those settings at the adapter's defaults.
            BindingCollectionAdapters.setAdapter(this.mboundView7,
                    BindingCollectionAdapters.toItemViewArg(BindingSingleViewSelector.getView(R.layout.item_payment_corporate)),
                    corporatePaymentOptions, (BindingAdapterViewFactory) null, (ItemView) null,
                    (BindingListViewAdapter.ItemIds) null);
            GlobalBindings.onClickFlatBind(this.mboundView8, corporatePaymentClick);
        }
        // Only the user-driven visibilities are applied under 0x12, so an order change alone
        // leaves these rows as they are.
        if ((dirtyFlags & 0x12L) != 0) {
            this.mboundView3.setVisibility(userPaymentTypesContainsCashVisibility);
            this.mboundView5.setVisibility(userPaymentTypesContainsBonusesVisibility);
            this.mboundView7.setVisibility(userPaymentTypesContainsCorporatePaymentVisibility);
            this.mboundView8.setVisibility(userPaymentTypesNotContainsCorporatePaymentVisibility);
        }
        // Views 4 and 6 use INVISIBLE rather than GONE, so the row layout keeps their space when
        // no indicator is shown.
        if ((dirtyFlags & 0x19L) != 0) {
            this.mboundView4.setVisibility(orderPaymentTypeCashVisibility);
            this.mboundView6.setVisibility(orderPaymentTypeBonusesVisibility);
        }
    }
    // Listener Stub Implementations
    public static class ClickHandlerImpl4 implements GlobalBindings.ClickHandler {
        private OrderPaymentTypeDialog value;
        /**
         * Returns null for a null dialog, so the binding receives no handler instead of one whose
         * onClick would call a method on null.
         */
        public ClickHandlerImpl4 setValue(OrderPaymentTypeDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            // Sends the click on view 1 to the dialog's goBack.
            this.value.goBack();
        }
}
    /**
     * Sends the click on view 2 to the dialog's done, through the same pattern.
     */
    public static class ClickHandlerImpl3 implements GlobalBindings.ClickHandler {
        private OrderPaymentTypeDialog value;
        public ClickHandlerImpl3 setValue(OrderPaymentTypeDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            this.value.done();
        }
}
    /**
     * Sends the click on view 8 to setCorporatePaymentAdv; view 8 is visible only when the user
     * lacks the corporate payment type.
     */
    public static class ClickHandlerImpl2 implements GlobalBindings.ClickHandler {
        private OrderPaymentTypeDialog value;
        public ClickHandlerImpl2 setValue(OrderPaymentTypeDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            this.value.setCorporatePaymentAdv();
        }
}
    /**
     * Sends the click on row 3 to setCash.
     */
    public static class ClickHandlerImpl1 implements GlobalBindings.ClickHandler {
        private OrderPaymentTypeDialog value;
        public ClickHandlerImpl1 setValue(OrderPaymentTypeDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            this.value.setCash();
        }
}
    /**
     * Sends the click on row 5 to setBonuses.
     */
    public static class ClickHandlerImpl implements GlobalBindings.ClickHandler {
        private OrderPaymentTypeDialog value;
        public ClickHandlerImpl setValue(OrderPaymentTypeDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            this.value.setBonuses();
        }
}
    /**
     * Binds with the default DataBindingComponent.
     */
    public static DialogOrderPaymentTypeBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogOrderPaymentTypeBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // check if it is the right tag
        if (!"layout/dialog_order_payment_type_0".equals(view.getTag())) {
            // Thrown when the view is not the root of this layout, judged by its tag, so a binding
            // is never built on the wrong view tree.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogOrderPaymentTypeBinding(bindingComponent, view);
    }
    /**
     * Uses the default component and lets the caller choose the parent and whether to attach.
     */
    public static DialogOrderPaymentTypeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogOrderPaymentTypeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflation goes through DataBindingUtil, which builds this binding for the
        // dialog_order_payment_type layout.
        return android.databinding.DataBindingUtil.<DialogOrderPaymentTypeBinding>inflate(inflater, R.layout.dialog_order_payment_type, root, attachToRoot, bindingComponent);
    }
    public static DialogOrderPaymentTypeBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogOrderPaymentTypeBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks the root tag through bind.
        return bind(inflater.inflate(R.layout.dialog_order_payment_type, null, false), bindingComponent);
    }
}
