/*
 * A mutable value holder; the constructor stores the name as given, without checks.
 */
package app.res;

/**
 * One mask shape: the file name of the image under assets/mask.
 */
public class MaskItem {
    public String name;

    public MaskItem(String name) {
        this.name = name;
    }
}
