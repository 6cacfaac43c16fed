// Stand-in for the bsdiff native library (libbsdiff.so behind JNI), which no registry serves: the
// same bspatch call, handed on to the Java port io.sigpipe:jbsdiff. Returns 0 on success.
package com.ixvoro.android.bsdiff;

import io.sigpipe.jbsdiff.Patch;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public class BsDiffJNI {
    public int bspatch(String oldApk, String newApk, String patch) {
        try (OutputStream out = new FileOutputStream(newApk)) {
            Patch.patch(Files.readAllBytes(Paths.get(oldApk)), Files.readAllBytes(Paths.get(patch)), out);
            return 0;
        } catch (Exception e) {
            return 1;
        }
    }
}
