/*
 * Connects the activity_orders views to an ActiveOrdersActivity. setControl and the two observers
 * each add their own dirty bit and schedule a rebind; one observer is on applicationIsObsolete and
 * the other on the orders list. executeBindings then takes the bits and, by mask, updates only the
 * message visibility, only the pager adapter, or both. The indicator is only found by id, and
 * nothing is bound to it here.
 */
package ru.zaltania.taxisms.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.relex.circleindicator.CircleIndicator;
import me.tatarka.bindingcollectionadapter.BindingCollectionAdapters;
import me.tatarka.bindingcollectionadapter.BindingViewPagerAdapter;
import me.tatarka.bindingcollectionadapter.factories.BindingViewPagerAdapterFactory;

import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Activities.ActiveOrdersActivity;
import ru.zaltania.taxisms.UI.Supporters.BindingSingleViewSelector;
import ru.zaltania.taxisms.ViewModels.Order.ActiveOrderViewModel;

/**
 * Binds activity_orders to an ActiveOrdersActivity: the pager of order cards and the
 * obsolete-application message. Dirty bits: 0x1 applicationIsObsolete changed, 0x2 orders
 * changed, 0x4 control replaced, 0x8 full rebind.
 */
public class ActivityOrdersBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 3 comes after the three views in slots 0 to 2, which are found by tag.
        sViewsWithIds.put(R.id.pagerIndicator, 3);
    }
    private final FrameLayout mboundView0;
    public final ViewPager ordersPager;
    private final TextView obsoleteText;
    public final CircleIndicator pagerIndicator;
    private ActiveOrdersActivity mControl;
    /**
     * All bits are set at first; the constructor's invalidateAll narrows them to 0x8.
     */
    private long mDirtyFlags = -1L;

    public ActivityOrdersBinding(DataBindingComponent bindingComponent, View root) {
        // Two observed fields: local id 0 is control.applicationIsObsolete, 1 is control.orders.
        super(bindingComponent, root, 2);
        // Index 0 is the root, 1 the pager and 2 the message bound by tag, 3 the indicator by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ordersPager = (ViewPager) bindings[1];
        // The tag is cleared now that the view is held in its field.
        this.ordersPager.setTag(null);
        this.obsoleteText = (TextView) bindings[2];
        this.obsoleteText.setTag(null);
        this.pagerIndicator = (CircleIndicator) bindings[3];
        // Lets DataBindingUtil.getBinding find this binding from the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone passes both the 0xd and 0xe masks, so the whole layout is bound.
                mDirtyFlags = 0x8L;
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
        // Only BR.control is accepted; other ids return false, and a value of the wrong type
        // throws ClassCastException.
        boolean variableSet = true;
        switch(variableId) {
            case BR.control :
                setControl((ActiveOrdersActivity) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setControl(ActiveOrdersActivity Control) {
        this.mControl = Control;
        synchronized(this) {
            // 0x4 is in both masks, so a new control refreshes both the message and the pager.
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    public ActiveOrdersActivity getControl() {
        return mControl;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the updateRegistration calls: 0 is the Boolean field and 1 is the
        // list.
        switch (localFieldId) {
            case 0 :
                return onChangeApplicationIsObsolete((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeOrders((ObservableArrayList<ActiveOrderViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeApplicationIsObsolete(ObservableField<Boolean> applicationIsObsoleteControl, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeOrders(ObservableArrayList<ActiveOrderViewModel> ordersControl, int fieldId) {
        switch (fieldId) {
            // Only BR._all counts as a change here; returning true asks the base class to schedule
            // a rebind.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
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
            // The bits are taken and cleared together, so changes made during the pass get a pass
            // of their own.
            mDirtyFlags = 0;
        }
        ObservableField<Boolean> applicationIsObsoleteControl = null;
        Boolean applicationIsObsolete = null;
        int obsoleteVisibility = 0;
        ObservableArrayList<ActiveOrderViewModel> ordersControl = null;
        ActiveOrdersActivity control = mControl;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd covers the obsolete, control and full bits. For example, flags 0x2 from a list
            // change give 0x2 & 0xd = 0, so the message is skipped. Flags 0x1 give 0x1 & 0xe = 0,
            // so the pager keeps its adapter.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (control != null) {
                        applicationIsObsoleteControl = control.applicationIsObsolete;
                    }
                    // Registering null, when there is no control, drops the observer on the
                    // previous control's field.
                    updateRegistration(0, applicationIsObsoleteControl);

                    if (applicationIsObsoleteControl != null) {
                        applicationIsObsolete = applicationIsObsoleteControl.get();
                    }

                    // A null control or value hides the message.
                    obsoleteVisibility = applicationIsObsolete != null && applicationIsObsolete ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (control != null) {
                        ordersControl = control.orders;
                    }
                    // A change of the list sets the pager adapter again.
                    updateRegistration(1, ordersControl);
            }
        }
        // With a null control, the adapter is set with a null list.
        if ((dirtyFlags & 0xeL) != 0) {
            // Every order card uses the single item_active_order layout.
            BindingCollectionAdapters.setAdapter(this.ordersPager, BindingCollectionAdapters.toItemViewArg(BindingSingleViewSelector.getView(R.layout.item_active_order)), ordersControl, (BindingViewPagerAdapterFactory) null, (BindingViewPagerAdapter.PageTitles) null);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Written on each matching pass, even when the value has not changed.
            this.obsoleteText.setVisibility(obsoleteVisibility);
        }
    }

    public static ActivityOrdersBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityOrdersBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding mapped to its layout id; the
        // cast expects that binding to be this class.
        return (ActivityOrdersBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_orders, root, attachToRoot, bindingComponent);
    }
    public static ActivityOrdersBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityOrdersBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_orders, null, false), bindingComponent);
    }
    public static ActivityOrdersBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityOrdersBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root inflated from activity_orders carries this tag; any other view throws before
        // a binding is built.
        if (!"layout/activity_orders_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityOrdersBinding(bindingComponent, view);
    }
}
