/*
 * Defines the auto-accept ride type filters, each with a media key and an event property name, and
 * looks up their display texts in a media repository.
 */
package com.veldevia.dbx_lib.model

import unnamed.MediaRepository2

enum class AutoAcceptRideTypeFilter(
  val mediaKey: String,
  val eventPropName: String
) {
  ALL_RIDES("driver.autoaccept.ride_type_filter.all", "all"),
  PRIVATE_ONLY("driver.autoaccept.ride_type_filter.private", "private"),
  BUSINESS_ONLY("driver.autoaccept.ride_type_filter.business", "business");

  companion object {
    @JvmStatic
    fun getMediaList(mediaRepository: MediaRepository2): ArrayList<String> {
      val mediaList: ArrayList<String> = ArrayList<String>()
      // Entries come in declaration order, so index 0 of the list is ALL_RIDES and index 2 is
      // BUSINESS_ONLY.
      val filters = values()
      for (filter in filters) {
        mediaList.add(mediaRepository.getMedia(filter.mediaKey))
      }
      return mediaList
    }
  }
}
