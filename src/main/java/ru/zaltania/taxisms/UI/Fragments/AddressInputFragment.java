/*
 * A search screen for picking an order address, shown either as a bottom-anchored full-screen
 * dialog or as an embedded page. Each change to searchText schedules a delayed, UI-thread run of
 * onSearchTextChanged, which sends a suggestion request and fills searchResults with
 * predefined-point matches followed by filtered suggestions. Picking a suggestion geocodes it with
 * Google before reporting it; picking a nearby place fetches its details first; airports, railway
 * stations and other predefined points report as they are. attachContext must run before the view
 * is built, because it loads the API keys, forbidden types and predefined points, and
 * setNearestPosition must come before onResume for the nearby tab to load. Successful picks go to
 * the registered OrderAddressHandler through setAddress, which drops them when no handler is set.
 */
package ru.zaltania.taxisms.UI.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.tatarka.bindingcollectionadapter.BindingViewPagerAdapter;
import me.tatarka.bindingcollectionadapter.ItemView;
import me.tatarka.bindingcollectionadapter.ItemViewSelector;

import ru.zaltania.taxisms.Api.BasicRequestTask;
import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.Api.Dadata.AddressSuggestLookupTask;
import ru.zaltania.taxisms.Api.Dadata.AddressSuggestRequest;
import ru.zaltania.taxisms.Api.Dadata.AddressSuggestResults;
import ru.zaltania.taxisms.Api.Google.Address;
import ru.zaltania.taxisms.Api.Google.GeocodeLookupTask;
import ru.zaltania.taxisms.Api.Google.GeocodeResults;
import ru.zaltania.taxisms.Api.Google.NearbyPlacesLookupTask;
import ru.zaltania.taxisms.Api.Google.NearbyPlacesResults;
import ru.zaltania.taxisms.Api.Google.PlaceDetailsLookupTask;
import ru.zaltania.taxisms.Api.Google.PlaceDetailsResult;
import ru.zaltania.taxisms.Api.Own.ApiSettings;
import ru.zaltania.taxisms.Api.Own.Order.OrderAddress;
import ru.zaltania.taxisms.Api.ResultStatus;
import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.Bindings.EditTextBinding;
import ru.zaltania.taxisms.Core.AddressUtils;
import ru.zaltania.taxisms.Core.Utils;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Activities.IApiSettingsContainer;
import ru.zaltania.taxisms.UI.Controls.TouchableWrapper;
import ru.zaltania.taxisms.UI.Dialogs.BaseDialog;
import ru.zaltania.taxisms.databinding.FragmentAddressInputBinding;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

public class AddressInputFragment extends BaseDialog {
    private final String Tag = "AddressInput";
    /**
     * Supplied by the host activity in attachContext and holding the Google and Dadata keys that
     * every lookup reads, so lookups need the fragment to have been attached first.
     */
    private ObservableField<ApiSettings> apiSettings;
    private FragmentAddressInputBinding binding = null;

    private View view;
    /**
     * Set only when showNearestPOIs is true at setUpSearchBlocks time; loadNearestPOIs relies on
     * it being set whenever showNearestPOIs is true at onResume.
     */
    private SearchBlock nearestBlock;
    /**
     * True from each onResume until the first suggestion response is handled; while it is true, a
     * lone result is not auto-selected, so text restored on return does not instantly pick an
     * address.
     */
    private boolean isFirstSearch;
    /**
     * Suggestion the user last tapped; its subtitle prefixes later queries, so text typed after a
     * street title is searched within that street's context. It is dropped when the query drifts
     * too far from its title.
     */
    private AddressSuggestResults.Result lastSelectedSuggestion = null;
    private LatLng nearestPosition;
    /**
     * Query most recently sent; it stops identical re-sends and lets the callback recognise
     * responses to older queries.
     */
    private String lastSearchQuery = null;
    private OrderAddressHandler orderAddressHandler = null;
    private SearchTextChangedHandler searchTextChangedHandler = null;

    /**
     * Показывать ли форму поиска в виде диалога
     */
    public final ObservableField<Boolean> showAsDialog = new ObservableField<>(false);
    /**
     * Нужно ли показывать блок ближайших точек
     */
    public final ObservableField<Boolean> showNearestPOIs = new ObservableField<>(true);
    /**
     * Заголовок
     */
    public final ObservableField<String> title = new ObservableField<>("");
    /**
     * Открывать ли клавиатуру сразу после запуска
     */
    private boolean openKeyboardOnStart = false;
    /**
     * Предзаданные адреса для поиска
     */
    private final ArrayList<OrderAddress> predefinedPoints = new ArrayList<>();
    /**
     * Типы адресов, исключаемые из подсказок
     */
    private String[] forbiddenAddressTypes = new String[0];

