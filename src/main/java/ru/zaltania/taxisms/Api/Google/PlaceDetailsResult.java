/*
 * Details reply whose result extends Address, so its validity and title getters work on it.
 */
package ru.zaltania.taxisms.Api.Google;

public class PlaceDetailsResult
{
    public class Result extends Address
    {
        public String formatted_phone_number;
        public String name;
        public String vicinity;
        public String url;
    }

    public String status;
    public Result result;
}
