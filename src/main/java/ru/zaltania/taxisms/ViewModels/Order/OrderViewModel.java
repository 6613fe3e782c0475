/*
 * Holds the state of a taxi order being composed and exposes it to Android data binding. Each
 * setter that changes a value notifies its bound property. A callback registered in the public
 * constructor reacts to every other property change by sending a throttled fare rate request built
 * from getOrderData. The reply comes back through setFareRate, which turns off options the fare no
 * longer lists and refreshes the fare text. getFareDescription and getOptionsDescription build
 * display strings from the current fields, and the whole state crosses a Parcel as one JSON string
 * made by serializeToString and read by fillFromSerialized.
 */
package ru.zaltania.taxisms.ViewModels.Order;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.Observable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.common.base.Function;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;

import ru.zaltania.taxisms.Api.BasicRequestTask;
import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.Api.Own.FareRate;
import ru.zaltania.taxisms.Api.Own.FareRateRequestTask;
import ru.zaltania.taxisms.Api.Own.Order.EnClass;
import ru.zaltania.taxisms.Api.Own.Order.EnPaymentType;
import ru.zaltania.taxisms.Api.Own.Order.EnServiceType;
import ru.zaltania.taxisms.Api.Own.Order.EnSmoking;
import ru.zaltania.taxisms.Api.Own.Order.OrderAddress;
import ru.zaltania.taxisms.Api.Own.Order.OrderData;
import ru.zaltania.taxisms.Api.ResultStatus;
import ru.zaltania.taxisms.Api.ThrottleTaskExecution;
import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.Core.Utils;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.ViewModels.UserViewModel;

public class OrderViewModel extends BaseObservable implements Parcelable {
    private static final String Tag = "OrderViewModel";

    /**
     * Runs the fare rate requests; each call passes a throttle value read from
     * R.integer.FareRateThrottling, so a burst of edits is spread out instead of sending one
     * request per keystroke.
     */
    private final ThrottleTaskExecution executor = new ThrottleTaskExecution(Tag);
    private OrderAddress startAddress;
    private String startAddressSearchText;
    private String finishAddressSearchText;
    private EnClass carType;
    private Calendar startTime;
    private EnStartTimeType startTimeType;
    private boolean childChair;
    private boolean comfort;
    private String messageToDriver;
    private int corporateCustomerEmployeeId;
    private OrderAddress finishAddress;
    private boolean luggage;
    private UserViewModel user;
    private FareRate fareRate;
    private int estimatedArrivalTime;
    /**
     * Needed for string resources in the description getters and for the request tasks; the Parcel
     * constructor leaves it null, so setContext must be called on a restored instance before those
     * getters run.
     */
    private Context context;

