/*
 * Shows the account's connected devices in a four-column grid and lets the user sign one out after
 * confirming. onCreate binds the views through findview, which starts the first connectedDevice
 * fetch. A successful fetch builds a new RegisteredDevicesAdapter over the returned list, and the
 * search box then filters that adapter. getClickedData stores a device id, logotMehodcall asks for
 * confirmation, and deviceLogout posts that id. Success either reloads the list or, when the id
 * equals the stored sessionId, clears the token and opens LogInActivity.
 */
package com.fennotia.streamlytv.streamly.logoutdevices

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fennotia.streamlytv.R
import com.fennotia.streamlytv.streamly.dialogs.SessionExpiredDialog
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage
import com.fennotia.streamlytv.streamly.log_in.LogInActivity
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiClient
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiInterface
import com.fennotia.streamlytv.streamly.settings.device_signout.DeviceSignOutResponse
import com.fennotia.streamlytv.streamly.terms.RegisteredDataa
import com.fennotia.streamlytv.streamly.terms.RegisteredDevicesModel
import com.fennotia.streamlytv.streamly.utilities.CommonUtility
import com.fennotia.streamlytv.streamly.utilities.gone
import com.fennotia.streamlytv.streamly.utilities.show
import com.fennotia.streamlytv.streamly.utilities.toast

