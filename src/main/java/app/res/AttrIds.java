/*
 * Keeps sixty-eight named int values as public static fields of an abstract class, so callers read
 * them as AttrIds.name and never need an instance. The fields are not final, so they are not
 * compile-time constants: each read fetches the current value, Java rejects them as switch case
 * labels, and an assignment to one changes it for the whole program. No two fields share a value,
 * and all values lie below AnimIds.animLowerA.
 */
package app.res;

public abstract class AttrIds {

    /**
     * The upper-case run ascends from here to attrUpperZ and sits between the two lower-case runs
     * by value: attrLowerZ is 2130969109 and attrUpperA is 2130969114.
     */
    public static int attrUpperA = 2130969114;

    public static int attrUpperB = 2130969334;

    public static int attrUpperC = 2130969335;

    public static int attrUpperD = 2130969351;

    public static int attrUpperE = 2130969513;

    public static int attrUpperF = 2130969516;

    public static int attrUpperG = 2130969517;

    public static int attrUpperH = 2130969521;

    public static int attrUpperI = 2130969531;

    public static int attrUpperJ = 2130969532;

    public static int attrUpperK = 2130969539;

    public static int attrUpperL = 2130969542;

    public static int attrUpperM = 2130969552;

    public static int attrUpperN = 2130969559;

    public static int attrUpperO = 2130969560;

    public static int attrUpperP = 2130969561;

    public static int attrUpperQ = 2130969583;

    public static int attrUpperR = 2130969597;

    public static int attrUpperS = 2130969601;

    public static int attrUpperT = 2130969603;

    public static int attrUpperU = 2130969605;

    public static int attrUpperV = 2130969606;

    public static int attrUpperW = 2130969607;

    public static int attrUpperX = 2130969612;

    public static int attrUpperY = 2130969613;

    public static int attrUpperZ = 2130969615;

    /**
     * attrLowerA is the smallest value in the class; by value the order is attrLowerA to
     * attrLowerZ, then the upper-case run, then the names ending in 0.
     */
    public static int attrLowerA = 2130968639;

    /**
     * The names ending in 0 ascend from 2130969616, one above attrUpperZ, to attrLowerP0 at
     * 2130970159, the largest value.
     */
    public static int attrLowerA0 = 2130969616;

    public static int attrLowerB = 2130968679;

    public static int attrLowerB0 = 2130969619;

    /**
     * attrLowerC through attrLowerF take four consecutive values, 2130968716 to 2130968719.
     */
    public static int attrLowerC = 2130968716;

    public static int attrLowerC0 = 2130969635;

    public static int attrLowerD = 2130968717;

    public static int attrLowerD0 = 2130969652;

    public static int attrLowerE = 2130968718;

    public static int attrLowerE0 = 2130969788;

    public static int attrLowerF = 2130968719;

    public static int attrLowerF0 = 2130969799;

    public static int attrLowerG = 2130968812;

    public static int attrLowerG0 = 2130969835;

    public static int attrLowerH = 2130968847;

    public static int attrLowerH0 = 2130969871;

    public static int attrLowerI = 2130968848;

    public static int attrLowerI0 = 2130969872;

    public static int attrLowerJ = 2130968849;

    public static int attrLowerJ0 = 2130969874;

    public static int attrLowerK = 2130968850;

    public static int attrLowerK0 = 2130969875;

    public static int attrLowerL = 2130968863;

    public static int attrLowerL0 = 2130969876;

    public static int attrLowerM = 2130968868;

    public static int attrLowerM0 = 2130969877;

    public static int attrLowerN = 2130968869;

    public static int attrLowerN0 = 2130969981;

    public static int attrLowerO = 2130968876;

    public static int attrLowerO0 = 2130970015;

    public static int attrLowerP = 2130968879;

    public static int attrLowerP0 = 2130970159;

    public static int attrLowerQ = 2130968881;

    public static int attrLowerR = 2130968895;

    public static int attrLowerS = 2130968897;

    public static int attrLowerT = 2130968898;

    public static int attrLowerU = 2130968902;

    public static int attrLowerV = 2130968904;

    public static int attrLowerW = 2130968986;

    public static int attrLowerX = 2130969107;

    public static int attrLowerY = 2130969108;

    public static int attrLowerZ = 2130969109;

}
