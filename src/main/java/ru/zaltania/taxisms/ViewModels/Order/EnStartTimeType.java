/*
 * Three start-time kinds, each constant's ordinal noted beside it.
 */
package ru.zaltania.taxisms.ViewModels.Order;

public enum EnStartTimeType {
    OnNearestTime, // 0
    FixedTimeOffset, // 1
    FixedTime // 2
}
