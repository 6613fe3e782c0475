/*
 * Connects the menu layout's sixteen views to a UserViewModel and a MenuFragment, so that loading
 * state, authorization, name, email, phone, app version and the logoff option decide which text is
 * shown and which views are visible. Setters and property-change callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later reads and clears those bits under the
 * object's lock and refreshes only the views whose inputs changed. The user is observed through
 * updateRegistration, so its property changes arrive through onFieldChange, while the fragment's
 * getters are read only when setControl or invalidateAll marks it dirty. Clicks on four rows go
 * through cached handler objects that call back into the fragment.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.Bindings.GlobalBindings;
import ru.zaltania.taxisms.Core.Utils;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Fragments.MenuFragment;
import ru.zaltania.taxisms.ViewModels.UserViewModel;

public class FragmentMenuBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Views are named by their index in the bindings array: 1 and 2 swap on loading state, 3 to 5
     * show the app version, 6 to 13 show name, phone and email, and 14 and 15 form the logoff row.
     */
    private final FrameLayout mboundView0;
    private final FrameLayout mboundView1;
    private final TextView mboundView10;
    private final LinearLayout mboundView11;
    private final TextView mboundView12;
    private final ImageView mboundView13;
    private final LinearLayout mboundView14;
    private final ImageView mboundView15;
    private final LinearLayout mboundView2;
    private final LinearLayout mboundView3;
    private final TextView mboundView4;
    private final ImageView mboundView5;
    private final LinearLayout mboundView6;
    private final TextView mboundView7;
    private final ImageView mboundView8;
    private final LinearLayout mboundView9;
    /**
     * Bit 1 means a new user or all of its properties, 2 the fragment, 4 isLoaded, 8 isAuthorized,
     * 16 name, 32 phone, 64 email and 128 a full refresh. Masks combine them, e.g. 145 = 128 + 16
     * + 1 means the name text must be recomputed. The -1 start value is replaced by 128 when the
     * constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1;
    private MenuFragment mControl;
    /**
     * Click handlers are created on first use and kept, so later rebinds only point the same
     * objects at the current fragment.
     */
    private ru.zaltania.taxisms.databinding.FragmentMenuBinding.ClickHandlerImpl mRuTaxiSmsTaxismsBin;
    private ru.zaltania.taxisms.databinding.FragmentMenuBinding.ClickHandlerImpl1 mRuTaxiSmsTaxismsBin1;
    private ru.zaltania.taxisms.databinding.FragmentMenuBinding.ClickHandlerImpl2 mRuTaxiSmsTaxismsBin2;
    private ru.zaltania.taxisms.databinding.FragmentMenuBinding.ClickHandlerImpl3 mRuTaxiSmsTaxismsBin3;
    private UserViewModel mUser;

    static  {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * The trailing 1 tells the base class there is one observable slot, index 0, which holds the
     * user.
     */
    public FragmentMenuBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Collects the 16 tagged views of the layout into an array indexed by their binding
        // number. Each view's tag is then cleared so it no longer carries binding markers.
        Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (ImageView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (LinearLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (ImageView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.setRootTag(root);
        // Sets bit 128, so the first executeBindings run fills every view.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because 128 is included in every mask that executeBindings
            // tests.
            this.mDirtyFlags = 128;
        }

        this.requestRebind();
    }

    /**
     * True while any bit is set, including bits set by setters or callbacks after the last
     * executeBindings.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * Dispatches by BR id. It returns false for unknown ids so the caller can tell that the
     * variable does not belong to this layout; a wrong object type for a known id fails in the
     * cast.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case BR.control:
                this.setControl((MenuFragment) variable);
                break;
            case BR.user:
                this.setUser((UserViewModel) variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setUser(UserViewModel User) {
        // Moves the slot 0 listener from the previous user to this one, so only the current user's
        // property changes reach onChangeUser.
        this.updateRegistration(0, User);
        this.mUser = User;
        synchronized(this) {
            this.mDirtyFlags |= 1;
        }

        super.requestRebind();
    }

    public UserViewModel getUser() {
        return this.mUser;
    }

    /**
     * The fragment is not registered as an observable, so changes to its getters show up only
     * after this setter or invalidateAll runs again.
     */
    public void setControl(MenuFragment Control) {
        this.mControl = Control;
        synchronized(this) {
            this.mDirtyFlags |= 2;
        }

        super.requestRebind();
    }

    public MenuFragment getControl() {
        return this.mControl;
    }

    /**
     * Slot 0 is the only registered observable, so every other id is ignored.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeUser((UserViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Maps each changed user property to its own bit, so a phone change, for example, refreshes
     * only the text that depends on it. Returning true asks the base class to schedule a rebind.
     */
    private boolean onChangeUser(UserViewModel User, int fieldId) {
        switch(fieldId) {
            case BR._all:
                synchronized(this) {
                    this.mDirtyFlags |= 1;
                    return true;
                }
            case BR.email:
                synchronized(this) {
                    this.mDirtyFlags |= 64;
                    return true;
                }
            case BR.isAuthorized:
                synchronized(this) {
                    this.mDirtyFlags |= 8;
                    return true;
                }
            case BR.isLoaded:
                synchronized(this) {
                    this.mDirtyFlags |= 4;
                    return true;
                }
            case BR.name:
                synchronized(this) {
                    this.mDirtyFlags |= 16;
                    return true;
                }
            case BR.phone:
                synchronized(this) {
                    this.mDirtyFlags |= 32;
                    return true;
                }
            default:
                return false;
        }
    }

    /**
     * Runs one pass of UI updates for the bits collected since the last pass. The later blocks
     * depend on values computed in the earlier ones, so their order matters.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots the flags and clears them in one locked step. A setter that runs during the
        // pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        java.lang.String nameUserString = null;
        java.lang.String emailUser = null;
        java.lang.String userPhone = null;
        boolean nameEmpty = false;
        boolean emailEmpty = false;
        boolean UserIsLoaded = false;
        boolean UserIsAuthorized = false;
        boolean UserIsNotAuthorized = false;
        boolean ControlShowLogoffButton = false;
        boolean controlShowAppVersion = false;
        int UserIsLoadedViewVISIBLEViewGONE = 0;
        int UserIsLoadedViewGONEViewVISIBLE = 0;
        int UserIsAuthorizedViewVISIBLEViewGONE = 0;
        int controlShowLogoffButtonViewVISIBLEViewGONE = 0;
        int controlShowAppVersionViewVISIBLEViewGONE = 0;
        UserViewModel User = this.mUser;
        MenuFragment Control = this.mControl;
        ru.zaltania.taxisms.databinding.FragmentMenuBinding.ClickHandlerImpl mRuTaxiSmsTaxismsBinSetValueControlInt0 = null;
        ru.zaltania.taxisms.databinding.FragmentMenuBinding.ClickHandlerImpl1 mRuTaxiSmsTaxismsBin1SetValueControlInt1 = null;
        ru.zaltania.taxisms.databinding.FragmentMenuBinding.ClickHandlerImpl2 mRuTaxiSmsTaxismsBin2SetValueControlInt2 = null;
        ru.zaltania.taxisms.databinding.FragmentMenuBinding.ClickHandlerImpl3 mRuTaxiSmsTaxismsBin3SetValueControlInt3 = null;
        java.lang.String appVersionFlatBindStringBindersControlAppVersion = null;
        java.lang.String nameUserBoolean0nameEmptyString = null;
        java.lang.String emailUserBoolean0emailEmptyString = null;
        java.lang.String authorizedString = null;

        // Mask 253 is every bit except 2, so user values are recomputed only when something about
        // the user changed. Re-registering keeps the listener on whatever user is current.
        if((dirtyFlags & 253) != 0) {
            this.updateRegistration(0, User);
            // Name block, mask 145. A null user leaves the name null, which IsNullOrEmpty reports
            // as empty, so the placeholder text is shown later.
            if((dirtyFlags & 145) != 0) {
                if(User != null) {
                    nameUserString = User.getName();
                }

                nameEmpty = Utils.IsNullOrEmpty(nameUserString);
                if((dirtyFlags & 145) != 0) {
                    if(nameEmpty) {
                        dirtyFlags |= 2048;
                    } else {
                        dirtyFlags |= 1024;
                    }
                }
            }

            // Email block, mask 193 = 128 + 64 + 1, with the same null and empty fallback as the
            // name.
            if((dirtyFlags & 193) != 0) {
                if(User != null) {
                    emailUser = User.getEmail();
                }

                emailEmpty = Utils.IsNullOrEmpty(emailUser);
                if((dirtyFlags & 193) != 0) {
                    if(emailEmpty) {
                        dirtyFlags |= 8388608;
                    } else {
                        dirtyFlags |= 4194304;
                    }
                }
            }

            // Loading block, mask 133 = 128 + 4 + 1. With a null user isLoaded stays false, so
            // view 1 shows and view 2 hides.
            if((dirtyFlags & 133) != 0) {
                if(User != null) {
                    UserIsLoaded = User.getIsLoaded();
                }

                if((dirtyFlags & 133) != 0) {
                    if(UserIsLoaded) {
                        dirtyFlags |= 512;
                        dirtyFlags |= 8192;
                    } else {
                        dirtyFlags |= 256;
                        dirtyFlags |= 4096;
                    }
                }

                // The two values are always opposite, so exactly one of views 1 and 2 shows.
                UserIsLoadedViewVISIBLEViewGONE = UserIsLoaded?View.VISIBLE:View.GONE;
                UserIsLoadedViewGONEViewVISIBLE = UserIsLoaded?View.GONE:View.VISIBLE;
            }

            // Mask 169 = 128 + 32 + 8 + 1, so a phone change also enters here. Example: an
            // authorized user's phone changes, only bit 32 is set, isAuthorized reads true and the
            // phone is fetched further down.
            if((dirtyFlags & 169) != 0) {
                if(User != null) {
                    UserIsAuthorized = User.getIsAuthorized();
                }

                // The visibility of the authorized-only rows uses the narrower mask 137, because a
                // phone change alone does not affect them.
                if((dirtyFlags & 137) != 0) {
                    if(UserIsAuthorized) {
                        dirtyFlags |= 131072;
                    } else {
                        dirtyFlags |= 65536;
                    }
                }

                if((dirtyFlags & 137) != 0) {
                    UserIsAuthorizedViewVISIBLEViewGONE = UserIsAuthorized?View.VISIBLE:View.GONE;
                }

                // When the user is authorized, bit 16384 is set. The phone lookup below checks
                // that bit, so getPhone is called only when the phone will be displayed.
                UserIsNotAuthorized = !UserIsAuthorized;
                if((dirtyFlags & 169) != 0) {
                    if(UserIsNotAuthorized) {
                        dirtyFlags |= 32768;
                    } else {
                        dirtyFlags |= 16384;
                    }
                }
            }
        }

        // Mask 139 = 128 + 8 + 2 + 1, because the logoff row depends on both the fragment's flag
        // and the user's authorization.
        if((dirtyFlags & 139) != 0) {
            // Mask 130 is a new fragment or a full refresh. App version, its visibility and the
            // click handlers depend on nothing else.
            if((dirtyFlags & 130) != 0) {
                if(Control != null) {
                    if(this.mRuTaxiSmsTaxismsBin == null) {
                        mRuTaxiSmsTaxismsBinSetValueControlInt0 = new ru.zaltania.taxisms.databinding.FragmentMenuBinding.ClickHandlerImpl();
                        this.mRuTaxiSmsTaxismsBin = mRuTaxiSmsTaxismsBinSetValueControlInt0;
                    } else {
                        mRuTaxiSmsTaxismsBinSetValueControlInt0 = this.mRuTaxiSmsTaxismsBin;
                    }

                    // setValue returns the handler itself here because Control is non-null. With a
                    // null fragment all four handler locals stay null and the views receive null
                    // handlers.
                    mRuTaxiSmsTaxismsBinSetValueControlInt0 = mRuTaxiSmsTaxismsBinSetValueControlInt0.setValue(Control);
                    appVersionFlatBindStringBindersControlAppVersion = Control.getAppVersion();
                    controlShowAppVersion = Control.getShowAppVersion();
                    if(this.mRuTaxiSmsTaxismsBin1 == null) {
                        mRuTaxiSmsTaxismsBin1SetValueControlInt1 = new ru.zaltania.taxisms.databinding.FragmentMenuBinding.ClickHandlerImpl1();
                        this.mRuTaxiSmsTaxismsBin1 = mRuTaxiSmsTaxismsBin1SetValueControlInt1;
                    } else {
                        mRuTaxiSmsTaxismsBin1SetValueControlInt1 = this.mRuTaxiSmsTaxismsBin1;
                    }

                    mRuTaxiSmsTaxismsBin1SetValueControlInt1 = mRuTaxiSmsTaxismsBin1SetValueControlInt1.setValue(Control);
                    if(this.mRuTaxiSmsTaxismsBin2 == null) {
                        mRuTaxiSmsTaxismsBin2SetValueControlInt2 = new ru.zaltania.taxisms.databinding.FragmentMenuBinding.ClickHandlerImpl2();
                        this.mRuTaxiSmsTaxismsBin2 = mRuTaxiSmsTaxismsBin2SetValueControlInt2;
                    } else {
                        mRuTaxiSmsTaxismsBin2SetValueControlInt2 = this.mRuTaxiSmsTaxismsBin2;
                    }

                    mRuTaxiSmsTaxismsBin2SetValueControlInt2 = mRuTaxiSmsTaxismsBin2SetValueControlInt2.setValue(Control);
                    if(this.mRuTaxiSmsTaxismsBin3 == null) {
                        mRuTaxiSmsTaxismsBin3SetValueControlInt3 = new ru.zaltania.taxisms.databinding.FragmentMenuBinding.ClickHandlerImpl3();
                        this.mRuTaxiSmsTaxismsBin3 = mRuTaxiSmsTaxismsBin3SetValueControlInt3;
                    } else {
                        mRuTaxiSmsTaxismsBin3SetValueControlInt3 = this.mRuTaxiSmsTaxismsBin3;
                    }

                    mRuTaxiSmsTaxismsBin3SetValueControlInt3 = mRuTaxiSmsTaxismsBin3SetValueControlInt3.setValue(Control);
                }

                if((dirtyFlags & 130) != 0) {
                    if(controlShowAppVersion) {
                        dirtyFlags |= 2097152;
                    } else {
                        dirtyFlags |= 1048576;
                    }
                }

                // With a null fragment controlShowAppVersion stays false, so views 3 and 5 are
                // hidden and view 4 gets null text.
                controlShowAppVersionViewVISIBLEViewGONE = controlShowAppVersion?View.VISIBLE:View.GONE;
            }

            // Read outside the 130 block because mask 139 also matches when only the user changed,
            // e.g. a new isAuthorized value (bit 8) must still be combined with the fragment's
            // flag.
            if(Control != null) {
                ControlShowLogoffButton = Control.getShowLogoffButton();
            }

            if((dirtyFlags & 139) != 0) {
                if(ControlShowLogoffButton) {
                    dirtyFlags |= 33554432;
                } else {
                    dirtyFlags |= 16777216;
                }
            }
        }

        // Empty or missing names fall back to the leftMenu_name_empty resource string.
        if((dirtyFlags & 145) != 0) {
            nameUserBoolean0nameEmptyString = nameEmpty?getRoot().getResources().getString(R.string.leftMenu_name_empty):nameUserString;
        }

        // Phone is needed for unauthorized-prompt text, authorization for the logoff button
        if((dirtyFlags & 33570816) != 0) {
            this.updateRegistration(0, User);
            // Bit 16384 was set only on the authorized branch, so for an unauthorized or null user
            // userPhone stays null and the prompt text is used.
            if((dirtyFlags & 16384) != 0 && User != null) {
                userPhone = User.getPhone();
            }

            // If only the fragment changed (bit 2), the 253 block was skipped and UserIsAuthorized
            // is still false. This read supplies the real value, and it is needed only when the
            // logoff flag is true, since the combination below is false otherwise.
            if((dirtyFlags & 33554432) != 0) {
                if(User != null) {
                    UserIsAuthorized = User.getIsAuthorized();
                }

                if((dirtyFlags & 137) != 0) {
                    if(UserIsAuthorized) {
                        dirtyFlags |= 131072;
                    } else {
                        dirtyFlags |= 65536;
                    }
                }
            }
        }

        if((dirtyFlags & 193) != 0) {
            // Empty or missing emails fall back to the leftMenu_email_empty resource string.
            emailUserBoolean0emailEmptyString = emailEmpty?getRoot().getResources().getString(R.string.leftMenu_email_empty):emailUser;
        }

        if((dirtyFlags & 169) != 0) {
            // Unauthorized users see the registration prompt and authorized users see their phone.
            // A null user counts as unauthorized, so it also gets the prompt.
            authorizedString = UserIsNotAuthorized?getRoot().getResources().getString(R.string.leftMenu_registrationPrompt):userPhone;
        }

        if((dirtyFlags & 139) != 0) {
            // The logoff row shows only when the fragment allows it and the user is authorized.
            // Example: flag true with an unauthorized user gives false, so views 14 and 15 are
            // GONE.
            boolean controlShowLogoffButtonAndAuthorized = ControlShowLogoffButton?UserIsAuthorized:false;
            if((dirtyFlags & 139) != 0) {
                if(controlShowLogoffButtonAndAuthorized) {
                    dirtyFlags |= 524288;
                } else {
                    dirtyFlags |= 262144;
                }
            }

            controlShowLogoffButtonViewVISIBLEViewGONE = controlShowLogoffButtonAndAuthorized?View.VISIBLE:View.GONE;
        }

        // The UI writes below reuse the same masks as the computations above, so a view is touched
        // only when the values it shows were recomputed in this pass.
        if((dirtyFlags & 133) != 0) {
            this.mboundView1.setVisibility(UserIsLoadedViewGONEViewVISIBLE);
            this.mboundView2.setVisibility(UserIsLoadedViewVISIBLEViewGONE);
        }

        if((dirtyFlags & 169) != 0) {
            this.mboundView10.setText(authorizedString);
        }

        // Row 9 starts phone change, row 6 name change, row 11 email change and row 14 logoff.
        // They are bound together because all of them depend only on the fragment.
        if((dirtyFlags & 130) != 0) {
            GlobalBindings.onClickFlatBind(this.mboundView11, mRuTaxiSmsTaxismsBin3SetValueControlInt3);
            GlobalBindings.onClickFlatBind(this.mboundView14, mRuTaxiSmsTaxismsBin1SetValueControlInt1);
            this.mboundView3.setVisibility(controlShowAppVersionViewVISIBLEViewGONE);
            this.mboundView4.setText(appVersionFlatBindStringBindersControlAppVersion);
            this.mboundView5.setVisibility(controlShowAppVersionViewVISIBLEViewGONE);
            GlobalBindings.onClickFlatBind(this.mboundView6, mRuTaxiSmsTaxismsBin2SetValueControlInt2);
            GlobalBindings.onClickFlatBind(this.mboundView9, mRuTaxiSmsTaxismsBinSetValueControlInt0);
        }

        // The name, email and phone-change rows with their icons appear only for authorized users.
        if((dirtyFlags & 137) != 0) {
            this.mboundView11.setVisibility(UserIsAuthorizedViewVISIBLEViewGONE);
            this.mboundView13.setVisibility(UserIsAuthorizedViewVISIBLEViewGONE);
            this.mboundView6.setVisibility(UserIsAuthorizedViewVISIBLEViewGONE);
            this.mboundView8.setVisibility(UserIsAuthorizedViewVISIBLEViewGONE);
        }

        if((dirtyFlags & 193) != 0) {
            this.mboundView12.setText(emailUserBoolean0emailEmptyString);
        }

        if((dirtyFlags & 139) != 0) {
            this.mboundView14.setVisibility(controlShowLogoffButtonViewVISIBLEViewGONE);
            this.mboundView15.setVisibility(controlShowLogoffButtonViewVISIBLEViewGONE);
        }

        if((dirtyFlags & 145) != 0) {
            this.mboundView7.setText(nameUserBoolean0nameEmptyString);
        }

    }

    /**
     * Without a component argument, the default DataBindingComponent is used.
     */
    public static FragmentMenuBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil creates the binding for the layout and casts it to this class, attaching to
     * root if requested.
     */
    public static FragmentMenuBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentMenuBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_menu, root, attachToRoot, bindingComponent);
    }

    public static FragmentMenuBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent and then binds, so the caller must add the returned root view to a
     * hierarchy.
     */
    public static FragmentMenuBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_menu, null, false), bindingComponent);
    }

    public static FragmentMenuBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The root of fragment_menu carries the tag layout/fragment_menu_0. Any other view, or one
     * whose tag was already cleared by an earlier binding, throws instead of being bound.
     */
    public static FragmentMenuBinding bind(View view, DataBindingComponent bindingComponent) {
        if("layout/fragment_menu_0".equals(view.getTag())) {
            return new FragmentMenuBinding(bindingComponent, view);
        } else {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
    }

    /**
     * Forwards a click to onPhoneChange on the fragment given to setValue.
     */
    public static class ClickHandlerImpl implements GlobalBindings.ClickHandler {
        private MenuFragment value;

        /**
         * Returning null for a null fragment lets the binding hand the view a null handler rather
         * than one that would dereference null on click.
         */
        public ClickHandlerImpl setValue(MenuFragment value) {
            this.value = value;
            return value == null?null:this;
        }

        public void onClick() {
            this.value.onPhoneChange();
        }
    }

    /**
     * Forwards a click to logOff. It is bound to view 14, which is visible only when logoff is
     * allowed and the user is authorized.
     */
    public static class ClickHandlerImpl1 implements GlobalBindings.ClickHandler {
        private MenuFragment value;

        public ClickHandlerImpl1 setValue(MenuFragment value) {
            this.value = value;
            return value == null?null:this;
        }

        public void onClick() {
            this.value.logOff();
        }
    }

    /**
     * Forwards a click to changeName. It is bound to view 6, which is visible only for authorized
     * users.
     */
    public static class ClickHandlerImpl2 implements GlobalBindings.ClickHandler {
        private MenuFragment value;

        public ClickHandlerImpl2 setValue(MenuFragment value) {
            this.value = value;
            return value == null?null:this;
        }

        public void onClick() {
            this.value.changeName();
        }
    }

    /**
     * Forwards a click to changeEmail. It is bound to view 11, which is visible only for
     * authorized users.
     */
    public static class ClickHandlerImpl3 implements GlobalBindings.ClickHandler {
        private MenuFragment value;

        public ClickHandlerImpl3 setValue(MenuFragment value) {
            this.value = value;
            return value == null?null:this;
        }

        public void onClick() {
            this.value.changeEmail();
        }
    }
}
