// Stand-in for the crash reporter's session-file order (not served): kind 10 puts the newest file first.
package sorting;

import java.io.File;
import java.util.Comparator;

public final class SessionFileComparator implements Comparator<File> {
    public final int kind;

    public SessionFileComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(File a, File b) {
        return Long.compare(b.lastModified(), a.lastModified());
    }
}