    /****** Input *******/
    public final ObservableField<String> searchText = new ObservableField<>("");
    /**
     * Used by the data-bound input. It writes only when the text differs, so a binding echoing the
     * same value does not schedule another lookup; for non-empty text while isActive, it also
     * focuses the input, and the focus listener then shows the keyboard.
     */
    public final EditTextBinding.SetString searchTextSetter = new EditTextBinding.SetString() {
        @Override
        public void setString(String text) {
            if (!Utils.Equals(searchText.get(), text)) {
                searchText.set(text);
                if (!Utils.IsNullOrEmpty(text)) {
                    if (isActive) {
                        View v = getView();
                        if (v != null) {
                            EditText input = (EditText) v.findViewById(R.id.search);
                            if (!input.hasFocus()) {
                                input.requestFocus();
                            }
                        }
                    }
                }
            }
        }
    };

    /****** SearchBlocks *******/
    public class SearchBlock {
        /**
         * Shown as this block's tab caption through getSearchBlocksTitles.
         */
        public final ObservableField<String> title = new ObservableField<>();
        /**
         * Rows of the block's page; searchItemsViewSelector picks each row's layout by its class.
         */
        public final ObservableArrayList<SearchItem> items = new ObservableArrayList<>();
        /**
         * Toggled only for the nearby block, around its places request in loadNearestPOIs.
         */
        public final ObservableField<Boolean> isLoading = new ObservableField<>(false);

        /**
         * Gives block layouts access to the fragment's bindings.
         */
        public AddressInputFragment getRoot() {
            return AddressInputFragment.this;
        }
    }

    /**
     * One ViewPager page and tab per block, rebuilt in setUpSearchBlocks; tab indexes follow the
     * insertion order there.
     */
    public final ObservableArrayList<SearchBlock> searchBlocks = new ObservableArrayList<>();
    /**
     * List under the input: predefined matches first, then suggestions; it is cleared at the start
     * of each handled suggestion response.
     */
    public final ObservableArrayList<SearchItemPrediction> searchResults = new ObservableArrayList<>();
    public final ObservableField<Boolean> isLoading = new ObservableField<>(false);

    /**
     * Maps the item class to one of three row layouts; the nearby check comes first, and airport
     * and railway are told apart by their subclasses.
     */
    public final ItemViewSelector<SearchItem> searchItemsViewSelector = new ItemViewSelector<SearchItem>() {
        @Override
        public void select(ItemView itemView, int position, SearchItem item) {
            if (item instanceof SearchItemNearby) {
                itemView.set(BR.item, R.layout.item_address_input_nearby);
            } else if (item instanceof SearchItemAirport) {
                itemView.set(BR.item, R.layout.item_address_input_airport);
            } else if (item instanceof SearchItemRailway) {
                itemView.set(BR.item, R.layout.item_address_input_railway);
            }
        }

        @Override
        public int viewTypeCount() {
            // Must match the number of distinct layouts the select method can choose.
            return 3;
        }
    };

    /****** SearchItems *******/
    public class SearchItem extends BaseObservable {
        /**
         * Bindable so row layouts can reach the fragment, for example its handlers.
         */
        @Bindable
        public AddressInputFragment getRoot() {
            return AddressInputFragment.this;
        }
    }

    /**
     * Row backed by a ready OrderAddress; selecting it reports that address with no lookup.
     */
    public class SearchItemPredefined extends SearchItem {
        private final OrderAddress orderAddress;

        public final EventHandlers eventHandlers = new EventHandlers();

        public SearchItemPredefined(OrderAddress orderAddress) {
            this.orderAddress = orderAddress;
        }

        public OrderAddress getAddress() {
            return orderAddress;
        }

        public class EventHandlers {
            /**
             * Forwards the stored address unchanged to the address handler.
             */
            public void onSelect() {
                setAddress(orderAddress);
            }
        }
    }

    /**
     * Exists so the view selector can give airport rows their own layout.
     */
    public class SearchItemAirport extends SearchItemPredefined {
        public SearchItemAirport(OrderAddress orderAddress) {
            super(orderAddress);
        }
    }

    /**
     * Exists so the view selector can give railway rows their own layout.
     */
    public class SearchItemRailway extends SearchItemPredefined {
        public SearchItemRailway(OrderAddress orderAddress) {
            super(orderAddress);
        }
    }

