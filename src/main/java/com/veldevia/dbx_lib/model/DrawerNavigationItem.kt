/*
 * Describes one entry in a navigation drawer. A nested Builder collects optional settings through
 * chained setters or public fields, and build() copies them into an item whose kind comes from
 * Type.
 */
package com.veldevia.dbx_lib.model

import android.graphics.drawable.Drawable

class DrawerNavigationItem(
  val itemType: Type,
  val title: String,
  val icon: Drawable?,
  val iconRedesign: Int?,
  var badgeCount: Int,
  val thumbnail: Drawable?,
  var showThumbnailIfAvailable: Boolean,
  val isDisabled: Boolean,
  val isChecked: Boolean) {

  class Builder(val itemType: Type, val title: String) {
    /**
     * Defaults are no badge, no icon or thumbnail, enabled, unchecked and showThumbnailIfAvailable
     * true; badge, isChecked and showThumbnailIfAvailable have no chained setter, so set their
     * fields directly.
     */
    var badge: Int = 0
    var icon: Drawable? = null
    var iconRedesign: Int? = null
    var isChecked: Boolean = false
    var isDisabled: Boolean = false
    var thumbnail: Drawable? = null
    var showThumbnailIfAvailable: Boolean = true

    /**
     * Each call makes a new item from the builder's current values.
     */
    fun build(): DrawerNavigationItem {
      return DrawerNavigationItem(itemType, title, icon, iconRedesign, badge, thumbnail, showThumbnailIfAvailable, isDisabled, isChecked)
    }

    fun disabled(disabled: Boolean): Builder {
      isDisabled = disabled
      return this
    }

    fun icon(icon: Drawable?): Builder {
      this.icon = icon
      return this
    }

    fun iconRedesign(icon: Int?): Builder {
      iconRedesign = icon
      return this
    }

    fun thumbnail(thumbnail: Drawable?): Builder {
      this.thumbnail = thumbnail
      return this
    }
  }

  enum class Type {
    DRIVER_PROFILE,
    FUTURE_BOOKING,
    EARNINGS,
    HISTORY,
    PROMOTIONS,
    AIRPORT_ZONE,
    CONNECT_WITH_CODE,
    CONDITIONAL_BASED_PROMOTIONS,
    CONTACT_US,
    REFER_DRIVER,
    SETTINGS,
    DRIVER_PORTAL,
    SIGN_OUT,
    HELP_CENTER,
    NEWS_FEED,
    REFER_PASSENGER,
    BRAND_CAR,
    SEPARATOR,
    INTERNAL_SETTINGS
  }
}
