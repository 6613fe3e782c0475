/*
 * Drives the app's own API tasks against StandIns through a whole customer session and two failure
 * paths. The main test registers a device and confirms a phone with the code read back from
 * StandIns.smsCode. It then names the customer, prices and creates an order, and has the operator
 * assign a driver. Finally it cancels the order and deauthorizes, checking what the server reports
 * after each step. Requests share one device identity, filled in by the device helpers. Tasks.ok
 * asserts Success and returns the value; Tasks.run is used where another status is expected.
 */
package ru.zaltania.taxisms.Api.Own;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ru.zaltania.taxisms.Api.Tasks.ok;

import android.content.Context;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.UUID;

import ru.zaltania.taxisms.Api.ResultStatus;
import ru.zaltania.taxisms.Api.Tasks;
import ru.zaltania.taxisms.Api.Own.Order.EnClass;
import ru.zaltania.taxisms.Api.Own.Order.EnPaymentType;
import ru.zaltania.taxisms.Api.Own.Order.EnServiceType;
import ru.zaltania.taxisms.Api.Own.Order.EnStatus;
import ru.zaltania.taxisms.Api.Own.Order.OrderAddress;
import ru.zaltania.taxisms.Api.Own.Order.OrderData;
import ru.zaltania.taxisms.Api.Own.Order.OrdersData;
import ru.zaltania.taxisms.StandIns;

