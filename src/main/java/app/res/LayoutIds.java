/*
 * Keeps twenty-five named int values as non-final public static fields, so they are read at run
 * time and cannot be used as switch case labels. Values climb with the letter, from layoutLowerA
 * at 2131558444 to layoutLowerY at 2131558523, above every DrawableIds value and below
 * MenuIds.menuLowerA.
 */
package app.res;

public abstract class LayoutIds {

    public static int layoutLowerA = 2131558444;

    public static int layoutLowerB = 2131558445;

    public static int layoutLowerC = 2131558456;

    public static int layoutLowerD = 2131558457;

    public static int layoutLowerE = 2131558458;

    public static int layoutLowerF = 2131558468;

    public static int layoutLowerG = 2131558469;

    public static int layoutLowerH = 2131558470;

    public static int layoutLowerI = 2131558480;

    public static int layoutLowerJ = 2131558481;

    public static int layoutLowerK = 2131558482;

    /**
     * layoutLowerL through layoutLowerO are four consecutive values, 2131558484 to 2131558487.
     */
    public static int layoutLowerL = 2131558484;

    public static int layoutLowerM = 2131558485;

    public static int layoutLowerN = 2131558486;

    public static int layoutLowerO = 2131558487;

    public static int layoutLowerP = 2131558501;

    public static int layoutLowerQ = 2131558502;

    public static int layoutLowerR = 2131558503;

    public static int layoutLowerS = 2131558505;

    public static int layoutLowerT = 2131558507;

    public static int layoutLowerU = 2131558510;

    public static int layoutLowerV = 2131558511;

    public static int layoutLowerW = 2131558516;

    public static int layoutLowerX = 2131558517;

    public static int layoutLowerY = 2131558523;

}
