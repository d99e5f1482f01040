/*
 * Lets a signed-in user name this device and offers a logout path. Pressing Next sends the typed
 * name and the stored device type to the server for the stored personal device id. On HTTP 200 it
 * saves the name locally and opens MainActivity when the stored role is "user", otherwise
 * UserRoomActivity. The logout dialog posts a logout call with the stored bearer token, clears the
 * token and returns to LogInActivity. onCreate must build the dialog and look up the lateinit
 * views before initClickListener attaches listeners that use them.
 */
package com.fennotia.streamlytv.streamly.log_in

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.fennotia.streamlytv.R
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiClient
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiInterface
import com.fennotia.streamlytv.streamly.utilities.CommonUtility
import com.fennotia.streamlytv.streamly.MainActivity
import com.fennotia.streamlytv.streamly.user_room.UserRoomActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PersonalDeviceName : FragmentActivity() {

    private lateinit var personalDeviceName: EditText
    private lateinit var nextImageButton: Button
    private lateinit var logoutButton: TextView
    /**
     * Inline progress bar for the rename request only; the logout handlers use a local modal
     * spinner from initProgressDialog that shadows this name.
     */
    lateinit var loadingProgressBar: ProgressBar
    /**
     * Set to this in onCreate; the logout callbacks cast it back to Activity so they can finish
     * the screen.
     */
    lateinit var context: Context
    /**
     * Logout confirmation built once in onCreate and reused each time logoutButton shows it.
     */
    var alertDialog: Dialog? = null
    var builder: AlertDialog.Builder? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_device_name)
        context = this
        alertDialog = Dialog(context)
        alertDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so only the yes and no buttons close the confirmation.
        alertDialog!!.setCancelable(false)
        alertDialog!!.setContentView(R.layout.logout_dialog_view)
        val yes_btn = alertDialog!!.findViewById<View>(R.id.yes_btn_logout_dialog)
        yes_btn.setOnClickListener {
            val loadingProgressBar = initProgressDialog(context)
            loadingProgressBar.show()
            // The token read may be null, and string concatenation then yields "Bearer null". The
            // value is therefore never null, so the !! on authToken below cannot throw for this reason.
            val authToken: String? = ("Bearer " + TokenStorage.readSharedToken(context, "token", null))

            // If getClient yields null, apiService is null and the !! on the next line throws
            // before any request is made.
            val apiService: ApiInterface? = ApiClient.getClient()?.create(ApiInterface::class.java)

            val logOutCall = apiService!!.postLogOutCall(authToken!!)
            logOutCall.enqueue(object : Callback<LogInModel?> {
                override fun onResponse(
                    logInModelCall: Call<LogInModel?>,
                    response: Response<LogInModel?>
                ) {
                    // Any HTTP response, including an error code, counts as a completed logout:
                    // the token is cleared and the login screen opens.
                    loadingProgressBar.dismiss()
                    try {
                        // The token is cleared only once the server answers; on network failure
                        // the user stays signed in and only sees a toast.
                        TokenStorage.clearSharedToken(context)
                        context.startActivity(Intent(context, LogInActivity::class.java))
                        (context as Activity).finish()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<LogInModel?>, t: Throwable) {
                    loadingProgressBar.dismiss()
                    CommonUtility.showToast(context, "Server issue, try after sometime")
                }
            })
            // The confirmation closes right after enqueueing, before the response arrives, so the
            // spinner is what remains on screen while the call runs.
            alertDialog!!.dismiss()
        }
        val no_btn = alertDialog!!.findViewById<View>(R.id.no_btn_logout_dialog)
        no_btn.setOnClickListener {
            alertDialog!!.dismiss()
        }
        // These lookups must finish before initClickListener, because its listeners read the
        // lateinit fields.
        personalDeviceName = this.findViewById<EditText>(R.id.editTextTextPersonName)
        nextImageButton = this.findViewById<Button>(R.id.next_image_button)
        logoutButton = this.findViewById<TextView>(R.id.personal_device_name_logout_btn)
        loadingProgressBar = this.findViewById<ProgressBar>(R.id.personal_device_name_progress)

        //default settings for ui elements
        personalDeviceName.requestFocus()
        // Hidden until Next is pressed.
        loadingProgressBar.visibility = View.GONE

        initClickListener()
    }

    private fun initClickListener() {
        nextImageButton.setOnClickListener {
            // Shown before validation, so every branch that ends without a network callback must
            // hide it again: the empty name and the missing session id.
            loadingProgressBar.visibility = View.VISIBLE
            // Only an exactly empty string is rejected; a name of spaces such as "  " passes and
            // is sent.
            if (personalDeviceName.text.toString() == "") {

                Toast.makeText(
                    this,
                    getString(R.string.e_m_enter_device_name),
                    Toast.LENGTH_SHORT
                ).show()
                loadingProgressBar.visibility = View.GONE

            } else {

                val personalDeviceNameStorage = personalDeviceName.text.toString()
                // Only whether the session id is null matters; its value is never sent.
                val session_id : String? = TokenStorage.readSessionId(this, "sessionid", null)
                // With no stored token this becomes "Bearer null", and the request is still sent.
                val sharedToken =
                    "Bearer " + TokenStorage.readSharedToken(this, "token", null)
                val device =
                    Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
                // Defaults to an empty string, which is passed unchanged as the device id
                // argument.
                var personal_devices_id = TokenStorage.readPersonalDeviceID(this, "personaldeviceid", "")
                val personalDeviceType = TokenStorage.readDeviceType(this, "device_type", "")
                val apiService: ApiInterface? =
                    ApiClient.getClient()?.create(ApiInterface::class.java)
                // Request body, e.g. typed name "Living Room" and stored type "tv" give
                // {devicename=Living Room, device_type=tv}.
                val params = HashMap<String, String>()
                params["devicename"] = personalDeviceNameStorage
                params["device_type"] = personalDeviceType
                Log.e("Personal ", "Auth : " + personalDeviceNameStorage)
                Log.e("Personal ", "Auth : " + device)
                Log.e("Personal ", "Auth : " + personal_devices_id)

                // The rename request is sent only when a session id is stored. Without one,
                // nothing is called and the progress bar hides again.
                if (session_id != null){
                    // apiService?. makes this null when no client exists, and the !! below then
                    // throws.
                    var call: Call<PersonalDeviceNameDataModel>? =
                        apiService?.setPersonalDeviceName(
                            sharedToken, personal_devices_id, params
                        )
                    call!!.enqueue(object : Callback<PersonalDeviceNameDataModel?> {


                        override fun onResponse(
                            call: Call<PersonalDeviceNameDataModel?>,
                            response: Response<PersonalDeviceNameDataModel?>
                        ) {
                            loadingProgressBar.visibility = View.GONE
                            // Only code 200 counts as success; 201 or 204 falls through to the
                            // toast with the HTTP reason phrase.
                            if (response.code() == 200) {
                                TokenStorage.savePersonalDeviceName(this@PersonalDeviceName, "personal_device_name", personalDeviceNameStorage)
                                val userRole = TokenStorage.readUserRole(this@PersonalDeviceName, "user_role", "")
                                // Routing: "user" goes to MainActivity; any other role, and an
                                // empty or missing one, goes to UserRoomActivity.
                                if (userRole != ""){
                                    if (userRole == "user") {
                                        startActivity(Intent(this@PersonalDeviceName, MainActivity::class.java))
                                    }else{
                                        startActivity(Intent(this@PersonalDeviceName, UserRoomActivity::class.java))
                                    }
                                }else{
                                    startActivity(Intent(this@PersonalDeviceName, UserRoomActivity::class.java))
                                }

                                // Finishing removes this screen from the back stack, so Back does
                                // not return to naming the device.
                                this@PersonalDeviceName.finish()

                            } else {

                                // The name is not saved on a non-200 reply, so the user can edit
                                // it and press Next again.
                                Toast.makeText(
                                    this@PersonalDeviceName,
                                    response?.message(),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }


                        override fun onFailure(
                            call: Call<PersonalDeviceNameDataModel?>,
                            t: Throwable
                        ) {
                            // The throwable's message may be null, giving an empty toast; the bar
                            // is hidden after it either way.
                            Toast.makeText(
                                this@PersonalDeviceName,
                                t!!.message,
                                Toast.LENGTH_SHORT
                            ).show()
                            loadingProgressBar.visibility = View.GONE

                        }

                    })
                } else {
                    loadingProgressBar.visibility = View.GONE
                }
            }
        }
        // This only shows the dialog; the yes handler set in onCreate does the logout.
        logoutButton.setOnClickListener{
            alertDialog?.show()
        }
    }

    /**
     * Builds a plain Dialog with the loading layout and a transparent window background. Touches
     * outside do not close it. Cancelable is left at the Dialog default, so the Back key can still
     * dismiss it while the call runs. The caller must show and dismiss it.
     */
    fun initProgressDialog(context: Context): Dialog {

        val progressDialog = Dialog(context)
        progressDialog.setContentView(R.layout.dialog_loading_progress_bar)
        val window = progressDialog.window
        window!!.setBackgroundDrawableResource(R.color.transparent)
        progressDialog.setCanceledOnTouchOutside(false)
        return progressDialog
    }

    /**
     * Same logout flow as the yes button, but keyed on standard DialogInterface button ids, for
     * use as an AlertDialog click listener. Positive logs out and negative only closes the
     * confirmation.
     */
    private val dialogClickListener =
        DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {

                    val authToken: String? = ("Bearer " + TokenStorage.readSharedToken(context, "token", null))

                    val apiService: ApiInterface? = ApiClient.getClient()?.create(ApiInterface::class.java)

                    val loadingProgressBar = initProgressDialog(this)
                    loadingProgressBar?.show()
                    val logOutCall = apiService!!.postLogOutCall(authToken!!)
                    logOutCall.enqueue(object : Callback<LogInModel?> {
                        override fun onResponse(
                            logInModelCall: Call<LogInModel?>,
                            response: Response<LogInModel?>
                        ) {
                            loadingProgressBar?.dismiss()
                            try {
                                TokenStorage.clearSharedToken(context)
                                context.startActivity(Intent(context, LogInActivity::class.java))
                                (context as Activity).finish()
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun onFailure(call: Call<LogInModel?>, t: Throwable) {
                            loadingProgressBar?.dismiss()
                            CommonUtility.showToast(context, "Server issue, try after sometime")
                        }
                    })
                    // Closes the alertDialog field, not the dialog passed to this listener.
                    alertDialog!!.dismiss()
                }
                DialogInterface.BUTTON_NEGATIVE -> //No button clicked
                    alertDialog!!.dismiss()
            }
        }


}
