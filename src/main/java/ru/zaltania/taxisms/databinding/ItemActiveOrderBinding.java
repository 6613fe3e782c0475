/*
 * Binds an ActiveOrderViewModel to a sliding-panel layout that shows an order title, a loading
 * indicator and an info grid with the driver, car, start time, pickup address, status and
 * estimated arrival, plus call-driver and call-dispatcher buttons. setItem, invalidateAll and
 * property-change notifications routed through onFieldChange and onChangeItem only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * object lock and refreshes only the views whose bit mask they hit. The static inflate and bind
 * factories build an instance from the item_active_order layout, and the constructor maps the
 * views and schedules a first full binding.
 */
package ru.zaltania.taxisms.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import ru.zaltania.taxisms.Api.Own.Order.EnStatus;
import ru.zaltania.taxisms.Api.Own.Order.OrderAddress;
import ru.zaltania.taxisms.Api.Own.Order.OrderData;
import ru.zaltania.taxisms.Api.Own.Order.TaxiData;
import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.Bindings.ActiveOrderSlidingPanelUpdater;
import ru.zaltania.taxisms.Bindings.GlobalBindings;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.ViewModels.Order.ActiveOrderViewModel;

public class ItemActiveOrderBinding extends ViewDataBinding {

    /**
     * Neither table changes after the static block: there are no included layouts, and
     * sViewsWithIds gives the binding slots for the four views that have ids but no bound
     * expressions.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final FrameLayout mapContainer;
    public final FrameLayout mapHolder;
    public final LinearLayout panel;
    public final LinearLayout panelHeader;
    private final TextView titleText;
    private final TextView driverNameLabel;
    private final TextView driverNameText;
    private final LinearLayout callDriverLayout;
    private final LinearLayout callDispatcherLayout;
    private final MaterialProgressBar loadingProgress;
    private final GridLayout infoGrid;
    private final TextView driverLabel;
    private final TextView driverInfoText;
    private final TextView startTimeText;
    private final TextView addressText;
    private final TextView statusLabel;
    private final TextView estimatedArrivalText;
    public final SlidingUpPanelLayout slidingPanel;
    /**
     * Bit set of pending work: 0x1 item replaced or all properties changed, 0x2 title, 0x4
     * isLoading, 0x8 orderData, 0x10 startTimeString, 0x20 estimatedArrivalTime, 0x40 full
     * refresh. It starts at -1 so hasPendingBindings is true before the constructor's
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;
    private ActiveOrderViewModel mItem;
    /**
     * Both click handlers are created lazily on the first binding with a non-null item and then
     * reused, with only their target view model replaced.
     */
    private ClickHandlerImpl mDispatcherHandler;
    private ClickHandlerImpl1 mDriverHandler;

