/*
 * Pairs a request's ResultStatus with its deserialized value, which may be null.
 */
package ru.zaltania.taxisms.Api;

public class BasicResult<T> {
    public ResultStatus status;
    public T value;
}
