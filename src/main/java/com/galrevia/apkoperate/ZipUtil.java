/*
 * Zips every regular file under the org directory into a new archive at ext, naming each entry by
 * its path relative to the root. For example, target/apk/res/a.xml becomes res/a.xml, and
 * directories get no entries of their own.
 */
package com.galrevia.apkoperate;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    public static void zip(String org, String ext) throws Exception {
        Path root = Paths.get(org);
        try (var files = Files.walk(root);
             var out = new ZipOutputStream(Files.newOutputStream(Paths.get(ext)))) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                out.putNextEntry(new ZipEntry(root.relativize(file).toString()));
                Files.copy(file, out);
            }
        }
    }
}
