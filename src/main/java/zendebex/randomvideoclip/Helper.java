/*
 * Holds static state shared across the app's screens, plus a test for numeric strings.
 */
package zendebex.randomvideoclip;

public class Helper {
    /**
     * Returns true only when Double.parseDouble accepts the text, e.g. "42" or "-3.5".
     */
    public static boolean isNumeric(String str) {
        boolean numeric = true;
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException e) {
            numeric = false;
        }
        return numeric;
    }// isNumeric
    public static String videoID;
    public static int adCounter = 0;
    public static boolean isAutoPlay = false;

}
