/*
 * Builds 7z shell command strings: one extracts an archive into a folder and overwrites existing
 * files, the other adds a path to an archive.
 */
package brivotix.fileextractor.classes;

public class SevenZipCommands {

    public static String extractCommand(String archivePath, String outPath) {
        return String.format("7z x '%s' '-o%s' -aoa", escapeQuotes(archivePath), escapeQuotes(outPath));
    }

    public static String archiveCommand(String targetPath, String archivePath, String format) {
        // format is inserted unquoted after -t. For example, "zip" gives -tzip.
        return String.format("7z a -t%s '%s' '%s'", format, escapeQuotes(archivePath), escapeQuotes(targetPath));
    }

    /**
     * Inside single quotes, each ' becomes '\'' which closes the quote, adds an escaped quote and
     * reopens it; it's turns into it'\''s.
     */
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "'\\''");
    }

}
