/*
 * Position part of a result: the point, a precision label and a viewport.
 */
package ru.zaltania.taxisms.Api.Google;

public class Geometry
{
    public Location location;
    public String location_type;
    public Viewport viewport;
}
