/*
 * Runs a device-integrity check with either Play Integrity or SafetyNet, sends the result or error
 * to the backend through ApiServiceWrapper, and publishes the server's attestation answer in
 * ATTENSTATION_DATA. checkForDeviceIntegrity is the entry point: it claims the shared
 * ValmeraApplication.isIntegrityCheckAllowed flag, checks Play Services, then calls one of the two
 * private API callers, whose listeners set the flag back to true. A token whose verify call fails
 * is saved as JSON, and checkForPendingAttestationSync, called first by fetchAttestationData,
 * sends it again later. All network calls run in GlobalScope on Dispatchers.IO.
 */
package app.util

import androidx.lifecycle.MutableLiveData
import app.api.delegate.ApiServiceWrapper
import app.util.ViewUtils
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.safetynet.DeviceAttestationData
import co.valmera.app.data.model.safetynet.SafetynetData
import co.valmera.app.data.model.safetynet.SafetynetError
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.gms.tasks.Task
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.android.play.core.integrity.IntegrityTokenResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object SafetyNetUtil {
    private const val TAG = "SafetyNet"
    /**
     * Any exception escaping a coroutine launched with this handler sets the flag back to true, so
     * a crash mid-check does not leave checkForDeviceIntegrity returning early on every later
     * call.
     */
    private val EXCEPTION_HANDLER = CoroutineExceptionHandler { _, _ ->
        ValmeraApplication.isIntegrityCheckAllowed = true
    }
    /**
     * Every verify or status response posts here; postValue is used because the writers run on IO
     * threads.
     */
    val ATTENSTATION_DATA = MutableLiveData<DeviceAttestationData>()


    @DelicateCoroutinesApi
    private fun callPlayIntegrityApi(
        dataManager: ApiServiceWrapper,
        nonce: String,
        cloudProjectNumber: String
    ) {

        val integrityManager =
            IntegrityManagerFactory.create(ValmeraApplication.context)

        // toLong throws NumberFormatException for a non-numeric project number; this happens
        // inside the coroutine from checkForDeviceIntegrity, so EXCEPTION_HANDLER sets the flag
        // back to true.
        val integrityTokenResponse: Task<IntegrityTokenResponse> = integrityManager.requestIntegrityToken(
            IntegrityTokenRequest.builder()
                .setCloudProjectNumber(cloudProjectNumber.toLong())
                .setNonce(nonce)
                .build()
        )

        // On success the token is paired with the signed-in user id, or an empty string when no
        // one is signed in, and sent to the backend for verification.
        integrityTokenResponse.addOnSuccessListener { response ->
            GlobalScope.launch(Dispatchers.IO + EXCEPTION_HANDLER) {
                val safetyNetData = SafetynetData(response.token(), ValmeraApplication.getSignedInUserId() ?: "")
                val verifyDeviceResponse = dataManager.verifyDevice(dataManager.getAccessToken(), safetyNetData)
                // A non-successful response keeps the payload as JSON for
                // checkForPendingAttestationSync; a successful one with a null body posts nothing.
                if (verifyDeviceResponse.isSuccessful) {
                    verifyDeviceResponse.body()?.let {
                        ATTENSTATION_DATA.postValue(it.data)
                    }
                }
                else {
                    // keep the data so it can be sent again later
                    dataManager.setAttestationData(Gson().toJson(safetyNetData))
                }
                // The flag is released only after the server round trip, so a new check cannot
                // start while this one is still being verified.
                ValmeraApplication.isIntegrityCheckAllowed = true
            }
        }
            .addOnFailureListener { exception ->
                ValmeraApplication.isIntegrityCheckAllowed = true
                // Only ApiException carries a status code to report; any other failure is just
                // logged and nothing is sent.
                if (exception is ApiException) {
                    GlobalScope.launch(Dispatchers.IO + EXCEPTION_HANDLER) {
                        // Status 7 maps to the fixed code and message in AppConstants; any other
                        // status uses OTHER_ERROR_CODES with the number as its message, so status
                        // 8 is sent with the message "8".
                        val error = if (exception.statusCode == 7) {
                            SafetynetError(
                                AppConstants.SafetynetErrorCode.ERROR_CODE_7.value,
                                AppConstants.SafetynetErrorCode.ERROR_CODE_7.message
                            )
                        } else {
                            SafetynetError(
                                AppConstants.SafetynetErrorCode.OTHER_ERROR_CODES.value,
                                exception.statusCode.toString()
                            )
                        }

                        // Error reports carry a null token, and the user id is passed without the
                        // empty-string default used on the success path.
                        val safetyNetData = SafetynetData(null, ValmeraApplication.getSignedInUserId(), error)
                        val verifyDeviceResponse = dataManager.verifyDevice(dataManager.getAccessToken(), safetyNetData)
                        // Unlike a token, an error report whose verify call fails is not stored
                        // for a later retry.
                        if (verifyDeviceResponse.isSuccessful) {
                            verifyDeviceResponse.body()?.let {
                                ATTENSTATION_DATA.postValue(it.data)
                            }
                        }
                    }
                } else {
                    Logger.log(TAG, "SafetyNet API Error: ${exception.message}")
                }
            }
    }


    @DelicateCoroutinesApi
    private fun callSafetyNetApi(
        dataManager: ApiServiceWrapper,
        nonce: String,
        apiKey: String
    ) {

        val safetyNetClient = SafetyNet.getClient(ValmeraApplication.context)
        // The nonce string is turned into bytes with Kotlin's default UTF-8 charset before it is
        // passed to attest.
        val task = safetyNetClient.attest(nonce.toByteArray(), apiKey)
        task.addOnSuccessListener { result ->
            GlobalScope.launch(Dispatchers.IO + EXCEPTION_HANDLER) {
                // The signed JWS result takes the place of the Play Integrity token; the rest
                // matches callPlayIntegrityApi.
                val safetyNetData = SafetynetData(result.jwsResult, ValmeraApplication.getSignedInUserId() ?: "")
                val verifyDeviceResponse = dataManager.verifyDevice(dataManager.getAccessToken(), safetyNetData)
                if (verifyDeviceResponse.isSuccessful) {
                    verifyDeviceResponse.body()?.let {
                        ATTENSTATION_DATA.postValue(it.data)
                    }
                }
                else {
                    // keep the data so it can be sent again later
                    dataManager.setAttestationData(Gson().toJson(safetyNetData))
                }
                ValmeraApplication.isIntegrityCheckAllowed = true
            }
        }
            .addOnFailureListener { exception ->
                ValmeraApplication.isIntegrityCheckAllowed = true
                // Same error mapping as the Play Integrity path: status 7 gets a fixed message,
                // any other status sends its number as the message.
                if (exception is ApiException) {
                    GlobalScope.launch(Dispatchers.IO + EXCEPTION_HANDLER) {
                        val error = if (exception.statusCode == 7) {
                            SafetynetError(
                                AppConstants.SafetynetErrorCode.ERROR_CODE_7.value,
                                AppConstants.SafetynetErrorCode.ERROR_CODE_7.message
                            )
                        } else {
                            SafetynetError(
                                AppConstants.SafetynetErrorCode.OTHER_ERROR_CODES.value,
                                exception.statusCode.toString()
                            )
                        }
                        val safetyNetData = SafetynetData(null, ValmeraApplication.getSignedInUserId(), error)
                        val verifyDeviceResponse = dataManager.verifyDevice(dataManager.getAccessToken(), safetyNetData)
                        if (verifyDeviceResponse.isSuccessful) {
                            verifyDeviceResponse.body()?.let {
                                ATTENSTATION_DATA.postValue(it.data)
                            }
                        }
                    }
                } else {
                    Logger.log(TAG, "SafetyNet API Error: ${exception.message}")
                }
            }
    }

    @DelicateCoroutinesApi
    fun checkForDeviceIntegrity(
        dataManager: ApiServiceWrapper,
        key: String,
        nonce: String,
        flags: Int,
        projectId: String
    ) {
        // Checking and clearing the flag in one synchronized block means that when two threads
        // call at once, only one sees true and goes on; the other returns without starting a
        // check.
        synchronized(this) {
            if (!ValmeraApplication.isIntegrityCheckAllowed) {
                return
            }
            ValmeraApplication.isIntegrityCheckAllowed = false
        }

        // The Play Services lookup and the network calls run off the calling thread.
        GlobalScope.launch(Dispatchers.IO + EXCEPTION_HANDLER) {
            val googleApiAvailability = GoogleApiAvailability.getInstance()
            val availabilityStatus =
                googleApiAvailability.isGooglePlayServicesAvailable(ValmeraApplication.context)
            // The flag stays cleared only when Play Services is available. On the missing path checks
            // are allowed again, so a later call reports again.
            if (availabilityStatus == ConnectionResult.SUCCESS) {
                ValmeraApplication.isIntegrityCheckAllowed = false
                // flags decide between Play Integrity and SafetyNet
                if (ViewUtils.isTrue(flags) ){
                    callPlayIntegrityApi(dataManager, nonce, projectId)
                } else {
                    callSafetyNetApi(dataManager, nonce, key)
                }
            } else {
                // Without Play Services no attestation can run, so a PLAY_SERVICES_MISSING error
                // is sent instead and the flag is set back to true at once.
                ValmeraApplication.isIntegrityCheckAllowed = true
                val error = SafetynetError(
                    AppConstants.SafetynetErrorCode.PLAY_SERVICES_MISSING.value,
                    AppConstants.SafetynetErrorCode.PLAY_SERVICES_MISSING.message
                )
                val safetyNetData = SafetynetData(null, ValmeraApplication.getSignedInUserId(), error)
                val verifyDeviceResponse = dataManager.verifyDevice(dataManager.getAccessToken(), safetyNetData)
                if (verifyDeviceResponse.isSuccessful) {
                    verifyDeviceResponse.body()?.let {
                        ATTENSTATION_DATA.postValue(it.data)
                    }
                }
            }
        }
    }

    @DelicateCoroutinesApi
    fun checkForPendingAttestationSync(dataManager: ApiServiceWrapper) {

        // A non-null value is a payload saved after a failed verify call; null means nothing is
        // waiting to be sent.
        val attestJson = dataManager.getAttestationData()

        if (attestJson != null) {
            GlobalScope.launch(Dispatchers.IO + EXCEPTION_HANDLER) {
                // The saved JSON is read back into SafetynetData with Gson, the same library that
                // wrote it.
                val safetyNetData = Gson().fromJson<SafetynetData>(attestJson, object : TypeToken<SafetynetData>() {}.type)
                val verifyDeviceResponse = dataManager.verifyDevice(dataManager.getAccessToken(), safetyNetData)
                // Only a successful resend clears the stored payload; on failure it stays, and the
                // next call tries again.
                if (verifyDeviceResponse.isSuccessful) {
                    ATTENSTATION_DATA.postValue(verifyDeviceResponse.body()?.data)
                    dataManager.setAttestationData(null)
                } else {
                    verifyDeviceResponse.errorBody()
                }
            }
        }

    }

    @DelicateCoroutinesApi
    fun fetchAttestationData(dataManager: ApiServiceWrapper) {
        // The resend and the status fetch each launch their own coroutine, so they can finish in
        // either order, and whichever posts last sets ATTENSTATION_DATA.
        checkForPendingAttestationSync(dataManager)
        val userId = ValmeraApplication.getSignedInUserId()
        // With no signed-in user, the status fetch is skipped and only the pending resend can run.
        if (userId != null) {
            GlobalScope.launch(Dispatchers.IO + EXCEPTION_HANDLER) {
                val deviceAttestationStatusResponse = dataManager.getDeviceStatus(dataManager.getAccessToken(),userId)
                if (deviceAttestationStatusResponse.isSuccessful) {
                    deviceAttestationStatusResponse.body()?.let {
                        ATTENSTATION_DATA.postValue(it.data)
                    }
                }
            }
        }
    }

    /** Clears what the app keeps on this device: the stored preferences and the offline store. */
    fun clearAppData(dataManager: ApiServiceWrapper) {
        dataManager.clearAll()
        dataManager.cacheStore.clearAll()
    }
}
