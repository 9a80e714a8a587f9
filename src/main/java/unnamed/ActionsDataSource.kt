package unnamed

import com.torvero.delivery.data.DataResult
import com.torvero.delivery.data.ErrorDataResult
import com.torvero.delivery.data.SuccessDataResult
import com.torvero.delivery.data.action.Action
import com.torvero.delivery.data.action.DeliverableAction
import com.torvero.delivery.data.action.FlowableAction
import com.torvero.delivery.data.action.common.ActionState
import com.veldevia.dbx_lib.transport.retrofit.GTServiceApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import java.util.Base64

/**
 * The courier's delivery actions as delivery_service holds them: loaded again on each reload, and completed one by
 * one (complete_action); actions are required while any of them is not done.
 */
class ActionsDataSource(private val api: GTServiceApi) {

    private val json = Json { ignoreUnknownKeys = true }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val actions = MutableStateFlow<DataResult<List<Action>>>(DataResult.loading())

    fun observeActions(): StateFlow<DataResult<List<Action>>> = actions

    /** Loads the actions again and tells, from then on, whether any of them is still to be done. */
    fun observeActionsRequired(): Flow<DataResult<Boolean>> {
        reload()
        return actions.map { result ->
            when (result) {
                is SuccessDataResult -> DataResult.success(result.data.any { it.state != ActionState.DONE })
                is ErrorDataResult -> DataResult.error(result.error)
                else -> DataResult.loading()
            }
        }
    }

    fun reload() {
        scope.launch { actions.value = load() }
    }

    /** Reports the action done, then loads the actions again; false when the service refused it. */
    suspend fun completeAction(action: Action): Boolean = withContext(Dispatchers.IO) {
        val body = buildJsonObject {
            put("uuid", action.uuid)
            put("type", action.type)
            (action as? FlowableAction)?.flow?.let { put("steps", json.encodeToJsonElement(it.steps)) }
            (action as? DeliverableAction)?.let { put("deliveries", json.encodeToJsonElement(it.deliveries)) }
        }.toString()
        val done = send { api.completeAction(body.toRequestBody(JSON)) }
        actions.value = load()
        done
    }

    suspend fun sendVerificationCode(deliveryUuid: String, code: String): Boolean =
        send { api.sendVerificationCode(jsonBody { put("delivery_uuid", deliveryUuid); put("code", code) }) }

    suspend fun sendSignature(deliveryUuid: String, png: ByteArray): Boolean =
        send { api.sendSignature(deliveryUuid, jsonBody { put("image", Base64.getEncoder().encodeToString(png)) }) }

    suspend fun uploadPhoto(flowType: String, deliveryUuid: String, jpeg: ByteArray, description: String): Boolean =
        send {
            api.uploadPhoto(flowType, deliveryUuid, jsonBody {
                put("image", Base64.getEncoder().encodeToString(jpeg)); put("description", description)
            })
        }

    /** The reasons a delivery can be given for not being made at the step the driver is on; null when unknown. */
    suspend fun getNotDeliveredReasons(deliveryUuid: String, step: String): List<String>? = withContext(Dispatchers.IO) {
        runCatching { api.getNotDeliveredReasons(deliveryUuid, step).execute().body() as? List<*> }.getOrNull()?.map { it.toString() }
    }

    /** The action as delivery_service holds it now (its steps' inputs, such as a payment link's status); null when unknown. */
    suspend fun getAction(uuid: String): Action? = withContext(Dispatchers.IO) {
        (load() as? SuccessDataResult)?.data?.firstOrNull { it.uuid == uuid }
    }

    /** The payment a provider makes for a delivery paid at the door (its transaction and status); null when unknown. */
    suspend fun getPostPaymentCredentials(deliveryUuid: String, provider: String): Map<*, *>? = withContext(Dispatchers.IO) {
        runCatching { api.getPostPaymentCredentials(deliveryUuid, provider).execute().body() as? Map<*, *> }.getOrNull()
    }

    /** Puts the task's actions before the others, then loads the actions again. */
    suspend fun performNow(taskId: String): Boolean {
        val done = send { api.postPerformNow(taskId) }
        actions.value = withContext(Dispatchers.IO) { load() }
        return done
    }

    private suspend fun send(call: () -> Call<*>): Boolean = withContext(Dispatchers.IO) {
        runCatching { call().execute().isSuccessful }.getOrDefault(false)
    }

    private fun jsonBody(fill: kotlinx.serialization.json.JsonObjectBuilder.() -> Unit) =
        buildJsonObject(fill).toString().toRequestBody(JSON)

    /** Accepts the offered order, then loads the actions again (the order's actions come with it). */
    suspend fun acceptOrder(orderId: Int): Boolean = withContext(Dispatchers.IO) {
        val done = runCatching { api.acceptOrder(orderId, 0, "{}".toRequestBody(JSON)).execute().isSuccessful }.getOrDefault(false)
        actions.value = load()
        done
    }

    private fun load(): DataResult<List<Action>> = try {
        val response = api.getActions().execute()
        val body = response.body()
        if (response.isSuccessful && body != null) {
            DataResult.success(json.decodeFromString<List<Action>>(body.string()).sortedBy { it.index })
        } else {
            DataResult.error()
        }
    } catch (e: Exception) {
        DataResult.error(e)
    }

    private companion object {
        val JSON = "application/json".toMediaType()
    }
}