import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LogoutDeviceNewActivity : FragmentActivity() {
    /**
     * Replaced as a whole by each successful fetch, and a new adapter is built over the new list.
     */
    private var devicesList = ArrayList<RegisteredDataa>()
    private lateinit var activity: Activity
    private lateinit var rdevicesAdapter: RegisteredDevicesAdapter
    private lateinit var tvNoRecord: TextView
    private lateinit var progressBar: LinearLayout
    private lateinit var tvConnectedDevices: TextView
    private lateinit var rvRDevices: RecyclerView
    private lateinit var edtSearch: EditText
    private lateinit var ivVoiceSearch: ImageView
    private lateinit var ivBack: ImageView
    private lateinit var tvLogout: TextView
    /**
     * Set only by getClickedData, so that call must come before Yes is pressed in logotMehodcall's
     * dialog, or reading it throws.
     */
    private lateinit var logoutId: String

    private val REQUEST_CODE = 100
    private val TAG = "RgstrdDvcsActvty"
    /**
     * Reloaded from storage, with an empty default, at the start of each connectedDevice call.
     * deviceLogout treats an empty value as never matching the signed-out device.
     */
    var sessionId = ""

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logout_devices)
        activity = this
        // findview also starts the first device fetch, so it must run after setContentView has
        // made the views available.
        findview(
        )


        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Each edit re-filters the list. rdevicesAdapter is only assigned after a successful
            // device fetch, so filter() skips edits made before that.
            override fun afterTextChanged(editable: Editable) {
                filter(editable.toString())
                val str = edtSearch.text.toString().uppercase(Locale.ROOT)
            }
        })

    }


    fun findview(

    ) {

        progressBar = findViewById(R.id.progressBar)
        tvNoRecord = findViewById(R.id.tvNoRecord)
        edtSearch = findViewById(R.id.edSearchRoom)
        tvConnectedDevices = findViewById(R.id.tvTotalConnectedDevices)
        rvRDevices = findViewById(R.id.rvLogoutDevices)

        rvRDevices.setHasFixedSize(true)
        // Only used until the first successful fetch, which replaces it with a four-column
        // GridLayoutManager.
        rvRDevices.layoutManager = LinearLayoutManager(activity)
        connectedDevice()
    }


    private fun filter(text: String) {
        // Matching is done inside the adapter's filter, and the activity keeps no filtered copy of
        // devicesList.
        if (::rdevicesAdapter.isInitialized) rdevicesAdapter.getFilter(activity).filter(text)
    }


    fun logotMehodcall() {
        // rdevicesAdapter is lateinit, so this method must not be called before a fetch has
        // succeeded.
        rdevicesAdapter.notifyDataSetChanged()

        Log.e(TAG, "logotMehodcall click::>> ")
        val alertDialog = AlertDialog.Builder(activity)
        // Setting Dialog Title
        alertDialog.setTitle(activity.getString(R.string.app_name))
        // Setting Dialog Message
        alertDialog.setMessage("Are you sure you want to logout this device?")

        // Sends whichever id getClickedData stored last. AlertDialog closes itself after a button
        // click.
        alertDialog.setPositiveButton(
            "Yes"
        ) { dialog, which ->
            deviceLogout(logoutId)
        }
        // Cancelling sends no request and leaves logoutId as it was.
        alertDialog.setNegativeButton(
            "No"
        ) { dialog, which -> dialog.cancel() }


        // Showing Alert Message
        alertDialog.show()

    }

    private fun deviceLogout(deviceId: String) {
        progressBar.show()
        val apiInterface =
            ApiClient.getClient().create(ApiInterface::class.java)
        val call = apiInterface.postDeviceLogOutCall("Bearer ${TokenStorage.readSharedToken(activity, "token", null)}", deviceId)
        call.enqueue(object : Callback<DeviceSignOutResponse> {
            override fun onResponse(
                call: Call<DeviceSignOutResponse>,
                response: Response<DeviceSignOutResponse>
            ) {
                // The progress view is hidden before any branch runs, so it is cleared even if
                // processing throws.
                progressBar.gone()
                try {

                    // Only a 200 with a body counts as success. Any other 2xx, such as 204, ends
                    // in the server-issue toast.
                    if (response.isSuccessful && response.body() != null && response.code() == 200) {


                        // Logging out the current device sends the user back to log in
                        if (sessionId.isNotEmpty() && sessionId == deviceId) {
                            TokenStorage.clearSharedToken(activity)
                            val intent = Intent(activity, LogInActivity::class.java)
                            // Clearing the task removes this screen from the back stack, so Back
                            // cannot return to the list after the session ends.
                            intent.addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        or Intent.FLAG_ACTIVITY_NEW_TASK
                            )
                            startActivity(intent)
                        } else {
                            // Signing out a different device reloads the list, which updates the
                            // rows and the total.
                            connectedDevice()
                        }
                    } else {
                        toast("Server issue, try after sometime")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("ContentValues", "Exception $e")
                }
            }

            override fun onFailure(call: Call<DeviceSignOutResponse>, t: Throwable) {
                progressBar.gone()
                toast("Server issue, try after sometime")
            }
        })
    }

    fun getClickedData(logout_id: String) {
        logoutId = logout_id
    }

    private fun connectedDevice() {

        // Both values are read fresh on each call, so deviceLogout compares against the latest
        // stored session id.
        val token = TokenStorage.readSharedToken(activity, "token", null)
        sessionId = TokenStorage.readSessionId(activity, "sessionid", "")

        progressBar.visibility = View.VISIBLE
        val apiInterface =
            ApiClient.getClient().create(ApiInterface::class.java)
        val call = apiInterface.getConnectedDevicesnew("Bearer $token")

        call.enqueue(object : Callback<RegisteredDevicesModel> {
            @SuppressLint("SetTextI18n", "SuspiciousIndentation")
            override fun onResponse(
                call: Call<RegisteredDevicesModel>,
                response: Response<RegisteredDevicesModel>
            ) {
                try {
                    // 2xx responses with a body are rendered here, and 401, 404 and 500 have their
                    // own branches. Other codes, such as 403, only hide the progress view.
                    if (response.isSuccessful && response.body() != null && response.code() != 401) {
                        val drm: RegisteredDevicesModel = response.body()!!
                        // The total comes from the server's getnumofdevice value, not from
                        // devicesList.size.
                        tvConnectedDevices.text =
                            "Total Connected Devices :-" + response.body()!!.getnumofdevice()

                        // If data is null, the !! throws and the catch below swallows it. The
                        // previous list and adapter then stay on screen.
                        devicesList = response.body()!!.data!!
                        // A new adapter is built on each fetch, so filter() acts on this instance
                        // from now on.
                        rdevicesAdapter = RegisteredDevicesAdapter(
                            activity,
                            devicesList,
                            this@LogoutDeviceNewActivity
                        )
                        rvRDevices.adapter = rdevicesAdapter
                        rvRDevices.layoutManager = GridLayoutManager(activity,4)
                        rdevicesAdapter.notifyDataSetChanged()

                    } else if (response.code() == 401) {
                        // The session-expired dialog is shown only when the 401 response carries
                        // an error body.
                        if (response.errorBody() != null) {
                            val dialog = SessionExpiredDialog(activity)
                            dialog.window!!
                                .setBackgroundDrawableResource(R.drawable.white_transparent)
                            dialog.setCancelable(false)
                            dialog.show()
                        }
                    } else if (response.code() == 404) {
                        // A 404 is handled as a lost session: the token is cleared, login is
                        // opened and this activity is finished.
                        TokenStorage.clearSharedToken(activity)
                        CommonUtility.showToast(activity, "Session expired, Please re-login")
                        startActivity(
                            Intent(
                                activity,
                                LogInActivity::class.java
                            )
                        )
                        finish()
                    } else if (response.code() == 500) {
                        CommonUtility.showToast(
                            activity,
                            "Server issue, try after sometime"
                        )
                    }


                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // This runs after the try/catch, so the progress view is hidden even when a branch
                // throws.
                progressBar.visibility = View.GONE
            }

            // Retrofit calls this for network errors and for exceptions raised while making the
            // request or reading the response.
            override fun onFailure(call: Call<RegisteredDevicesModel>, t: Throwable) {
                Log.e("df", "failure: $call ${t.localizedMessage}")
                CommonUtility.showToast(activity, "Server issue, try after sometime")

                progressBar.visibility = View.GONE
            }

        })
    }


}
