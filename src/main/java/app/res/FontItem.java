/*
 * Plain holder for a single font name. name stays null until it is assigned.
 */
package app.res;

/**
 * One entry of the fontlist array: the font family name shown in the font grids.
 */
public class FontItem {
    public String name;
}
