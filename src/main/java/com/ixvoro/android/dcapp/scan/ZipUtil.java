package com.ixvoro.android.dcapp.scan;

import java.io.File;
import java.util.ArrayList;

import long_.do_.do_.new_.long__2;

public class ZipUtil {
    /**
     * Adds the single source file to the archive; a failure only prints a trace, so callers cannot
     * tell whether the zip was written.
     */
    public static void zipFile(String srcFile, String zipFile) {
        try {
            long_.do_.do_.do_.for__2 zipFile1 = new long_.do_.do_.do_.for__2(zipFile);
            ArrayList filesToAdd = new ArrayList();
            filesToAdd.add(new File(srcFile));
            long__2 zipParameters = new long__2();
            zipParameters.for__4(8);
            zipParameters.if__4(5);
            zipParameters.int__5(0);
            zipFile1.if__4(filesToAdd, zipParameters);
        } catch (long_.do_.do_.for_.do_ longException) {
            longException.printStackTrace();
        }
    }
}
