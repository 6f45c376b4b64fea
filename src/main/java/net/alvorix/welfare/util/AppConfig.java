/*
 * Holds process-wide application state in public static fields, such as settings, the signed-in
 * user id, the session cookie, a cache, counters and flags, alongside fixed constants. A lazily
 * created instance supplies the app folder under external storage. Static helpers bump the call
 * counter, set the active-period flag and look up names in the shared items list.
 */
package net.alvorix.welfare.util;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AppConfig {

    public static final String SITE_URL = "http://app-site.example";
    public static final String STORE_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=net.alvorix.welfare";
    public static final int DEFAULT_TIMEOUT = 60;
    public static final int DEFAULT_LIMIT = 45;
    public static final int DEFAULT_PAGE_DAYS = 28;

    public static List items = null;

    public static Map settings = null;
    public static String userId = null;
    public static String sessionCookie = null;
    public static Map cache = null;

    private static int callCount = 0;

    private static AppConfig instance;


    public static String version = "1";

    public static String appFolder = "welfarea";

    public static String settingsKey = "setting";

    public static boolean signedIn = false;

    public static boolean enabled = true;
    public static int robMoneyTimes = 0;
    public static int robFlowTimes = 0;

    public static boolean inActivePeriod = false;

    private AppConfig() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * Sets inActivePeriod to true only when the current time lies within the two parsed dates,
     * both ends inclusive. Nothing here resets it to false, and a parse failure is printed and
     * leaves the flag unchanged.
     */
    public static void checkActivePeriod() {
        try {
            long start = DateUtil.getInstance().parseDefaultDate("").getTime();
            long end = DateUtil.getInstance().parseDefaultDate("").getTime();
            long now = new Date().getTime();
            if (now >= start && now <= end) {
                inActivePeriod = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pre-increments the shared counter, so the first call returns 1 and the second returns 2.
     */
    public static int nextCallCount() {
        callCount ++ ;
        return callCount;
    }

    public String getAppDirectory() {
        // Builds the path from the external storage root and appFolder, makes sure the folder
        // exists, and returns the path without a trailing slash.
        String portableDir = FileUtil.getInstance().getExternalDirectory() + "/" + appFolder;
        createDirectory(portableDir + "/");
        return portableDir;
    }


    public void createDirectory(String dir) {
        ensureDirectory(new File(dir));
    }

    public void ensureDirectory(File dirFile) {
        // Only a missing directory is created; mkdirs also creates missing parents, and its
        // boolean result is not checked.
        if ( dirFile != null && !dirFile.exists()) {
            dirFile.mkdirs();
        }
    }

    public static boolean containsItem(String name) {
        boolean result = false;

        // Compares each element's toString with name and stops at the first match; items must have
        // been assigned before this is called.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).toString().equals(name)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
