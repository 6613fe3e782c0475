/*
 * Plain state record that UserViewModel persists as JSON in preferences.
 */
package ru.zaltania.taxisms.ViewModels;

import java.util.UUID;

public class AppState{
        public UUID appUuid;
        public String pushToken;
        public boolean isRegistered;
        public boolean isAuthorized;
    }
