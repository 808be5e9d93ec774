/*
 * Keeps sixty-nine named int values as public static fields of an abstract class, read as
 * StringIds.name with no instance. Since the fields are not final, each read takes the current
 * value at run time, none can be a switch case label, and an assignment to one changes it for the
 * whole program. All values are distinct and span 2131951650 to 2131951956, above
 * MenuIds.menuLowerA and below the smallest StyleIds value.
 */
package app.res;

public abstract class StringIds {

    /**
     * stringUpperA, 2131951848, is one above stringLowerZ, so the upper-case run follows the
     * single-letter lower-case run without a gap and ascends to stringUpperZ at 2131951896.
     */
    public static int stringUpperA = 2131951848;

    public static int stringUpperB = 2131951849;

    public static int stringUpperC = 2131951850;

    public static int stringUpperD = 2131951853;

    public static int stringUpperE = 2131951854;

    public static int stringUpperF = 2131951859;

    public static int stringUpperG = 2131951862;

    public static int stringUpperH = 2131951872;

    public static int stringUpperI = 2131951873;

    public static int stringUpperJ = 2131951874;

    public static int stringUpperK = 2131951875;

    public static int stringUpperL = 2131951876;

    public static int stringUpperM = 2131951877;

    public static int stringUpperN = 2131951881;

    public static int stringUpperO = 2131951882;

    public static int stringUpperP = 2131951885;

    public static int stringUpperQ = 2131951886;

    public static int stringUpperR = 2131951887;

    public static int stringUpperS = 2131951888;

    public static int stringUpperT = 2131951889;

    public static int stringUpperU = 2131951890;

    public static int stringUpperV = 2131951891;

    public static int stringUpperW = 2131951892;

    public static int stringUpperX = 2131951894;

    public static int stringUpperY = 2131951895;

    public static int stringUpperZ = 2131951896;

    /**
     * By value the class runs stringLowerA to stringLowerZ, then the upper-case names, then the
     * names ending in 0; stringLowerA to stringLowerF are six consecutive values starting at
     * 2131951650.
     */
    public static int stringLowerA = 2131951650;

    /**
     * The run of names ending in 0 starts at 2131951897, one above stringUpperZ, and stringLowerQ0
     * at 2131951956 is the largest value here.
     */
    public static int stringLowerA0 = 2131951897;

    public static int stringLowerB = 2131951651;

    public static int stringLowerB0 = 2131951898;

    public static int stringLowerC = 2131951652;

    public static int stringLowerC0 = 2131951899;

    public static int stringLowerD = 2131951653;

    public static int stringLowerD0 = 2131951900;

    public static int stringLowerE = 2131951654;

    public static int stringLowerE0 = 2131951907;

    public static int stringLowerF = 2131951655;

    public static int stringLowerF0 = 2131951911;

    public static int stringLowerG = 2131951657;

    public static int stringLowerG0 = 2131951912;

    public static int stringLowerH = 2131951658;

    public static int stringLowerH0 = 2131951913;

    public static int stringLowerI = 2131951659;

    public static int stringLowerI0 = 2131951914;

    public static int stringLowerJ = 2131951704;

    public static int stringLowerJ0 = 2131951915;

    public static int stringLowerK = 2131951705;

    public static int stringLowerK0 = 2131951916;

    public static int stringLowerL = 2131951706;

    public static int stringLowerL0 = 2131951917;

    public static int stringLowerM = 2131951707;

    public static int stringLowerM0 = 2131951918;

    public static int stringLowerN = 2131951765;

    public static int stringLowerN0 = 2131951919;

    public static int stringLowerO = 2131951770;

    public static int stringLowerO0 = 2131951920;

    public static int stringLowerP = 2131951807;

    public static int stringLowerP0 = 2131951935;

    public static int stringLowerQ = 2131951809;

    public static int stringLowerQ0 = 2131951956;

    public static int stringLowerR = 2131951830;

    public static int stringLowerS = 2131951831;

    public static int stringLowerT = 2131951832;

    public static int stringLowerU = 2131951833;

    public static int stringLowerV = 2131951834;

    /**
     * stringLowerW through stringUpperC form seven consecutive values, 2131951844 to 2131951850,
     * crossing from the lower-case run into the upper-case one.
     */
    public static int stringLowerW = 2131951844;

    public static int stringLowerX = 2131951845;

    public static int stringLowerY = 2131951846;

    public static int stringLowerZ = 2131951847;

}
