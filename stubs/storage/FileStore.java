// Stand-in for the crash reporter's FileStore (not served): the folder of open sessions, one sub-folder each.
package storage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FileStore {
    public final File rootDirectory;

    public FileStore(File rootDirectory) {
        this.rootDirectory = rootDirectory;
    }

    /** The file name in the session's folder, which is made if absent. */
    public File getFile(String sessionId, String name) {
        File sessionDir = new File(this.rootDirectory, sessionId);
        sessionDir.mkdirs();
        return new File(sessionDir, name);
    }

    /** The listed files, none for a folder that could not be listed. */
    public static List<File> toFileList(File[] files) {
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }
}
