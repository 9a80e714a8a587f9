/*
 * Declares RideControlsModel, a DomainModel with no properties or behavior.
 */
package com.veldevia.dbx.android.fragments.ridecontrol.trip.domain

import unnamed.DomainModel

class RideControlsModel : DomainModel
