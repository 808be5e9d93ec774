/*
 * Holds ten non-final static int values, ascending from dimenLowerA to dimenLowerJ within
 * 2131230904 to 2131231049; dimenLowerD, E and F are consecutive.
 */
package app.res;

public abstract class DimenIds {

    public static int dimenLowerA = 2131230904;

    public static int dimenLowerB = 2131230958;

    public static int dimenLowerC = 2131230960;

    public static int dimenLowerD = 2131231012;

    public static int dimenLowerE = 2131231013;

    public static int dimenLowerF = 2131231014;

    public static int dimenLowerG = 2131231024;

    public static int dimenLowerH = 2131231027;

    public static int dimenLowerI = 2131231033;

    public static int dimenLowerJ = 2131231049;

}
