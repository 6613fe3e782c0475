/*
 * Shows the user's active orders as pages of a ViewPager and keeps them current in three ways:
 * polling the server, reloading single orders named in push messages, and cancelling from the
 * menu. All of these paths edit the one orders list: the JSON start extra, the periodic full
 * reload through reloadOrders and updateOrders, and single-order reloads in reloadOrder. When a
 * load leaves no active order, the screen opens NewOrderActivity and finishes. Push intents that
 * arrive before the first load or while the screen is inactive wait in postponedIntent. They are
 * replayed from onPostResume or after the next successful full load. selectedOrder tracks which
 * page's order is marked visible.
 */
package ru.zaltania.taxisms.UI.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import me.relex.circleindicator.CircleIndicator;

import ru.zaltania.taxisms.Api.BasicRequestTask;
import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.Api.Own.CancelOrderRequest;
import ru.zaltania.taxisms.Api.Own.CancelOrderRequestTask;
import ru.zaltania.taxisms.Api.Own.DeviceInfo;
import ru.zaltania.taxisms.Api.Own.GetActiveOrdersRequestTask;
import ru.zaltania.taxisms.Api.Own.GetOrderRequest;
import ru.zaltania.taxisms.Api.Own.GetOrderRequestTask;
import ru.zaltania.taxisms.Api.Own.Order.EnStatus;
import ru.zaltania.taxisms.Api.Own.Order.OrderData;
import ru.zaltania.taxisms.Api.Own.Order.OrdersData;
import ru.zaltania.taxisms.Api.Own.PushOrderDescription;
import ru.zaltania.taxisms.Api.ResultStatus;
import ru.zaltania.taxisms.Core.DialogManager;
import ru.zaltania.taxisms.Core.Utils;
import ru.zaltania.taxisms.Core.VoidHandler;
import ru.zaltania.taxisms.MessageNames;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Dialogs.LoadingDialog;
import ru.zaltania.taxisms.ViewModels.Order.ActiveOrderViewModel;
import ru.zaltania.taxisms.ViewModels.UserViewModel;
import ru.zaltania.taxisms.databinding.ActivityOrdersBinding;

public class ActiveOrdersActivity extends BaseViewActivity {
	public final String Tag = "ActiveOrdersActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When checkPlayServices returns false, onCreate stops before it registers the receiver,
		// sets the layout or sets up the pager.
		if(!checkPlayServices()){
			return;
		}
		Log.d(Tag, "Created");

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(MessageNames.OrderUpdate);
		// Registered before anything is loaded, so a broadcast from GcmService reaches checkIntent
		// early and is postponed there if needed. It is removed in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(messageListener, intentFilter);

		binding = DataBindingUtil.setContentView(this, R.layout.activity_orders);
		binding.setControl(this);

		Intent intent = getIntent();
		// Without an "orders" extra, the list stays empty and ordersLoaded stays false.
		// checkIntent therefore only parks the intent until the first full reload, started from
		// onPostResume, fills the list.
		if(intent == null || !intent.hasExtra("orders")) {
			Log.d(Tag, "Started without orders");

			if (intent != null) {
				checkIntent(intent);
			} else
				Log.d(Tag, "No intent on start");

			}
		else
		{
			String ordersAsString = intent.getStringExtra("orders");
			Log.d(Tag, "Started with orders");
			final Gson gson = new Gson();
			// The extra holds the orders as JSON. Each OrderData gets its own view model, and the
			// list counts as loaded at once, so later pushes are handled directly.
			final OrdersData ordersData = gson.fromJson(ordersAsString, OrdersData.class);
			orders.addAll(FluentIterable
					.from(ordersData)
					.transform(new Function<OrderData, ActiveOrderViewModel>() {
						@Override
						public ActiveOrderViewModel apply(OrderData input) {
							ActiveOrderViewModel viewModel = new ActiveOrderViewModel(ActiveOrdersActivity.this);
							viewModel.setOrderData(input);
							return viewModel;
						}
					}).toList());
			ordersLoaded = true;

			// A one-off first refresh after renewActiveOrdersDataInterval milliseconds. It is not
			// kept in reloadTask, so reloadOrders does not cancel it.
			worker.schedule(new Runnable() {
								@Override
								public void run() {
									reloadOrders();
								}
							},
					getResources().getInteger(R.integer.renewActiveOrdersDataInterval),
					TimeUnit.MILLISECONDS);
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
		View rootView = binding.getRoot();
		ordersPager = (ViewPager) rootView.findViewById(R.id.ordersPager);
		// Page gap of 10 scaled by horizontal dpi over the default density of 160. Example: xdpi
		// 320 gives round(10 * 2.0) = 20 pixels.
		ordersPager.setPageMargin(Math.round(10*(dm.xdpi/DisplayMetrics.DENSITY_DEFAULT)));
		ordersPager.setOffscreenPageLimit(0);
		ordersPager.addOnPageChangeListener(this.selectedOrderChangeListener);
		// Applies the layout's bindings now instead of on the next frame. The indicator setup
		// below calls getAdapter() on the pager and needs it present.
		binding.executePendingBindings();
		UpdateViewPagerIndicator(rootView);
		// ViewPager does not report the initial page through onPageSelected, so it is selected by
		// hand. The size check keeps orders.get from failing on an empty list.
		if(orders.size() > 0)
			selectedOrderChangeListener.onPageSelected(ordersPager.getCurrentItem());
	}

