/*
 * Connects the order options dialog layout to an OrderViewModel and an OrderOptionsDialog through
 * Android data binding. Setting either variable, or a change reported by an observed object, sets
 * bits in a shared dirty mask and schedules a rebind. executeBindings then takes and clears that
 * mask, recomputes only the values whose bits are set, and pushes them to the 22 cached views. The
 * order supplies the on/off state of each option and the driver message. The dialog supplies the
 * click handlers and optional description texts, and a row is hidden when its description is
 * absent. Small holder classes adapt a dialog or order to a handler interface, and one instance of
 * each kind is reused across rebinds.
 */
package ru.zaltania.taxisms.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.Bindings.EditTextBinding;
import ru.zaltania.taxisms.Bindings.GlobalBindings;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Dialogs.OrderOptionsDialog;
import ru.zaltania.taxisms.ViewModels.Order.OrderViewModel;
import ru.zaltania.taxisms.ViewModels.UserViewModel;

/**
 * Bit layout of mDirtyFlags: 0x1 means the order was replaced or all its fields changed; 0x2, 0x4,
 * 0x8 and 0x20 are the comfort, pet, child chair and luggage description fields; 0x10 is the user;
 * 0x40 means the dialog was replaced; 0x80, 0x100, 0x200, 0x400, 0x800 and 0x1000 are the order's
 * comfort, childChair, luggage, smoking, hasPet and messageToDriver properties; 0x2000 requests a
 * full rebind.
 */
public class DialogOrderOptionsBinding extends ViewDataBinding {
    /**
     * Both are null because the layout has no included layouts and no views that are looked up
     * only by id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Handler holders are created on first use and kept, so each rebind retargets the same
     * instance through setValue instead of allocating a new one.
     */
    private ClickHandlerImpl mToggleChildChairHandler;
    private ClickHandlerImpl1 mToggleLuggageHandler;
    private ClickHandlerImpl2 mTogglePetHandler;
    private SetStringImpl mMessageSetter;
    private ClickHandlerImpl3 mToggleComfortHandler;
    private ClickHandlerImpl4 mDoneHandler;
    private ClickHandlerImpl5 mGoBackHandler;
    private ClickHandlerImpl6 mToggleSmokingHandler;
    private OrderOptionsDialog mControl;
    private OrderViewModel mOrder;
    /**
     * The initial all-ones value is replaced by the constructor's invalidateAll before any bind
     * runs. Every read and write of this mask is synchronized on this binding.
     */
    private long mDirtyFlags = -1L;
    /**
     * These are the views at binding positions 0 to 21 of the layout, each cast to its known
     * widget type.
     */
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final ImageView mboundView10;
    private final LinearLayout mboundView11;
    private final TextView mboundView12;
    private final TextView mboundView13;
    private final ImageView mboundView14;
    private final LinearLayout mboundView15;
    private final TextView mboundView16;
    private final LinearLayout mboundView17;
    private final TextView mboundView18;
    private final TextView mboundView19;
    private final TextView mboundView2;
    private final ImageView mboundView20;
    private final EditText mboundView21;
    private final LinearLayout mboundView3;
    private final TextView mboundView4;
    private final TextView mboundView5;
    private final ImageView mboundView6;
    private final LinearLayout mboundView7;
    private final TextView mboundView8;
    private final TextView mboundView9;

