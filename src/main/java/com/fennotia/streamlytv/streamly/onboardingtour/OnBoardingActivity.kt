/*
 * Runs the onboarding tour shown before login. It fetches slide data with a POST request on a
 * Volley queue, then shows each slide's image, title and description in a SliderView. A ViewPager
 * gets one blank page per slide so that its page listener can set the Next label. onCreate must
 * call findViews first, because the click handlers, the load and the listener all use the views it
 * binds. The Next text also acts as state: "GOT IT" makes the next click open LogInActivity, and
 * any other text advances the pager.
 */
package com.fennotia.streamlytv.streamly.onboardingtour

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.fennotia.streamlytv.R
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage
import com.fennotia.streamlytv.streamly.log_in.LogInActivity
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiClient
import com.fennotia.streamlytv.streamly.settings.privacy.PrivacyDialog
import com.fennotia.streamlytv.streamly.settings.support.SupportDialogOnboard
import com.fennotia.streamlytv.streamly.utilities.ConstantUtility
import com.fennotia.streamlytv.streamly.utilities.Utils
import com.android.volley.Cache
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.RetryPolicy
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.android.material.tabs.TabLayout
import com.smarteist.autoimageslider.SliderView

import org.json.JSONArray
import org.json.JSONObject

class OnBoardingActivity : FragmentActivity(), View.OnClickListener {
    companion object {
        private const val TAG = "OnBoardingTourActivity"
    }

    /** Set in onCreate to this screen, and used as the context for storage and dialogs. */
    lateinit var activity: Activity

