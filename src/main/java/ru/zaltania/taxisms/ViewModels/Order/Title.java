/*
 * Plain holder for a title, region title and subtitle.
 */
package ru.zaltania.taxisms.ViewModels.Order;

public class Title {
    public String title;
    public String regionTitle;
    public String subTitle;
}
