// A stand-in for the app's sign-in, a service that can't be had here (stubs/signin): it lists the users
// that the stub backend seeds (GET stub/users at the app's base URL), signs in the one picked
// (POST stub/signin) and stores the access and refresh tokens, user id and type and the logged-in mode in the data
// manager, as the real sign-in does, then starts the app again from its splash screen.
package stubs.signin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import app.util.AppConstants
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.splash.SplashActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

class SignInActivity : Activity() {

    private val main = Handler(Looper.getMainLooper())
    private val worker = Executors.newSingleThreadExecutor()
    private var users: List<JsonObject> = emptyList()
    lateinit var list: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Sign in"
        list = ListView(this)
        setContentView(list)
        list.setOnItemClickListener { _, _, position, _ -> signIn(users[position]) }
        call("GET", "stub/users", null) { data ->
            users = data.asJsonArray.map { it.asJsonObject }
            list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
                users.map { it["name"].asString + " (" + typeName(it["type"].asInt) + ")" })
        }
    }

    private fun signIn(user: JsonObject) {
        val body = JsonObject()
        body.addProperty("userId", user["id"].asInt)
        call("POST", "stub/signin", body.toString()) { data ->
            val signedIn = data.asJsonObject["user"].asJsonObject
            val dataManager = (application as ValmeraApplication).dataManager
            dataManager.setAccessToken(data.asJsonObject["accessToken"].asString)
            dataManager.setRefreshToken(data.asJsonObject["refreshToken"]?.asString)
            dataManager.setCurrentUserId(signedIn["id"].asInt)
            dataManager.setCurrentUserType(signedIn["type"].asInt)
            dataManager.setCurrentUserName(signedIn["name"].asString)
            dataManager.setUserLoggedInMode(AppConstants.LoggedInMode.MODE_LOGGED_IN)
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
        }
    }

    private fun typeName(type: Int) = AppConstants.UserType.values().firstOrNull { it.value == type }?.name?.lowercase() ?: "user"

    /** Calls the backend off the main thread and hands the reply's "data" to [onData] on it. */
    private fun call(method: String, path: String, body: String?, onData: (com.google.gson.JsonElement) -> Unit) {
        val url = URL(System.getProperty("valmera.baseUrl", "http://localhost:8080/") + path)
        worker.execute {
            val reply = runCatching {
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = method
                if (body != null) {
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.outputStream.use { it.write(body.toByteArray()) }
                }
                JsonParser.parseString(connection.inputStream.bufferedReader().use { it.readText() }).asJsonObject["data"]
            }
            main.post {
                reply.onSuccess(onData).onFailure { Toast.makeText(this, it.toString(), Toast.LENGTH_LONG).show() }
            }
        }
    }
}
