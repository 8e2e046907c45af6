package brivotix.fileextractor.classes;

public class SevenZipCommands {

    public static String extractCommand(String sevenZPath, String outPath) {
        // -aoa overwrites existing files without prompting.
        String command = String.format("7z x '%s' '-o%s' -aoa", escapeQuotes(sevenZPath), escapeQuotes(outPath));
        return command;
    }

    public static String archiveCommand(String targetPath, String sevenZPath, String mime) {
        // mime is inserted unquoted after -t. For example, "zip" gives -tzip.
        String command = String.format("7z a -t%s '%s' '%s'", mime, escapeQuotes(sevenZPath), escapeQuotes(targetPath));
        return command;
    }

    /**
     * Inside single quotes a quote becomes '\'' (close, escaped quote, reopen), so it's becomes
     * it'\''s.
     */
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "'\\''");
    }

}
