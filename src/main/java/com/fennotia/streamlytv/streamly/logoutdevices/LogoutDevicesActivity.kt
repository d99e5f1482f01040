/*
 * Shows the devices signed in to the account, lets the user filter them by text, and signs out any
 * other device after a confirmation dialog. The rows come either from the launching intent
 * (isLogin true, a serialized list) or from a connected-devices request. `list` keeps every row
 * and `searchList` the filtered subset handed to the adapter, so removals must touch both.
 * onClickListeners must run before recyclerViewInit because it creates the adapter. A successful
 * sign-out either returns RESULT_OK and closes (isLogin) or removes the row in place and lowers
 * the counter.
 */
package com.fennotia.streamlytv.streamly.logoutdevices

import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.fennotia.streamlytv.R
import com.fennotia.streamlytv.databinding.ActivityLogoutDevicesBinding
import com.fennotia.streamlytv.streamly.dialogs.CommonDialog
import com.fennotia.streamlytv.streamly.dialogs.DialogClickListeners
import com.fennotia.streamlytv.streamly.dialogs.SessionExpiredDialog
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage
import com.fennotia.streamlytv.streamly.log_in.LogInActivity
import com.fennotia.streamlytv.streamly.new_log_in.devices.Data
import com.fennotia.streamlytv.streamly.new_log_in.devices.Loggedindeviceinfolist
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiClient
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiInterface
import com.fennotia.streamlytv.streamly.settings.device_signout.DeviceSignOutResponse
import com.fennotia.streamlytv.streamly.utilities.CommonUtility
import com.fennotia.streamlytv.streamly.utilities.gone
import com.fennotia.streamlytv.streamly.utilities.show
import com.fennotia.streamlytv.streamly.utilities.toast
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hosts the device list screen; state lives in fields because the Retrofit callbacks and the
 * dialog listener read and change it after onCreate returns.
 */
class LogoutDevicesActivity : FragmentActivity() {
    lateinit private var binding: ActivityLogoutDevicesBinding

    /**
     * Every row received, in server order; the search filter and the empty-state check both read
     * this list.
     */
    val list: MutableList<Data> = mutableListOf()
    /**
     * Rows matching the current search text; rebuilt from `list` on each edit and copied into the
     * adapter.
     */
    val searchList: MutableList<Data> = mutableListOf()
    /**
     * Read once in onCreate; a null or empty value makes deviceLogout send a bare "Bearer "
     * header.
     */
    var auth_token: String? = null
    /**
     * Set only in connectedDevice, so in the isLogin path it stays empty and the current-session
     * branch of deviceLogout can never match.
     */
    var sessionId: String = ""
    /**
     * Chooses where rows come from and whether a successful sign-out closes the screen.
     */
    private var isLogin: Boolean = false
    private var logout = 0
    /**
     * Taken from numofdevice and lowered by one per successful sign-out; it is never recomputed
     * from `list`.
     */
    private var connectedDevicesCount = 0
    /**
     * Created in onClickListeners; recyclerViewInit dereferences it with !!, so it must exist
     * before any submit.
     */
    private var loginAdapter: LogoutDevicesAdapter? = null

    /**
     * The row last tapped; the dialog sends its session_id and the success path removes this exact
     * object from both lists.
     */
    private var model = Data()
    /**
     * This device's own id, compared against each tapped row to block signing out the current
     * device from the list.
     */
    private var deviceID: String? = null
    private val context = this

