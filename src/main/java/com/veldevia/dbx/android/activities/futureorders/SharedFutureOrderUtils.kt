package com.veldevia.dbx.android.activities.futureorders

import com.veldevia.dbx_lib.model.Assets
import com.veldevia.dbx_lib.model.DriverPortalRequestParams
import com.veldevia.dbx_lib.model.Restriction
import com.veldevia.dbx_lib.model.RestrictionConfiguration
import unnamed.MediaRepository2

/**
 * Restriction helpers shared by the future orders list and details screens.
 */
class SharedFutureOrderUtils {

    /** A restriction banner of the list: its texts and the tap on it. */
    class RestrictionBanner(
        val restriction: Restriction,
        val title: String,
        val subtitle: String,
        val onClick: () -> Unit,
    )

    /** The dialog explaining a restriction; the CTA runs the configured action. */
    class RestrictionDialog(
        val title: String,
        val subtitle: String,
        val cta: String?,
        val onCta: () -> Unit,
    )

    /**
     * Analytics property listing the restriction types that apply to the list, in list order.
     */
    fun getRestrictionsAnalyticsParam(restrictions: List<Restriction>): Pair<String, Any> =
        Pair("restrictions", restrictions.map { it.type })

    /**
     * One banner per restriction that has a configuration of its type in the assets; the others
     * are left out.
     */
    fun createRestrictionBanners(
        restrictions: List<Restriction>,
        assets: Assets,
        mediaRepository: MediaRepository2,
        onClick: (Restriction) -> Unit,
    ): List<RestrictionBanner> =
        restrictions.mapNotNull { restriction ->
            assets.restrictions.firstOrNull { it.type == restriction.type }?.let { configuration ->
                RestrictionBanner(
                    restriction,
                    mediaRepository.getMedia(configuration.data.titleKey),
                    mediaRepository.getMedia(configuration.data.subtitleKey),
                ) { onClick(restriction) }
            }
        }

    /**
     * The dialog for [configuration]. Its CTA opens the configured url: an external link in the
     * browser, an internal link through the deep links, or the driver portal.
     */
    fun showRestrictionDialog(
        configuration: RestrictionConfiguration,
        mediaRepository: MediaRepository2,
        onExternalLink: (String) -> Unit,
        onInternalLink: (String) -> Unit,
        onDriverPortal: (DriverPortalRequestParams) -> Unit,
    ): RestrictionDialog {
        val data = configuration.data
        val url = data.urlKey?.let { mediaRepository.getMedia(it) }
        return RestrictionDialog(
            mediaRepository.getMedia(data.titleKey),
            mediaRepository.getMedia(data.subtitleKey),
            data.ctaKey?.let { mediaRepository.getMedia(it) },
        ) {
            when (configuration.action) {
                RestrictionConfiguration.ActionType.ExternalLink -> url?.let(onExternalLink)
                RestrictionConfiguration.ActionType.InternalLink -> url?.let(onInternalLink)
                RestrictionConfiguration.ActionType.DriverPortal ->
                    onDriverPortal(DriverPortalRequestParams(redirectToParams = url))
                null -> Unit
            }
        }
    }
}
