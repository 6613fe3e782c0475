/*
 * Queries the address-suggestion service with an AddressSuggestRequest and authorizes the request
 * with a token header. After parsing, it tags the results with the query that produced them.
 */
package ru.zaltania.taxisms.Api.Dadata;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import ru.zaltania.taxisms.Api.BasicJsonRequestTask;
import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.Api.ThrottleTaskExecution;
import ru.zaltania.taxisms.R;

public class AddressSuggestLookupTask extends BasicJsonRequestTask<AddressSuggestRequest, AddressSuggestResults> {

    private final String apiKey;

    public AddressSuggestLookupTask(Context context,
                                    String apiKey,
                                    AddressSuggestRequest addressSuggestRequest,
                                    IRequestCallback<BasicResult<AddressSuggestResults>> callback) {
        super(context, addressSuggestRequest, callback, AddressSuggestResults.class);
        this.apiKey = apiKey;
    }

    /**
     * An integer resource in milliseconds, also used as the read timeout; it needs context, which
     * the base task has already checked for null.
     */
    @Override
    protected int GetRequestTimeout() {
        return context.getResources().getInteger(R.integer.GoogleApiTimeout);
    }

    @Override
    protected AddressSuggestResults makeRequest() throws IOException, ForbiddenException {
        // A null result, such as one from an empty body, is passed through untouched.
        AddressSuggestResults results = super.makeRequest();
        if (results != null) {
            // Lets whoever receives the results know which query text they answer.
            results.originalQuery = request.query;
        }

        return results;
    }

    @Override
    protected void setAdditionalHeaders(HttpURLConnection conn) {
        super.setAdditionalHeaders(conn);

        // Added after the base headers, in the form "Token <key>".
        conn.setRequestProperty("Authorization", String.format("Token %1$s", apiKey));
    }

    @Override
    protected URL getUrl() {
        // A MalformedURLException leaves url null, and makeRequest reports that as an IOException.
        URL url = null;
        try {
            url = new URL("https://dadata.ru/api/v2/suggest/address");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * A single throttle shared by every lookup task, so a burst of lookups within the delay
     * collapses to the latest one.
     */
    public static final ThrottleTaskExecution executor = new ThrottleTaskExecution("AddressSuggestLookupTask");
}
