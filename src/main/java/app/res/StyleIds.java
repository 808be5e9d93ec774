/*
 * Keeps thirty-one named int values as non-final public static fields, read at run time and
 * unusable as switch case labels. The five upper-case names come first in the source but hold the
 * largest values; sorted by value the class runs styleLowerA to styleLowerZ, then styleUpperA to
 * styleUpperE. All values lie above every StringIds value.
 */
package app.res;

public abstract class StyleIds {

    /**
     * styleUpperA, 2132018591, is one above styleLowerZ.
     */
    public static int styleUpperA = 2132018591;

    public static int styleUpperB = 2132018615;

    public static int styleUpperC = 2132018648;

    public static int styleUpperD = 2132018650;

    public static int styleUpperE = 2132018658;

    public static int styleLowerA = 2132017513;

    public static int styleLowerB = 2132017593;

    public static int styleLowerC = 2132017748;

    public static int styleLowerD = 2132017819;

    public static int styleLowerE = 2132017825;

    public static int styleLowerF = 2132017876;

    public static int styleLowerG = 2132017912;

    public static int styleLowerH = 2132017920;

    public static int styleLowerI = 2132017934;

    /**
     * styleLowerJ through styleLowerM hold four consecutive values starting at 2132018246.
     */
    public static int styleLowerJ = 2132018246;

    public static int styleLowerK = 2132018247;

    public static int styleLowerL = 2132018248;

    public static int styleLowerM = 2132018249;

    public static int styleLowerN = 2132018255;

    public static int styleLowerO = 2132018256;

    public static int styleLowerP = 2132018273;

    public static int styleLowerQ = 2132018382;

    public static int styleLowerR = 2132018440;

    public static int styleLowerS = 2132018548;

    public static int styleLowerT = 2132018549;

    public static int styleLowerU = 2132018557;

    public static int styleLowerV = 2132018572;

    public static int styleLowerW = 2132018582;

    public static int styleLowerX = 2132018583;

    public static int styleLowerY = 2132018586;

    public static int styleLowerZ = 2132018590;

}
