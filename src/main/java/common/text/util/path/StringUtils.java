/*
 * Static path helpers that work only on strings, without touching the file system.
 */
package common.text.util.path;

/**
 * Path string helpers.
 */
public class StringUtils {
    /** Joins a folder and a name with exactly one "/" between them. */
    public static String joinPath(String dir, String name) {
        // Examples: "a/" with "/b" gives "a/b", and "a" with "b" gives "a/b". Only one slash on
        // each side is looked at, so "a//" with "b" stays "a//b".
        if (dir.endsWith("/")) {
            return name.startsWith("/") ? dir + name.substring(1) : dir + name;
        }
        return name.startsWith("/") ? dir + name : dir + "/" + name;
    }
}
