/*
 * Counts how many entries of a file array are directories and returns 0 for an empty array; a null
 * array or a null element throws NullPointerException.
 */
package app.filetools;

import java.io.File;
import java.util.ResourceBundle;

public class DirectoryCounter {
    private static final ResourceBundle messages = AppState.stepTwoBundle;

    public static int countDirectories(File[] entries) {
        int directoryTotal = 0;
        for (int i = 0; i <= entries.length - 1; i++) {
            if (entries[i].isDirectory()) {
                directoryTotal++;
            }
        }
        return directoryTotal;
    }
}
