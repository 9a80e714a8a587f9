/*
 * Callback contract for checking whether a job has started, reporting a finished job with its
 * reschedule flag, and passing on a received intent.
 */
package unnamed;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobIntentListener {

  boolean isJobStarted(int jobId);

  void onJobFinished(JobParameters params, boolean needsReschedule);

  void onIntentReceived(Intent intent);

}
