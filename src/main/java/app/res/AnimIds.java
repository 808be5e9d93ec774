/*
 * Holds one non-final public static int, read through the class name.
 */
package app.res;

public abstract class AnimIds {

    public static int animLowerA = 2131034118;

}
