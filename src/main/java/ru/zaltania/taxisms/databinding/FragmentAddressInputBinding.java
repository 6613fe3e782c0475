/*
 * Connects the address-input layout to an AddressInputFragment held as the single variable
 * `control`, and keeps the layout's views in step with six observable members of that fragment. A
 * change to the control, to a watched member, or a full invalidation sets a bit in the shared mask
 * mDirtyFlags, always under a lock on this object, and then asks for a rebind. executeBindings
 * takes and clears the mask, re-reads only the members whose bits are set, and applies the results
 * to the views. Three small handler classes hold the fragment and forward taps to its goBack,
 * clearAddress and clearSearchText methods.
 */
package ru.zaltania.taxisms.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import me.tatarka.bindingcollectionadapter.BindingCollectionAdapters;
import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter.BindingViewPagerAdapter;
import me.tatarka.bindingcollectionadapter.LayoutManagers;
import me.tatarka.bindingcollectionadapter.factories.BindingRecyclerViewAdapterFactory;
import me.tatarka.bindingcollectionadapter.factories.BindingViewPagerAdapterFactory;

import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.Bindings.AnimationBinding;
import ru.zaltania.taxisms.Bindings.EditTextBinding;
import ru.zaltania.taxisms.Bindings.GlobalBindings;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Controls.TouchableWrapper;
import ru.zaltania.taxisms.UI.Fragments.AddressInputFragment;
import ru.zaltania.taxisms.UI.Supporters.BindingSingleViewSelector;

public class FragmentAddressInputBinding extends ViewDataBinding {
    /**
     * Null because the layout pulls in no included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that have an id but no bound expression to their slots in the bindings
     * array (13, 14 and 15). It is filled in the static block at the end.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Read once at the start of each executeBindings pass, so the whole pass works on one fragment
     * instance.
     */
    private AddressInputFragment mControl;
    /**
     * The three handlers are created lazily on the first pass that has a non-null control. They
     * are then reused, and each pass re-points them at the current control.
     */
    private ru.zaltania.taxisms.databinding.FragmentAddressInputBinding.ClickHandlerImpl1 mClearAddressHandler;
    private ru.zaltania.taxisms.databinding.FragmentAddressInputBinding.ClickHandlerImpl mClearSearchHandler;
    private ru.zaltania.taxisms.databinding.FragmentAddressInputBinding.ClickHandlerImpl2 mGoBackHandler;
    /**
     * Bit layout: 1 searchResults, 2 searchBlocks, 4 title, 8 showAsDialog, 16 isLoading, 32
     * searchText, 64 control, 128 full rebind. Reads and writes happen inside synchronized(this).
     */
    private long mDirtyFlags;
    /**
     * Each mboundViewN is a view with a bound expression and no id; N is its slot in the bindings
     * array.
     */
    private final LinearLayout mboundView1;
    private final FrameLayout mboundView12;
    private final TextView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    private final TextView mboundView6;
    private final FrameLayout mboundView7;
    private final FrameLayout mboundView9;
    public final TextView menuButton;
    public final EditText search;
    public final ViewPager searchBlocks;
    public final SmartTabLayout searchBlocksPager;
    public final LinearLayout searchBox;
    public final TextView searchResultMainText;
    public final RecyclerView searchResults;
    public final TouchableWrapper touchable;

