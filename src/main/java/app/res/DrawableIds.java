/*
 * Holds three ascending non-final static ints, all above the largest ViewIds value.
 */
package app.res;

public abstract class DrawableIds {

    public static int drawableLowerA = 2131427330;

    public static int drawableLowerB = 2131427373;

    public static int drawableLowerC = 2131427385;

}
