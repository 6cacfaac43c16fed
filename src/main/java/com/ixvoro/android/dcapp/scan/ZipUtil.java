package com.ixvoro.android.dcapp.scan;

import java.io.File;
import java.util.ArrayList;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;

public class ZipUtil {
    /**
     * Adds the single source file to the archive; a failure prints a trace and is thrown on, so
     * callers know the zip was not written.
     */
    public static void zipFile(String srcFile, String zipFile) throws ZipException {
        try {
            ZipFile archive = new ZipFile(zipFile);
            ArrayList filesToAdd = new ArrayList();
            filesToAdd.add(new File(srcFile));
            ZipParameters zipParameters = new ZipParameters();
            zipParameters.setCompressionMethod(8);
            zipParameters.setCompressionLevel(5);
            zipParameters.setEncryptionMethod(0);
            archive.createZipFile(filesToAdd, zipParameters);
        } catch (ZipException e) {
            e.printStackTrace();
            throw e;
        }
    }
}
