/*
 * Reports which loader this build targets; getCurrentTarget always returns the fixed string
 * "fabric".
 */
package architectury_inject_hole_filler_mod_common_51047d5ef7af4c4ea916cc69928bf31b_666440cdf0476c48b184b3ac02bcb584027c488f4ffbba913c256e4bd2f1757fhole_filler_mod_134commonmc_262devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