    public ItemActiveOrderBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument reserves one observable slot, local field id 0, which setItem and
        // executeBindings use to listen to the view model.
        super(bindingComponent, root, 1);
        // Collects the 18 views of the layout into an array indexed by binding slot; slots 14 to
        // 17 come from sViewsWithIds, the rest from the layout's binding tags.
        Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.mapContainer = (FrameLayout) bindings[15];
        this.mapHolder = (FrameLayout) bindings[14];
        this.titleText = (TextView) bindings[1];
        // Bound views have their tag cleared once mapBindings has used it to locate them.
        this.titleText.setTag(null);
        this.driverNameLabel = (TextView) bindings[10];
        this.driverNameLabel.setTag(null);
        this.driverNameText = (TextView) bindings[11];
        this.driverNameText.setTag(null);
        this.callDriverLayout = (LinearLayout) bindings[12];
        this.callDriverLayout.setTag(null);
        this.callDispatcherLayout = (LinearLayout) bindings[13];
        this.callDispatcherLayout.setTag(null);
        this.loadingProgress = (MaterialProgressBar) bindings[2];
        this.loadingProgress.setTag(null);
        this.infoGrid = (GridLayout) bindings[3];
        this.infoGrid.setTag(null);
        this.driverLabel = (TextView) bindings[4];
        this.driverLabel.setTag(null);
        this.driverInfoText = (TextView) bindings[5];
        this.driverInfoText.setTag(null);
        this.startTimeText = (TextView) bindings[6];
        this.startTimeText.setTag(null);
        this.addressText = (TextView) bindings[7];
        this.addressText.setTag(null);
        this.statusLabel = (TextView) bindings[8];
        this.statusLabel.setTag(null);
        this.estimatedArrivalText = (TextView) bindings[9];
        this.estimatedArrivalText.setTag(null);
        this.panel = (LinearLayout) bindings[16];
        this.panelHeader = (LinearLayout) bindings[17];
        this.slidingPanel = (SlidingUpPanelLayout) bindings[0];
        this.slidingPanel.setTag(null);
        setRootTag(root);
        // Queues the first binding with the full-refresh bit, which is also the only path that
        // runs the sliding-panel fix in executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only 0x40 is enough because every view mask tested in executeBindings
            // includes 0x40, so every view is refreshed.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any variable id other than BR.item, so callers can tell the layout has
        // no such variable.
        boolean variableSet = true;
        switch (variableId) {
            case BR.item:
                setItem((ru.zaltania.taxisms.ViewModels.Order.ActiveOrderViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(ActiveOrderViewModel Item) {
        // Moves the change listener in slot 0 to the new view model before storing it, so later
        // property notifications from the old one no longer reach onFieldChange.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public ActiveOrderViewModel getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the item, is observed; notifications from any other slot report no change.
        switch (localFieldId) {
            case 0:
                return onChangeItem((ActiveOrderViewModel) object, fieldId);
        }
        return false;
    }

    // Maps a changed view model property id to the dirty flag of the views depending on it
    private boolean onChangeItem(ActiveOrderViewModel Item, int fieldId) {
        // BR._all means every property may have changed, so the item bit is set, which hits every
        // mask in executeBindings, just as a new item would.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.estimatedArrivalTime) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == BR.isLoading) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.orderData) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == BR.startTimeString) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == BR.title) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a notification that arrives while
        // views are being updated sets fresh bits and leads to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int statusLabelVisibility = 0;
        String itemOrderDataDriverCarNumber = null;
        String estimatedArrivalString = null;
        String estimatedArrivalPattern = null;
        String driverInfoString = null;
        boolean itemOrderDataDriverNotNull = false;
        String itemOrderDataAddressStartFullName = null;
        int estimatedArrivalTime = 0;
        boolean hasEstimatedArrival = false;
        boolean itemOrderDataStatusDriverAssigned = false;
        OrderData itemOrderData = null;
        OrderAddress itemOrderDataAddressStart = null;
        GlobalBindings.ClickHandler driverClickHandler = null;
        String itemOrderDataDriverModel = null;
        String itemOrderDataDriverColor = null;
        String itemOrderDataDriverName = null;
        String title = null;
        int infoGridVisibility = 0;
        int loadingVisibility = 0;
        TaxiData itemOrderDataDriver = null;
        EnStatus itemOrderDataStatus = null;
        CharSequence startTimeString = null;
        boolean isLoading = false;
        GlobalBindings.ClickHandler dispatcherClickHandler = null;
        int driverVisibility = 0;

        // 0x7f covers every input bit; the higher bits tested later are set only inside this
        // method to record which branch a computed value took.
        if ((dirtyFlags & 0x7fL) != 0) {
            // Registers again in case the listener for slot 0 was dropped, keeping mItem observed.
            updateRegistration(0, mItem);

            if ((dirtyFlags & 0x51L) != 0) {
                if (mItem != null) {
                    startTimeString = mItem.getStartTimeString();
                }
            }
            // Mask 0x61 is item, estimated arrival or full refresh; a time of 0 or less counts as
            // not yet known.
            if ((dirtyFlags & 0x61L) != 0) {
                if (mItem != null) {
                    estimatedArrivalTime = mItem.getEstimatedArrivalTime();
                }
                // For example 5 gives true and sets 0x100, so the minutes text is built below; 0
                // sets 0x80 and the loading text is used.
                hasEstimatedArrival = estimatedArrivalTime > 0;
                if ((dirtyFlags & 0x61L) != 0) {
                    if (hasEstimatedArrival) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
            }
            // Mask 0x45 is item, isLoading or full refresh; a null item reads as not loading, so
            // the grid shows and the progress bar is gone.
            if ((dirtyFlags & 0x45L) != 0) {
                if (mItem != null) {
                    isLoading = mItem.getIsLoading();
                }
                if ((dirtyFlags & 0x45L) != 0) {
                    if (isLoading) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                    }
                }

                // the grid is hidden while loading, the progress bar is shown only while loading
                infoGridVisibility = isLoading ? View.INVISIBLE : View.VISIBLE;
                loadingVisibility = isLoading ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x41L) != 0) {
                if (mItem != null) {
                    if (mDispatcherHandler == null) {
                        mDispatcherHandler = new ClickHandlerImpl();
                    }
                    // setValue returns null when the item is null, which passes no handler to the
                    // layout; with an item it returns the same reused handler.
                    dispatcherClickHandler = mDispatcherHandler.setValue(mItem);

                    if (mDriverHandler == null) {
                        mDriverHandler = new ClickHandlerImpl1();
                    }
                    driverClickHandler = mDriverHandler.setValue(mItem);
                }
            }
            // Mask 0x43 is item, title or full refresh; a null item leaves the title text null.
            if ((dirtyFlags & 0x43L) != 0) {
                if (mItem != null) {
                    title = mItem.getTitle();
                }
            }
            // Mask 0x49 is item, orderData or full refresh; all driver, address and status views
            // depend on this one property.
            if ((dirtyFlags & 0x49L) != 0) {
                if (mItem != null) {
                    itemOrderData = mItem.getOrderData();
                }

                // Each level of the chain is checked for null, so missing order data, driver or
                // start address leaves the matching texts null.
                if (itemOrderData != null) {
                    itemOrderDataDriver = itemOrderData.driver;
                    itemOrderDataAddressStart = itemOrderData.addressStart;
                }

                if (itemOrderDataDriver != null) {
                    itemOrderDataDriverCarNumber = itemOrderDataDriver.CarNumber;
                    itemOrderDataDriverModel = itemOrderDataDriver.Model;
                    itemOrderDataDriverName = itemOrderDataDriver.Name;
                    itemOrderDataDriverColor = itemOrderDataDriver.Color;
                }

                // Bit 0x40000 is set only when a driver exists, and only then is the order status
                // read below.
                itemOrderDataDriverNotNull = itemOrderDataDriver != null;
                if ((dirtyFlags & 0x49L) != 0) {
                    if (itemOrderDataDriverNotNull) {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x20000L;
                    }
                }

                if (itemOrderDataAddressStart != null) {
                    itemOrderDataAddressStartFullName = itemOrderDataAddressStart.fullName;
                }

                // The driver text is built even when there is no driver, but its view gets GONE
                // from this same visibility, so it is not shown.
                driverVisibility = itemOrderDataDriverNotNull ? View.VISIBLE : View.GONE;
                // "<color> <model>, <car number>"
                driverInfoString = itemOrderDataDriverColor + " " + itemOrderDataDriverModel + ", "
                        + itemOrderDataDriverCarNumber;
            }
        }

        // Runs only when the arrival time is positive; the minutes count picks the plural form and
        // also fills its placeholder, and the result is inserted into the header pattern.
        if ((dirtyFlags & 0x100L) != 0) {
            String minutesString = getRoot().getResources().getQuantityString(R.plurals.minutes,
                    estimatedArrivalTime, estimatedArrivalTime);
            estimatedArrivalPattern = getRoot().getResources()
                    .getString(R.string.activeOrderHeaderEstimatedArriveTimePattern, minutesString);
        }
        // Reading the status only with a driver present means a missing driver never needs the
        // status and leaves it null.
        if ((dirtyFlags & 0x40000L) != 0) {
            if (itemOrderData != null) {
                itemOrderDataStatus = itemOrderData.status;
            }
            itemOrderDataStatusDriverAssigned = itemOrderDataStatus == EnStatus.DriverAssigned;
        }
        // With no known arrival time the loading text is shown instead of the minutes pattern.
        if ((dirtyFlags & 0x61L) != 0) {
            estimatedArrivalString = hasEstimatedArrival ? estimatedArrivalPattern
                    : getRoot().getResources().getString(R.string.activeOrderHeaderEstimatedArriveTimeLoading);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            // The status label and arrival text are visible only when a driver exists and the
            // status is DriverAssigned; otherwise both are GONE.
            boolean showStatus = itemOrderDataDriverNotNull ? itemOrderDataStatusDriverAssigned : false;
            if ((dirtyFlags & 0x49L) != 0) {
                if (showStatus) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
            statusLabelVisibility = showStatus ? View.VISIBLE : View.GONE;
        }

        // View updates follow the same masks as the computations above, so each view is written
        // only when one of its inputs changed.
        if ((dirtyFlags & 0x43L) != 0) {
            this.titleText.setText(title);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            this.driverNameLabel.setVisibility(driverVisibility);
            this.driverNameText.setText(itemOrderDataDriverName);
            this.driverNameText.setVisibility(driverVisibility);
            this.callDriverLayout.setVisibility(driverVisibility);
            this.driverLabel.setVisibility(driverVisibility);
            this.driverInfoText.setText(driverInfoString);
            this.driverInfoText.setVisibility(driverVisibility);
            this.addressText.setText(itemOrderDataAddressStartFullName);
            // Status label and arrival text share one visibility even though the arrival text's
            // content is set from a different mask below.
            this.statusLabel.setVisibility(statusLabelVisibility);
            this.estimatedArrivalText.setVisibility(statusLabelVisibility);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            GlobalBindings.onClickFlatBind(this.callDriverLayout, driverClickHandler);
            GlobalBindings.onClickFlatBind(this.callDispatcherLayout, dispatcherClickHandler);
            // The sliding panel is passed the current item, possibly null, whenever the item is
            // replaced or a full refresh runs.
            GlobalBindings.onViewAttached(this.slidingPanel, mItem);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            this.loadingProgress.setVisibility(loadingVisibility);
            this.infoGrid.setVisibility(infoGridVisibility);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            this.startTimeText.setText(startTimeString);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            this.estimatedArrivalText.setText(estimatedArrivalString);
        }
        // Bit 0x40 comes only from invalidateAll, so the panel fix runs on the first binding and
        // on later full refreshes, not on property changes.
        if ((dirtyFlags & 0x40L) != 0) {
            ActiveOrderSlidingPanelUpdater.PanelFix(this.slidingPanel, true);
        }
    }

    // Listener Stub Implementations
    public static class ClickHandlerImpl implements ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler {
        private ActiveOrderViewModel value;

        /**
         * The handler keeps the latest view model; returning null for a null value lets the caller
         * skip attaching a listener.
         */
        public ClickHandlerImpl setValue(ActiveOrderViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick() {
            // Forwards the button click to the view model held from the most recent binding.
            this.value.callDispatcher();
        }
    }

    public static class ClickHandlerImpl1 implements ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler {
        private ActiveOrderViewModel value;

        public ClickHandlerImpl1 setValue(ActiveOrderViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick() {
            // Same pattern as the dispatcher handler, but starts the call to the driver.
            this.value.callDriver();
        }
    }
    /**
     * Uses the default binding component; the root and attach flag are passed through to the
     * layout inflation.
     */
    public static ItemActiveOrderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemActiveOrderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemActiveOrderBinding>inflate(inflater, R.layout.item_active_order, root, attachToRoot, bindingComponent);
    }

    public static ItemActiveOrderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemActiveOrderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then binds the new root view.
        return bind(inflater.inflate(R.layout.item_active_order, null, false), bindingComponent);
    }

    public static ItemActiveOrderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemActiveOrderBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view, including one of a different
        // layout, is rejected with an exception.
        if (!"layout/item_active_order_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemActiveOrderBinding(bindingComponent, view);
    }

    static {
        sIncludes = null;
        // Maps the ids of the map holder, map container, panel and panel header to slots 14 to 17,
        // so the constructor can expose them as public fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mapHolder, 14);
        sViewsWithIds.put(R.id.mapContainer, 15);
        sViewsWithIds.put(R.id.panel, 16);
        sViewsWithIds.put(R.id.panelHeader, 17);
    }
}
