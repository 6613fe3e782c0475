/*
 * Bounding box given by its northeast and southwest corner locations.
 */
package ru.zaltania.taxisms.Api.Google;

public class Viewport {
    public Location northeast;
    public Location southwest;
}
