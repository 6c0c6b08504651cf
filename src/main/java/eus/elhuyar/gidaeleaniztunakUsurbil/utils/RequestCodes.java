/*
 * Integer request codes, each with a different value so that the results they come back with can
 * be told apart.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.utils;

public class RequestCodes {
    public static final int PANIC_BUTTON_CODE = 595;
    public static final int REQUEST_CODE_LANGUAGE = 5000;
    public static final int REQUEST_PERMISSION_SETTING = 1020;
}
