/*
 * Serializes any value to JSON through a shared Gson instance, converts org.json arrays and
 * objects into plain Kotlin lists and maps, and runs a suspending task with bounded retries.
 * withRetry wraps the task in a flow that may first wait on a pending dependency for the failure
 * category. It retries errors that HMSUtils.shouldRetry accepts, then returns the first value the
 * flow emits or throws.
 */
package live.hms.video.utils

import com.google.gson.JsonObject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen
import live.hms.video.error.ErrorFactory
import live.hms.video.error.HMSException
import live.hms.video.sdk.models.EVENT_TYPE
import live.hms.video.sdk.models.IRetryAttemptTracking
import live.hms.video.transport.RetryScheduler
import live.hms.video.transport.models.TransportFailureCategory
import org.json.JSONArray
import org.json.JSONObject

fun <T> T.toJson(): String = GsonUtils.gson.toJson(this)
fun <T> T.toJsonObject(): JsonObject = GsonUtils.gson.toJsonTree(this).asJsonObject
/**
 * Nested arrays and objects are converted recursively, so the list holds no org.json containers;
 * other values are added as get returns them.
 */
fun JSONArray.toList(): List<Any?> {
    val list: MutableList<Any?> = ArrayList<Any?>()
    for (i in 0 until length()) {
        var value = get(i)
        if (value is JSONArray) {
            value =(value).toList()
        } else if (value is JSONObject) {
            value = (value as JSONObject).toMap()
        }
        list.add(value)
    }
    return list
}

/**
 * Uses the same recursion as JSONArray.toList, so arbitrarily nested JSON becomes maps and lists.
 */
fun JSONObject.toMap(): HashMap<String, Any?> {
    val map: HashMap<String, Any?> = HashMap<String, Any?>()
    val keysItr: MutableIterator<String> = this.keys()
    while (keysItr.hasNext()) {
        val key = keysItr.next()
        var value = get(key)
        if (value is JSONArray) {

            value = (value as JSONArray).toList()
        } else if (value is JSONObject) {
            value = (value as JSONObject).toMap()
        }
        map[key] = value
    }
    return map
}

suspend fun <R> withRetry(
    task: suspend () -> R?,
    dependencyCheck: suspend (TransportFailureCategory) -> CompletableDeferred<Long>?, category: TransportFailureCategory? = TransportFailureCategory.SignalDisconnect,
    type: EVENT_TYPE? = null,
    tracking: IRetryAttemptTracking? = null,
) : R {

    val flow = flow {
        if (category != null) {
            // If the deferred for this category is still active, the task runs only after it
            // completes; otherwise the task runs at once.
            if(dependencyCheck(category)?.isActive == true) {
                dependencyCheck(category)?.await() //wait for the active job
                emit(task());
                return@flow
            }
        }
        emit(task());
    }.flowOn(HMSCoroutineScope.coroutineContext).retryWhen { cause, attempt ->

        HMSLogger.d("JsonRPCSignal", "schedule: retry retry count $attempt and error reason ${cause.message ?: ""}");
        // attempt starts at 0, so at most two retries happen, giving three runs in total.
        val shouldRetry = HMSUtils.shouldRetry(cause as Exception) && attempt < 2L

        if(!shouldRetry) {
            return@retryWhen false;
        }

        if (tracking != null && type != null) {
            // Adding 1 reports the retry number starting from 1.
            tracking.numberedValue(type, attempt + 1)
        }
        // The wait length comes from the JoinAPIFailed delay, whatever the category argument is.
        val delay = RetryScheduler.getDelayForCategory(TransportFailureCategory.JoinAPIFailed)
        delay(delay)
        true
    }

    val result = kotlin.runCatching {
        flow.first()
    }

    // A null result counts as failure: with no exception recorded, a generic Unknown error with
    // the default message is thrown.
    return if (result.isSuccess && result.getOrNull() != null) {
        result.getOrNull()!!
    } else {
        val exception: Throwable? = result.exceptionOrNull()
        // HMSException passes through unchanged; any other throwable is wrapped as the cause.
        if(exception is HMSException) {
            throw exception
        }
        throw ErrorFactory.GenericErrors.Unknown(ErrorFactory.Action.NONE, exception?.message ?: "with retry caused an error", exception ?: UnknownError())
    }
}
