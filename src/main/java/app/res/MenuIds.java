/*
 * Holds one non-final static int, above every LayoutIds value.
 */
package app.res;

public abstract class MenuIds {

    public static int menuLowerA = 2131820544;

}
