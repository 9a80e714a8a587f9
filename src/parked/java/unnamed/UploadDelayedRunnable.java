/*
 * A DelayedRunnable, built with an executor, that starts the upload manager's uploads when it
 * runs.
 */
package unnamed;

public final class UploadDelayedRunnable extends DelayedRunnable {
    public final UploadService service;

    public UploadDelayedRunnable(UploadService service, TaskExecutor executor) {
        super(executor);
        this.service = service;
    }

    @Override
    public final void run() {
        // Initialization comes before any use of the logger or the upload manager.
        this.service.ensureInitialized();
        service.getLogger().info().log("Starting upload from DelayedRunnable");
        UploadService uploadService = this.service;
        uploadService.uploadManager.startUploads();
    }
}