    /**
     * Builds the screen, fills the lists synchronously from the intent or starts the async fetch,
     * then wires the adapter and submits the current rows.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLogoutDevicesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Missing extra defaults to false, which takes the network path.
        isLogin = intent.getBooleanExtra("isLogin", false)
        auth_token = TokenStorage.readSharedToken(context, "token", null)
        // Only a successful connectedDevice response enables the field again, so in the isLogin
        // path search stays disabled.
        findViewById<EditText>(R.id.edSearchRoom).isEnabled = false

        if (isLogin) {
            val loginRes =
                intent.getSerializableExtra("list") as Loggedindeviceinfolist

            // A missing "list" extra fails the cast and a null numofdevice throws here, both
            // before the screen is usable.
            connectedDevicesCount = loginRes.numofdevice!!
            binding.apply {
                tvTotalConnectedDevices.text = "Total Connected Devices $connectedDevicesCount"

                // A null data field leaves both lists empty; noRecord is not called in this path.
                loginRes.data?.let {
                    list.addAll(it)
                    searchList.addAll(it)
                }
            }
        } else {
            // Returns at once; rows arrive later on the response callback, which calls
            // recyclerViewInit itself.
            connectedDevice()

        }
        // Must precede recyclerViewInit, which uses the adapter created here.
        onClickListeners()
        recyclerViewInit()

        // Read after the listener is attached; taps can only happen once onCreate has finished, so
        // the comparison sees this value.
        deviceID = TokenStorage.readPersonalDeviceID(this, "personaldeviceid", "")
    }

    /**
     * Submits a new copy of searchList, so later clear and add calls on searchList never change
     * the list the adapter holds.
     */
    private fun recyclerViewInit() {
        loginAdapter!!.submitList(searchList.toMutableList())
    }

