/*
 * Background task that estimates, in whole minutes, how long until a car can reach the user. It
 * ranks the given cars by straight-line distance to the user, asks the directions lookup for a
 * route from each of the two nearest, and reports the larger of their travel times to the callback
 * on the UI thread. A missing input, a failed lookup or a timeout yields -1 for that part.
 */
package ru.zaltania.taxisms.UI.Supporters;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.common.base.Function;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.zaltania.taxisms.Api.BasicRequestTask;
import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.Api.Google.DirectionsLookupTask;
import ru.zaltania.taxisms.Api.Google.DirectionsResult;
import ru.zaltania.taxisms.Api.Own.CarLocation;
import ru.zaltania.taxisms.Api.Own.CarLocationList;
import ru.zaltania.taxisms.Api.ResultStatus;
import ru.zaltania.taxisms.Api.ThrottleTaskExecution;

public class CalculateEstimatedArrivalTimeTask extends AsyncTask<Object, Object, Integer> {
    public final static ThrottleTaskExecution executor = new ThrottleTaskExecution("CalculateEstimatedArrivalTimeTask");
    private final String apiKey;
    private final Context context;
    private LatLng userPosition;
    private BasicRequestTask.IRequestCallback<Integer> callback;
    private CarLocationList carLocations;

    public CalculateEstimatedArrivalTimeTask(Context context, String apiKey, LatLng userPosition, CarLocationList carLocations, BasicRequestTask.IRequestCallback<Integer> callback) {
        this.context = context;
        this.apiKey = apiKey;
        this.userPosition = userPosition;
        this.carLocations = carLocations;
        this.callback = callback;
    }

    /**
     * Returns -1 at once when either the car list or the user position is null.
     */
    @Override
    protected Integer doInBackground(Object... params) {
        if (carLocations != null && userPosition != null) {
            ImmutableList<ComparedLocation> sortedCars = FluentIterable.from(carLocations).transform(new Function<CarLocation, ComparedLocation>() {
                @Override
                public ComparedLocation apply(CarLocation input) {
                    LatLng loc = new LatLng(input.lat, input.lon);
                    // The great-circle distance in metres, used only to order the cars.
                    return new ComparedLocation(loc, SphericalUtil.computeDistanceBetween(loc, userPosition));
                }
            }).toSortedList(new Comparator<ComparedLocation>() {
                @Override
                public int compare(ComparedLocation lhs, ComparedLocation rhs) {
                    // Sorts ascending by distance, so the nearest car comes first.
                    return lhs.distance == rhs.distance ? 0 : lhs.distance < rhs.distance ? -1 : 1;
                }
            });

            // Only the two nearest cars are routed. Without cars nothing is looked up and the
            // result stays -1. The transform is lazy, so the lookups run one after another inside
            // the loop below.
            FluentIterable<Integer> twoNearestCarTimes = FluentIterable.from(sortedCars).limit(2).transform(new Function<ComparedLocation, Integer>() {
                @Override
                public Integer apply(ComparedLocation input) {
                    // The lookup runs on the thread pool because this background thread blocks on
                    // it below; if both tasks were queued on one serial executor, the lookup could
                    // not start until this task ended and the get would only time out. Its
                    // callback is empty because the result is read through get.
                    AsyncTask<Object, Object, BasicResult<DirectionsResult>> directionsTask = new DirectionsLookupTask(context, apiKey, input.location, userPosition, new BasicRequestTask.IRequestCallback<BasicResult<DirectionsResult>>() {
                        @Override
                        public void callback(BasicResult<DirectionsResult> result) {

                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    try {
                        // Waits at most 10 seconds; a timeout, interruption or failed lookup is
                        // logged and that car counts as -1.
                        BasicResult<DirectionsResult> directions = directionsTask.get(10000, TimeUnit.MILLISECONDS);
                        if (directions.status == ResultStatus.Success && directions.value != null && directions.value.status == DirectionsResult.EnStatus.OK)
                            if (directions.value.routes != null && directions.value.routes.size() != 0 && directions.value.routes.get(0).legs != null && directions.value.routes.get(0).legs.size() != 0) {
                                // Only the first route is used, and it must have at least one leg.
                                ArrayList<DirectionsResult.Leg> legs = directions.value.routes.get(0).legs;
                                ImmutableList<Float> seconds = FluentIterable.from(legs).transform(new Function<DirectionsResult.Leg, Float>() {
                                    @Override
                                    public Float apply(DirectionsResult.Leg input) {
                                        // Each leg contributes its traffic-aware duration when
                                        // present, otherwise its plain duration, otherwise 0, in
                                        // seconds.
                                        return input.durationInTraffic != null ? input.durationInTraffic.value : input.duration != null ? input.duration.value : 0f;
                                    }
                                }).toList();
                                float sum = 0f;
                                for (float val : seconds) {
                                    sum += val;
                                }
                                // Seconds are rounded up to minutes: legs of 125 s and 50 s sum to
                                // 175 s, and 175 / 60 is about 2.92, giving 3.
                                return (int) Math.ceil(sum / 60.0);
                            }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (TimeoutException e) {
                        e.printStackTrace();
                    }
                    return -1;
                }
            });

            // The slower of the two nearest cars wins: times 3 and 7 give 7, while 5 and -1 give
            // 5; -1 remains only when every lookup failed or there was no car.
            int maxTime = -1;
            for (int t : twoNearestCarTimes) {
                if (t > maxTime)
                    maxTime = t;
            }

            return maxTime;
        }
        return -1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Runs on the UI thread; with a null callback the result is dropped.
        if (callback != null)
            callback.callback(result);
    }

    /**
     * Pairs a car position with its distance in metres from the user, so the cars are sorted once
     * without recomputing distances.
     */
    private static class ComparedLocation {

        public LatLng location;
        public double distance;

        public ComparedLocation(LatLng loc, double distance) {
            this.location = loc;
            this.distance = distance;
        }
    }
}
