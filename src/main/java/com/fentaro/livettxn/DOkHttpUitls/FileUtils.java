package com.fentaro.livettxn.DOkHttpUitls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/**
 * Saving downloaded files.
 */
public class FileUtils {

    /**
     * Writes the body of a successful response to dirPath/fileName, creating the directory.
     * Reads the body, so it must not run on the main thread. Returns null on any failure.
     */
    public static File saveFile2Local(Response response, String dirPath, String fileName) {
        if (response == null || !response.isSuccessful() || response.body() == null) {
            if (response != null) {
                response.close();
            }
            return null;
        }
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            response.close();
            return null;
        }
        File file = new File(dir, fileName);
        try (InputStream in = response.body().byteStream();
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        } finally {
            response.close();
        }
    }
}
