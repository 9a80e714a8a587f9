/*
 * Maps an okhttp3.h value to its toString() text and ignores options.
 */
package unnamed

class RequestStringMapper : DataMapper<okhttp3.h, String> {

  override fun map(data: okhttp3.h, options: ImageRequestOptions): String {
    return data.toString()
  }
}
