// Stand-in for the p7zip native library, which no registry serves: it runs the 7-Zip command line
// with the machine's 7z (Debian's p7zip-full) and returns 7-Zip's exit code.
package com.hzy.libp7zip;

import java.io.InputStream;

public class P7ZipApi {

    public static int executeCommand(String command) {
        try {
            // Runs the command through sh in a child process, not in-process like the native
            // library.
            Process process = new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start();
            process.getOutputStream().close();
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) > 0) {
                System.out.write(buffer, 0, length);
            }
            return process.waitFor();
        } catch (Exception e) {
            // 2 is 7-Zip's code for a fatal error.
            return 2;
        }
    }
}