    private fun onClickListeners() {
        // A tap on a row whose personaldeviceid equals this device's id only shows a toast; any
        // other row opens the confirm dialog.
        loginAdapter = LogoutDevicesAdapter { item, position ->
            model = item
            if (model.personaldeviceid == deviceID) {
                CommonUtility.showToast(context, "This device")
            } else {
                showDialog()
            }
            Log.e(ContentValues.TAG, "device_id:----" + model.personaldeviceid)
            Log.e(ContentValues.TAG, "personal device_id:-" + deviceID)
        }
        binding.rvLogoutDevices.run {
            adapter = loginAdapter
        }
        // Filters on every edit, after the text has changed.
        binding.edSearchRoom.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Starts from an empty result and rescans the full list, so deleting characters
                // widens the results again.
                searchList.clear()
                // Locale.ROOT keeps case folding independent of the device language; an empty
                // query matches every row because contains("") is true.
                val text = s.toString().lowercase(Locale.ROOT)
                for (i in 0 until list.size) {
                    // A row matches if the query appears in its room, device name or device type,
                    // e.g. "101" matches room "Room 101"; null or "null" fields count as empty and
                    // only match an empty query.
                    if (nullCheck(list[i].hotel_room).lowercase(Locale.ROOT).contains(text) ||
                        nullCheck(list[i].device_name).lowercase(Locale.ROOT).contains(text) ||
                        nullCheck(list[i].device_type).lowercase(Locale.ROOT).contains(text)
                    ) {
                        searchList.add(list[i])
                    }
                }
                recyclerViewInit()
            }
        })
    }

    /**
     * Posts a sign-out for the given session id and, on success, either ends this session, closes
     * the screen, or updates the visible list; the two branches differ only in the header and
     * token clearing.
     */
    private fun deviceLogout(deviceId: String) {
        binding.progressBar.show()
        val retrofitClient = ApiClient.getClient().create(ApiInterface::class.java)
        Log.d(ContentValues.TAG, "deviceLogout: authtoken")
        // Chooses the header; the else branch below still sends the request with no token after
        // "Bearer ".
        if (auth_token != null && auth_token != "") {
            Log.d(ContentValues.TAG, "deviceLogout: authtoken>>>>>>>iffffff")
            val call = retrofitClient.postDeviceLogOutCall("Bearer ${auth_token}", deviceId)
            call.enqueue(object : Callback<DeviceSignOutResponse> {
                override fun onResponse(
                    call: Call<DeviceSignOutResponse>,
                    response: Response<DeviceSignOutResponse>
                ) {
                    binding.progressBar.gone()
                    try {
                        // Needs exactly 200 and a body; any other 2xx falls through to the network
                        // alert branch.
                        if (response.isSuccessful && response.body() != null && response.code() == 200) {
                            // The current session was logged out: go back to login
                            if (sessionId.isNotEmpty() && sessionId == deviceId) {
                                // Clears the stored token first, then the three flags empty the
                                // task so Back cannot return to screens of the ended session.
                                TokenStorage.clearSharedToken(context)
                                val intent = Intent(context, LogInActivity::class.java)
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                startActivity(intent)
                            } else {
                                // In the isLogin flow the caller receives RESULT_OK and the screen
                                // closes, so the counter update is only briefly visible.
                                if (isLogin) {
                                    connectedDevicesCount = connectedDevicesCount - 1
                                    binding.tvTotalConnectedDevices.text =
                                        "Total Connected Devices " + connectedDevicesCount.toString()
                                    val message =
                                        response.body()!!.message
                                    context.toast(message)
                                    setResult(RESULT_OK)
                                    finish()
                                } else {
                                    // Removes the tapped row from both lists so the full list and
                                    // the filtered view stay consistent, then resubmits and
                                    // rechecks emptiness.
                                    list.remove(model)
                                    searchList.remove(model)
                                    recyclerViewInit()
                                    noRecord()
                                    val message =
                                        response.body()!!.message
                                    context.toast(message)
                                    connectedDevicesCount = connectedDevicesCount - 1
                                    binding.tvTotalConnectedDevices.text =
                                        "Total Connected Devices " + connectedDevicesCount.toString()
                                }
                            }
                        } else if (response.code() == 401) {
                            TokenStorage.clearSharedToken(context)
                            CommonUtility.showToast(context, "Session expired, Please re-login")
                            startActivity(Intent(context, LogInActivity::class.java))
                            context.finish()
                        } else {
                            context.toast(getString(R.string.network_alert))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.e(ContentValues.TAG, "Exception " + e)
                    }
                }

                // Network or parse failure: hides the spinner and shows the generic alert, leaving
                // the list unchanged.
                override fun onFailure(call: Call<DeviceSignOutResponse>, t: Throwable) {
                    binding.progressBar.gone()
                    context.toast(getString(R.string.network_alert))
                }
            })
        } else {
            Log.d(ContentValues.TAG, "deviceLogout: authtoken>>>>>>>elseeee ${auth_token}")
            // Sends the request with an empty bearer value when no token is stored.
            val call = retrofitClient.postDeviceLogOutCall("Bearer ", deviceId)
            call.enqueue(object : Callback<DeviceSignOutResponse> {
                override fun onResponse(
                    call: Call<DeviceSignOutResponse>,
                    response: Response<DeviceSignOutResponse>
                ) {
                    binding.progressBar.gone()
                    try {
                        if (response.isSuccessful && response.body() != null && response.code() == 200) {
                            // The current session was logged out: go back to login
                            if (sessionId.isNotEmpty() && sessionId == deviceId) {
                                val intent = Intent(context, LogInActivity::class.java)
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                startActivity(intent)
                            } else {
                                if (isLogin) {
                                    connectedDevicesCount = connectedDevicesCount - 1
                                    binding.tvTotalConnectedDevices.text =
                                        "Total Connected Devices " + connectedDevicesCount.toString()
                                    val message =
                                        response.body()!!.message
                                    context.toast(message)
                                    setResult(RESULT_OK)
                                    finish()
                                } else {
                                    list.remove(model)
                                    searchList.remove(model)
                                    recyclerViewInit()
                                    noRecord()
                                    val message =
                                        response.body()!!.message
                                    context.toast(message)
                                    connectedDevicesCount = connectedDevicesCount - 1
                                    binding.tvTotalConnectedDevices.text =
                                        "Total Connected Devices " + connectedDevicesCount.toString()
                                }
                            }
                        } else if (response.code() == 401) {
                            TokenStorage.clearSharedToken(context)
                            CommonUtility.showToast(context, "Session expired, Please re-login")
                            startActivity(Intent(context, LogInActivity::class.java))
                            context.finish()
                        } else {
                            context.toast(getString(R.string.network_alert))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.e(ContentValues.TAG, "Exception " + e)
                    }
                }

                override fun onFailure(call: Call<DeviceSignOutResponse>, t: Throwable) {
                    binding.progressBar.gone()
                    context.toast(getString(R.string.network_alert))
                }
            })
        }

    }

    /**
     * Asks for confirmation; only the positive button sends the sign-out, and a null session_id on
     * the tapped row throws there.
     */
    private fun showDialog() {
        CommonDialog(
            "Are you sure you want to logout this device.",
            object : DialogClickListeners {
                override fun positive() {
                    deviceLogout(model.session_id!!)
                }

                override fun negative() {
                }
            }).show(supportFragmentManager, "ffnadjg")
    }

    /**
     * Maps null and the literal text "null" to an empty string so the filter can call lowercase
     * safely.
     */
    private fun nullCheck(string: String?): String {
        return if (string == null || string == "null") "" else string
    }

    /**
     * Loads the device list for the stored token and routes each error code to its own handling;
     * the session id saved here is what deviceLogout compares against.
     */
    private fun connectedDevice() {
        sessionId = TokenStorage.readSessionId(context,"sessionid","")
        binding.progressBar.visibility = View.VISIBLE
        ApiClient.getClient().create(ApiInterface::class.java)
            .getConnectedDevice("Bearer $auth_token")
            .enqueue(object : Callback<Loggedindeviceinfolist> {
                override fun onResponse(
                    call: Call<Loggedindeviceinfolist>,
                    response: Response<Loggedindeviceinfolist>
                ) {
                    try {
                        // The != 401 test is redundant with isSuccessful; a null data field
                        // enables search but leaves the lists and counter untouched.
                        if (response.isSuccessful && response.body() != null && response.code() != 401) {
                            findViewById<EditText>(R.id.edSearchRoom).isEnabled = true
                            val loginRes = response.body()!!
                            loginRes.data?.let {
                                list.addAll(it)
                                searchList.addAll(it)
                                // Throws into the catch below if numofdevice is null, after the
                                // rows were already added to both lists.
                                connectedDevicesCount = loginRes.numofdevice!!
                                binding.tvTotalConnectedDevices.text =
                                    "Total Connected Devices $connectedDevicesCount"
                                recyclerViewInit()
                            }
                        } else {
                            // 401 opens a non-cancelable session-expired dialog, but only when an
                            // error body is present.
                            if (response.code() == 401) {
                                if (response.errorBody() != null) {
                                    val sessionExpiredDialog = SessionExpiredDialog(context)
                                    sessionExpiredDialog.window!!
                                        .setBackgroundDrawableResource(R.drawable.white_transparent)
                                    sessionExpiredDialog.setCancelable(false)
                                    sessionExpiredDialog.show()
                                }
                            } else {
                                // 404 is handled as an expired session: the token is cleared and
                                // the login screen replaces this one.
                                if (response.code() == 404) {
                                    TokenStorage.clearSharedToken(context)
                                    CommonUtility.showToast(
                                        context,
                                        "Session expired, Please re-login"
                                    )
                                    startActivity(Intent(context, LogInActivity::class.java))
                                    context.finish()
                                } else {
                                    // 500 swaps the content for the retry view; retry restarts
                                    // this activity in fetch mode and closes the current one.
                                    // Other codes only hide the spinner.
                                    if (response.code() == 500) {
                                        context.toast(getString(R.string.network_alert))
                                        findViewById<LinearLayout>(R.id.llNoInternet).show()
                                        findViewById<ConstraintLayout>(R.id.clmain).gone()
                                        findViewById<Button>(R.id.btnretry).setOnClickListener {
                                            val intent =
                                                Intent(context, LogoutDevicesActivity::class.java)
                                            intent.putExtra("isLogin", false)
                                            context.startActivity(intent)
                                            context.finish()
                                        }
                                    }

                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Runs after every branch and after a caught exception, so the spinner never
                    // stays visible once a response arrives.
                    binding.progressBar.visibility = View.GONE
                    noRecord()
                }

                // No response at all shows the same retry view as a 500; noRecord is not called
                // here.
                override fun onFailure(call: Call<Loggedindeviceinfolist>, t: Throwable) {
                    Log.e("df", "failure: " + call + " " + t.localizedMessage)
                    context.toast(getString(R.string.network_alert))
                    binding.progressBar.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llNoInternet).show()
                    findViewById<ConstraintLayout>(R.id.clmain).gone()

                    findViewById<Button>(R.id.btnretry).setOnClickListener {
                        val intent = Intent(context, LogoutDevicesActivity::class.java)
                        intent.putExtra("isLogin", false)
                        context.startActivity(intent)
                        context.finish()
                    }
                }
            })
    }

    /**
     * Checks `list`, not `searchList`, so a search with no matches shows an empty list without the
     * no-record message.
     */
    fun noRecord() {
        if (list.isEmpty())
            binding.tvNoRecord.show()
        else
            binding.tvNoRecord.gone()
    }
}