@RunWith(RobolectricTestRunner.class)
public class OwnApiTasksTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Starts once for the class; the stopped-server test restarts it itself.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIns.start();
    }

    @Test
    public void eachTaskGetsWhatTheServerMadeOfItsRequest() throws Exception {
        // Fetched with a blank DeviceInfo, before any device is registered.
        ApiSettings settings = ok((cb) -> new GetApiSettingsRequestTask(context, new DeviceInfo(), cb).execute());
        assertNotNull(settings.googleApiKey);
        assertNotNull(settings.minimalRequiredApiVersion);
        // The UUID the server returns becomes the identity of every later request.
        DeviceInfo device = device(Tasks.<UUID>ok((cb) -> new RegisterDeviceTask(context, new DeviceInfo(), cb).execute()));
        // The operator's state dump must list the new device's uid.
        assertTrue(StandIns.operator("state").contains(device.Uid.toString()));
        assertTrue(Tasks.<Boolean>ok((cb) -> new TouchTask(context, device, cb).execute()));
        // The confirmed phone is kept so it can be compared with the customer data.
        String phone = signIn(device);

        SetCustomerRequest set = device(device.Uid, new SetCustomerRequest());
        set.Name = "Анна";
        assertTrue(Tasks.<Boolean>ok((cb) -> new SetCustomerTask(context, set, cb).execute()));
        CustomerData customer = ok((cb) -> new GetCustomerInfoTask(context, device, cb).execute());
        assertEquals(phone, customer.phone);
        assertEquals("Анна", customer.name);
        assertEquals(Arrays.asList(EnPaymentType.Cash, EnPaymentType.Bonuses), customer.paymentTypes);

        OrderData order = new OrderData();
        order.taxiClass = EnClass.Taxi;
        order.onNearest = true;
        order.paymentType = EnPaymentType.Cash;
        // Copied into an ArrayList so that the list can grow, which a list from Arrays.asList
        // alone cannot.
        order.services = new ArrayList<>(Arrays.asList(EnServiceType.ChildChair));
        // The address has coordinates only, with no title.
        order.addressStart = address(55.7598, 37.6100);
        FareRateRequestTask.Request fare = device(device.Uid, new FareRateRequestTask.Request());
        fare.order = order;
        FareRate rate = ok((cb) -> new FareRateRequestTask(context, fare, cb).execute());
        // A delta of 0 requires exactly 299.
        assertEquals(199 + 100, rate.minimumFare, 0); // the taxi class's minimum and the child chair
        assertTrue(rate.services.stream().anyMatch(s -> s.type == EnServiceType.ChildChair && s.price == 100));

        // The same order object gets a finish only now; the fare above was priced from the start
        // alone.
        order.addressFinish = address(55.9726, 37.4146);
        CreateOrderRequest create = device(device.Uid, new CreateOrderRequest());
        create.order = order;
        OrderData created = ok((cb) -> new CreateOrderRequestTask(context, create, cb).execute());
        assertEquals(EnStatus.SearchingForDriver, created.status);
        assertTrue(created.cost > 1000); // about 35 km by road to the airport
        OrdersData active = ok((cb) -> new GetActiveOrdersRequestTask(context, device, cb).execute());
        // The device is fresh, so the new order is its only active one.
        assertEquals(1, active.size());
        assertEquals(created.orderId, active.get(0).orderId);

        // The operator call changes the order on the server outside the app, and the next GetOrder
        // must see the change.
        StandIns.operator("setStatus?id=" + created.orderId + "&status=DriverAssigned&car=2");
        GetOrderRequest get = device(device.Uid, new GetOrderRequest());
        get.orderId = created.orderId;
        OrderData assigned = ok((cb) -> new GetOrderRequestTask(context, get, cb).execute());
        assertEquals(EnStatus.DriverAssigned, assigned.status);
        assertEquals("В456ЕК 799", assigned.driver.CarNumber);
        CarLocationList cars = ok((cb) -> new GetCarLocationTask(context, cb).execute());
        // The assigned driver's car must appear among the car locations, with lat above 55 and lon
        // above 37.
        assertTrue(cars.stream().anyMatch(c -> c.uuid.equals(assigned.driver.Uuid) && c.lat > 55 && c.lon > 37));

        CancelOrderRequest cancel = device(device.Uid, new CancelOrderRequest());
        cancel.OrderId = created.orderId;
        assertTrue(Tasks.<Boolean>ok((cb) -> new CancelOrderRequestTask(context, cancel, cb).execute()));
        // The same get request is reused after the cancel.
        assertEquals(EnStatus.Cancelled, Tasks.<OrderData>ok((cb) -> new GetOrderRequestTask(context, get, cb).execute()).status);
        assertTrue(Tasks.<OrdersData>ok((cb) -> new GetActiveOrdersRequestTask(context, device, cb).execute()).isEmpty());

        assertTrue(Tasks.<Boolean>ok((cb) -> new DeauthorizationTask(context, device, cb).execute()));
        // ok still asserts Success: the call succeeds but returns no customer once the device is
        // deauthorized.
        assertNull(Tasks.<CustomerData>ok((cb) -> new GetCustomerInfoTask(context, device, cb).execute()));
    }

    @Test
    public void aWrongCodeLeavesTheDeviceUnauthorizedAndItsOrdersForbidden() throws Exception {
        DeviceInfo device = device(Tasks.<UUID>ok((cb) -> new RegisterDeviceTask(context, new DeviceInfo(), cb).execute()));
        RegisterPhoneNumberRequest register = device(device.Uid, new RegisterPhoneNumberRequest());
        // A random seven-digit tail from 1000000 to 9999999 gives a new phone on each run, such as
        // +79261234567.
        register.Phone = "+7926" + (1000000 + new Random().nextInt(9000000));
        assertTrue(Tasks.<Boolean>ok((cb) -> new RegisterPhoneNumberTask(context, register, cb).execute()));
        VerifyPhoneNumberRequest verify = device(device.Uid, new VerifyPhoneNumberRequest());
        verify.Phone = register.Phone;
        // Adds one to the sent code and wraps within four digits, so the sent code is never used:
        // "0420" becomes "0421", and "9999" becomes "0000".
        verify.Code = String.format("%04d", (Integer.parseInt(StandIns.smsCode(register.Phone)) + 1) % 10000);
        assertFalse(Tasks.<Boolean>ok((cb) -> new VerifyPhoneNumberTask(context, verify, cb).execute()));
        assertNull(Tasks.<CustomerData>ok((cb) -> new GetCustomerInfoTask(context, device, cb).execute()));
        // run is used instead of ok because the status is not Success; an unconfirmed device gets
        // Forbidden for its orders.
        assertEquals(ResultStatus.Forbidden, Tasks.<OrdersData>run((cb) -> new GetActiveOrdersRequestTask(context, device, cb).execute()).status);
    }

    @Test
    public void aStoppedServerGivesNetworkError() throws Exception {
        StandIns.stop();
        try {
            // A random uid is enough, because the request never reaches a server.
            DeviceInfo device = device(UUID.randomUUID());
            assertEquals(ResultStatus.NetworkError, Tasks.<Boolean>run((cb) -> new TouchTask(context, device, cb).execute()).status);
        } finally {
            // Restarted in finally so that tests run after this one, in whatever order JUnit
            // picks, still find StandIns.
            StandIns.start();
        }
    }

    /**
     * Registers a random +7916 phone, confirms it with the code StandIns.smsCode reports, and
     * returns the phone.
     */
    private String signIn(DeviceInfo device) throws Exception {
        RegisterPhoneNumberRequest register = device(device.Uid, new RegisterPhoneNumberRequest());
        register.Phone = "+7916" + (1000000 + new Random().nextInt(9000000));
        assertTrue(Tasks.<Boolean>ok((cb) -> new RegisterPhoneNumberTask(context, register, cb).execute()));
        VerifyPhoneNumberRequest verify = device(device.Uid, new VerifyPhoneNumberRequest());
        verify.Phone = register.Phone;
        verify.Code = StandIns.smsCode(register.Phone);
        assertTrue(Tasks.<Boolean>ok((cb) -> new VerifyPhoneNumberTask(context, verify, cb).execute()));
        return register.Phone;
    }

    private static DeviceInfo device(UUID uid) {
        return device(uid, new DeviceInfo());
    }

    /**
     * Sets the fields every request shares and returns the same object, so request types that
     * extend DeviceInfo can be filled inline where they are created.
     */
    private static <T extends DeviceInfo> T device(UUID uid, T info) {
        info.Uid = uid;
        info.DeviceName = "robolectric";
        info.AppVersion = "1.0";
        return info;
    }

    /**
     * Builds an address that holds only a point.
     */
    private static OrderAddress address(double lat, double lng) {
        OrderAddress address = new OrderAddress();
        address.point = new OrderAddress.Point(lat, lng);
        return address;
    }
}
