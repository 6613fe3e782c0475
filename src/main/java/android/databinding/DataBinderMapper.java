/*
 * Maps layout resources to their generated binding classes in two steps: getLayoutId turns a
 * view's layout tag string into a layout id, and getDataBinder turns that id plus the inflated
 * view into the matching binding by calling that binding's static bind method. A tag or id the
 * mapper does not recognize gets 0 or null from the mapper itself, so callers must check for those
 * results. convertBrIdToString goes the other way for bindable properties, turning a BR integer
 * back into its field name through a private lookup array whose order must stay in step with BR.
 * Every method reads only its arguments and static tables, and none of them changes any state.
 */
package android.databinding;

import android.view.View;

import ru.zaltania.taxisms.R;

import ru.zaltania.taxisms.databinding.ActivityNewOrderBinding;
import ru.zaltania.taxisms.databinding.ActivityOrdersBinding;
import ru.zaltania.taxisms.databinding.ControlOrderAddressBinding;
import ru.zaltania.taxisms.databinding.ControlOrderDescriptionBinding;
import ru.zaltania.taxisms.databinding.DialogConfirmBinding;
import ru.zaltania.taxisms.databinding.DialogEmailInputBinding;
import ru.zaltania.taxisms.databinding.DialogErrorBinding;
import ru.zaltania.taxisms.databinding.DialogInfoBinding;
import ru.zaltania.taxisms.databinding.DialogNameInputBinding;
import ru.zaltania.taxisms.databinding.DialogOrderOptionsBinding;
import ru.zaltania.taxisms.databinding.DialogOrderPaymentTypeBinding;
import ru.zaltania.taxisms.databinding.DialogOrderStarttimeBinding;
import ru.zaltania.taxisms.databinding.DialogOrderStarttimeFixedBinding;
import ru.zaltania.taxisms.databinding.DialogPhoneInputBinding;
import ru.zaltania.taxisms.databinding.DialogPhoneVerifyBinding;
import ru.zaltania.taxisms.databinding.FragmentAddressInputBinding;
import ru.zaltania.taxisms.databinding.FragmentAddressSelectionMapBinding;
import ru.zaltania.taxisms.databinding.FragmentMenuBinding;
import ru.zaltania.taxisms.databinding.ItemActiveOrderBinding;
import ru.zaltania.taxisms.databinding.ItemAddressInputAirportBinding;
import ru.zaltania.taxisms.databinding.ItemAddressInputBlockBinding;
import ru.zaltania.taxisms.databinding.ItemAddressInputNearbyBinding;
import ru.zaltania.taxisms.databinding.ItemAddressInputPredictionBinding;
import ru.zaltania.taxisms.databinding.ItemAddressInputRailwayBinding;
import ru.zaltania.taxisms.databinding.ItemPaymentCorporateBinding;