    public DialogOrderOptionsBinding(DataBindingComponent bindingComponent, View root) {
        
        // The 6 reserves observable slots 0 to 5, which match the local field ids dispatched in
        // onFieldChange.
        super(bindingComponent, root, 6);
        // Collects the 22 binding-tagged views of the layout into an array indexed by binding
        // position; the cast and index pairs below depend on that order.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds); 
        this.mboundView0 = (LinearLayout) bindings[0];
        // The tag that located each view during mapping is cleared once the view is captured.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (ImageView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (ImageView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (LinearLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (LinearLayout) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (ImageView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (EditText) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Schedules the first full bind; no view shows data until executeBindings runs.
        invalidateAll();
    }

    

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x2000 is needed here, because every mask tested in executeBindings
                // includes that bit. Plain assignment therefore still recomputes every value and
                // sets every view.
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any bit is waiting for executeBindings, which resets the mask to
            // 0.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for an unknown variable id, so callers can tell the variable does not
        // belong to this layout.
        boolean variableSet = true;
            switch (variableId) {
                case BR.control:
                    setControl((OrderOptionsDialog) variable);
                    break;
                case BR.order:
                    setOrder((OrderViewModel) variable);
                    break;
                case BR.user:
                    // the user variable is accepted but not bound
                    break;
                default:
                    variableSet = false;
                    break;
            }
            return variableSet;
    }

    public void setUser(UserViewModel User) {
    }
    public UserViewModel getUser() {
        return null;
    }
    public void setOrder(OrderViewModel Order) {
        // Moves the slot 0 listener to the new order before storing it. Property changes on the
        // new order then reach onChangeOrder, and the previous order stops triggering rebinds.
        updateRegistration(0, Order);
        this.mOrder = Order;
        synchronized(this) {
            // 0x1 makes the next executeBindings re-read every value derived from the order,
            // including the message setter.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public OrderViewModel getOrder() {
        return mOrder;
    }
    public void setControl(OrderOptionsDialog Control) {
        // The dialog is not observed as a whole; only its four description fields are registered,
        // and that happens in executeBindings.
        this.mControl = Control;
        synchronized(this) {
            // 0x40 selects the seven click handlers and the four description rows on the next
            // bind, and nothing derived from the order.
            mDirtyFlags |= 0x40L;
        }
        super.requestRebind();
    }
    public OrderOptionsDialog getControl() {
        return mControl;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by slot: 0 is the order, 1, 2, 3 and 5 are the dialog's description fields,
        // and 4 is the user. Returning true tells the data binding framework that a rebind is
        // needed.
        switch (localFieldId) {
            case 0 :
                return onChangeOrder((OrderViewModel) object, fieldId);
            case 1 :
                return onChangeComfortDescr((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangePetDescripti((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeChildChairDe((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeUser((UserViewModel) object, fieldId);
            case 5 :
                return onChangeLuggageDescr((ObservableField<String>) object, fieldId);
        }
        // A change from an unknown slot causes no rebind.
        return false;
    }
    private boolean onChangeOrder(OrderViewModel Order, int fieldId) {
        // Each order property maps to its own bit, so only the views that show that property are
        // refreshed. A change reported with BR._all falls back to 0x1, which refreshes everything
        // that depends on the order. For example, a hasPet change sets 0x800; in executeBindings,
        // 0x800 matches 0x3f81 and then only the 0x2801 test, so only mboundView19 is updated.
        switch (fieldId) {
            case BR.hasPet :
                synchronized(this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
            case BR.smoking :
                synchronized(this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            case BR.childChair :
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            case BR.comfort :
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            case BR._all :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            case BR.luggage :
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            case BR.messageToDriver :
                synchronized(this) {
                    mDirtyFlags |= 0x1000L;
                }
                return true;
        }
        // Order properties that this layout does not show are ignored.
        return false;
    }
    private boolean onChangeComfortDescr(ObservableField<String> ComfortDescription, int fieldId) {
        // An ObservableField reports every set with BR._all, so that id alone marks this
        // description as dirty.
        switch (fieldId) {
            case BR._all :
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangePetDescripti(ObservableField<String> PetDescription, int fieldId) {
        switch (fieldId) {
            case BR._all :
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeChildChairDe(ObservableField<String> ChildChairDescription, int fieldId) {
        switch (fieldId) {
            case BR._all :
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeUser(UserViewModel User, int fieldId) {
        switch (fieldId) {
            case BR._all :
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeLuggageDescr(ObservableField<String> LuggageDescription, int fieldId) {
        switch (fieldId) {
            case BR._all :
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the mask under the lock. Changes that arrive during this pass set bits
        // for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start at false or null, so a null order or dialog produces cleared flags, null
        // texts and null handlers.
        int OrderSmokingOffVisi = 0;
        java.lang.String ControlComfortDesc2 = null;
        boolean haveComfortDescription = false;
        int GoneHaveComfortDescri = 0;
        // The order and dialog are read into locals once, so the whole pass works on one
        // consistent pair even if a setter runs meanwhile.
        ru.zaltania.taxisms.ViewModels.Order.OrderViewModel Order = mOrder;
        ru.zaltania.taxisms.UI.Dialogs.OrderOptionsDialog Control = mControl;
        java.lang.String ControlLuggageDesc = null;
        ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler ControlTogglePetClick = null;
        boolean haveLuggageDescripti = false;
        boolean havePetDescription = false;
        EditTextBinding.SetString OrderMessageSetter = null;
        ObservableField<java.lang.String> ControlComfortDesc1 = null;
        java.lang.String ControlPetDescripti = null;
        ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler ControlToggleSmokingC = null;
        boolean haveChildChairDescriptio = false;
        boolean orderLuggage = false;
        int GoneHaveLuggageDescri = 0;
        boolean orderChildChair = false;
        boolean orderSmoking = false;
        int OrderHasPetOffVisibi = 0;
        ObservableField<java.lang.String> ControlPetDescripti1 = null;
        int OrderChildChairOffVisib = 0;
        int GoneHavePetDescriptio = 0;
        int GoneHaveChildChairDesc = 0;
        ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler ControlToggleChildCh = null;
        ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler ControlToggleComfort = null;
        ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler ControlToggleLuggage = null;
        ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler ControlGoBack = null;
        boolean orderHasPet = false;
        int OrderLuggageOffVisi = 0;
        java.lang.String OrderMessageToDriver = null;
        boolean orderComfort = false;
        ObservableField<java.lang.String> ControlLuggageDesc1 = null;
        int OrderComfortOffVisib = 0;
        ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler ControlDone = null;
        ObservableField<java.lang.String> ControlChildChairDesc1 = null;
        java.lang.String ControlChildChairDesc2 = null;

        // Enters when the order was replaced (0x1), one of its properties changed (0x80 to
        // 0x1000), or a full bind is due (0x2000). For example, after setControl alone the mask is
        // 0x40, 0x40 & 0x3f81 is 0, and this whole block is skipped.
        if ((dirtyFlags & 0x3f81L) != 0) {
                // Registers slot 0 again on each pass, so the listener follows whichever order is
                // current, including null.
                updateRegistration(0, Order);
                    // 0x1000 is part of this test, so a messageToDriver change refreshes the text
                    // shown in the EditText.
                    if ((dirtyFlags & 0x3001L) != 0) {

                            if (Order != null) {
                                // read order.messageToDriver
                                OrderMessageToDriver = Order.getMessageToDriver();
                            }
                }
                // The setter holder depends on which order is bound, not on its text, so it is
                // rebuilt only for a new order or a full bind.
                if ((dirtyFlags & 0x2001L) != 0) {

                            // With a null order the setter stays null.
                            if (Order != null) {
                                // read order.messageToDriver::set
                                OrderMessageSetter = ((mMessageSetter == null) ? (mMessageSetter = new SetStringImpl()) : mMessageSetter).setValue(Order);
                            }
                }
                // Each order flag uses the same pattern: read the boolean, then choose VISIBLE
                // when it is set and INVISIBLE otherwise. The flag view keeps its layout space
                // either way. The luggage flag drives mboundView13.
                if ((dirtyFlags & 0x2201L) != 0) {

                            if (Order != null) {
                                // read order.luggage
                                orderLuggage = Order.getLuggage();
                            }
                    if((dirtyFlags & 0x2201L) != 0) {
                        if(orderLuggage) {
                                dirtyFlags |= 0x80000000L;
                        }
                        else {
                                dirtyFlags |= 0x40000000L;
                        }
                    }


                        // read order.luggage ? View.VISIBLE : View.INVISIBLE
                        OrderLuggageOffVisi = ((orderLuggage) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
                // The smoking flag drives mboundView16; a null order reads as false and gives
                // INVISIBLE.
                if ((dirtyFlags & 0x2401L) != 0) {

                            if (Order != null) {
                                // read order.smoking
                                orderSmoking = Order.getSmoking();
                            }
                    if((dirtyFlags & 0x2401L) != 0) {
                        if(orderSmoking) {
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x10000L;
                        }
                    }


                        // read order.smoking ? View.VISIBLE : View.INVISIBLE
                        OrderSmokingOffVisi = ((orderSmoking) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
                // The comfort flag drives mboundView5.
                if ((dirtyFlags & 0x2081L) != 0) {

                            if (Order != null) {
                                // read order.comfort
                                orderComfort = Order.getComfort();
                            }
                    if((dirtyFlags & 0x2081L) != 0) {
                        if(orderComfort) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }


                        // read order.comfort ? View.VISIBLE : View.INVISIBLE
                        OrderComfortOffVisib = ((orderComfort) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
                // The hasPet flag drives mboundView19.
                if ((dirtyFlags & 0x2801L) != 0) {

                            if (Order != null) {
                                // read order.hasPet
                                orderHasPet = Order.getHasPet();
                            }
                    if((dirtyFlags & 0x2801L) != 0) {
                        if(orderHasPet) {
                                dirtyFlags |= 0x20000000L;
                        }
                        else {
                                dirtyFlags |= 0x10000000L;
                        }
                    }


                        // read order.hasPet ? View.VISIBLE : View.INVISIBLE
                        OrderHasPetOffVisibi = ((orderHasPet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
                // The childChair flag drives mboundView9.
                if ((dirtyFlags & 0x2101L) != 0) {

                            if (Order != null) {
                                // read order.childChair
                                orderChildChair = Order.getChildChair();
                            }
                    if((dirtyFlags & 0x2101L) != 0) {
                        if(orderChildChair) {
                                dirtyFlags |= 0x80000L;
                        }
                        else {
                                dirtyFlags |= 0x40000L;
                        }
                    }


                        // read order.childChair ? View.VISIBLE : View.INVISIBLE
                        OrderChildChairOffVisib = ((orderChildChair) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }

        }
        // Enters when the dialog was replaced (0x40), one of its description fields changed (0x2,
        // 0x4, 0x8, 0x20), or a full bind is due.
        if ((dirtyFlags & 0x206eL) != 0) {

                    // Handlers are rebuilt only for a new dialog or a full bind. If only a
                    // description changed, they are neither read nor reattached. With a null
                    // dialog, all seven handlers stay null.
                    if ((dirtyFlags & 0x2040L) != 0 && Control != null) {
                        // read control::toggleChildChair
                        ControlToggleChildCh = (((mToggleChildChairHandler == null) ? (mToggleChildChairHandler = new ClickHandlerImpl()) : mToggleChildChairHandler).setValue(Control));
                        // read control::toggleLuggage
                        ControlToggleLuggage = (((mToggleLuggageHandler == null) ? (mToggleLuggageHandler = new ClickHandlerImpl1()) : mToggleLuggageHandler).setValue(Control));
                        // read control::togglePet
                        ControlTogglePetClick = (((mTogglePetHandler == null) ? (mTogglePetHandler = new ClickHandlerImpl2()) : mTogglePetHandler).setValue(Control));
                        // read control::toggleComfort
                        ControlToggleComfort = (((mToggleComfortHandler == null) ? (mToggleComfortHandler = new ClickHandlerImpl3()) : mToggleComfortHandler).setValue(Control));
                        // read control::done
                        ControlDone = (((mDoneHandler == null) ? (mDoneHandler = new ClickHandlerImpl4()) : mDoneHandler).setValue(Control));
                        // read control::goBack
                        ControlGoBack = (((mGoBackHandler == null) ? (mGoBackHandler = new ClickHandlerImpl5()) : mGoBackHandler).setValue(Control));
                        // read control::toggleSmoking
                        ControlToggleSmokingC = (((mToggleSmokingHandler == null) ? (mToggleSmokingHandler = new ClickHandlerImpl6()) : mToggleSmokingHandler).setValue(Control));
                    }
                // Reads the comfort description field and moves the slot 1 listener to it, so a
                // later set on that field reaches onChangeComfortDescr. A null dialog gives a null
                // field, and registering null leaves the slot unobserved.
                if ((dirtyFlags & 0x2042L) != 0) {

                            if (Control != null) {
                                // read control.comfortDescription
                                ControlComfortDesc1 = Control.comfortDescription;
                            }
                    updateRegistration(1, ControlComfortDesc1);


                            // A missing field and a field that holds null both count as no
                            // description. The result uses GONE, not INVISIBLE, so the comfort row
                            // mboundView3 and its image mboundView6 are removed from the layout
                            // entirely.
                            if (ControlComfortDesc1 != null) {
                                // read control.comfortDescription.get()
                                ControlComfortDesc2 = ControlComfortDesc1.get();
                            }


                        // read control.comfortDescription.get() != null
                        haveComfortDescription = (ControlComfortDesc2) != (null);
                    if((dirtyFlags & 0x2042L) != 0) {
                        if(haveComfortDescription) {
                                dirtyFlags |= 0x800000L;
                        }
                        else {
                                dirtyFlags |= 0x400000L;
                        }
                    }


                        // read control.comfortDescription.get() != null ? View.VISIBLE : View.GONE
                        GoneHaveComfortDescri = ((haveComfortDescription) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // Follows the same pattern for the pet description, using slot 2; it drives the
                // row mboundView17, the text mboundView18 and the image mboundView20.
                if ((dirtyFlags & 0x2044L) != 0) {

                            if (Control != null) {
                                // read control.petDescription
                                ControlPetDescripti1 = Control.petDescription;
                            }
                    updateRegistration(2, ControlPetDescripti1);


                            if (ControlPetDescripti1 != null) {
                                // read control.petDescription.get()
                                ControlPetDescripti = ControlPetDescripti1.get();
                            }


                        // read control.petDescription.get() != null
                        havePetDescription = (ControlPetDescripti) != (null);
                    if((dirtyFlags & 0x2044L) != 0) {
                        if(havePetDescription) {
                                dirtyFlags |= 0x200000L;
                        }
                        else {
                                dirtyFlags |= 0x100000L;
                        }
                    }


                        // read control.petDescription.get() != null ? View.VISIBLE : View.GONE
                        GoneHavePetDescriptio = ((havePetDescription) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // Follows the same pattern for the child chair description, using slot 3; it
                // drives the row mboundView7, the text mboundView8 and the image mboundView10.
                if ((dirtyFlags & 0x2048L) != 0) {

                            if (Control != null) {
                                // read control.childChairDescription
                                ControlChildChairDesc1 = Control.childChairDescription;
                            }
                    updateRegistration(3, ControlChildChairDesc1);


                            if (ControlChildChairDesc1 != null) {
                                // read control.childChairDescription.get()
                                ControlChildChairDesc2 = ControlChildChairDesc1.get();
                            }


                        // read control.childChairDescription.get() != null
                        haveChildChairDescriptio = (ControlChildChairDesc2) != (null);
                    if((dirtyFlags & 0x2048L) != 0) {
                        if(haveChildChairDescriptio) {
                                dirtyFlags |= 0x8000000L;
                        }
                        else {
                                dirtyFlags |= 0x4000000L;
                        }
                    }


                        // read control.childChairDescription.get() != null ? View.VISIBLE : View.GONE
                        GoneHaveChildChairDesc = ((haveChildChairDescriptio) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // Follows the same pattern for the luggage description, using slot 5; it drives
                // the row mboundView11, the text mboundView12 and the image mboundView14.
                if ((dirtyFlags & 0x2060L) != 0) {

                            if (Control != null) {
                                // read control.luggageDescription
                                ControlLuggageDesc1 = Control.luggageDescription;
                            }
                    updateRegistration(5, ControlLuggageDesc1);


                            if (ControlLuggageDesc1 != null) {
                                // read control.luggageDescription.get()
                                ControlLuggageDesc = ControlLuggageDesc1.get();
                            }


                        // read control.luggageDescription.get() != null
                        haveLuggageDescripti = (ControlLuggageDesc) != (null);
                    if((dirtyFlags & 0x2060L) != 0) {
                        if(haveLuggageDescripti) {
                                dirtyFlags |= 0x2000000L;
                        }
                        else {
                                dirtyFlags |= 0x1000000L;
                        }
                    }


                        // read control.luggageDescription.get() != null ? View.VISIBLE : View.GONE
                        GoneHaveLuggageDescri = ((haveLuggageDescripti) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }

        }

        // Handlers are attached only when they were rebuilt above. mboundView1 goes back,
        // mboundView2 finishes, and the five rows toggle their options. The smoking row
        // mboundView15 has no description, so no test hides it.
        if ((dirtyFlags & 0x2040L) != 0) {
            ru.zaltania.taxisms.Bindings.GlobalBindings.onClickFlatBind(this.mboundView1, ControlGoBack);
            ru.zaltania.taxisms.Bindings.GlobalBindings.onClickFlatBind(this.mboundView11, ControlToggleLuggage);
            ru.zaltania.taxisms.Bindings.GlobalBindings.onClickFlatBind(this.mboundView15, ControlToggleSmokingC);
            ru.zaltania.taxisms.Bindings.GlobalBindings.onClickFlatBind(this.mboundView17, ControlTogglePetClick);
            ru.zaltania.taxisms.Bindings.GlobalBindings.onClickFlatBind(this.mboundView2, ControlDone);
            ru.zaltania.taxisms.Bindings.GlobalBindings.onClickFlatBind(this.mboundView3, ControlToggleComfort);
            ru.zaltania.taxisms.Bindings.GlobalBindings.onClickFlatBind(this.mboundView7, ControlToggleChildCh);
        }
        // The row, the image and the text are set together from one read of the field, so within a
        // pass the visibility matches the text shown.
        if ((dirtyFlags & 0x2048L) != 0) {
            this.mboundView10.setVisibility(GoneHaveChildChairDesc);
            this.mboundView7.setVisibility(GoneHaveChildChairDesc);
            this.mboundView8.setText(ControlChildChairDesc2);
        }
        if ((dirtyFlags & 0x2060L) != 0) {
            this.mboundView11.setVisibility(GoneHaveLuggageDescri);
            this.mboundView12.setText(ControlLuggageDesc);
            this.mboundView14.setVisibility(GoneHaveLuggageDescri);
        }
        // Each flag view is set only under its own bit, so toggling one option leaves the other
        // rows untouched.
        if ((dirtyFlags & 0x2201L) != 0) {
            this.mboundView13.setVisibility(OrderLuggageOffVisi);
        }
        if ((dirtyFlags & 0x2401L) != 0) {
            this.mboundView16.setVisibility(OrderSmokingOffVisi);
        }
        if ((dirtyFlags & 0x2044L) != 0) {
            this.mboundView17.setVisibility(GoneHavePetDescriptio);
            this.mboundView18.setText(ControlPetDescripti);
            this.mboundView20.setVisibility(GoneHavePetDescriptio);
        }
        if ((dirtyFlags & 0x2801L) != 0) {
            this.mboundView19.setVisibility(OrderHasPetOffVisibi);
        }
        // Pushes the current message into the EditText for a new order, a full bind, or a
        // messageToDriver change (0x1000).
        if ((dirtyFlags & 0x3001L) != 0) {
            EditTextBinding.bindGetter(this.mboundView21, OrderMessageToDriver);
        }
        // The setter passed here calls order.setMessageToDriver with the string it receives. It is
        // bound separately from the text and only under 0x2001.
        if ((dirtyFlags & 0x2001L) != 0) {
            EditTextBinding.bindSetter(this.mboundView21, OrderMessageSetter);
        }
        if ((dirtyFlags & 0x2042L) != 0) {
            this.mboundView3.setVisibility(GoneHaveComfortDescri);
            this.mboundView4.setText(ControlComfortDesc2);
            this.mboundView6.setVisibility(GoneHaveComfortDescri);
        }
        if ((dirtyFlags & 0x2081L) != 0) {
            this.mboundView5.setVisibility(OrderComfortOffVisib);
        }
        if ((dirtyFlags & 0x2101L) != 0) {
            this.mboundView9.setVisibility(OrderChildChairOffVisib);
        }
    }

    public static DialogOrderOptionsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component. The cast holds because DataBindingUtil creates this
        // class for R.layout.dialog_order_options.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static DialogOrderOptionsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (DialogOrderOptionsBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_order_options, root,
                attachToRoot, bindingComponent);
    }
    public static DialogOrderOptionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static DialogOrderOptionsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind, which checks the root's layout tag.
        return bind(inflater.inflate(R.layout.dialog_order_options, null, false), bindingComponent);
    }
    public static DialogOrderOptionsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static DialogOrderOptionsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose root tag does not mark it as this layout. The message includes
        // the tag that was found, which prints as "null" when the view has no tag.
        if (!"layout/dialog_order_options_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogOrderOptionsBinding(bindingComponent, view);
    }

    /**
     * Forwards a click to the dialog's toggleChildChair. setValue returns null for a null dialog,
     * so in that case the view receives a null handler.
     */
    public static class ClickHandlerImpl implements GlobalBindings.ClickHandler {
        private OrderOptionsDialog value;
        public ClickHandlerImpl setValue(OrderOptionsDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            value.toggleChildChair();
        }
    }
    /**
     * Forwards a click to toggleLuggage; setValue returns null for a null dialog.
     */
    public static class ClickHandlerImpl1 implements GlobalBindings.ClickHandler {
        private OrderOptionsDialog value;
        public ClickHandlerImpl1 setValue(OrderOptionsDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            value.toggleLuggage();
        }
    }
    /**
     * Forwards a click on mboundView1 to the dialog's goBack; setValue returns null for a null
     * dialog.
     */
    public static class ClickHandlerImpl5 implements GlobalBindings.ClickHandler {
        private OrderOptionsDialog value;
        public ClickHandlerImpl5 setValue(OrderOptionsDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            value.goBack();
        }
    }
    /**
     * Forwards a click to togglePet; setValue returns null for a null dialog.
     */
    public static class ClickHandlerImpl2 implements GlobalBindings.ClickHandler {
        private OrderOptionsDialog value;
        public ClickHandlerImpl2 setValue(OrderOptionsDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            value.togglePet();
        }
    }
    /**
     * Adapts an order to EditTextBinding.SetString by passing each received string to
     * setMessageToDriver. setValue returns null for a null order.
     */
    public static class SetStringImpl implements EditTextBinding.SetString {
        private ru.zaltania.taxisms.ViewModels.Order.OrderViewModel value;
        public SetStringImpl setValue(ru.zaltania.taxisms.ViewModels.Order.OrderViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void setString(java.lang.String valueIn) {
            value.setMessageToDriver(valueIn);
        }
    }
    /**
     * Forwards a click to toggleComfort; setValue returns null for a null dialog.
     */
    public static class ClickHandlerImpl3 implements GlobalBindings.ClickHandler {
        private OrderOptionsDialog value;
        public ClickHandlerImpl3 setValue(OrderOptionsDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            value.toggleComfort();
        }
    }
    /**
     * Forwards a click on mboundView2 to the dialog's done; setValue returns null for a null
     * dialog.
     */
    public static class ClickHandlerImpl4 implements GlobalBindings.ClickHandler {
        private OrderOptionsDialog value;
        public ClickHandlerImpl4 setValue(OrderOptionsDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            value.done();
        }
    }
    /**
     * Forwards a click on the smoking row to toggleSmoking; setValue returns null for a null
     * dialog.
     */
    public static class ClickHandlerImpl6 implements GlobalBindings.ClickHandler {
        private OrderOptionsDialog value;
        public ClickHandlerImpl6 setValue(OrderOptionsDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            value.toggleSmoking();
        }
    }
}