    private lateinit var viewpager: ViewPager
    private lateinit var btnLogin: Button
    private lateinit var btnprivacy: Button
    private lateinit var btnhelp: Button
    private lateinit var tvSkip: TextView
    private lateinit var tvNext: TextView
    private lateinit var chkDontshowagain: CheckBox
    private var llcheckbox: LinearLayout? = null
    private var llskip: LinearLayout? = null
    private var llNoInternet: LinearLayout? = null
    private lateinit var btnretry: Button
    /**
     * Set to 1 by the page listener while a position below 2 scrolls. Next only advances the pager
     * while this is 1.
     */
    private var scrollpage = 0
    /**
     * Next moves the pager to currentPage + 1 and then increments this. Swiping does not update
     * it.
     */
    private var currentPage = 0
    private var isLogin = false
    private var isRemember = false
    private var tabDots: TabLayout? = null
    private lateinit var loadingProgressBar: ProgressBar
    /**
     * Lazy, so a queue is built only on the first load. onDestroy checks isInitialized before
     * stopping it.
     */
    private val requestQueue = lazy { Volley.newRequestQueue(this) }
    var auth_token: String? = null
    var auth_token_passcode: String? = null
    var room: String? = null
    var personDeviceName: String? = null
    lateinit var sliderView: SliderView
    lateinit var bean: OnBoardingItem
    lateinit var mAdapter: OnboardingAdapter
    /**
     * Slides in server order. Each successful load appends to it, and both the slider adapter and
     * the pager count read it.
     */
    val onboardlist: ArrayList<OnBoardingItem> = java.util.ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_on_boarding)
        activity = this
        isLogin = intent.getBooleanExtra("isLogin", false)
        findViews()
        // Every launch starts with the tour flag false and the stored "boarding_tour" value
        // cleared. Only ticking the checkbox sets them again.
        ConstantUtility.isOnboardingtour = false
        TokenStorage.savedSharedToken(activity, "boarding_tour", null)
        // The slides load only when Utils reports a network. Otherwise an alert is shown and
        // nothing is requested.
        if (Utils.isNetworkAvailable(activity, true, false)) {
            onboadinglist()
        } else {
            Utils.showAlert(activity, getString(R.string.app_name), getString(R.string.network_alert))
        }
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Scrolling at positions 0 or 1 sets NEXT and enables Next. Position 2 sets GOT
                // IT, and later positions keep the last label, so with three slides the last page
                // reads GOT IT.
                if (position < 2) {
                    tvSkip!!.visibility = View.GONE
                    tvNext.text = "NEXT"
                    scrollpage = 1
                } else if (position == 2) {
                    tvSkip!!.visibility = View.GONE
                    tvNext.text = "GOT IT"
                }
            }

            override fun onPageSelected(position: Int) {
                // Repeats the position-2 case on selection, so landing on page 2 shows GOT IT even
                // if no scroll callback set it.
                if (position == 2) {
                    tvSkip!!.visibility = View.GONE
                    tvNext.text = "GOT IT"
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    override fun onDestroy() {
        // Stops only a queue that was created. Reading value here would build a new queue just to
        // stop it.
        if (requestQueue.isInitialized()) requestQueue.value.stop()
        super.onDestroy()
    }

    private fun checkInternetConnectivity() {
        if (!isInternetAvailable()) {
            Utils.showAlert(
                activity,
                getString(R.string.app_name),
                getString(R.string.network_alert)
            )
        } else {
            onboadinglist()
        }
    }

    private fun isInternetAvailable(): Boolean {
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        // A null active network counts as offline.
        return activeNetwork != null && activeNetwork.isConnected
    }

    private fun findViews() {
        viewpager = findViewById(R.id.viewpager)
        btnLogin = findViewById(R.id.btnLogin)
        btnprivacy = findViewById(R.id.btnprivacy)
        btnhelp = findViewById(R.id.btnhelp)
        tvSkip = findViewById(R.id.tvSkip)
        llcheckbox = findViewById(R.id.llcheckbox)
        llskip = findViewById(R.id.llskip)
        llNoInternet = findViewById(R.id.ll_nointernet)
        btnretry = findViewById(R.id.btn_retry)
        tvNext = findViewById(R.id.tvNext)
        loadingProgressBar = findViewById(R.id.personal_device_name_progress)
        // Focus starts on Login, so key navigation begins there.
        btnLogin.requestFocus()
        // Both tokens are read into fields at view setup. Null means nothing was stored.
        auth_token = TokenStorage.readSharedToken(activity, "token", null)
        auth_token_passcode = TokenStorage.readSharedTokenPasscode(activity, "token_passcode", null)
        sliderView = findViewById(R.id.slider)
        // The slider advances every 7 seconds by itself.
        sliderView.setScrollTimeInSec(7)
        sliderView.isAutoCycle = true
        sliderView.startAutoCycle()
        chkDontshowagain = findViewById(R.id.chkDontshowagain)
        // Ticking stores "1" under "boarding_tour" and sets the tour flag. Unticking only resets
        // the flag, and the stored "1" stays until the next onCreate clears it.
        chkDontshowagain.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                isRemember = true
                TokenStorage.savedSharedToken(activity, "boarding_tour", "1")
                ConstantUtility.isOnboardingtour = true
                Log.e("chkDontshowagain", "::::>> " + chkDontshowagain!!.isChecked)
            } else {
                ConstantUtility.isOnboardingtour = false
            }
        }
        tvSkip.setOnClickListener(this)
        btnretry.setOnClickListener(this)
        tvNext.setOnClickListener(this)
        btnLogin.setOnClickListener(this)
        btnprivacy.setOnClickListener(this)
        btnhelp.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnLogin -> {
                val `in` = Intent(activity, LogInActivity::class.java)
                `in`.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(`in`)
                // finish() takes the tour off the back stack, so Back from login does not come
                // here.
                finish()
            }
            R.id.btnprivacy -> {
                val privacyDialog = PrivacyDialog(this)
                // The !! throws if the dialog has no window. The background is set before show.
                val window: Window = privacyDialog.getWindow()!!
                window.setBackgroundDrawableResource(R.drawable.white_transparent)
                privacyDialog.show()
            }
            R.id.btnhelp -> {
                val helpDialog = SupportDialogOnboard(this)
                val window: Window = helpDialog.getWindow()!!
                window.setBackgroundDrawableResource(R.drawable.white_transparent)
                helpDialog.show()
            }
            R.id.btn_retry -> {
                // Hides the retry panel and repeats the request. A new failure shows the panel
                // again through the error listener.
                llNoInternet!!.visibility = View.GONE
                onboadinglist()
            }
            R.id.tvNext -> {
                // With three slides: on page 0 Next goes to 1, then to 2. The listener then sets
                // GOT IT, and the third click opens login.
                if (tvNext!!.text.toString() == "GOT IT") {
                    val `in` = Intent(activity, LogInActivity::class.java)
                    `in`.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(`in`)
                    finish()
                } else {
                    if (scrollpage == 1) {
                        viewpager.currentItem = currentPage + 1
                        currentPage += 1
                    }
                }
            }
            R.id.tvSkip -> {
                val `in` = Intent(activity, LogInActivity::class.java)
                `in`.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(`in`)
                finish()
            }
        }
    }

    fun onboadinglist() {
        // Stays visible until either the success or the error listener hides it.
        loadingProgressBar.visibility = View.VISIBLE
        val `object`: Response.Listener<String> = Response.Listener { response ->
            Log.e("!_@@ onboadinglist Resp:>", "onboadinglist===>>>>$response")
            loadingProgressBar.visibility = View.GONE
            try {
                val obj = JSONObject(response)
                // A missing "success", "response_code" or "data" key throws. The catch below then
                // logs it and leaves the list and pager as they were.
                val status = obj.getString("success")
                val error_code = obj.getInt("response_code")
                if (status.equals("true")) {
                    val array: JSONArray = obj.getJSONArray("data")
                    val size = array!!.length()
                    for (i in 0 until size) {
                        val json = array.getJSONObject(i)
                        val bgImage: String = json.getString("image")
                        val Title: String = json.getString("title")
                        val description: String = json.getString("description")
                        // Each item becomes a new bean. The slider adapter is rebuilt and reset
                        // for each item, so the last one set holds every slide.
                        bean = OnBoardingItem()
                        bean.setPic1(bgImage)
                        bean.setHeading1(Title)
                        bean.setDetails1(description)
                        onboardlist.add(bean)
                        Log.e(TAG, "::>>> " + onboardlist.size)
                        mAdapter = OnboardingAdapter(activity, onboardlist)
                        sliderView.setAutoCycleDirection(SliderView.LAYOUT_DIRECTION_LTR)
                        sliderView.setSliderAdapter(mAdapter)
                    }
                    // One page per slide, so the page listener and Next follow the slides.
                    viewpager.adapter = object : PagerAdapter() {
                        // One page per slide: three items give positions 0 to 2, which lets the
                        // listener reach GOT IT.
                        override fun getCount() = onboardlist.size
                        override fun isViewFromObject(view: View, page: Any) = view === page
                        override fun instantiateItem(container: ViewGroup, position: Int): Any =
                            View(container.context).also { container.addView(it) }
                        override fun destroyItem(container: ViewGroup, position: Int, page: Any) =
                            container.removeView(page as View)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("error..", ": $e")
            }
        }
        val errorListener: Response.ErrorListener = Response.ErrorListener { error ->
            Log.e("Errorlist", error.toString())
            loadingProgressBar.visibility = View.GONE
            // Any request failure, including a timeout, shows the retry panel and moves focus to
            // its button.
            llNoInternet!!.visibility = View.VISIBLE
            btnretry.requestFocus()
            Log.e(TAG, "error fail>>: " + error.message)
        }
        val strRequest: StringRequest = object : StringRequest(
            Method.POST, ApiClient.serverUrl("https://tvapp.example/api/loginguide"),
            `object`, errorListener
        ) {
            override fun getHeaders(): Map<String, String> {
                val params: MutableMap<String, String> =
                    HashMap()
                val agent = System.getProperty("http.agent")
                params["User-Agent"] = agent
                params["Accept"] = "application/json"
                params["Authorization"] = "Bearer"
                Log.e("!_@@ headers :", "" + params)
                return params
            }

            // Returns an empty map, so the POST body carries no form fields.
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> =
                    HashMap()
                Log.e("!_@@ Params :", "" + params)
                return params
            }
        }
        // One queue serves every load and stops with the screen; its cache is cleared, so the
        // slides are always fetched fresh.
        val mRequestQueue = requestQueue.value
        val cache: Cache = mRequestQueue.cache
        cache.clear()
        // 60000 ms per attempt, with Volley's default retry count and backoff multiplier.
        val socketTimeout = 60000
        val policy: RetryPolicy = DefaultRetryPolicy(
            socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        strRequest.setRetryPolicy(policy)
        mRequestQueue.add(strRequest)
    }
}
