package com.norvabex.sspsdk.unzip;

import com.norvabex.sspsdk.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts a downloaded ".zip" archive into a folder of the same name.
 */
final class UnzipTask implements Runnable {

    /**
     * Path of the archive to extract.
     */
    final String zipPath;

    @Override
    public void run() {
        // The last ".zip" is cut off, so "a/b.zip" extracts into "a/b". Paths without ".zip" are
        // ignored.
        int position = zipPath.lastIndexOf(".zip");
        if (position < 0) {
            return;
        }
        String unzipPath = zipPath.substring(0, position);
        File unzipFile = new File(unzipPath);
        if (unzipFile.exists()) {
            // A folder counts as extracted when getUnzippedFiles returns a non-null result.
            if (FileUtils.getUnzippedFiles(unzipFile) != null) {
                // Already extracted: only the archive is deleted.
                FileUtils.delete(new File(zipPath));
                return;
            }
            // Otherwise the folder is cleared and extracted again.
            FileUtils.delete(unzipFile);
            CacheManager.getInstance().removeCache(unzipFile, "html");
        }
        unzipFile.mkdirs();

        ZipInputStream zipInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            zipInputStream = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry zipEntry;
            // Traverse all entries in the compressed file
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String entName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    // Directory entry names end with '/', which is stripped before the folder is
                    // created.
                    entName = entName.substring(0, entName.length() - 1);
                    File mkDir = new File(unzipPath + File.separator + entName);
                    if (!isInside(unzipFile, mkDir)) {
                        continue;
                    }
                    mkDir.mkdirs();
                } else {
                    // Entries pointing outside the target folder are skipped.
                    if (!isInside(unzipFile, new File(unzipPath + File.separator + entName))) {
                        continue;
                    }
                    // If it is a file and contains folders, it creates folders first.
                    int index = entName.lastIndexOf('/');
                    if (index > 0) {
                        File mkDir = new File(unzipPath + File.separator + entName.substring(0, index));
                        mkDir.mkdirs();
                    }
                    File f = new File(unzipPath + File.separator + entName);
                    // If the file already exists, createNewFile leaves it in place, and the stream
                    // below truncates it.
                    f.createNewFile();

                    fileOutputStream = new FileOutputStream(f);
                    int len;
                    byte[] buf = new byte[1024];
                    while ((len = zipInputStream.read(buf)) != -1) {
                        // Write to file
                        fileOutputStream.write(buf, 0, len);
                        fileOutputStream.flush();
                    }
                    // Each entry's stream is closed after writing. If an exception interrupts,
                    // finally closes the last one again.
                    FileUtils.closeQuietly(fileOutputStream);
                }
            }

            // The archive is deleted and the folder cached only after every entry is read. After a
            // failure, the partial folder is deleted so a later run extracts again.
            FileUtils.delete(new File(zipPath));
            CacheManager.getInstance().addCache(unzipFile, "html");

        } catch (Exception e) {
            // Failed to unzip the file.
            FileUtils.delete(unzipFile);
            Logger.error("ssp_splash_manager", "unzip file failed: ", e);
        } finally {
            FileUtils.closeQuietly(fileOutputStream);
            FileUtils.closeQuietly(zipInputStream);
        }
    }

    private static boolean isInside(File dir, File target) throws IOException {
        // The trailing separator stops "/x/ab" from matching the folder "/x/a". Canonical paths
        // resolve ".." and symlinks before the comparison.
        String dirPath = dir.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Instantiates a new Unzip task.
     *
     * @param path the path
     */
    UnzipTask(String path) {
        zipPath = path;
    }
}
