/*
 * Outcome stored in BasicResult.status when a request task finishes.
 */
package ru.zaltania.taxisms.Api;

public enum ResultStatus {
    Success,
    Failure,
    Forbidden,
    NetworkError
}
