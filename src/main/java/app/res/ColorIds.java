/*
 * Keeps seventy-three named int values as public static fields of an abstract class, read as
 * ColorIds.name without an instance. Because the fields are not final they are read at run time,
 * cannot serve as switch case labels, and an assignment to one changes it for the whole program.
 * Each value is distinct, and the whole set, from 2131165297 to 2131166226, lies above the largest
 * BoolIds value and below the smallest DimenIds value.
 */
package app.res;

public abstract class ColorIds {

    /**
     * Upper-case names take the middle range: colorUpperA is 2131165452, one above colorLowerZ,
     * and the run ascends to colorUpperZ at 2131166086.
     */
    public static int colorUpperA = 2131165452;

    public static int colorUpperB = 2131165661;

    public static int colorUpperC = 2131165849;

    public static int colorUpperD = 2131165856;

    public static int colorUpperE = 2131165859;

    public static int colorUpperF = 2131166008;

    public static int colorUpperG = 2131166009;

    public static int colorUpperH = 2131166010;

    public static int colorUpperI = 2131166016;

    public static int colorUpperJ = 2131166019;

    /**
     * colorUpperK through colorUpperT hold ten consecutive values, 2131166024 to 2131166033.
     */
    public static int colorUpperK = 2131166024;

    public static int colorUpperL = 2131166025;

    public static int colorUpperM = 2131166026;

    public static int colorUpperN = 2131166027;

    public static int colorUpperO = 2131166028;

    public static int colorUpperP = 2131166029;

    public static int colorUpperQ = 2131166030;

    public static int colorUpperR = 2131166031;

    public static int colorUpperS = 2131166032;

    public static int colorUpperT = 2131166033;

    public static int colorUpperU = 2131166038;

    public static int colorUpperV = 2131166039;

    public static int colorUpperW = 2131166045;

    public static int colorUpperX = 2131166046;

    public static int colorUpperY = 2131166048;

    public static int colorUpperZ = 2131166086;

    /**
     * Ordered by value the class runs colorLowerA to colorLowerZ, then the upper-case names, then
     * the names ending in 0; colorLowerA through colorLowerE are the five consecutive values
     * 2131165297 to 2131165301.
     */
    public static int colorLowerA = 2131165297;

    /**
     * The run of names ending in 0 starts at 2131166087, one above colorUpperZ, and ends at
     * colorLowerU0, whose 2131166226 is the largest value in the class.
     */
    public static int colorLowerA0 = 2131166087;

    public static int colorLowerB = 2131165298;

    public static int colorLowerB0 = 2131166089;

    public static int colorLowerC = 2131165299;

    public static int colorLowerC0 = 2131166093;

    public static int colorLowerD = 2131165300;

    public static int colorLowerD0 = 2131166094;

    public static int colorLowerE = 2131165301;

    public static int colorLowerE0 = 2131166095;

    public static int colorLowerF = 2131165306;

    public static int colorLowerF0 = 2131166107;

    public static int colorLowerG = 2131165307;

    public static int colorLowerG0 = 2131166108;

    public static int colorLowerH = 2131165309;

    public static int colorLowerH0 = 2131166109;

    public static int colorLowerI = 2131165311;

    public static int colorLowerI0 = 2131166110;

    public static int colorLowerJ = 2131165314;

    public static int colorLowerJ0 = 2131166111;

    public static int colorLowerK = 2131165324;

    public static int colorLowerK0 = 2131166132;

    public static int colorLowerL = 2131165339;

    public static int colorLowerL0 = 2131166134;

    public static int colorLowerM = 2131165340;

    public static int colorLowerM0 = 2131166163;

    public static int colorLowerN = 2131165346;

    public static int colorLowerN0 = 2131166164;

    public static int colorLowerO = 2131165380;

    public static int colorLowerO0 = 2131166165;

    public static int colorLowerP = 2131165381;

    public static int colorLowerP0 = 2131166197;

    public static int colorLowerQ = 2131165384;

    public static int colorLowerQ0 = 2131166210;

    public static int colorLowerR = 2131165385;

    public static int colorLowerR0 = 2131166223;

    public static int colorLowerS = 2131165386;

    public static int colorLowerS0 = 2131166224;

    public static int colorLowerT = 2131165389;

    public static int colorLowerT0 = 2131166225;

    public static int colorLowerU = 2131165393;

    public static int colorLowerU0 = 2131166226;

    public static int colorLowerV = 2131165395;

    public static int colorLowerW = 2131165418;

    public static int colorLowerX = 2131165447;

    public static int colorLowerY = 2131165449;

    /**
     * colorLowerZ, 2131165451, is the top of the single-letter lower-case run.
     */
    public static int colorLowerZ = 2131165451;

}
