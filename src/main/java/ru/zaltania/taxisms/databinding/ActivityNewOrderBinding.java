/*
 * Connects the activity_new_order views to a NewOrderActivity. The constructor takes the views out
 * of the tagged layout, and invalidateAll marks a full rebind and schedules it. setControl and the
 * observer on applicationIsObsolete only add their own dirty bit and schedule again.
 * executeBindings later takes the bits, re-registers on the current control's field and sets the
 * message visibility. The static inflate and bind methods are the entry points.
 */
package ru.zaltania.taxisms.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Activities.NewOrderActivity;

/**
 * Binds activity_new_order to a NewOrderActivity: the drawer with the fragment container and the
 * menu panel, and the obsolete-application message. Dirty bits: 0x1 applicationIsObsolete
 * changed, 0x2 control replaced, 0x4 full rebind.
 */
public class ActivityNewOrderBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // These views are found only by id and have no expression bound; their slots come after 0
        // and 1, which are found by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main, 2);
        sViewsWithIds.put(R.id.menuPanel, 3);
    }
    public final DrawerLayout drawerLayout;
    private final TextView obsoleteText;
    public final FrameLayout main;
    public final FrameLayout menuPanel;
    private NewOrderActivity mControl;
    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public ActivityNewOrderBinding(DataBindingComponent bindingComponent, View root) {
        // One observed field: local id 0 is control.applicationIsObsolete.
        super(bindingComponent, root, 1);
        // Index 0 is the drawer, 1 the message bound by tag, 2 and 3 come from the id table.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.drawerLayout = (DrawerLayout) bindings[0];
        // The binding tag is no longer needed once the view is held in its slot.
        this.drawerLayout.setTag(null);
        this.obsoleteText = (TextView) bindings[1];
        this.obsoleteText.setTag(null);
        this.main = (FrameLayout) bindings[2];
        this.menuPanel = (FrameLayout) bindings[3];
        // Links the root view to this binding so DataBindingUtil.getBinding can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because the full-rebind bit alone passes every 0x7
                // test in executeBindings.
                mDirtyFlags = 0x4L;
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
        // Only BR.control is known here; other ids return false and change nothing, and an object
        // of the wrong type throws ClassCastException.
        boolean variableSet = true;
        switch(variableId) {
            case BR.control :
                setControl((NewOrderActivity) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setControl(NewOrderActivity Control) {
        this.mControl = Control;
        synchronized(this) {
            // Bit 0x2 is enough, because executeBindings reads the control and its field again.
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public NewOrderActivity getControl() {
        return mControl;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast holds because slot 0 is only ever registered with an
                // ObservableField<Boolean>.
                return onChangeApplicationIsObsolete((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeApplicationIsObsolete(ObservableField<Boolean> applicationIsObsoleteControl, int fieldId) {
        switch (fieldId) {
            // ObservableField.set notifies with BR._all, so only that id marks the message dirty;
            // returning true makes the base class schedule a rebind.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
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
            // The bits are read and cleared together, so a change that arrives during the pass
            // sets fresh bits and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<Boolean> applicationIsObsoleteControl = null;
        Boolean applicationIsObsolete = null;
        int obsoleteVisibility = 0;
        NewOrderActivity control = mControl;

        // Any of the three bits recomputes everything. For example, flags 0x2 after
        // setControl(null) leave the field null, unregister slot 0 and give GONE.
        if ((dirtyFlags & 0x7L) != 0) {

                if (control != null) {
                    applicationIsObsoleteControl = control.applicationIsObsolete;
                }
                // Re-registered on each pass, so the observer follows the field of the current
                // control.
                updateRegistration(0, applicationIsObsoleteControl);

                if (applicationIsObsoleteControl != null) {
                    applicationIsObsolete = applicationIsObsoleteControl.get();
                }

                // A null control or value hides the message.
                obsoleteVisibility = applicationIsObsolete != null && applicationIsObsolete ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Written on each pass that had a bit set, even when the visibility has not changed.
            this.obsoleteText.setVisibility(obsoleteVisibility);
        }
    }

    public static ActivityNewOrderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityNewOrderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding mapped to its layout id; the
        // cast expects that binding to be this class.
        return (ActivityNewOrderBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_new_order, root, attachToRoot, bindingComponent);
    }
    public static ActivityNewOrderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityNewOrderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and goes through bind, which checks the root tag.
        return bind(inflater.inflate(R.layout.activity_new_order, null, false), bindingComponent);
    }
    public static ActivityNewOrderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityNewOrderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root inflated from activity_new_order carries this tag; any other view throws
        // before a binding is built.
        if (!"layout/activity_new_order_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityNewOrderBinding(bindingComponent, view);
    }
}
