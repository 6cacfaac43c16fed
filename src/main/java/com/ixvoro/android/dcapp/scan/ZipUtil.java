package com.ixvoro.android.dcapp.scan;

import java.io.File;
import java.util.ArrayList;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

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
            zipParameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
            zipParameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            archive.createZipFile(filesToAdd, zipParameters);
        } catch (ZipException e) {
            e.printStackTrace();
            throw e;
        }
    }
}
