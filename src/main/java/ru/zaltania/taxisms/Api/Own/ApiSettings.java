/*
 * Settings read from JSON: Google and Dadata API keys, the minimum required API version and the
 * current application version, all kept as strings.
 */
package ru.zaltania.taxisms.Api.Own;

import com.google.gson.annotations.SerializedName;

public class ApiSettings {
    @SerializedName("GoogleApiKey")
    public String googleApiKey;

    @SerializedName("DadataApiKey")
    public String dadataApiKey;

    @SerializedName("MinimalRequiredApiVersion")
    public String minimalRequiredApiVersion;

    @SerializedName("CurrentApplicationVersion")
    public String currentApplicationVersion;
}
