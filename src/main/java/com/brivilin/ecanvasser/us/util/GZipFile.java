package com.brivilin.ecanvasser.us.util;

import android.content.Context;

import com.brivilin.ecanvasser.us.services.SyncService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * Unpacks a downloaded snapshot over the campaign's database file.
 */
public class GZipFile {

    /**
     * Both names are resolved in the app's databases folder (an absolute path is used as it is).
     * The output is written to a temporary file and then renamed over outputPath, so a failed
     * unpack leaves the old database in place. The .gz file is removed afterwards. Progress moves
     * from 38 towards 45 as the compressed file is read.
     */
    public void gunzipIt(String gzName, String outputPath, Context act, SyncService service) throws IOException {
        File gz = act.getDatabasePath(gzName);
        File output = act.getDatabasePath(outputPath);
        File temp = new File(output.getPath() + ".tmp");
        long length = gz.length();

        try (FileInputStream fileIn = new FileInputStream(gz);
             InputStream in = new GZIPInputStream(fileIn);
             OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                if (length > 0)
                    service.publishProgress(38 + (int) (6 * fileIn.getChannel().position() / length));
            }
        } catch (IOException e) {
            temp.delete();
            throw e;
        }

        if (!temp.renameTo(output)) {
            temp.delete();
            throw new IOException("Could not replace " + output.getPath());
        }
        gz.delete();
    }
}
