/*
 * Publishes the app's custom permission name as a string constant that code can reference.
 */
package ru.zaltania.taxisms;

public final class Manifest {
  
  public static final class permission {
    /**
     * Permission to receive push-notifications
     */
    public static final String C2D_MESSAGE = "com.google.android.gcm.demo.permission.C2D_MESSAGE";
  }
}