    /**
     * Row for a place from the Google nearby search; selecting it first fetches place details by
     * place_id and builds the address from them.
     */
    public class SearchItemNearby extends SearchItem {
        private NearbyPlacesResults.Result place;

        public final EventHandlers eventHandlers = new EventHandlers();

        public SearchItemNearby(NearbyPlacesResults.Result place) {
            this.place = place;
        }

        @Bindable
        public NearbyPlacesResults.Result getPlace() {
            return place;
        }

        public class EventHandlers {
            public void onSelect() {
                // Goes through the shared executor with the GoogleApiRequestThrottling delay. The
                // callback reports only when transport succeeded, Google's status is "OK" and a
                // result is present; otherwise the tap has no effect.
                PlaceDetailsLookupTask.executor.executeTaskAsync(new PlaceDetailsLookupTask(
                        getActivity(),
                        apiSettings.get().googleApiKey,
                        place.place_id,
                        new BasicRequestTask.IRequestCallback<BasicResult<PlaceDetailsResult>>() {
                            @Override
                            public void callback(BasicResult<PlaceDetailsResult> result) {
                                if (result != null
                                        && result.status == ResultStatus.Success
                                        && result.value != null
                                        && "OK".equals(result.value.status)
                                        && result.value.result != null
                                        ) {
                                    OrderAddress address = OrderAddress.Create(result.value.result);
                                    // Keeps the place name as the address comment, so the order
                                    // carries the POI name as well as its address.
                                    address.comment = result.value.result.name;
                                    setAddress(address);
                                }
                            }
                        }
                ),
                        getResources().getInteger(R.integer.GoogleApiRequestThrottling));
            }
        }
    }

    /**
     * Puts a predefined point into the prediction list. super(null) leaves the suggestion empty,
     * so the inherited two-argument onSelect would do nothing, which is why the names and the
     * one-argument onSelect are overridden here.
     */
    public class PredefinedSearchItemPrediction extends SearchItemPrediction {
        private final OrderAddress address;
        private final Context context;

        public PredefinedSearchItemPrediction(Context context, OrderAddress address) {
            super(null);
            this.context = context;
            this.address = address;
        }

        @Override
        public String getMainName() {
            String mainName;
            // Airports add the terminal when there is one, so shortName "A" with terminal "1"
            // shows "A, 1". Railway and subway stations show shortName, and any other type shows
            // the full title.
            switch (address.poiType) {
                case Airport:
                    mainName = address.airport != null && address.airport.terminal != null
                            ? address.shortName + ", " + address.airport.terminal
                            : address.shortName;
                    break;
                case RailwayStation:
                    mainName = address.shortName;
                    break;
                case SubwayStation:
                    mainName = address.shortName;
                    break;
                default:
                    mainName = address.title;
                    break;
            }
            return mainName;
        }

        @Override
        public String getSecondaryName() {
            String subName;
            // A localised label naming the POI kind; other types give null, unlike the base class,
            // which gives an empty string.
            switch (address.poiType) {
                case Airport:
                    subName = context.getString(R.string.searchBlockPoiTypeAirport);
                    break;
                case RailwayStation:
                    subName = context.getString(R.string.searchBlockPoiTypeRailwayStation);
                    break;
                case SubwayStation:
                    subName = context.getString(R.string.searchBlockPoiTypeSubwayStation);
                    break;
                default:
                    subName = null;
                    break;
            }
            return subName;
        }

        @Override
        public void onSelect() {
            // Reports the stored address directly, with no geocoding and no change to the input
            // text.
            setAddress(address);
        }
    }

    /**
     * Row for one address suggestion; a null suggestion yields empty names and makes selection a
     * no-op.
     */
    public class SearchItemPrediction {
        private AddressSuggestResults.Result address;

        public SearchItemPrediction(AddressSuggestResults.Result address) {
            this.address = address;
        }

        public String getMainName() {
            // Empty string when there is no suggestion, so the binding shows a blank line.
            return address == null ? "" : address.getTitle().title;
        }

        public String getSecondaryName() {
            // Also needs data, which getTitle presumably reads, before asking for the subtitle.
            return address == null || address.data == null ? "" : address.getTitle().subTitle;
        }

        /**
         * A tap both rechecks against the previous pick and writes the title into the input.
         */
        public void onSelect() {
            onSelect(true, true);
        }

