package com.evdedex.infra

/**
 * Stand-in for the EvdeDex messaging SDK (not served by any registry): the SDK mode a conversation
 * is opened in, under the SDK's own minified name. Only the mode the app names is kept.
 */
enum class d {
    ALL
}
