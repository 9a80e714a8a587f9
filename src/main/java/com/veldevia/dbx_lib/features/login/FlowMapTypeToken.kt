/*
 * Supplies the full generic map type so Gson can build a ConcurrentHashMap of flow entries keyed
 * by string.
 */
package com.veldevia.dbx_lib.features.login

import java.util.concurrent.ConcurrentHashMap
import com.google.gson.reflect.TypeToken

internal class FlowMapTypeToken : TypeToken<ConcurrentHashMap<String, StartupFlowManager.FlowEntry>>()