        /**
         * Two-step pick: the first tap on a suggestion only stores it and writes "title, " into
         * the input, which starts a narrower search. A later tap, or an auto-select, whose title
         * equals the stored suggestion's title then geocodes it and reports it. Passing recheck
         * false skips the title match and geocodes at once.
         */
        public void onSelect(boolean recheck, boolean updateSearchString) {
            // Suggestions without data are ignored entirely, including the search-string update.
            if (address != null && address.data != null) {
                // Captured before updateSearchString overwrites lastSelectedSuggestion below, so
                // the title match compares with the previous pick and not with this one.
                final AddressSuggestResults.Result oldAddress = lastSelectedSuggestion;
                if (!recheck || (oldAddress != null && Utils.Equals(address.getTitle().title, oldAddress.getTitle().title))) {
                    Log.d(Tag, "address selected");
                    // Built from the suggestion first, so its coordinates serve as the fallback if
                    // Google gives none.
                    final OrderAddress orderAddress = OrderAddress.Create(address);
                    // и обогатить гуглом
                    isLoading.set(true);
                    new GeocodeLookupTask(
                            getContext(),
                            apiSettings.get().googleApiKey,
                            address.unrestricted_value,
                            new BasicRequestTask.IRequestCallback<BasicResult<GeocodeResults>>() {
                                @Override
                                public void callback(BasicResult<GeocodeResults> result) {
                                    isLoading.set(false);
                                    // When Google gives nothing usable, the suggestion's own point
                                    // is used only if both latitude and longitude are above zero;
                                    // otherwise nothing is reported and only the loading flag is
                                    // cleared.
                                    if (result == null || result.status != ResultStatus.Success || result.value == null || result.value.results == null || result.value.results.size() == 0) {
                                        if (orderAddress != null && orderAddress.point != null && orderAddress.point.latitude > 0 && orderAddress.point.longitude > 0) {
                                            Log.w(Tag, "no location from google, using dadata coordinates");
                                            setAddress(orderAddress);
                                        } else {
                                            Log.w(Tag, "address is totally broken");
                                        }
                                    } else {
                                        // Only the first geocoding result is used; its location
                                        // replaces the suggestion's coordinates.
                                        Address geoCoded = result.value.results.get(0);
                                        if (geoCoded == null || geoCoded.geometry == null || geoCoded.geometry.location == null) {
                                            Log.w(Tag, "address is totally on google side");
                                            // Returns without reporting, so the pick is lost and
                                            // only the loading flag is cleared.
                                            return;
                                        }
                                        Log.w(Tag, "retrieved location from google");
                                        orderAddress.point = new OrderAddress.Point(geoCoded.geometry.location.lat, geoCoded.geometry.location.lng);
                                        // Google's result tells whether the address has a house and lies in the service area.
                                        orderAddress.isValid = geoCoded.getIsValid();
                                        setAddress(orderAddress);
                                    }
                                }
                            }
                    ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                // Storing the suggestion before the text write matters: the write triggers
                // onSearchTextChanged, which then prefixes the subtitle. A title "Main St" becomes
                // the input "Main St, ", ready for a house number.
                if (updateSearchString) {
                    lastSelectedSuggestion = address;
                    searchTextSetter.setString(address.getTitle().title + ", ");
                }
            }
        }
    }

    /****** Event handlers *******/
    public interface SearchTextChangedHandler {
        /**
         * Called with each query that onSearchTextChanged handles, including an empty one.
         */
        void onChange(String newValue);
    }
    public interface OrderAddressHandler {
        /**
         * Receives each picked address, or null from clearAddress.
         */
        void onAddressSelected(OrderAddress address);
    }

    /**
     * Registered in the constructor, so every change, including the restore in onCreateView and
     * clearSearchText, schedules a run delayed by DadataThrottling on the suggestion executor.
     * getResources is read when the change happens, so the fragment must be attached by then.
     */
    public AddressInputFragment() {
        super();
        searchText.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                AddressSuggestLookupTask.executor.executeTask(new Runnable() {
                    @Override
                    public void run() {
                        // A delayed run comes on the executor's thread; the lookup changes the
                        // shown list, so it runs on the UI thread.
                        final Activity activity = getActivity();
                        // If the fragment has been detached by the time the delay ends, the run is
                        // dropped.
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onSearchTextChanged();
                                }
                            });
                        }
                    }
                }, getResources().getInteger(R.integer.DadataThrottling));
            }
        });
    }

    /**
     * Runs on the UI thread after the throttle delay and reads searchText as it is then, not as it
     * was when the change was scheduled. It notifies the change handler first. An empty query
     * sends no request and leaves the previous results shown.
     */
    private void onSearchTextChanged() {
        if (getActivity() != null) {
            final String query = searchText.get();
            if (searchTextChangedHandler != null) {
                searchTextChangedHandler.onChange(query);
            }

            if (!Utils.IsNullOrEmpty(query)) {
                if (Utils.IsNullOrEmpty(query)) {
                    lastSelectedSuggestion = null;
                    searchResults.clear();
                } else if (lastSelectedSuggestion != null && Utils.LevenshteinDistance(lastSelectedSuggestion.getTitle().title, query) > query.length() / 2) {
                    lastSelectedSuggestion = null;
                    searchResults.clear();
                }
                // With a pick kept, the query becomes its subtitle plus ", " plus the typed text,
                // and the pick's city district, when set, is removed from the whole combined
                // string.
                String realQuery = query;
                if (lastSelectedSuggestion != null) {
                    realQuery = lastSelectedSuggestion.getTitle().subTitle + ", " + realQuery;

                    if (!Utils.IsNullOrEmpty(lastSelectedSuggestion.data.city_district)) {
                        realQuery = realQuery.replace(lastSelectedSuggestion.data.city_district, "");
                    }
                }

                // Skips the request when the built query equals the last one sent, such as after
                // text reverts to the same value.
                if (!Utils.Equals(realQuery, lastSearchQuery)) {
                    final String finalQuery = realQuery;
                    isLoading.set(true);
                    // The number of suggestions requested comes from the DadataAddressSuggestCount
                    // resource.
                    AddressSuggestRequest addressSuggestRequest = new AddressSuggestRequest(realQuery, getResources().getInteger(R.integer.DadataAddressSuggestCount));
                    // Set before sending so the callback can compare the response's originalQuery
                    // with the newest query.
                    lastSearchQuery = realQuery;
                    new AddressSuggestLookupTask(getActivity(), apiSettings.get().dadataApiKey, addressSuggestRequest, new BasicRequestTask.IRequestCallback<BasicResult<AddressSuggestResults>>() {
                        @Override
                        public void callback(BasicResult<AddressSuggestResults> result) {
                            // check if request was obsolete
                            if (result == null || result.value == null || Utils.Equals(lastSearchQuery, result.value.originalQuery)) {
                                // Reached for null results and for responses whose originalQuery
                                // matches the newest query; responses to older queries fall to the
                                // else branch and change nothing, not even the loading flag.
                                isLoading.set(false);
                                // Cleared and refilled in this order so that predefined matches
                                // always come before suggestions.
                                searchResults.clear();
                                // ищем в сохраненных
                                searchInPredefinedAddresses(finalQuery);
                                // обрабатываем данные от дадаты
                                if (result != null && result.status == ResultStatus.Success && result.value != null && result.value.suggestions != null) {
                                    // Each suggestion is kept unless its kladr_id equals the fixed
                                    // code or its full settlement or street type is listed in
                                    // forbiddenAddressTypes.
                                    for (final AddressSuggestResults.Result item : result.value.suggestions) {
                                        if (!Utils.Equals(item.data.kladr_id, "7700000000000")) {
                                            if (!FluentIterable.from(Arrays.asList(forbiddenAddressTypes)).anyMatch(new Predicate<String>() {
                                                @Override
                                                public boolean apply(@Nullable String input) {
                                                    return Utils.Equals(input, item.data.settlement_type_full) || Utils.Equals(input, item.data.street_type_full);
                                                }
                                            }))
                                                searchResults.add(new SearchItemPrediction(item));
                                        }
                                    }
                                    // Auto-selects a lone result after the first search without
                                    // rewriting the input, since a rewrite would start another
                                    // search. One with a house geocodes at once; one without a
                                    // house needs a title match with the stored pick. The count
                                    // includes predefined matches, and a lone predefined match is
                                    // not auto-selected because its two-argument onSelect sees no
                                    // suggestion.
                                    if (searchResults.size() == 1 && !isFirstSearch) {
                                        Log.d(Tag, "address selected");
                                        searchResults.get(0).onSelect(searchResults.get(0).address == null || Utils.IsNullOrEmpty(searchResults.get(0).address.getHouse()),
                                                false);
                                    }
                                } else {
                                    Log.d(Tag, "Error while receiving address predictions");
                                }
                                // Cleared only after a handled response, whether or not it
                                // succeeded; older responses leave it set.
                                isFirstSearch = false;
                            } else {
                                Log.d(Tag, "address suggestions was obsolete");
                            }
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }

    /**
     * A point matches when every query word is a substring of a separate word in its fullName.
     * Both are lower-cased and split on spaces, tabs, commas, dots, colons and parentheses, so
     * query "st ma" matches "North Station (Main)". A query starting with a separator yields an
     * empty first word, which matches the first address word and uses it up.
     */
    private void searchInPredefinedAddresses(final String finalQuery) {
        if (!Utils.IsNullOrEmpty(finalQuery)) {
            final String[] queryWords = finalQuery.toLowerCase().split("[ \t,\\.:\\(\\)]+");
            if (queryWords.length != 0) {
                // ищем по-жесткому
                ImmutableList<SearchItemPrediction> predefinedResults =
                FluentIterable
                        .from(predefinedPoints)
                        .filter(new Predicate<OrderAddress>() {
                            @Override
                            public boolean apply(@Nullable OrderAddress input) {
                                // Points without a fullName never match.
                                if (input != null && !Utils.IsNullOrEmpty(input.fullName)) {
                                    // учитываем, что могут быть повторяющиеся слова (для этого удаляем каждое удовлетворенное слово)
                                    ArrayList<String> addressWords = new ArrayList<>(Arrays.asList(input.fullName.toLowerCase().split("[ \t,\\.:\\(\\)]+")));
                                    for (String queryWord : queryWords) {
                                        // ищем такое же слово или вхождение в адресе
                                        String foundWord = null;
                                        for (String addressWord : addressWords) {
                                            if (addressWord.indexOf(queryWord) >= 0) {
                                                foundWord = addressWord; break;
                                            }
                                        }
                                        // если не нашли значит не удовлетворяет
                                        if (foundWord == null) {
                                            return false;
                                        } else {
                                            // Removing the matched word means a repeated query
                                            // word, such as "st st", needs two different address
                                            // words that contain it.
                                            addressWords.remove(foundWord);
                                        }
                                    }
                                    return true;
                                }
                                return false;
                            }
                        })
                        .transform(new Function<OrderAddress, SearchItemPrediction>() {
                            @Override
                            public SearchItemPrediction apply(@Nullable OrderAddress input) {
                                // The activity supplies the localised POI-kind labels used by
                                // getSecondaryName.
                                return new PredefinedSearchItemPrediction(getActivity(), input);
                            }
                        })
                        .limit(5)
                        .toList();

                // At most five predefined matches are added, in predefinedPoints order, before any
                // suggestion.
                searchResults.addAll(predefinedResults);
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window feature must be requested before the dialog gets its content, so this runs
        // before the view is inflated and returned.
        if (showAsDialog.get()) {
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setWindowAnimations(R.style.AppTheme_DialogAnimations);
        }
        // Inflated with no parent; the dialog or the fragment container attaches the returned
        // root.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_address_input, null, false);
        binding.setControl(this);

        Log.d(Tag, "view created");

        view = binding.getRoot();
        // Builds the blocks and binds them now, before the tab strip is attached to the pager
        // below.
        setUpSearchBlocksView();

        final EditText searchInput = (EditText) view.findViewById(R.id.search);
        // Keeps the cursor and the soft keyboard in step with the input's focus, whether focus
        // comes from requestFocus calls or from clearFocus on an outside tap.
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                if (!searchInput.hasFocus()) {
                    Log.d(Tag, "input is out of focus");
                    searchInput.setCursorVisible(false);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                } else {
                    Log.d(Tag, "input is in focus");
                    searchInput.setCursorVisible(true);
                    imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
                }
                // Redraws the whole screen so layouts depending on the focus state refresh.
                AddressInputFragment.this.view.invalidate();
            }
        });
        // A tap outside the input's on-screen rectangle clears its focus, and the focus listener
        // then hides the keyboard. Raw touch coordinates and getLocationOnScreen are both
        // screen-relative.
        TouchableWrapper touchableWrapper = (TouchableWrapper) view.findViewById(R.id.touchable);
        touchableWrapper.setEventHandler(new TouchableWrapper.TouchEventHandler() {
            @Override
            public void OnTouch(MotionEvent ev) {
                // Only the initial press is checked, so a drag that starts inside the input keeps
                // focus.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    int[] location = new int[2];
                    searchInput.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    int right = x+searchInput.getWidth();
                    int bottom = y+searchInput.getHeight();

                    int touchX = (int)ev.getRawX();
                    int touchY = (int)ev.getRawY();

                    // With the input at (0, 100) and 500 by 60 pixels, a press at y 200 is below
                    // the bottom edge at 160, so focus is cleared.
                    if (touchX < x || touchX > right || touchY < y || touchY > bottom) {
                        Log.d(Tag, "touch out of input");
                        if (searchInput.hasFocus()) {
                            searchInput.clearFocus();
                        }
                    }
                }
            }
        });

        Bundle bundle = getArguments();
        // Saved state takes priority over arguments; either assignment schedules a suggestion
        // lookup through the constructor's callback.
        if (savedInstanceState != null) {
            searchText.set(savedInstanceState.getString("searchText"));
        } else  if (bundle != null) {
            searchText.set(bundle.getString("searchText"));
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreateView reads back.
        outState.putString("searchText", searchText.get());
    }

    private void setUpSearchBlocksView() {
        setUpSearchBlocks();
        // Forces the pager's adapter binding to happen now, so setViewPager finds pages and
        // getTabAt(0) has a tab to style.
        binding.executePendingBindings();

        final SmartTabLayout tabs = (SmartTabLayout) view.findViewById(R.id.searchBlocksPager);
        ViewPager pager = (ViewPager) view.findViewById(R.id.searchBlocks);
        tabs.setViewPager(pager);
        // The first tab starts bold to match lastPosition 0 in the listener below.
        CalligraphyUtils.applyFontToTextView(this.getActivity(), (TextView) tabs.getTabAt(0).findViewById(R.id.searchBlockHeaderText), "fonts/Roboto-Bold.ttf");
        tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            // Previously selected tab, whose caption goes back to the regular font when another
            // tab is chosen.
            private int lastPosition = 0;

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.d(Tag, String.format("Search tab %1d", position));
                CalligraphyUtils.applyFontToTextView(getActivity(), (TextView) tabs.getTabAt(lastPosition).findViewById(R.id.searchBlockHeaderText), "fonts/Roboto-Regular.ttf");
                CalligraphyUtils.applyFontToTextView(getActivity(), (TextView) tabs.getTabAt(position).findViewById(R.id.searchBlockHeaderText), "fonts/Roboto-Bold.ttf");
                lastPosition = position;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Null when the fragment is embedded rather than shown as a dialog; that difference
        // decides whether the action bar is set up below.
        Dialog dialog = getDialog();

        if (dialog != null) {
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialogWindow.setAttributes(layoutParams);
            }
        }

        // Reset on each resume, so the first response after returning never auto-selects.
        isFirstSearch = true;
        if (showAsDialog.get()) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        // The action bar is configured only in embedded mode; a dialog covers it.
        if (actionBar != null && dialog == null) {
            actionBar.show();
            actionBar.setTitle(getActivity().getString(R.string.pageSearchTitle));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (showNearestPOIs.get()) {
            // Nearby places are fetched again on every resume, using the position set at that
            // time.
            loadNearestPOIs();
        }
        final EditText searchInput = (EditText) view.findViewById(R.id.search);
        // Requesting focus fires the focus listener, which shows the keyboard; clearing focus
        // hides it.
        if (openKeyboardOnStart) {
            searchInput.requestFocus();
        } else {
            searchInput.clearFocus();
        }
    }

    /**
     * Does nothing without a position. Otherwise it empties the block and shows its loading state;
     * on failure, the block stays empty with loading switched off.
     */
    private void loadNearestPOIs() {
        if (nearestPosition != null) {
            nearestBlock.isLoading.set(true);
            nearestBlock.items.clear();
            NearbyPlacesLookupTask.executor
                    .executeTaskAsync(
                            new NearbyPlacesLookupTask(
                                getActivity(),
                                apiSettings.get().googleApiKey,
                                nearestPosition,
                                    new BasicRequestTask.IRequestCallback<BasicResult<NearbyPlacesResults>>() {
                                        @Override
                                        public void callback(BasicResult<NearbyPlacesResults> result) {
                                            nearestBlock.isLoading.set(false);
                                            if (result != null
                                                    && result.status == ResultStatus.Success
                                                    && result.value != null
                                                    && "OK".equals(result.value.status)
                                                    && result.value.results != null
                                                    ) {
                                                // Cleared again before filling, so any items added
                                                // since the request started are replaced rather than
                                                // duplicated.
                                                nearestBlock.items.clear();
                                                for (NearbyPlacesResults.Result item : result.value.results) {
                                                    nearestBlock.items.add(new SearchItemNearby(item));
                                                }
                                            }
                                        }
                                    }
                            ),
                            getResources().getInteger(R.integer.GoogleApiRequestThrottling));
        }
    }

    /**
     * May be null, in which case picks are silently dropped.
     */
    public void setOrderAddressHandler(OrderAddressHandler orderAddressHandler) {
        this.orderAddressHandler = orderAddressHandler;
    }

    public void setSearchTextChangedHandler(SearchTextChangedHandler searchTextChangedHandler) {
        this.searchTextChangedHandler = searchTextChangedHandler;
    }

    /**
     * Reports null to the address handler, so handlers must accept a null address.
     */
    public void clearAddress() {
        setAddress(null);
    }

    /**
     * Triggers the delayed change handler callback but sends no suggestion request, and previous
     * results stay in the list.
     */
    public void clearSearchText() {
        searchText.set("");
    }

    private void setAddress(OrderAddress address) {
        if (orderAddressHandler != null) {
            orderAddressHandler.onAddressSelected(address);
        }
    }

    /**
     * Read by loadNearestPOIs in onResume, so it must be set before the fragment resumes to take
     * effect.
     */
    public void setNearestPosition(LatLng nearestPosition) {
        this.nearestPosition = nearestPosition;
    }

    /**
     * Order defines the tab indexes: nearby (when enabled), airports, railways. The local variable
     * keeps the field unchanged when nearby is off.
     */
    private void setUpSearchBlocks() {
        searchBlocks.clear();
        SearchBlock nearestBlock;

        if (showNearestPOIs.get()) {
            nearestBlock = new SearchBlock();
            nearestBlock.title.set(getString(R.string.searchBlockTitleNearest));
            searchBlocks.add(nearestBlock);

            this.nearestBlock = nearestBlock;
        }

        // Аэропорты
        SearchBlock airportsBlock = new SearchBlock();
        airportsBlock.title.set(getString(R.string.searchBlockTitleAirports));
        // Airport rows come from AddressUtils, separately from the JSON points used by text
        // search.
        airportsBlock.items.addAll(FluentIterable.from(AddressUtils.getAirports(getActivity())).transform(new Function<OrderAddress, SearchItemAirport>() {
            @Override
            public SearchItemAirport apply(@Nullable OrderAddress input) {
                return new SearchItemAirport(input);
            }
        }).toList());
        searchBlocks.add(airportsBlock);

        // Вокзалы
        SearchBlock railwaysBlock = new SearchBlock();
        railwaysBlock.title.set(getString(R.string.searchBlockTitleRailways));
        railwaysBlock.items.addAll(FluentIterable.from(AddressUtils.getRailwayStations(getActivity())).transform(new Function<OrderAddress, SearchItemRailway>() {
            @Override
            public SearchItemRailway apply(@Nullable OrderAddress input) {
                return new SearchItemRailway(input);
            }
        }).toList());
        searchBlocks.add(railwaysBlock);
    }

    /**
     * Tab captions read each block's title field at the time the pager asks for them.
     */
    public BindingViewPagerAdapter.PageTitles<SearchBlock> getSearchBlocksTitles() {
        return new BindingViewPagerAdapter.PageTitles<SearchBlock>() {
            @Override
            public CharSequence getPageTitle(int position, SearchBlock item) {
                return item.title.get();
            }
        };
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both overloads call attachContext, so it may run more than once; it is repeatable
        // because loadManualSearchPoints clears the list first.
        attachContext(activity);
        Log.d(Tag, "activity attached");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContext(context);
        Log.d(Tag, "context attached");
    }

    private void attachContext(Context context) {
        try {
            // The host must provide the API settings; any other host fails here with a message
            // naming its class.
            apiSettings = ((IApiSettingsContainer) context).getApiSettings();
        } catch (ClassCastException exception) {
            throw new ClassCastException(context.toString() + " must implement IApiSettingsContainer");
        }

        // Settlement and street full types that are removed from suggestions in
        // onSearchTextChanged.
        forbiddenAddressTypes = context.getResources().getStringArray(R.array.forbiddenAddressTypes);
        loadManualSearchPoints();
    }

    /**
     * Each array element is a single JSON object for an OrderAddress. Airports, railway stations
     * and metro stations are added in that order, which is also their order in search matches; a
     * malformed element makes Gson throw, and that ends the attach.
     */
    private void loadManualSearchPoints() {
        predefinedPoints.clear();

        List<String> allPoints = new ArrayList<>();
        allPoints.addAll(Arrays.asList(getResources().getStringArray(R.array.airportsJson)));
        allPoints.addAll(Arrays.asList(getResources().getStringArray(R.array.railwaysJson)));
        allPoints.addAll(Arrays.asList(getResources().getStringArray(R.array.metroStations)));

        Gson gson = new Gson();
        for (String point : allPoints) {
            predefinedPoints.add(gson.fromJson(point, OrderAddress.class));
        }
    }

    /**
     * Read in onResume on every resume, not just the first.
     */
    public void setOpenKeyboardOnStart(boolean openKeyboardOnStart) {
        this.openKeyboardOnStart = openKeyboardOnStart;
    }
}
