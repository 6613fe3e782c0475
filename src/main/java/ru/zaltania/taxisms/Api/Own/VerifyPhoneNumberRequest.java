/*
 * Adds a Code string to the fields inherited from RegisterPhoneNumberRequest.
 */
package ru.zaltania.taxisms.Api.Own;

public class VerifyPhoneNumberRequest extends RegisterPhoneNumberRequest
{
    public String Code;
}
