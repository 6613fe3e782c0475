/*
 * Exposes observable API settings held by an activity, for views to bind to.
 */
package ru.zaltania.taxisms.UI.Activities;

import android.databinding.ObservableField;

import ru.zaltania.taxisms.Api.Own.ApiSettings;

public interface IApiSettingsContainer {
    ObservableField<ApiSettings> getApiSettings();
}
