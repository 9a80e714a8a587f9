package com.torvero.delivery.data.action.common

import kotlinx.serialization.Serializable

/**
 * Where an action takes place. Callers only create and pass it along; an absent key decodes as
 * an empty Geo.
 */
@Serializable
class Geo