    /**
     * The 6 passed to super is the number of observable slots that executeBindings registers (0 to
     * 5). The 16 passed to mapBindings is the number of view slots.
     */
    public FragmentAddressInputBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 6);
        this.mDirtyFlags = -1L;
        // Returns the layout's views indexed by slot, so each cast below must match the view type
        // at that slot in the layout.
        Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.mboundView1 = (LinearLayout) bindings[1];
        // Views found through binding tags have their tag cleared after lookup. Views at slots 13
        // to 15 are found by id, so their tags are left alone.
        this.mboundView1.setTag(null);
        this.mboundView12 = (FrameLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (FrameLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (FrameLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.menuButton = (TextView) bindings[14];
        this.search = (EditText) bindings[5];
        this.search.setTag(null);
        this.searchBlocks = (ViewPager) bindings[8];
        this.searchBlocks.setTag(null);
        this.searchBlocksPager = (SmartTabLayout) bindings[15];
        this.searchBox = (LinearLayout) bindings[13];
        this.searchResultMainText = (TextView) bindings[11];
        this.searchResultMainText.setTag(null);
        this.searchResults = (RecyclerView) bindings[10];
        this.searchResults.setTag(null);
        this.touchable = (TouchableWrapper) bindings[0];
        this.touchable.setTag(null);
        // Links the root view to this binding so the binding can later be found from the view.
        this.setRootTag(root);
        // Overwrites the initial -1 mask with the full-rebind bit and queues the first binding
        // pass.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 128 is a plain assignment, not an OR, and every mask tested in executeBindings
            // includes 0x80. A full rebind therefore re-reads every member and reapplies every
            // view, including the layout manager.
            mDirtyFlags = 128;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case BR.control:
                setControl((AddressInputFragment) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 64 is in every section mask except the layout-manager one. Replacing the control
     * therefore re-reads all six members and moves every listener to the new instance, but keeps
     * the layout manager.
     */
    public void setControl(AddressInputFragment Control) {
        this.mControl = Control;
        synchronized (this) {
            mDirtyFlags |= 64;
        }
        super.requestRebind();
    }

    public AddressInputFragment getControl() {
        return mControl;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSearchResult((ObservableArrayList<AddressInputFragment.SearchItemPrediction>) object, fieldId);
            case 1:
                return onChangeSearchBlocks((ObservableArrayList<AddressInputFragment.SearchBlock>) object, fieldId);
            case 2:
                return onChangeTitleControl((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeShowAsDialog((ObservableField<Boolean>) object, fieldId);
            case 4:
                return onChangeIsLoadingCon((ObservableField<Boolean>) object, fieldId);
            case 5:
                return onChangeSearchTextCo((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Only the whole-object notification id BR._all sets the bit. Any other field id returns
     * false, so no rebind follows. The five handlers below follow the same rule with their own
     * bits.
     */
    private boolean onChangeSearchResult(ObservableArrayList<AddressInputFragment.SearchItemPrediction> SearchResultsControl, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    mDirtyFlags |= 1;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeSearchBlocks(ObservableArrayList<AddressInputFragment.SearchBlock> SearchBlocksControl, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    mDirtyFlags |= 2;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeTitleControl(ObservableField<String> TitleControl, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    mDirtyFlags |= 4;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeShowAsDialog(ObservableField<Boolean> ShowAsDialogControl, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    mDirtyFlags |= 8;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeIsLoadingCon(ObservableField<Boolean> IsLoadingControl, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    mDirtyFlags |= 16;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeSearchTextCo(ObservableField<String> SearchTextControl, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    mDirtyFlags |= 32;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and zeroed under the lock. A change that arrives while views are
        // being updated sets fresh bits and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int controlSearchResultsIsEmptyViewVISIBLEViewGONE = 0;
        int controlSearchResultsIsEmptyViewGONEViewVISIBLE = 0;
        int controlSearchResultsGetItemCount = 0;
        ObservableField<String> titleControl = null;
        String titleControlGet1 = null;
        ObservableField<Boolean> isLoadingCon = null;
        Boolean isLoadingConGet = null;
        BindingViewPagerAdapter.PageTitles<AddressInputFragment.SearchBlock> controlSearchBlocksGetSearchBlocksTitles = null;
        ru.zaltania.taxisms.databinding.FragmentAddressInputBinding.ClickHandlerImpl1 controlClearAddressUi1 = null;
        Boolean showAsDialogControlGet = null;
        int showAsDialogControlViewVISIBLEViewGONE = 0;
        int searchTextControlIsEmptyViewVISIBLEViewGONE = 0;
        EditTextBinding.SetString controlSearchTextSetter = null;
        ObservableField<String> searchTextControl = null;
        ObservableField<Boolean> showAsDialogControl = null;
        int searchTextControlGetLength = 0;
        int searchTextControlIsEmptyViewGONEViewVISIBLE = 0;
        ru.zaltania.taxisms.databinding.FragmentAddressInputBinding.ClickHandlerImpl controlClearSearchUi = null;
        ru.zaltania.taxisms.databinding.FragmentAddressInputBinding.ClickHandlerImpl2 controlGoBackUi = null;
        String searchTextControlGet1 = null;
        int searchTextControlIsEmptyViewINVISIBLEViewVISIBLE = 0;
        ObservableArrayList<AddressInputFragment.SearchBlock> searchBlocks = null;
        ObservableArrayList<AddressInputFragment.SearchItemPrediction> searchResults = null;
        AddressInputFragment control = mControl;
        // 0xff covers all eight input bits. With nothing dirty, all computation is skipped; the
        // apply steps below then find no matching bits either.
        if ((dirtyFlags & 0xffL) != 0) {
            // Handlers are re-pointed only when the control changes or on a full rebind. With a
            // null control they stay null locals, so the click bindings and the text setter below
            // receive null.
            if ((dirtyFlags & 0xc0L) != 0) {
                if (control != null) {
                    if (mClearSearchHandler == null) {
                        mClearSearchHandler = new ClickHandlerImpl();
                    }
                    // setValue returns the same cached handler whenever the fragment is non-null,
                    // so no new listener object is created on each pass.
                    controlClearSearchUi = mClearSearchHandler.setValue(control);
                    if (mClearAddressHandler == null) {
                        mClearAddressHandler = new ClickHandlerImpl1();
                    }
                    controlClearAddressUi1 = mClearAddressHandler.setValue(control);
                    controlSearchTextSetter = control.searchTextSetter;
                    if (mGoBackHandler == null) {
                        mGoBackHandler = new ClickHandlerImpl2();
                    }
                    controlGoBackUi = mGoBackHandler.setValue(control);
                }
            }
            // updateRegistration moves the slot-0 listener from the previous list to the current
            // one. A null list removes the listener.
            if ((dirtyFlags & 0xc1L) != 0) {
                if (control != null) {
                    searchResults = control.searchResults;
                }
                updateRegistration(0, searchResults);
                // A null list counts as 0 items, which shows the empty-state text and hides the
                // list.
                if (searchResults != null) {
                    controlSearchResultsGetItemCount = searchResults.size();
                }
                if ((dirtyFlags & 0xc1L) != 0) {
                    if (controlSearchResultsGetItemCount > 0) {
                        dirtyFlags |= 131072;
                    } else {
                        dirtyFlags |= 65536;
                    }
                }
                if ((dirtyFlags & 0xc1L) != 0) {
                    if (controlSearchResultsGetItemCount == 0) {
                        dirtyFlags |= 2048;
                    } else {
                        dirtyFlags |= 1024;
                    }
                }
                // Placeholder text is shown only while there are no results
                if (controlSearchResultsGetItemCount == 0) {
                    controlSearchResultsIsEmptyViewVISIBLEViewGONE = View.VISIBLE;
                } else {
                    controlSearchResultsIsEmptyViewVISIBLEViewGONE = View.GONE;
                }
                // This is the mirror of the placeholder rule. For example, with 3 predictions the
                // list is VISIBLE and searchResultMainText is GONE; with 0, the reverse.
                if (controlSearchResultsGetItemCount > 0) {
                    controlSearchResultsIsEmptyViewGONEViewVISIBLE = View.VISIBLE;
                } else {
                    controlSearchResultsIsEmptyViewGONEViewVISIBLE = View.GONE;
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                if (control != null) {
                    searchBlocks = control.searchBlocks;
                    // The titles are fetched in the same step as the list, so the pager adapter
                    // gets both from the same control.
                    controlSearchBlocksGetSearchBlocksTitles = control.getSearchBlocksTitles();
                }
                updateRegistration(1, searchBlocks);
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                if (control != null) {
                    titleControl = control.title;
                }
                updateRegistration(2, titleControl);
                // A null title field leaves the text null, and the TextView is then set to null.
                if (titleControl != null) {
                    titleControlGet1 = titleControl.get();
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                if (control != null) {
                    showAsDialogControl = control.showAsDialog;
                }
                updateRegistration(3, showAsDialogControl);
                if (showAsDialogControl != null) {
                    showAsDialogControlGet = showAsDialogControl.get();
                }
                if ((dirtyFlags & 0xc8L) != 0 && showAsDialogControlGet != null) {
                    if (showAsDialogControlGet) {
                        dirtyFlags |= 524288;
                    } else {
                        dirtyFlags |= 262144;
                    }
                }
                // A true flag shows mboundView1 and false hides it with GONE. A null field leaves
                // the value at 0.
                if (showAsDialogControlGet != null) {
                    if (showAsDialogControlGet) {
                        showAsDialogControlViewVISIBLEViewGONE = View.VISIBLE;
                    } else {
                        showAsDialogControlViewVISIBLEViewGONE = View.GONE;
                    }
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                if (control != null) {
                    isLoadingCon = control.isLoading;
                }
                updateRegistration(4, isLoadingCon);
                // A null field leaves mboundView12 as it is.
                if (isLoadingCon != null) {
                    isLoadingConGet = isLoadingCon.get();
                }
            }
            // Bit 32 comes from edits to the searchText field. Bit 64 or 128 means the field
            // itself must be re-read and its listener re-registered.
            if ((dirtyFlags & 0xe0L) != 0) {
                if (control != null) {
                    searchTextControl = control.searchText;
                }
                updateRegistration(5, searchTextControl);
                if (searchTextControl != null) {
                    searchTextControlGet1 = searchTextControl.get();
                }
                // Null text counts as length 0, the same as an empty string.
                if (searchTextControlGet1 != null) {
                    searchTextControlGetLength = searchTextControlGet1.length();
                }
                if ((dirtyFlags & 0xe0L) != 0) {
                    if (searchTextControlGetLength > 0) {
                        dirtyFlags |= 512;
                    } else {
                        dirtyFlags |= 256;
                    }
                }
                if ((dirtyFlags & 0xe0L) != 0) {
                    if (searchTextControlGetLength == 0) {
                        dirtyFlags |= 8192 | 32768;
                    } else {
                        dirtyFlags |= 4096 | 16384;
                    }
                }
                // Worked example: text "ab" (length 2) makes mboundView9 VISIBLE, mboundView7 GONE
                // and the clear button VISIBLE. Empty or null text makes mboundView7 VISIBLE,
                // mboundView9 GONE and the clear button INVISIBLE.
                if (searchTextControlGetLength > 0) {
                    searchTextControlIsEmptyViewGONEViewVISIBLE = View.VISIBLE;
                } else {
                    searchTextControlIsEmptyViewGONEViewVISIBLE = View.GONE;
                }
                if (searchTextControlGetLength == 0) {
                    searchTextControlIsEmptyViewVISIBLEViewGONE = View.VISIBLE;
                } else {
                    searchTextControlIsEmptyViewVISIBLEViewGONE = View.GONE;
                }
                // Clear button stays in the layout (INVISIBLE) while the search text is empty
                if (searchTextControlGetLength == 0) {
                    searchTextControlIsEmptyViewINVISIBLEViewVISIBLE = View.INVISIBLE;
                } else {
                    searchTextControlIsEmptyViewINVISIBLEViewVISIBLE = View.VISIBLE;
                }
            }
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            // When the showAsDialog field is null, the value stays 0, which equals View.VISIBLE,
            // so mboundView1 is shown.
            this.mboundView1.setVisibility(showAsDialogControlViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xd0L) != 0 && isLoadingConGet != null) {
            // The fade is skipped when the value is null, so the loading overlay keeps whatever
            // state it had before.
            AnimationBinding.fadeShow(this.mboundView12, isLoadingConGet);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            // The back, clear-address and clear-search views get the handlers from this pass. A
            // null handler is passed through when there is no control.
            GlobalBindings.onClickFlatBind(this.mboundView2, controlGoBackUi);
            GlobalBindings.onClickFlatBind(this.mboundView4, controlClearAddressUi1);
            GlobalBindings.onClickFlatBind(this.mboundView6, controlClearSearchUi);
            // Hands the fragment's searchTextSetter to the EditText. The setter is set only on
            // control change or full rebind, not on each text edit.
            EditTextBinding.bindSetter(this.search, controlSearchTextSetter);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            this.mboundView3.setText(titleControlGet1);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            this.mboundView6.setVisibility(searchTextControlIsEmptyViewINVISIBLEViewVISIBLE);
            this.mboundView7.setVisibility(searchTextControlIsEmptyViewVISIBLEViewGONE);
            this.mboundView9.setVisibility(searchTextControlIsEmptyViewGONEViewVISIBLE);
            // Pushes the current field value into the EditText on every searchText change. The
            // getter and setter pair keeps the field and the edit box in step.
            EditTextBinding.bindGetter(this.search, searchTextControlGet1);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // The pager uses one item layout for every search block. A null factory leaves adapter
            // creation to the library's default, and the titles come from the control.
            BindingCollectionAdapters.setAdapter(this.searchBlocks, BindingCollectionAdapters.toItemViewArg(BindingSingleViewSelector.getView(R.layout.item_address_input_block)), searchBlocks, (BindingViewPagerAdapterFactory) null, controlSearchBlocksGetSearchBlocksTitles);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            this.searchResultMainText.setVisibility(controlSearchResultsIsEmptyViewVISIBLEViewGONE);
            this.searchResults.setVisibility(controlSearchResultsIsEmptyViewGONEViewVISIBLE);
            // The results list uses one item layout for every prediction. No item ids are
            // supplied, so the adapter has no stable ids from this binding.
            BindingRecyclerViewAdapters.setAdapter(this.searchResults, BindingCollectionAdapters.toItemViewArg(BindingSingleViewSelector.getView(R.layout.item_address_input_prediction)), searchResults, (BindingRecyclerViewAdapterFactory) null, (BindingRecyclerViewAdapter.ItemIds) null);
        }
        // Only the full-rebind bit sets the linear layout manager. This happens on construction
        // and on each invalidateAll, but not when the control or the list changes.
        if ((dirtyFlags & 0x80L) != 0) {
            BindingRecyclerViewAdapters.setLayoutManager(this.searchResults, LayoutManagers.linear());
        }
    }

    public static FragmentAddressInputBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component and may attach the inflated layout to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAddressInputBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil so the matching binding class is created for the
        // layout, and casts it to this type.
        return (FragmentAddressInputBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_address_input, root, attachToRoot, bindingComponent);
    }

    public static FragmentAddressInputBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and uses the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAddressInputBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates the layout without a parent and then binds it through the tag check in bind.
        return bind(inflater.inflate(R.layout.fragment_address_input, null, false), bindingComponent);
    }

    public static FragmentAddressInputBinding bind(View view) {
        // Binds an already inflated view with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAddressInputBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag string. Any other view, or one with no tag,
        // throws a RuntimeException that includes the tag it found.
        if (!"layout/fragment_address_input_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAddressInputBinding(bindingComponent, view);
    }

    /**
     * Forwards a tap on mboundView2 to goBack on the fragment it holds. setValue returns null for
     * a null fragment, so the view is bound to no handler rather than to one with an empty target.
     */
    public static class ClickHandlerImpl2 implements ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler {
        private AddressInputFragment value;

        public ru.zaltania.taxisms.databinding.FragmentAddressInputBinding.ClickHandlerImpl2 setValue(AddressInputFragment value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick() {
            this.value.goBack();
        }
    }

    /**
     * Forwards a tap on mboundView4 to clearAddress. setValue follows the same rule as the other
     * handlers: it returns itself for a fragment and null for null.
     */
    public static class ClickHandlerImpl1 implements ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler {
        private AddressInputFragment value;

        public ru.zaltania.taxisms.databinding.FragmentAddressInputBinding.ClickHandlerImpl1 setValue(AddressInputFragment value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick() {
            this.value.clearAddress();
        }
    }

    /**
     * Forwards a tap on mboundView6, the clear button whose visibility follows the search text, to
     * clearSearchText on the held fragment.
     */
    public static class ClickHandlerImpl implements ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler {
        private AddressInputFragment value;

        public ru.zaltania.taxisms.databinding.FragmentAddressInputBinding.ClickHandlerImpl setValue(AddressInputFragment value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick() {
            this.value.clearSearchText();
        }
    }

    static {
        // Only views that have an id and no bound expression are listed here. Slots for bound
        // views come from their binding tags instead.
        sViewsWithIds = new SparseIntArray();
        FragmentAddressInputBinding.sViewsWithIds.put(R.id.searchBox, 13);
        FragmentAddressInputBinding.sViewsWithIds.put(R.id.menuButton, 14);
        FragmentAddressInputBinding.sViewsWithIds.put(R.id.searchBlocksPager, 15);
    }
}
