/*
 * Assigns each bindable property name a fixed integer id, numbered 0 to 39 in alphabetical order
 * with _all first. Binding code refers to properties by these ints. DataBinderMapper's
 * convertBrIdToString maps an id back to its name through an array in the same order, so each
 * value here must stay equal to the index of the same name there.
 */
package ru.zaltania.taxisms;

public class BR {
  /**
   * Id 0 is the index that convertBrIdToString maps to "_all".
   */
  public static final int _all = 0;

  public static final int bonusesAmount = 1;

  public static final int carType = 2;

  public static final int childChair = 3;

  public static final int comfort = 4;

  public static final int control = 5;

  public static final int corporateCustomerEmployeeData = 6;

  public static final int corporateCustomerEmployeeId = 7;

  public static final int email = 8;

  public static final int estimatedArrivalTime = 9;

  public static final int fareDescription = 10;

  public static final int fareRate = 11;

  public static final int finishAddress = 12;

  public static final int hasActiveOrders = 13;

  public static final int hasPet = 14;

  public static final int isAuthorized = 15;

  public static final int isLoaded = 16;

  public static final int isLoading = 17;

  public static final int isRegistered = 18;

  public static final int isVisible = 19;

  public static final int item = 20;

  public static final int luggage = 21;

  public static final int messageToDriver = 22;

  public static final int name = 23;

  public static final int optionsDescription = 24;

  public static final int order = 25;

  public static final int orderData = 26;

  public static final int orderId = 27;

  public static final int paymentType = 28;

  public static final int paymentTypes = 29;

  public static final int phone = 30;

  public static final int place = 31;

  public static final int root = 32;

  public static final int smoking = 33;

  public static final int startAddress = 34;

  public static final int startTime = 35;

  public static final int startTimeString = 36;

  public static final int startTimeType = 37;

  public static final int title = 38;

  /**
   * At 39, this is the highest id, matching the last index of the 40-entry name array in
   * DataBinderMapper.
   */
  public static final int user = 39;
}
