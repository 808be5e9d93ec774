/*
 * Holds six non-final static int values in ascending order, all above AnimIds.animLowerA and below
 * ColorIds.colorLowerA.
 */
package app.res;

public abstract class BoolIds {

    public static int boolLowerA = 2131099759;

    public static int boolLowerB = 2131100566;

    public static int boolLowerC = 2131100591;

    public static int boolLowerD = 2131100618;

    public static int boolLowerE = 2131100619;

    public static int boolLowerF = 2131100622;

}