/**
 * Has no instance fields, so every instance behaves the same as any other.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 15;

  public DataBinderMapper() {
  }

  /**
   * Picks the binding class by switching on layoutId and passes view and bindingComponent on
   * unchanged to that class's bind method. For example, R.layout.dialog_info yields
   * DialogInfoBinding.bind(view, bindingComponent). An id that matches none of the 25 cases
   * reaches the end of the method and gets null.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Each case must name the same layout as the tag branch in getLayoutId that returns it.
    // Otherwise a tagged view resolves to an id with no binder here and gets null.
    switch(layoutId) {
      case R.layout.activity_new_order:
        return ActivityNewOrderBinding.bind(view, bindingComponent);
      case R.layout.activity_orders:
        return ActivityOrdersBinding.bind(view, bindingComponent);
      case R.layout.control_order_address:
        return ControlOrderAddressBinding.bind(view, bindingComponent);
      case R.layout.control_order_description:
        return ControlOrderDescriptionBinding.bind(view, bindingComponent);
      case R.layout.dialog_confirm:
        return DialogConfirmBinding.bind(view, bindingComponent);
      case R.layout.dialog_email_input:
        return DialogEmailInputBinding.bind(view, bindingComponent);
      case R.layout.dialog_error:
        return DialogErrorBinding.bind(view, bindingComponent);
      case R.layout.dialog_info:
        return DialogInfoBinding.bind(view, bindingComponent);
      case R.layout.dialog_name_input:
        return DialogNameInputBinding.bind(view, bindingComponent);
      case R.layout.dialog_order_options:
        return DialogOrderOptionsBinding.bind(view, bindingComponent);
      case R.layout.dialog_order_payment_type:
        return DialogOrderPaymentTypeBinding.bind(view, bindingComponent);
      case R.layout.dialog_order_starttime:
        return DialogOrderStarttimeBinding.bind(view, bindingComponent);
      case R.layout.dialog_order_starttime_fixed:
        return DialogOrderStarttimeFixedBinding.bind(view, bindingComponent);
      case R.layout.dialog_phone_input:
        return DialogPhoneInputBinding.bind(view, bindingComponent);
      case R.layout.dialog_phone_verify:
        return DialogPhoneVerifyBinding.bind(view, bindingComponent);
      case R.layout.fragment_address_input:
        return FragmentAddressInputBinding.bind(view, bindingComponent);
      case R.layout.fragment_address_selection_map:
        return FragmentAddressSelectionMapBinding.bind(view, bindingComponent);
      case R.layout.fragment_menu:
        return FragmentMenuBinding.bind(view, bindingComponent);
      case R.layout.item_active_order:
        return ItemActiveOrderBinding.bind(view, bindingComponent);
      case R.layout.item_address_input_airport:
        return ItemAddressInputAirportBinding.bind(view, bindingComponent);
      case R.layout.item_address_input_block:
        return ItemAddressInputBlockBinding.bind(view, bindingComponent);
      case R.layout.item_address_input_nearby:
        return ItemAddressInputNearbyBinding.bind(view, bindingComponent);
      case R.layout.item_address_input_prediction:
        return ItemAddressInputPredictionBinding.bind(view, bindingComponent);
      case R.layout.item_address_input_railway:
        return ItemAddressInputRailwayBinding.bind(view, bindingComponent);
      case R.layout.item_payment_corporate:
        return ItemPaymentCorporateBinding.bind(view, bindingComponent);
    }
    // Reached for any unknown id, including 0, which getLayoutId returns for an unrecognized tag,
    // so a bad tag flows through as a null binding.
    return null;
  }

  /**
   * Array-of-views overload; it ignores all three arguments and returns null on every call.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    return null;
  }

  /**
   * Resolves a layout tag such as "layout/dialog_info_0" to its layout id. The switch on the tag's
   * hash picks at most one candidate branch cheaply. The equals check inside that branch then
   * confirms the full text, because two different strings can share a hash. A hash hit with
   * different text breaks out and falls through to return 0.
   */
  int getLayoutId(String tag) {
    // Returning here before hashCode is called matters, since calling hashCode on a null tag would
    // throw NullPointerException.
    if (tag == null) {
      return 0;
    }
    final int code = tag.hashCode();
    switch(code) {
      case -1834913675: {
        // Only this exact text matches; a tag with another suffix, spelling or letter case breaks
        // out and ends with 0.
        if(tag.equals("layout/activity_new_order_0")) {
          return R.layout.activity_new_order;
        }
        break;
      }
      case 447303905: {
        if(tag.equals("layout/activity_orders_0")) {
          return R.layout.activity_orders;
        }
        break;
      }
      case 2048453677: {
        if(tag.equals("layout/control_order_address_0")) {
          return R.layout.control_order_address;
        }
        break;
      }
      case -340201931: {
        if(tag.equals("layout/control_order_description_0")) {
          return R.layout.control_order_description;
        }
        break;
      }
      case 1793097855: {
        if(tag.equals("layout/dialog_confirm_0")) {
          return R.layout.dialog_confirm;
        }
        break;
      }
      case 2035529318: {
        if(tag.equals("layout/dialog_email_input_0")) {
          return R.layout.dialog_email_input;
        }
        break;
      }
      case -1449466553: {
        if(tag.equals("layout/dialog_error_0")) {
          return R.layout.dialog_error;
        }
        break;
      }
      case 202254737: {
        if(tag.equals("layout/dialog_info_0")) {
          return R.layout.dialog_info;
        }
        break;
      }
      case 587030137: {
        if(tag.equals("layout/dialog_name_input_0")) {
          return R.layout.dialog_name_input;
        }
        break;
      }
      case -1853712724: {
        if(tag.equals("layout/dialog_order_options_0")) {
          return R.layout.dialog_order_options;
        }
        break;
      }
      case -430834937: {
        if(tag.equals("layout/dialog_order_payment_type_0")) {
          return R.layout.dialog_order_payment_type;
        }
        break;
      }
      case 402457277: {
        if(tag.equals("layout/dialog_order_starttime_0")) {
          return R.layout.dialog_order_starttime;
        }
        break;
      }
      case 590678770: {
        if(tag.equals("layout/dialog_order_starttime_fixed_0")) {
          return R.layout.dialog_order_starttime_fixed;
        }
        break;
      }
      case 1854846520: {
        if(tag.equals("layout/dialog_phone_input_0")) {
          return R.layout.dialog_phone_input;
        }
        break;
      }
      case -799415219: {
        if(tag.equals("layout/dialog_phone_verify_0")) {
          return R.layout.dialog_phone_verify;
        }
        break;
      }
      case 1113287430: {
        if(tag.equals("layout/fragment_address_input_0")) {
          return R.layout.fragment_address_input;
        }
        break;
      }
      case -1075323739: {
        if(tag.equals("layout/fragment_address_selection_map_0")) {
          return R.layout.fragment_address_selection_map;
        }
        break;
      }
      case -982038214: {
        if(tag.equals("layout/fragment_menu_0")) {
          return R.layout.fragment_menu;
        }
        break;
      }
      case 1046405005: {
        if(tag.equals("layout/item_active_order_0")) {
          return R.layout.item_active_order;
        }
        break;
      }
      case -318783275: {
        if(tag.equals("layout/item_address_input_airport_0")) {
          return R.layout.item_address_input_airport;
        }
        break;
      }
      case 415707735: {
        if(tag.equals("layout/item_address_input_block_0")) {
          return R.layout.item_address_input_block;
        }
        break;
      }
      case 1431137335: {
        if(tag.equals("layout/item_address_input_nearby_0")) {
          return R.layout.item_address_input_nearby;
        }
        break;
      }
      case -1565340985: {
        if(tag.equals("layout/item_address_input_prediction_0")) {
          return R.layout.item_address_input_prediction;
        }
        break;
      }
      case -1543547481: {
        if(tag.equals("layout/item_address_input_railway_0")) {
          return R.layout.item_address_input_railway;
        }
        break;
      }
      case 1946759734: {
        if(tag.equals("layout/item_payment_corporate_0")) {
          return R.layout.item_payment_corporate;
        }
        break;
      }
    }
    // 0 is the not-found value; getDataBinder has no case for it and returns null.
    return 0;
  }

  /**
   * Returns the property name for a BR id by indexing InnerBrLookup.sKeys, whose positions match
   * the BR constants: 8 gives "email" and 0 gives "_all". Ids below 0, or at or above the array
   * length of 40, return null instead of throwing ArrayIndexOutOfBoundsException.
   */
  String convertBrIdToString(int localId) {
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
        String key = InnerBrLookup.sKeys[localId];
        // Covers a null slot in the table; none of the current entries is null, so this only
        // matters if a slot is left empty.
        if (key != null) {
            return key;
        }
    }
    return null;
  }

  /**
   * Nested holder, so the array is built only when the class is first used. Entry i must equal the
   * name of the BR field whose value is i. Inserting or reordering a name here without the same
   * change in BR makes convertBrIdToString return the wrong name.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
      "_all"
      ,"bonusesAmount"
      ,"carType"
      ,"childChair"
      ,"comfort"
      ,"control"
      ,"corporateCustomerEmployeeData"
      ,"corporateCustomerEmployeeId"
      ,"email"
      ,"estimatedArrivalTime"
      ,"fareDescription"
      ,"fareRate"
      ,"finishAddress"
      ,"hasActiveOrders"
      ,"hasPet"
      ,"isAuthorized"
      ,"isLoaded"
      ,"isLoading"
      ,"isRegistered"
      ,"isVisible"
      ,"item"
      ,"luggage"
      ,"messageToDriver"
      ,"name"
      ,"optionsDescription"
      ,"order"
      ,"orderData"
      ,"orderId"
      ,"paymentType"
      ,"paymentTypes"
      ,"phone"
      ,"place"
      ,"root"
      ,"smoking"
      ,"startAddress"
      ,"startTime"
      ,"startTimeString"
      ,"startTimeType"
      ,"title"
      ,"user"};
  }
}
