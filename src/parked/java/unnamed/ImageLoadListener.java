package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

/**
 * Listener for the outcome of loading a resource of type R. Both callbacks receive the model and
 * target of the request, so one listener can tell which load a failure or success belongs to.
 */
public interface ImageLoadListener<R> {
  /**
   * Called when a load fails.
   *
   * @param e The exception that caused the load to fail.
   * @param model The model that was being loaded.
   * @param taskTaxi The target the image was being loaded into.
   * @param isFirstResource True if this is the first resource in the chain.
   */
  boolean onLoadFailed(
       GlideException e,  Object model,  DataFetcherResult<R> taskTaxi,
      boolean isFirstResource);

  /**
   * Called when a load has finished successfully.
   *
   * @param resource The loaded resource.
   * @param model The model representing the resource.
   * @param taskTaxi The target the resource is being loaded into.
   * @param dataSource The source that provided the loaded resource.
   * @param isFirstResource True if this is the first resource in the chain.
   */
  boolean onResourceReady(
       R resource,  Object model,  DataFetcherResult<R> taskTaxi,
       DataSource dataSource, boolean isFirstResource);
}
