/*
 * Keeps sixty-nine named int values as public static fields of an abstract class, read as
 * ViewIds.name without an instance. The fields are not final, so each is read at run time, none
 * can be a switch case label, and an assignment to one changes it for the whole program. Every
 * value is distinct and falls between the largest DimenIds value and the smallest DrawableIds
 * value, from 2131361941 to 2131362444.
 */
package app.res;

public abstract class ViewIds {

    /**
     * viewUpperA, 2131362166, is one above viewLowerZ, and the upper-case run climbs to viewUpperZ
     * at 2131362217.
     */
    public static int viewUpperA = 2131362166;

    public static int viewUpperB = 2131362167;

    public static int viewUpperC = 2131362168;

    public static int viewUpperD = 2131362177;

    public static int viewUpperE = 2131362179;

    public static int viewUpperF = 2131362180;

    public static int viewUpperG = 2131362181;

    public static int viewUpperH = 2131362182;

    public static int viewUpperI = 2131362184;

    public static int viewUpperJ = 2131362185;

    public static int viewUpperK = 2131362186;

    public static int viewUpperL = 2131362187;

    public static int viewUpperM = 2131362188;

    public static int viewUpperN = 2131362191;

    public static int viewUpperO = 2131362201;

    public static int viewUpperP = 2131362203;

    public static int viewUpperQ = 2131362204;

    public static int viewUpperR = 2131362207;

    public static int viewUpperS = 2131362208;

    public static int viewUpperT = 2131362211;

    public static int viewUpperU = 2131362212;

    public static int viewUpperV = 2131362213;

    public static int viewUpperW = 2131362214;

    public static int viewUpperX = 2131362215;

    public static int viewUpperY = 2131362216;

    public static int viewUpperZ = 2131362217;

    /**
     * By value the order is viewLowerA to viewLowerZ, then the upper-case names, then the names
     * ending in 0, so viewLowerA is the smallest value.
     */
    public static int viewLowerA = 2131361941;

    /**
     * The run of names ending in 0 begins at 2131362218, one above viewUpperZ, and ends with
     * viewLowerQ0 at 2131362444, the largest value.
     */
    public static int viewLowerA0 = 2131362218;

    public static int viewLowerB = 2131361953;

    public static int viewLowerB0 = 2131362220;

    public static int viewLowerC = 2131361955;

    public static int viewLowerC0 = 2131362283;

    public static int viewLowerD = 2131361979;

    public static int viewLowerD0 = 2131362334;

    public static int viewLowerE = 2131361983;

    public static int viewLowerE0 = 2131362346;

    public static int viewLowerF = 2131361988;

    public static int viewLowerF0 = 2131362347;

    public static int viewLowerG = 2131362006;

    public static int viewLowerG0 = 2131362402;

    public static int viewLowerH = 2131362008;

    public static int viewLowerH0 = 2131362403;

    public static int viewLowerI = 2131362009;

    /**
     * viewLowerI0 through viewLowerN0 are six consecutive values, 2131362405 to 2131362410.
     */
    public static int viewLowerI0 = 2131362405;

    public static int viewLowerJ = 2131362076;

    public static int viewLowerJ0 = 2131362406;

    public static int viewLowerK = 2131362087;

    public static int viewLowerK0 = 2131362407;

    public static int viewLowerL = 2131362114;

    public static int viewLowerL0 = 2131362408;

    /**
     * viewLowerM through viewLowerY take thirteen consecutive values, 2131362151 to 2131362163;
     * viewLowerZ then skips one to 2131362165.
     */
    public static int viewLowerM = 2131362151;

    public static int viewLowerM0 = 2131362409;

    public static int viewLowerN = 2131362152;

    public static int viewLowerN0 = 2131362410;

    public static int viewLowerO = 2131362153;

    public static int viewLowerO0 = 2131362420;

    public static int viewLowerP = 2131362154;

    public static int viewLowerP0 = 2131362434;

    public static int viewLowerQ = 2131362155;

    public static int viewLowerQ0 = 2131362444;

    public static int viewLowerR = 2131362156;

    public static int viewLowerS = 2131362157;

    public static int viewLowerT = 2131362158;

    public static int viewLowerU = 2131362159;

    public static int viewLowerV = 2131362160;

    public static int viewLowerW = 2131362161;

    public static int viewLowerX = 2131362162;

    public static int viewLowerY = 2131362163;

    public static int viewLowerZ = 2131362165;

}