    /**
     * Starts with Taxi class, nearest-time start and cash payment; these defaults are set directly
     * and so do not trigger a fare request.
     */
    public OrderViewModel(Context context) {
        carType = EnClass.Taxi;
        startTimeType = EnStartTimeType.OnNearestTime;
        paymentType = EnPaymentType.Cash;
        this.context = context;
        addOnPropertyChangedCallback(new OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Any change except the fare rate and its description triggers a throttled fare rate request
                if (propertyId != BR.fareRate && propertyId != BR.fareDescription) {
                    FareRateRequestTask.Request request = new FareRateRequestTask.Request();
                    // Requires setUser to have been called before the first notifying property
                    // change, since the request reads the user's uid and device info here.
                    request.Uid = user.getUid();
                    user.FillDeviceInfo(request);
                    // Snapshots the order at the moment of the change, so the request reflects
                    // every field set so far.
                    request.order = getOrderData();
                    executor.executeTaskAsync(new FareRateRequestTask(OrderViewModel.this.context, request, new BasicRequestTask.IRequestCallback<BasicResult<FareRate>>() {
                        @Override
                        public void callback(BasicResult<FareRate> result) {
                            // Only a successful reply with a value replaces the fare; on any other
                            // outcome the previous fare stays and an error is logged.
                            if (result.status == ResultStatus.Success && result.value != null)
                                setFareRate(result.value);
                            else
                                Log.e(Tag, "Bad response from get fare rate");
                        }
                    }), OrderViewModel.this.context.getResources().getInteger(R.integer.FareRateThrottling));
                }
            }
        });
    }

    /**
     * Fills fields only from the parcelled JSON: no context, no change callback and none of the
     * constructor defaults, so a restored instance sends no fare requests.
     */
    protected OrderViewModel(Parcel in) {
        readFromParcel(in);
    }

    @Bindable
    public OrderAddress getStartAddress() {
        return startAddress;
    }

    /**
     * Compares by reference, so a distinct but equal OrderAddress still notifies and so starts a
     * new fare request.
     */
    public void setStartAddress(OrderAddress value) {
        if (startAddress != value) {
            startAddress = value;
            notifyPropertyChanged(BR.startAddress);
        }
    }

    /**
     * The two search texts are not bindable and their setters do not notify; they are kept only so
     * serialization can restore them.
     */
    public String getStartAddressSearchText() {
        return startAddressSearchText;
    }

    public void setStartAddressSearchText(String value) {
        startAddressSearchText = value;
    }

    public String getFinishAddressSearchText() {
        return finishAddressSearchText;
    }

    public void setFinishAddressSearchText(String value) {
        finishAddressSearchText = value;
    }

    @Bindable
    public EnClass getCarType() {
        return carType;
    }

    public void setCarType(EnClass value) {
        if (carType != value) {
            carType = value;
            notifyPropertyChanged(BR.carType);
        }
    }

    @Bindable
    public EnStartTimeType getStartTimeType() {
        return startTimeType;
    }

    public void setStartTimeType(EnStartTimeType value) {
        if (startTimeType != value) {
            startTimeType = value;
            notifyPropertyChanged(BR.startTimeType);
        }
    }

    @Bindable
    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar value) {
        if (startTime != value) {
            startTime = value;
            notifyPropertyChanged(BR.startTime);
        }
    }

    @Bindable
    public boolean getChildChair() {
        return childChair;
    }

    /**
     * Also notifies optionsDescription because that summary is computed from this flag; the same
     * pairing holds for luggage, smoking, pet, comfort and the message.
     */
    public void setChildChair(boolean value) {
        if (childChair != value) {
            childChair = value;
            notifyPropertyChanged(BR.childChair);
            notifyPropertyChanged(BR.optionsDescription);
        }
    }

    @Bindable
    public boolean getLuggage() {
        return luggage;
    }

    public void setLuggage(boolean value) {
        if (luggage != value) {
            luggage = value;
            notifyPropertyChanged(BR.luggage);
            notifyPropertyChanged(BR.optionsDescription);
        }
    }

    private boolean smoking;

    @Bindable
    public boolean getSmoking() {
        return smoking;
    }

    public void setSmoking(boolean value) {
        if (smoking != value) {
            smoking = value;
            notifyPropertyChanged(BR.smoking);
            notifyPropertyChanged(BR.optionsDescription);
        }
    }

    private boolean hasPet;

    @Bindable
    public boolean getHasPet() {
        return hasPet;
    }

    public void setHasPet(boolean value) {
        if (hasPet != value) {
            hasPet = value;
            notifyPropertyChanged(BR.hasPet);
            notifyPropertyChanged(BR.optionsDescription);
        }
    }

    @Bindable
    public String getMessageToDriver() {
        return messageToDriver;
    }

    /**
     * Compares through Utils.Equals rather than by reference, so setting an equal string again
     * does not notify.
     */
    public void setMessageToDriver(String value) {
        if (!Utils.Equals(messageToDriver, value)) {
            messageToDriver = value;
            notifyPropertyChanged(BR.messageToDriver);
            notifyPropertyChanged(BR.optionsDescription);
        }
    }

    @Bindable
    public boolean getComfort() {
        return comfort;
    }

    @Bindable
    public void setComfort(boolean value) {
        if (comfort != value) {
            comfort = value;
            notifyPropertyChanged(BR.comfort);
            notifyPropertyChanged(BR.optionsDescription);
        }
    }

    @Bindable
    public OrderAddress getFinishAddress() {
        return finishAddress;
    }

    public void setFinishAddress(OrderAddress value) {
        if (finishAddress != value) {
            finishAddress = value;
            notifyPropertyChanged(BR.finishAddress);
        }
    }

    /**
     * Zero is the value before the order has an id.
     */
    private int orderId = 0;

    @Bindable
    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int value) {
        if (orderId != value) {
            orderId = value;
            notifyPropertyChanged(BR.orderId);
        }
    }

    @Bindable
    public FareRate getFareRate() {
        return fareRate;
    }

    /**
     * Has no equality check, so every call notifies. When the fare lists services, each enabled
     * option it lacks is switched off through its setter, and that notification starts another
     * fare request; with a null service list all options are kept.
     */
    public void setFareRate(FareRate value) {
        fareRate = value;
        if (fareRate != null && fareRate.services != null) {
            ImmutableList<EnServiceType> availableServices = FluentIterable.from(fareRate.services).transform(new Function<FareRate.ServicePrice, EnServiceType>() {
                @Override
                public EnServiceType apply(FareRate.ServicePrice input) {
                    return input.type;
                }
            }).toList();
            // Example: services holding only ChildChair with comfort on leaves availableServices
            // without ComfortableTaxi, so comfort becomes false.
            if (!availableServices.contains(EnServiceType.ComfortableTaxi) && getComfort())
                setComfort(false);
            if (!availableServices.contains(EnServiceType.ChildChair) && getChildChair())
                setChildChair(false);
            if (!availableServices.contains(EnServiceType.AdditionalLuggageSpace) && getLuggage())
                setLuggage(false);
            if (!availableServices.contains(EnServiceType.PetsTransporting) && getHasPet())
                setHasPet(false);
        }
        // The constructor's callback ignores these two ids, so publishing a fare does not by
        // itself request another.
        notifyPropertyChanged(BR.fareRate);
        notifyPropertyChanged(BR.fareDescription);
    }

    @Bindable
    public UserViewModel getUser() {
        return user;
    }

    public void setUser(UserViewModel value) {
        user = value;
        notifyPropertyChanged(BR.user);
    }

    /**
     * Returns "" when no fare is set. Example: includedTime 10, includedMileage 0 and minimumFare
     * 150 give a minimum string carrying 150 and the time part; overageTimePrice 8 with block 1
     * adds the single-unit time part; overageMileagePrice 0 adds nothing; both pieces then fill
     * the outer format.
     */
    @Bindable
    public String getFareDescription() {
        String description = "";
        if (fareRate != null) {
            ArrayList<String> minimum = new ArrayList<>();

            if (fareRate.includedTime > 0)
                minimum.add(String.format(context.getString(R.string.newOrder_tariff_info_format_minimum_time), fareRate.includedTime));

            if (fareRate.includedMileage > 0)
                minimum.add(String.format(context.getString(R.string.newOrder_tariff_info_format_minimum_mileage), fareRate.includedMileage));

            String minimumStr = null;
            if (fareRate.minimumFare > 0) {
                // With no included time or mileage the minimum fare uses its own format that takes
                // only the fare.
                if (minimum.size() == 0)
                    minimumStr = String.format(context.getString(R.string.newOrder_tariff_info_format_minimum_zero), fareRate.minimumFare);
                else
                    minimumStr = String.format(context.getString(R.string.newOrder_tariff_info_format_minimum), fareRate.minimumFare, StringUtils.join(minimum, ", "));
            }


            ArrayList<String> nextDescriptionParts = new ArrayList<>();
            if (fareRate.overageTimePrice > 0) {
                // A block of 1 uses the single-unit string; a larger block also passes the block
                // size; a block of zero or less drops that part even when the price is positive.
                if (fareRate.overageTimeBlock == 1)
                    nextDescriptionParts.add(String.format(context.getString(R.string.newOrder_tariff_info_format_time_one), fareRate.overageTimePrice));
                else if (fareRate.overageTimeBlock > 0)
                    nextDescriptionParts.add(String.format(context.getString(R.string.newOrder_tariff_info_format_time), fareRate.overageTimePrice, fareRate.overageTimeBlock));
            }
            if (fareRate.overageMileagePrice > 0) {
                if (fareRate.overageMileageBlock == 1)
                    nextDescriptionParts.add(String.format(context.getString(R.string.newOrder_tariff_info_format_mileage_one), fareRate.overageMileagePrice));
                else if (fareRate.overageMileageBlock > 0)
                    nextDescriptionParts.add(String.format(context.getString(R.string.newOrder_tariff_info_format_mileage), fareRate.overageMileagePrice, fareRate.overageMileageBlock));
            }

            // Without a minimum fare only the overage parts are joined, which can leave an empty
            // string.
            if (minimumStr == null)
                description = StringUtils.join(nextDescriptionParts, ", ");
            else
                description = String.format(context.getString(R.string.newOrder_tariff_info_format), minimumStr, StringUtils.join(nextDescriptionParts, ", "));
        }
        return description;
    }

    /**
     * Each active option overwrites description, so counter ends as the number of active options.
     * Example: comfort and luggage on give counter 2 and the plural resource with 2; nothing on
     * gives the zero string.
     */
    @Bindable
    public String getOptionsDescription() {
        String description = null;
        int counter = 0;

        if (getComfort()) {
            counter++;
            description = context.getString(R.string.newOrder_options_comfort);
        }

        if (getChildChair()) {
            counter++;
            description = context.getResources().getString(R.string.newOrder_options_childChair);
        }

        if (getLuggage()) {
            counter++;
            description = context.getResources().getString(R.string.newOrder_options_luggage);
        }

        if (getSmoking()) {
            counter++;
            description = context.getResources().getString(R.string.newOrder_options_smoking);
        }

        if (getHasPet()) {
            counter++;
            description = context.getResources().getString(R.string.newOrder_options_pet);
        }

        // A non-empty message to the driver counts as one option.
        if (!Utils.IsNullOrEmpty(getMessageToDriver())){
            counter++;
            description = context.getResources().getString(R.string.newOrder_options_details);
        }

        // A single selected option keeps its own name as the description
        if (counter == 0) {
            description = context.getString(R.string.newOrder_options_selected_zero);
        } else if (counter != 1) {
            description = context.getResources().getQuantityString(R.plurals.newOrder_options_selected, counter, counter);
        }
        return description;
    }

    @Bindable
    public int getCorporateCustomerEmployeeId() {
        return corporateCustomerEmployeeId;
    }

    /**
     * Notifies on every call, even when the value is unchanged; the same holds for setUser and
     * setEstimatedArrivalTime.
     */
    public void setCorporateCustomerEmployeeId(int value) {
        corporateCustomerEmployeeId = value;
        notifyPropertyChanged(BR.corporateCustomerEmployeeId);
    }

    private EnPaymentType paymentType;

    @Bindable
    public EnPaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(EnPaymentType value) {
        if (paymentType != value){
            paymentType = value;
            notifyPropertyChanged(BR.paymentType);
        }
    }

    @Bindable
    public int getEstimatedArrivalTime() {
        return estimatedArrivalTime;
    }

    /**
     * Is not part of the serialized state nor of the order data.
     */
    public void setEstimatedArrivalTime(int value) {
        estimatedArrivalTime = value;
        notifyPropertyChanged(BR.estimatedArrivalTime);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Requires startTimeType to be non-null, since a Java switch on a null enum throws
     * NullPointerException; that can happen after fillFromSerialized reads JSON without the field.
     */
    public OrderData getOrderData() {
        OrderData orderData = new OrderData();
        Calendar now = Calendar.getInstance();
        switch (startTimeType) {
            case FixedTime:
                orderData.startTime = Utils.FormatDate(startTime, "yyyy-MM-dd'T'HH:mm:ss");
                orderData.onNearest = false;
                break;
            // Example: at 14:50 the order is sent for 15:10 with onNearest false.
            case FixedTimeOffset:
                now.add(Calendar.MINUTE, 20);
                orderData.startTime = Utils.FormatDate(now, "yyyy-MM-dd'T'HH:mm:ss");
                orderData.onNearest = false;
                break;
            // Sends the current time as well, and onNearest true tells the receiver to dispatch as
            // soon as possible.
            case OnNearestTime:
                orderData.startTime = Utils.FormatDate(now, "yyyy-MM-dd'T'HH:mm:ss");
                orderData.onNearest = true;
                break;
        }
        orderData.taxiClass = getCarType();
        orderData.addressStart = getStartAddress();
        orderData.addressFinish = getFinishAddress();
        orderData.orderId = orderId;
        orderData.paymentType = paymentType;
        orderData.comment = messageToDriver;
        orderData.services = new ArrayList<>();
        orderData.corporateCustomerEmployeeId = corporateCustomerEmployeeId;
        if (getChildChair()) orderData.services.add(EnServiceType.ChildChair);
        // Comfort is only requested for the Taxi class even when the flag is on.
        if (getComfort() && getCarType() == EnClass.Taxi)
            orderData.services.add(EnServiceType.ComfortableTaxi);
        if (getLuggage()) orderData.services.add(EnServiceType.AdditionalLuggageSpace);
        if (getHasPet()) orderData.services.add(EnServiceType.PetsTransporting);
        // Smoking is only set when allowed; otherwise OrderData keeps its own default.
        if (getSmoking()) {
            orderData.smoking = EnSmoking.Allowed;
        }
        return orderData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole state as one JSON string, which readFromParcel reads back in the same
        // single step.
        dest.writeString(serializeToString());
    }

    private void readFromParcel(Parcel parcel) {
        fillFromSerialized(parcel.readString());
    }

    public static final Parcelable.Creator<OrderViewModel> CREATOR = new Parcelable.Creator<OrderViewModel>() {
        @Override
        public OrderViewModel createFromParcel(Parcel in) {
            return new OrderViewModel(in);
        }

        @Override
        public OrderViewModel[] newArray(int size) {
            return new OrderViewModel[size];
        }
    };

    /**
     * Plain shape for Gson; context, user and estimatedArrivalTime are not part of it and so do
     * not survive a round trip.
     */
    public static class Data {
        public int orderId;
        public OrderAddress startAddress;
        public OrderAddress finishAddress;
        public EnClass carType;
        public EnStartTimeType startTimeType;
        public long startTime;
        public boolean childChair;
        public boolean luggage;
        public boolean smoking;
        public boolean hasPet;
        public boolean comfort;
        public String messageToDriver;
        public FareRate fareRate;
        public EnPaymentType paymentType;
        public int corporateCustomerEmployeeId;
        public String startAddressSearchText;
        public String finishAddressSearchText;
    }

    public String serializeToString() {
        Data data = new Data();
        data.orderId = orderId;
        data.startAddress = startAddress;
        data.finishAddress = finishAddress;
        data.carType = carType;
        data.startTimeType = startTimeType;
        // -1 marks that no start time was chosen.
        data.startTime = startTime != null ? startTime.getTimeInMillis() : -1l;
        data.childChair = childChair;
        data.luggage = luggage;
        data.smoking = smoking;
        data.hasPet = hasPet;
        data.comfort = comfort;
        data.messageToDriver = messageToDriver;
        data.fareRate = fareRate;
        data.paymentType = paymentType;
        data.corporateCustomerEmployeeId = corporateCustomerEmployeeId;
        data.startAddressSearchText = startAddressSearchText;
        data.finishAddressSearchText = finishAddressSearchText;
        Gson gson = new Gson();
        return gson.toJson(data);
    }

    /**
     * Assigns fields directly without notifying, so bound views are not refreshed and no fare
     * request starts.
     */
    public void fillFromSerialized(String serialized) {
        Gson gson = new Gson();
        Data data = gson.fromJson(serialized, Data.class);
        orderId = data.orderId;
        startAddress = data.startAddress;
        finishAddress = data.finishAddress;
        carType = data.carType;
        startTimeType = data.startTimeType;
        // Any value of zero or less, including the -1 written for a missing time, restores as
        // null.
        if (data.startTime > 0) {
            startTime = Calendar.getInstance();
            startTime.setTimeInMillis(data.startTime);
        } else
            startTime = null;
        childChair = data.childChair;
        luggage = data.luggage;
        smoking = data.smoking;
        hasPet = data.hasPet;
        comfort = data.comfort;
        messageToDriver = data.messageToDriver;
        fareRate = data.fareRate;
        paymentType = data.paymentType;
        corporateCustomerEmployeeId = data.corporateCustomerEmployeeId;
        startAddressSearchText = data.startAddressSearchText;
        finishAddressSearchText = data.finishAddressSearchText;
    }

    /**
     * Resets these fields without notifying; car class, options, fare, order id and user are left
     * as they are, and the texts become "" rather than null.
     */
    public void clear() {
        startAddress = null;
        finishAddress = null;
        startTime = null;
        startTimeType = EnStartTimeType.OnNearestTime;
        paymentType = EnPaymentType.Cash;
        startAddressSearchText = "";
        finishAddressSearchText = "";
        messageToDriver = "";
        corporateCustomerEmployeeId = 0;
    }
}
