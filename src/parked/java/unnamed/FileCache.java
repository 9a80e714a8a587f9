/*
 * Declares a file cache that maps a CacheKey to a File and trims files according to a
 * FileValidator.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.File;

public interface FileCache {

    interface Factory {

        FileCache create();
    }

    File getFile(CacheKey key);

    void trimFiles(CacheKey excludeKey, FileValidator fileValidator);

    public interface FileValidator {
        boolean isRemovable(@NonNull File file);
    }
}