	private void UpdateViewPagerIndicator(View rootView) {
		CircleIndicator indicator = (CircleIndicator) rootView.findViewById(R.id.pagerIndicator);
		indicator.setViewPager(ordersPager);
		// The indicator also observes the adapter, so its dots follow pages added or removed
		// later.
		ordersPager.getAdapter().registerDataSetObserver(indicator.getDataSetObserver());
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Replays a push that arrived while the screen was inactive. If the orders are still not
		// loaded, checkIntent just stores it again.
		if(postponedIntent != null)
			checkIntent(postponedIntent);
		// Every resume starts a full reload, which also restarts the polling chain that stops
		// while the screen is inactive.
		reloadOrders();

	}

	@Override
	protected void onDestroy() {
		// A finished screen takes no more pushes.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(messageListener);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.order_menu, menu);
		MenuItem cancelButton = menu.findItem(R.id.action_cancel);
		View view = MenuItemCompat.getActionView(cancelButton);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(Tag, "canceling order");
				cancelCurrentOrder();
			}
		});
		return true;
	}

	private void cancelCurrentOrder()
	{
		// Nothing can be cancelled before a page has been selected and its order has data.
		if(selectedOrder == null || selectedOrder.getOrderData() == null) return;

		// Captured so that the confirm and request callbacks act on the order selected now, even
		// if the user swipes to another page in the meantime.
		final ActiveOrderViewModel currentOrder = selectedOrder;

		DialogManager.RequestConfirm(
				this,
				null,
				this.getString(R.string.activeOrder_cancel_confirm),
				new VoidHandler() {
					@Override
					public void onEvent() {
						LoadingDialog.showLoading(ActiveOrdersActivity.this);
						CancelOrderRequest request = new CancelOrderRequest();
						user.FillDeviceInfo(request);
						final int orderId = currentOrder.getOrderData().orderId;
						request.OrderId = orderId;
						request.Reason = ActiveOrdersActivity.this.getString(R.string.action_cancel_reason);
						OrderData orderData = currentOrder.getOrderData();
						// The status is set to Cancelled before the request is sent. The previous
						// status is kept in lastStatus so it can be restored if the request fails.
						final EnStatus lastStatus = orderData.status;
						orderData.status = EnStatus.Cancelled;
						currentOrder.setOrderData(orderData);
						new CancelOrderRequestTask(
								ActiveOrdersActivity.this,
								request,
								new BasicRequestTask.IRequestCallback<BasicResult<Boolean>>() {
									@Override
									public void callback(BasicResult<Boolean> result) {
										DialogManager.Hide(ActiveOrdersActivity.this);
										// Success needs both a successful call and a true value.
										// The order is reloaded only after the message is
										// dismissed, and reloadOrder removes it if the server
										// reports it finished.
										if(result.status == ResultStatus.Success && result.value) {
											DialogManager.ShowMessage(
													ActiveOrdersActivity.this,
													getString(R.string.action_cancel_message_header),
													getString(R.string.action_cancel_message_body),
													new VoidHandler() {
														@Override
														public void onEvent() {
															reloadOrder(orderId);
														}
													});

										}
										else {
											DialogManager.ShowError(ActiveOrdersActivity.this);
											OrderData orderData = currentOrder.getOrderData();
											// The old status is restored only while it is still
											// Cancelled, so a status that a poll wrote in the
											// meantime is kept.
											if (orderData.status == EnStatus.Cancelled) {
												orderData.status = lastStatus;
												currentOrder.setOrderData(orderData);
											}
										}
									}
								}
						).execute();
					}
				});
	}

	/**
	 * Holds at most one push intent waiting for loaded orders and an active screen. A newer intent
	 * replaces an older one.
	 */
	private Intent postponedIntent = null;

	private void checkIntent(Intent intent) {

		if(!ordersLoaded || !isActive) {
			postponedIntent = intent;
			return;
		}

		// Cleared before handling, so the later replays from onPostResume and updateOrders do not
		// handle the same intent again.
		postponedIntent = null;

		PushOrderDescription description = null;

		// A bundle under "data" is the form GcmService broadcasts. Otherwise serialized_object is
		// read directly from the intent's extras.
		if(intent.hasExtra("data")) {
			Bundle data = intent.getBundleExtra("data");
			Bundle notification = data.getBundle("notification");
			String serialized_object = data.getString("serialized_object");

			if (!Utils.IsNullOrEmpty(serialized_object)) {

				Gson gson = new Gson();

				description = gson.fromJson(serialized_object, PushOrderDescription.class);
			}

			final PushOrderDescription finalDescription = description;

			// A notification bundle makes the screen play the default notification sound and show
			// the bundle's title and body. The order is reloaded only after the dialog is
			// dismissed, and the method returns here.
			if(notification != null) {

				Uri soundpack = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				Ringtone r = RingtoneManager.getRingtone(this, soundpack);
				r.play();

				DialogManager.ShowMessage(
						this,
						notification.getString("title"),
						notification.getString("body"),
						new VoidHandler() {
							@Override
							public void onEvent() {

								if (finalDescription != null && finalDescription.orderId != 0)
									reloadOrder(finalDescription.orderId);
							}
						}
				);

				return;
			}
			if(finalDescription != null && finalDescription.orderId > 0)
				reloadOrder(finalDescription.orderId);

		} else {
			String serialized_object = intent.getStringExtra("serialized_object");
			if (!Utils.IsNullOrEmpty(serialized_object)) {
				Gson gson = new Gson();
				description = gson.fromJson(serialized_object, PushOrderDescription.class);
			}
		}

		if(description != null && description.orderId > 0){
			reloadOrder(description.orderId);
		}

		Log.d(Tag, "Got push message");
	}

	@Override
	public UserViewModel getUserModel() { return this.user; }

	/**
	 * Pending scheduled full reload. reloadOrders cancels it first, so each call replaces the
	 * previously scheduled reload instead of adding a second one.
	 */
	private ScheduledFuture<?> reloadTask;

	/**
	 * Fetches all active orders for this device, merges them through updateOrders and schedules
	 * itself again. A non-empty result repolls after renewActiveOrdersDataInterval. An empty
	 * result clears the list and leaves for NewOrderActivity. A failure retries after
	 * apiRetryInterval. While DialogManager reports an open dialog, it only reschedules, so the
	 * list does not change under a dialog.
	 */
	private void reloadOrders() {
		Log.d(Tag, "reloading all orders");
		// An inactive screen breaks the polling chain. onPostResume starts it again.
		if(!isActive) return;

		if(reloadTask != null)
			reloadTask.cancel(false);

		if(DialogManager.DialogIsOpen(this)){
			ScheduleReloadOrders(R.integer.renewActiveOrdersDataInterval);
			return;
		}

		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.Uid = user.getUid();
		user.FillDeviceInfo(deviceInfo);

		new GetActiveOrdersRequestTask(
				this,
				deviceInfo,
				new BasicRequestTask.IRequestCallback<BasicResult<OrdersData>>() {
					@Override
					public void callback(BasicResult<OrdersData> result) {
						// Checked again on return because a dialog may have opened while the
						// request ran. The result is then dropped and the reload is rescheduled.
						if(DialogManager.DialogIsOpen(ActiveOrdersActivity.this)){
							ScheduleReloadOrders(R.integer.renewActiveOrdersDataInterval);
						} else
							if (result.status == ResultStatus.Success) {
							if(result.value != null && result.value.size() != 0) {
								updateOrders(result.value);
								ScheduleReloadOrders(R.integer.renewActiveOrdersDataInterval);
							}
							else {
								orders.clear();
								Intent intent = new Intent(ActiveOrdersActivity.this, NewOrderActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								finish();
							}
						}
						else {
							ScheduleReloadOrders(R.integer.apiRetryInterval);
						}
					}
				}
		).execute();
	}

	/**
	 * Takes a resource id, not milliseconds; the delay is read from that integer resource.
	 */
	private void ScheduleReloadOrders(int intervalValueId) {
		reloadTask = worker.schedule(new Runnable() {
			@Override
			public void run() {
				reloadOrders();
			}
		}, getResources().getInteger(intervalValueId), TimeUnit.MILLISECONDS);
	}

	/**
	 * Загрузка заказа
	 */
	private void reloadOrder(final int orderId) {
		// Refreshes one order. If it already has a page, the pager scrolls to it and marks it as
		// loading before the fetch. Failures retry after renewActiveOrdersDataInterval, with no
		// retry limit, and the retry runs on the UI thread.
		Log.d(Tag, "reloading order " + orderId);
		if(!isActive) return;

		final Optional<ActiveOrderViewModel> order = getOrderModelById(orderId);
		if (order.isPresent()) {
			ordersPager.setCurrentItem(orders.indexOf(order.get()));
			order.get().setIsLoading(true);
		}

		GetOrderRequest request = new GetOrderRequest();
		user.FillDeviceInfo(request);
		request.orderId = orderId;
		new GetOrderRequestTask(
						ActiveOrdersActivity.this,
						request,
						new BasicRequestTask.IRequestCallback<BasicResult<OrderData>>() {
							@Override
							public void callback(BasicResult<OrderData> result) {
								if(result.status != ResultStatus.Success){
									worker.schedule(
											new Runnable() {
												@Override
												public void run() {
													// The reload moves the pager, so it runs on the UI thread.
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															reloadOrder(orderId);
														}
													});
												}
											},
											getResources().getInteger(R.integer.renewActiveOrdersDataInterval),
											TimeUnit.MILLISECONDS);
								}
								else {

									// Looked up again because the list may have changed while the
									// request ran.
									final Optional<ActiveOrderViewModel> order = getOrderModelById(orderId);
									if (result.value == null
											|| result.value.status == EnStatus.Cancelled
											|| result.value.status == EnStatus.Failed
											|| result.value.status == EnStatus.Closed
											|| result.value.status == EnStatus.ClosedNotRated) {
										// A missing or finished order gets its final data,
										// possibly null, before it leaves the list. Example:
										// removing the only order leaves size 0, which triggers
										// the switch to NewOrderActivity below.
										if(order.isPresent()) {
											order.get().setOrderData(result.value);
											orders.remove(order.get());
											// The page that showed it now shows another order.
											if(orders.size() > 0)
												selectedOrderChangeListener.onPageSelected(ordersPager.getCurrentItem());
										}
									}
									else {
										if (order.isPresent()) {
											order.get().setOrderData(result.value);
											order.get().setIsLoading(false);
										} else {
											ActiveOrderViewModel activeOrderViewModel = new ActiveOrderViewModel(ActiveOrdersActivity.this);
											activeOrderViewModel.setOrderData(result.value);
											orders.add(activeOrderViewModel);
										}
									}
									if(orders.size() == 0){
										Intent intent = new Intent(ActiveOrdersActivity.this, NewOrderActivity.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
										finish();
									}
								}
							}
						}
				).execute();
	}

	/**
	 * Matches on each view model's orderId and returns absent when no page holds that id.
	 */
	private Optional<ActiveOrderViewModel> getOrderModelById(final int orderId){
		if(orders == null) return Optional.absent();
		return FluentIterable
				.from(orders)
				.firstMatch(new Predicate<ActiveOrderViewModel>() {
					@Override
					public boolean apply(ActiveOrderViewModel input) {
						return input.getOrderData().orderId == orderId;
					}
				});
	}

	private final MessageListener messageListener = new MessageListener();
	/**
	 * LocalBroadcastManager delivers on the main thread, so checkIntent can show dialogs and move
	 * the pager directly.
	 */
	public class MessageListener extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(Tag, "Received GCM message");
			checkIntent(intent);
		}
	}

	/**
	 * Обновление заказов
	 */
	private void updateOrders(OrdersData updatedOrders){

		// uniqueIndex throws on a repeated orderId, so each order must appear only once, both in
		// the server list and in orders.
		ImmutableMap<Integer, OrderData> updatedOrdersMap = FluentIterable
				.from(updatedOrders)
				.uniqueIndex(new Function<OrderData, Integer>() {
					@Override
					public Integer apply(OrderData input) {
						return input.orderId;
					}
				});

		ImmutableMap<Integer, ActiveOrderViewModel> oldOrdersMap = FluentIterable
				.from(orders)
				.uniqueIndex(new Function<ActiveOrderViewModel, Integer>() {
					@Override
					public Integer apply(ActiveOrderViewModel input) {
						return input.getOrderData().orderId;
					}
				});

		// Iterates the snapshot map rather than orders, so removing from orders inside the loop is
		// allowed. Example: old {1, 2} and new {2, 3}: 1 is removed, 2 gets fresh data, and 3 is
		// appended by the next loop.
		for (ActiveOrderViewModel oldOrder : oldOrdersMap.values()) {
			if(updatedOrdersMap.containsKey(oldOrder.getOrderData().orderId)) {
				oldOrder.setOrderData(updatedOrdersMap.get(oldOrder.getOrderData().orderId));
			} else {
				orders.remove(oldOrder);
			}
		}

		for (OrderData newOrder : updatedOrders) {
			if(!oldOrdersMap.containsKey(newOrder.orderId)){
				ActiveOrderViewModel order = new ActiveOrderViewModel(this);
				order.setOrderData(newOrder);
				orders.add(order);
			}
		}

		// The selection follows the list: the first successful load fires the one that onCreate
		// skipped while the list was empty, and the page of a removed order shows another one.
		ordersLoaded = true;
		if(orders.size() > 0)
			selectedOrderChangeListener.onPageSelected(ordersPager.getCurrentItem());

		// A postponed push can only be handled now that ordersLoaded is true.
		if(postponedIntent != null)
			checkIntent(postponedIntent);
	}

	private ActivityOrdersBinding binding;
	/**
	 * The single list that every load path edits. Being observable, it lets its observers, such as
	 * the binding and the pager indicator, follow additions and removals.
	 */
	public final ObservableArrayList<ActiveOrderViewModel> orders = new ObservableArrayList<>();
	/**
	 * False until orders come from the start extra or from the first successful full reload. Until
	 * then checkIntent postpones pushes.
	 */
	private boolean ordersLoaded = false;

	private ViewPager ordersPager;
	private ActiveOrderViewModel selectedOrder = null;

	private final ViewPager.OnPageChangeListener selectedOrderChangeListener = new ViewPager.SimpleOnPageChangeListener(){
		@Override
		public void onPageSelected(int position) {
			// position must be a valid index into orders, which is why every caller checks that
			// the list is not empty first.
			ActiveOrderViewModel order = orders.get(position);
			// Compares order data with equals rather than comparing view models. Only on a change
			// is the previous order hidden and the new one shown, so repeated calls for the same
			// page do nothing.
			if(selectedOrder == null || !selectedOrder.getOrderData().equals(order.getOrderData())) {
				if(selectedOrder != null) selectedOrder.setIsVisible(false);
				selectedOrder = order;
				selectedOrder.setIsVisible(true);
			}
		}
	};
}
