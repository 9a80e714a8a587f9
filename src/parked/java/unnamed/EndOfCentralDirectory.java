/*
 * Mutable holder for the fields of a ZIP end-of-central-directory record, tagged with the matching
 * zip4j header signature when constructed.
 */
package unnamed;

import net.lingala.zip4j.headers.HeaderSignature;

public class EndOfCentralDirectory extends SignedHeader {
    public int versionMadeBy;
    public int versionNeeded;
    public int diskNumber;
    public int diskWithCentralDir;
    /**
     * entriesOnDisk has a setter but no getter here; read the public field directly.
     */
    public int entriesOnDisk;
    /**
     * Size and offset are kept as long, so unsigned 32-bit values above Integer.MAX_VALUE fit
     * without turning negative.
     */
    public long centralDirSize;
    public long centralDirOffset;
    public String comment;

    public EndOfCentralDirectory(){
        // The comment starts empty rather than null, and setComment ignores null, keeping the
        // previous value.
        this.comment = "";
        setSignature(HeaderSignature.END_OF_CENTRAL_DIRECTORY);
    }

    public String getComment() {
        return this.comment;
    }

    public int getVersionMadeBy() {
        return this.versionMadeBy;
    }

    public int getVersionNeeded() {
        return this.versionNeeded;
    }

    public long getCentralDirOffset() {
        return this.centralDirOffset;
    }

    public long getCentralDirSize() {
        return this.centralDirSize;
    }

    public int getDiskWithCentralDir() {
        return this.diskWithCentralDir;
    }

    public int getDiskNumber() {
        return this.diskNumber;
    }

    public void setComment(String comment) {
        if (comment != null) {
            this.comment = comment;
        }
    }

    public void setVersionMadeBy(int versionMadeBy) {
        this.versionMadeBy = versionMadeBy;
    }

    public void setVersionNeeded(int versionNeeded) {
        this.versionNeeded = versionNeeded;
    }

    public void setCentralDirOffset(long centralDirOffset) {
        this.centralDirOffset = centralDirOffset;
    }

    public void setCentralDirSize(long centralDirSize) {
        this.centralDirSize = centralDirSize;
    }

    public void setEntriesOnDisk(int entriesOnDisk) {
        this.entriesOnDisk = entriesOnDisk;
    }

    public void setDiskWithCentralDir(int diskWithCentralDir) {
        this.diskWithCentralDir = diskWithCentralDir;
    }

    public void setDiskNumber(int diskNumber) {
        this.diskNumber = diskNumber;
    }
}
