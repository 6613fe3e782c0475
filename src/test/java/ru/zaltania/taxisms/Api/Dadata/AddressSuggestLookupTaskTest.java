/*
 * Checks the two-step address suggestion flow: a short street query returns street-level
 * suggestions, then a query built from the first street's title parts returns house-level ones,
 * and the house's data becomes an order address. Each lookup goes through Tasks.ok, which runs the
 * main looper until the task calls back, asserts a Success status and returns the value.
 */
package ru.zaltania.taxisms.Api.Dadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.zaltania.taxisms.Api.Own.Order.OrderAddress;
import ru.zaltania.taxisms.Api.Tasks;
import ru.zaltania.taxisms.StandIns;

@RunWith(RobolectricTestRunner.class)
public class AddressSuggestLookupTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs once for the class, before any test, so the lookups have StandIns to answer them.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIns.start();
    }

    @Test
    public void suggestionsMatchTheQueryStreetFirstThenHouse() throws Exception {
        AddressSuggestResults streets = Tasks.ok((cb) -> new AddressSuggestLookupTask(context, "test-key",
                new AddressSuggestRequest("мясн", 3), cb).execute());
        assertEquals("мясн", streets.originalQuery);
        assertEquals(3, streets.suggestions.size());
        AddressSuggestResults.Result street = streets.suggestions.get(0);
        assertEquals("ул Мясницкая", street.value);
        // The first suggestion is a street alone, so it has no house, and its next bounds start at
        // the house level.
        assertNull(street.getHouse());
        assertEquals("house", street.getNextBounds().from);
        assertEquals("6", streets.suggestions.get(1).getHouse());

        // Builds the house query from the street suggestion's own subtitle and title, plus ", 2",
        // so the second lookup names that street.
        String query = street.getTitle().subTitle + ", " + street.getTitle().title + ", 2";
        AddressSuggestResults houses = Tasks.ok((cb) -> new AddressSuggestLookupTask(context, "test-key",
                new AddressSuggestRequest(query, 10), cb).execute());
        assertEquals(1, houses.suggestions.size()); // of 6, 13, 24, 35, 47 only 24
        AddressSuggestResults.Result house = houses.suggestions.get(0);
        assertTrue(house.data.kladr_id.startsWith("77"));
        assertEquals(55.7644, house.data.geo_lat, 1e-6);
        // OrderAddress.Create turns the suggestion into an order address; its title spells the
        // street type out in full ("улица" where the suggestion says "ул"), and its point carries
        // a longitude of 37.6376.
        OrderAddress address = OrderAddress.Create(house);
        assertEquals("улица Мясницкая, 24", address.title);
        assertEquals(37.6376, address.point.longitude, 1e-6);
    }
}
