/*
 * Copies one file byte for byte from a source path to a target path, printing the running byte
 * total after each chunk and rethrowing any failure.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    /**
     * copy single file to the target path
     */
    public static void copyFile(String sourcePath, String targetPath) throws IOException {
        // Errors are printed and thrown on, so callers learn that the copy failed.
        try{
            int byteSum=0;
            int byteRead=0;
            File oldfile=new File(sourcePath);
            // A missing source is not an error: the method returns without creating the target.
            if(oldfile.exists()){
                InputStream inputStream=new FileInputStream(sourcePath);
                FileOutputStream outputStream=new FileOutputStream(targetPath);
                byte[] bytes=new byte[1444];
                // Reads up to 1444 bytes per pass and writes only the count actually read, so the
                // last partial chunk is not padded.
                while((byteRead=inputStream.read(bytes))!=-1){
                    byteSum+=byteRead;
                    System.out.println(byteSum);
                    outputStream.write(bytes,0,byteRead);
                }
                inputStream.close();
                outputStream.close();
            }
        } catch(Exception e){
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
            throw e;
        }
    }

}
