/*
 * Fetches channel schedules for one genre from the backend and hands them to the
 * ProgramGuideFragment base as a channel list plus a map of schedule lists keyed by channel id.
 * requestingProgramGuideFor is the entry point: it sets the Loading state and checks the network.
 * For the "recent" genre it first loads the user's recent channel ids through getRecentList, and
 * getSecondApi later keeps only channels matching those ids. getSecondApi turns each returned
 * channel into a SimpleChannel and a VerticalHomeBean of programs, then pairs the two by index
 * into ProgramGuideSchedule lists through createSchedule before calling setData and switching to
 * Content. Failures show dialogs or a retry panel whose button calls requestRefresh, which
 * re-enters requestingProgramGuideFor for the base class's current date, and onResume does the
 * same when the device's UTC offset differs from the stored one.
 */
package com.fennotia.streamlytv.streamly.epg.channel

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.Spanned
import android.text.SpannedString
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fennotia.streamlytv.R
import com.fennotia.streamlytv.streamly.HomeBean
import com.fennotia.streamlytv.streamly.ProgramGuideFragment
import com.fennotia.streamlytv.streamly.VerticalHomeBean
import com.fennotia.streamlytv.streamly.dialogs.NoPlanDialog
import com.fennotia.streamlytv.streamly.dialogs.SessionExpiredDialog
import com.fennotia.streamlytv.streamly.entity.ProgramGuideChannel
import com.fennotia.streamlytv.streamly.entity.ProgramGuideSchedule
import com.fennotia.streamlytv.streamly.epg.ChannellistModel
import com.fennotia.streamlytv.streamly.epg.Datum
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage
import com.fennotia.streamlytv.streamly.log_in.LogInActivity
import com.fennotia.streamlytv.streamly.playervideo.PlayerActivity
import com.fennotia.streamlytv.streamly.receivers.NetworkStateReceiver
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiClient
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiInterface
import com.fennotia.streamlytv.streamly.utilities.CommonUtility
import com.fennotia.streamlytv.streamly.utilities.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.random.Random
import org.json.JSONObject
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The base class is parameterised with SimpleProgram, so every ProgramGuideSchedule passed to the
 * callbacks below carries a SimpleProgram as its program payload.
 */
class ChannelFragment() :
    ProgramGuideFragment<ChannelFragment.SimpleProgram>() {
    // The genre and offset are kept in the arguments, so the system can recreate the fragment.
    constructor(genre: String, timeOff: String) : this() {
        // The keys "genre" and "timeOff" must match the ones read by the getters below; a fragment
        // built with the no-argument constructor and no such bundle cannot be used.
        arguments = Bundle().apply { putString("genre", genre); putString("timeOff", timeOff) }
    }
    /**
     * requireArguments throws IllegalStateException when no bundle is set, and the !! throws
     * NullPointerException when the bundle lacks "genre", so every use of genre needs the
     * secondary constructor or an equivalent bundle.
     */
    val genre: String get() = requireArguments().getString("genre")!!
    /**
     * The setter writes straight into the arguments bundle, so a value replaced by onResume
     * survives recreation and is the one the next schedule request sends.
     */
    var timeOff: String
        get() = requireArguments().getString("timeOff")!!
        set(value) = requireArguments().putString("timeOff", value)
    /**
     * requireContext throws IllegalStateException once the fragment is detached, so every dialog
     * and storage call made through eContext from a network callback depends on the fragment still
     * being attached.
     */
    val eContext: Context get() = requireContext()
    /**
     * Holds the Rx subscriptions created in getSecondApi so that onDestroy can dispose of them
     * together.
     */
    private val disposables = CompositeDisposable()
    /**
     * One list instance is reused for every load: each schedule response clears it, refills it,
     * and passes this same instance to setData.
     */
    val channels = ArrayList<SimpleChannel>()
    /**
     * 5 minutes is 300 seconds; this is the inclusive lower bound of the random step drawn for
     * each program in getSecondApi.
     */
    val MIN_SHOW_LENGTH_SECONDS = TimeUnit.MINUTES.toSeconds(5)
    /**
     * 120 minutes is 7200 seconds, the exclusive upper bound of that same random step.
     */
    val MAX_SHOW_LENGTH_SECONDS = TimeUnit.MINUTES.toSeconds(120)
    /**
     * These four bounds are lateinit and are assigned on every requestingProgramGuideFor call, so
     * reading any of them before the first request throws UninitializedPropertyAccessException.
     */
    lateinit var MIN_CHANNEL_START_TIME: ZonedDateTime
    lateinit var MAX_CHANNEL_START_TIME: ZonedDateTime
    lateinit var MIN_CHANNEL_END_TIME: ZonedDateTime
    lateinit var MAX_CHANNEL_END_TIME: ZonedDateTime

    /**
     * One channel id is appended per channel in each load, and this class only appends, so the
     * list keeps growing across reloads.
     */
    val channel_showName_list = ArrayList<String>()
    /**
     * Holds the ids from the last successful getRecentList call; it stays null until then, and
     * later loads keep reusing the previous value.
     */
    var recentList: List<Datum>? = null
    /**
     * Program titles are appended here for every program of every load, and like
     * channel_showName_list the list is never reset in this class.
     */
    val showName_list = ArrayList<String>()
    /**
     * Text of the schedule response's date, set only by the unfiltered branch of getSecondApi and
     * only read by the log in onResume.
     */
    var livedate: String? = null
    var id_matched: Int? = 0

    /**
     * This is assigned at the start of requestingProgramGuideFor, before any request starts, so
     * the asynchronous callbacks always have a date to hand to setData.
     */
    lateinit var localDate: LocalDate
    /**
     * verticalBean and homeBean are scratch fields reassigned for each channel and each program
     * while a response is being parsed.
     */
    var verticalBean = VerticalHomeBean()
    var homeBean = HomeBean()
    /**
     * getSecondApi replaces this with a fresh list for each channel, so every VerticalHomeBean
     * keeps its own program list instead of sharing one.
     */
    var homelist = ArrayList<HomeBean>()
    /**
     * Entries are added in the same order as channels, and the pairing loop in getSecondApi relies
     * on index s meaning the same channel in both lists.
     */
    var verticallist = ArrayList<VerticalHomeBean>()

    /**
     * A click does one of three things: with no program it logs and stops, on a current schedule
     * it opens PlayerActivity, and on any other schedule it only writes a log line.
     */
    override fun onScheduleClicked(
        programGuideSchedule: ProgramGuideSchedule<SimpleProgram>,
        channelId: String,
        position: Int,
        callSign: String
    ) {
        val program = programGuideSchedule.program
        if (program == null) {
            Log.w(TAG, "Unable to open schedule: " + program)
            return
        }
        // createSchedule builds every schedule with isCurrentProgram passed as true, so schedules
        // made by this class reach the player branch.
        if (programGuideSchedule.isCurrentProgram) {
            try{
                Log.e(
                    TAG,
                    "::::>>>if: "+"\nprogramGuideSchedule.program: "+programGuideSchedule.program.toString() +
                            "\nid: "+programGuideSchedule.id +
                            "\ndisplaytitle : "+programGuideSchedule.displayTitle +
                            "\ndisplaytitle : "+programGuideSchedule.startsAtMillis +
                            "\ndisplaytitle : "+programGuideSchedule.endsAtMillis +
                            "\ncallsign : "+callSign
                )
                // The player receives the stream URL under "from" (the channel's URL text, which
                // is "null" when the channel had none), plus the channel id, call sign and the
                // current offset so that it can use the same time zone.
                val intent = Intent(activity, PlayerActivity::class.java)
                intent.putExtra("from", program.playUrl)
                intent.putExtra("id", "" + channelId)
                intent.putExtra("callsign", "" + callSign)
                intent.putExtra("timeOff", "" + timeOff)
                startActivity(intent)
            }catch (e:Exception){
                e.printStackTrace()
                Log.e(
                    TAG,
                    "Exception: "+e)
            }

            Log.e(
                TAG,
                "Open live player " + program.metadata + "<<>>" + program.playUrl+"<<>>"+ "callsignnull"
            )
        } else {
            Log.e(
                TAG,
                "Open detail page " + program.metadata + "<<>>" + program.playUrl+"<<>>"+program.id
            )
        }
    }


    companion object {
        /**
         * The fully qualified class name, used as the log tag throughout this class.
         */
        private val TAG = ChannelFragment::class.java.getName()
    }


    /**
     * This is called with the date to show; it computes the time bounds, reads the token and
     * postal code, and then starts one request chain or shows the offline panel.
     */
    override fun requestingProgramGuideFor(localDate: LocalDate) {
        // The date is stored so the asynchronous callbacks pass the same date to setData.
        this.localDate = localDate
        this.localDate = localDate
        // Loading is set before any network work, so the base keeps showing progress until a
        // callback switches to Content or Error.
        setState(ProgramGuideFragment.State.Loading)

        // For a requested date D these give D−1 at 02:00 and D−1 at 08:00 for the start bounds,
        // and D at 13:00 and D+2 at 04:00 for the end bounds, all in DISPLAY_TIMEZONE; truncatedTo
        // changes nothing because the minutes are already zero.
        MIN_CHANNEL_START_TIME =
            localDate.atStartOfDay()
                .minusDays(1)
                .withHour(2)
                .truncatedTo(ChronoUnit.HOURS)
                .atZone(DISPLAY_TIMEZONE)

        MAX_CHANNEL_START_TIME =
            localDate.atStartOfDay()
                .minusDays(1)
                .withHour(8)
                .truncatedTo(ChronoUnit.HOURS)
                .atZone(DISPLAY_TIMEZONE)

        // Of the two end bounds, only onResume reads them in this class, one in a log and one
        // whose result is discarded.
        MIN_CHANNEL_END_TIME =
            localDate.atStartOfDay()
                .plusDays(0)
                .withHour(13)
                .truncatedTo(ChronoUnit.HOURS)
                .atZone(DISPLAY_TIMEZONE)

        MAX_CHANNEL_END_TIME =
            localDate.atStartOfDay()
                .plusDays(2)
                .withHour(4)
                .truncatedTo(ChronoUnit.HOURS)
                .atZone(DISPLAY_TIMEZONE)



        // Both values are read with a null default; a missing postal code (the IP lookup failed)
        // is left out of the request.
        val  token=TokenStorage.readSharedToken(eContext, "token", null)
        val postalcode=TokenStorage.readPostalcode(eContext, "Postal_Code", null)
        // The check decides between fetching and showing the offline panel; the two flags are
        // passed to Utils as they are.
        val isNetworkavailable = Utils.isNetworkAvailable(activity, true, false)
        if (isNetworkavailable) {
            // Because genre is lowercased, "Recent" and "RECENT" also take this path; the recent
            // path needs two requests in sequence, because getSecondApi runs only after the recent
            // list has arrived.
            if (genre.lowercase() == "recent") {
                getRecentList(token, postalcode)
            } else {
                getSecondApi(token, postalcode)
            }
        } else {
            // Show the alert dialog, and the retry panel in place of the spinner
            Utils.showAlert(activity, getString(R.string.app_name), getString(R.string.network_alert))
            view?.findViewById<View>(R.id.llerror)?.visibility = View.GONE
            view?.findViewById<View>(R.id.llerror_bottom)?.visibility = View.VISIBLE
            // apply sets a new listener each time, which replaces the old one, so repeated offline
            // attempts do not stack click handlers.
            view?.findViewById<Button>(R.id.retry)?.apply { visibility = View.VISIBLE; setOnClickListener { requestRefresh() } }
            // Error lets the base class drop the loading view while the retry panel stays visible.
            setState(ProgramGuideFragment.State.Error)
        }

    }

    /**
     * Retrofit's enqueue runs the request in the background and delivers onResponse or onFailure
     * on Android's main thread, so both callbacks can touch views directly.
     */
    private fun getRecentList(token: String?, postalcode: String?) {
        ApiClient.getClient().create(ApiInterface::class.java).getRecentList("Bearer $token").enqueue(object : Callback<ChannellistModel>{
            override fun onResponse(
                call: Call<ChannellistModel>, response: Response<ChannellistModel>) {
                try {
                    // isSuccessful covers every 2xx code, but this branch also needs exactly 200
                    // and a body, so only a 200 with content moves on to the schedule request.
                    if (response.isSuccessful && response.body() != null && response.code() == 200) {
                        // recentList is stored before getSecondApi is called, so the filtering in
                        // its callback sees the new ids.
                        recentList = response.body()!!.data
                        Log.e(TAG, "Data : recent "+Gson().toJson(response.body()))
                        getSecondApi(token, postalcode)
                    } else if (response.code() == 401) {
                        // A 401 shows the non-cancelable session dialog only when the response has
                        // an error body; nothing else changes here.
                        if (response.errorBody() != null) {
                            val dialog: SessionExpiredDialog = SessionExpiredDialog(requireContext())
                            dialog.getWindow()!!.setBackgroundDrawableResource(R.drawable.white_transparent)
                            dialog.setCancelable(false)
                            dialog.show()
                        }
                    }
                    else if (response.code() == 404) {
                        // A 404 deletes the stored token and asks for a new login by toast,
                        // without changing the guide's state.
                        TokenStorage.clearSharedToken(requireContext())
                        CommonUtility.showToast(requireContext(), "Session expired, Please re-login")
                    }
                    else if (response.code() == 500) {
                        // A 500 hides the detail area, image, text, try_again button and llerror
                        // block, and shows llerror_bottom with the retry button.
                        val bottom_detail=view?.findViewById<View>(R.id.bottom_detail)
                        val image=view?.findViewById<ImageView>(R.id.programguide_detail_image)
                        val tryagain_layout=view?.findViewById<LinearLayout>(R.id.llerror_bottom)
                        val layerror=view?.findViewById<LinearLayout>(R.id.llerror)
                        val tv=view?.findViewById<TextView>(R.id.tv)
                        val retry=view?.findViewById<Button>(R.id.retry)
                        val tryagain=view?.findViewById<Button>(R.id.try_again)
                        bottom_detail?.visibility = View.GONE
                        tryagain?.visibility = View.GONE
                        tv?.visibility = View.GONE
                        image?.visibility = View.GONE
                        layerror?.visibility = View.GONE
                        tryagain_layout?.visibility = View.VISIBLE
                        retry?.visibility = View.VISIBLE
                        // A retry click returns to Loading, requests again and restores the detail
                        // area and image before hiding the panel, so the next result starts from
                        // the normal layout.
                        retry?.setOnClickListener {
                            setState(ProgramGuideFragment.State.Loading)
                            requestRefresh()
                            bottom_detail?.visibility = View.VISIBLE
                            image?.visibility = View.VISIBLE
                            tryagain_layout?.visibility = View.GONE
                            retry?.visibility=View.GONE
                        }
                        setState(ProgramGuideFragment.State.Error)
                    }
                    else if(response.code() == 402){
                        var jObjError: JSONObject? = null
                        // errorBody()!! throws when there is no body, JSONObject throws on text
                        // that is not JSON, and getString throws when "message" is missing; each
                        // of these ends in the catch below, with only a log.
                        val error = response.errorBody()!!.string().trim()
                        jObjError = JSONObject(error)
                        Log.e(TAG, "error_msg>>>>>" + jObjError.getString("message"))
                        val builder = AlertDialog.Builder(eContext)
                        builder.setMessage(jObjError.getString("message")).setCancelable(false)
                            .setPositiveButton(
                                "Ok"
                            ) { dialog, id ->
                                startActivity(Intent(activity, LogInActivity::class.java))
                                activity!!.finish()
                                dialog.cancel()
                            }


                        val alert = builder.create()
                        alert.show()

                    }
                    else if(response.code() == 410){
                        var jObjError: JSONObject? = null
                        val error = response.errorBody()!!.string().trim()
                        jObjError = JSONObject(error)
                        Log.e(TAG, "error_msg>>>>>" + jObjError.getString("message"))
                        val builder = AlertDialog.Builder(eContext)
                        builder.setMessage(jObjError.getString("message")).setCancelable(false)
                            .setPositiveButton(
                                "Ok"
                            ) { dialog, id ->
                                startActivity(Intent(activity, LogInActivity::class.java))
                                activity!!.finish()
                                dialog.cancel()
                            }


                        val alert = builder.create()
                        alert.show()

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e(TAG, "Exception "+e)
                }

            }

            // onFailure fires when no HTTP response was obtained, for example on a network error,
            // and shows the same retry panel as the 500 branch.
            override fun onFailure(call: Call<ChannellistModel>, t: Throwable) {
                Log.e(TAG, "failure: "+ call + " "+ t.localizedMessage)
                val bottom_detail=view?.findViewById<View>(R.id.bottom_detail)
                val image=view?.findViewById<ImageView>(R.id.programguide_detail_image)
                val tryagain_layout=view?.findViewById<LinearLayout>(R.id.llerror_bottom)
                val layerror=view?.findViewById<LinearLayout>(R.id.llerror)
                val tv=view?.findViewById<TextView>(R.id.tv)
                val retry=view?.findViewById<Button>(R.id.retry)
                val tryagain=view?.findViewById<Button>(R.id.try_again)
                bottom_detail?.visibility = View.GONE
                tryagain?.visibility = View.GONE
                tv?.visibility = View.GONE
                image?.visibility = View.GONE
                layerror?.visibility = View.GONE
                tryagain_layout?.visibility = View.VISIBLE
                retry?.visibility = View.VISIBLE
                retry?.setOnClickListener {
                    setState(ProgramGuideFragment.State.Loading)
                    requestRefresh()
                    bottom_detail?.visibility = View.VISIBLE
                    image?.visibility = View.VISIBLE
                    tryagain_layout?.visibility = View.GONE
                    retry?.visibility=View.GONE
                }
                setState(ProgramGuideFragment.State.Error)
            }

        })
    }

    private fun getSecondApi(token: String?, postalcode: String?) {
        Log.e(TAG, "offset<<>>>timeOff<<>> "+timeOff)
        // dayss stays 1 when the response message contains no digits; otherwise the parsing in
        // each callback overwrites it.
        var dayss:Int=1;
        val mAPIService = ApiClient.getClient3().create(ApiInterface::class.java)
         Log.e("Time", timeOff)
        Log.e("authTocken", "Bearer ***")
        // Both "all" and "recent" fetch the unfiltered schedule; the recent case narrows it
        // locally using recentList.
        if (genre.lowercase() == "all"||genre.lowercase() == "recent") {
            homelist.clear()
            // Arguments are the offset text, the fixed value "4", the postal code (which may be
            // null), the accept type and the bearer token; subscribeOn runs the call on the io
            // scheduler, and observeOn delivers results on the main thread for the view work.
            mAPIService.getScheduleListWithoutGenre("" + timeOff, "4", postalcode,
                "application/json", "Bearer $token").subscribeOn(
                Schedulers.io()
            ).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(
                { response ->
                    // Each response replaces the rows of earlier loads.
                    channels.clear()
                    verticallist.clear()
                    Log.e(TAG, "GET SECHEDULELIST "+response.message)
                    var testvalue:String = "";
                    val episodeUrl = java.util.ArrayList<String>()
                    Log.e("### episodeData", "Data : "+episodeUrl)
                    Log.e(TAG, "### episodeData" + response.data.size)
                    Log.e(TAG, "### episodeData>>>date"+response.date)
                    // Only this unfiltered branch records the response date, both in livedate and
                    // in TokenStorage under "date".
                    livedate = response.date.toString();
                    TokenStorage.saveddate(eContext, "date", response.date.toString())
                    Log.e(TAG, "### episodeData>>>livedate"+livedate)
                    // the last number in the message is the number of days to show
                    val r = Pattern.compile("\\d+")
                    val m = r.matcher(response.message)
                    // Each run of digits overwrites dayss, so for a message "Found 12 channels for
                    // 3 days" the loop ends with 3; a digit run beyond Int range makes toInt throw
                    // NumberFormatException.
                    while (m.find()) {
                        Log.e(TAG, "::>>>digit: " + m.group())
                        testvalue = m.group()
                        dayss = testvalue.toInt()
                    }

                    if(genre.lowercase() == "recent"){
                        Log.e(TAG, "Recent"+recentList)

                        // A channel is kept when its mId equals any id in recentList; the result
                        // follows the response's order rather than the recent list's, and an id
                        // listed twice in recentList adds that channel twice.
                        if (recentList != null && recentList!!.isNotEmpty()) {
                            for (i in response!!.data.indices) {
                                for (j in recentList!!) {
                                    if (j.id == response.data[i].mId) {
                                        channels.add(SimpleChannel(response.data[i].mId.toString(),
                                            SpannedString(
                                                response!!.data.get(i)
                                                    .callSign.toString()
                                            ),response.data[i].logo, response.data[i].channelUrl))
                                    }
                                }
                            }
                        }else{
                            val bottom_detail=view?.findViewById<View>(R.id.bottom_detail)
                            val image=view?.findViewById<ImageView>(R.id.programguide_detail_image)
                            bottom_detail?.visibility = View.GONE
                            image?.visibility = View.GONE
                            val tryagain=view?.findViewById<Button>(R.id.try_again)
                            tryagain?.setOnClickListener {
                                setState(ProgramGuideFragment.State.Loading)
                                requestRefresh()
                                bottom_detail?.visibility = View.VISIBLE
                                image?.visibility = View.VISIBLE
                            }
                            // This marks the guide as Error and rewires try_again to reload, but
                            // the code below still runs afterwards for this response.
                            setState(ProgramGuideFragment.State.Error)
                        }
                    }else{
                        for (i in response!!.data.indices) {
                            channels.add(SimpleChannel(response!!.data.get(i).mId.toString(),
                                SpannedString(
                                    response.data.get(i).callSign.toString()
                                ),
                                response.data[i].logo, response.data[i].channelUrl
                            )
                            )
                        }
                    }
                    // The second pass builds a VerticalHomeBean for each channel in the same order
                    // and under the same match rule as the channel list above, which keeps
                    // verticallist[s] and channels[s] describing the same channel.
                    for (i in 0 until response!!.data.size) {

                        if(genre.lowercase() == "recent"){
                            for( j in recentList!!) {
                                if (recentList != null && recentList!!.isNotEmpty()) {
                                    if (j.id == response.data[i].mId) {
                                        verticalBean = VerticalHomeBean()
                                        verticalBean.headerTitle = response.data[i].callSign
                                        verticalBean.channelId = response.data[i].mId
                                        verticalBean.logoUrl = response.data[i].logo
                                        verticalBean.baseUrl = response.data[i].channelUrl
                                        Log.e(TAG, "call sign 1 "+response.data[i].callSign)
                                        // A new list per channel: setAllItemsInSection receives a
                                        // list no other bean holds.
                                        homelist = ArrayList()
                                        for (j in response.data[i].programs) {
                                            homeBean = HomeBean()
                                            episodeUrl.add(j.title)
                                            showName_list.add(j.title)
                                            val start_tz = j.startTz
                                            val end_tz = j.endTz
                                            // times arrive in epoch seconds
                                            val st = Instant.ofEpochMilli("${start_tz}000".toLong())
                                            // Appending three zeros multiplies by 1000 as text: a
                                            // startTz of 1700000000 becomes 1700000000000
                                            // milliseconds, the same instant as
                                            // Instant.ofEpochSecond(1700000000); text with a
                                            // fraction such as "1.5" makes toLong throw.
                                            val et = Instant.ofEpochMilli("${end_tz}000".toLong())
                                            homeBean.title = j.title
                                            homeBean.description = (j.description)
                                            homeBean.start_time = st
                                            homeBean.end_time = et
                                            homelist.add(homeBean)
                                        }
                                        verticalBean.setAllItemsInSection(homelist)
                                        // The channel id and the bean are added together, so
                                        // channel_showName_list and verticallist grow in step.
                                        channel_showName_list.add(response.data[i].mId.toString())
                                        verticallist.add(verticalBean)
                                    }
                                }else{
                                    val bottom_detail=view?.findViewById<View>(R.id.bottom_detail)
                                    val image=view?.findViewById<ImageView>(R.id.programguide_detail_image)
                                    bottom_detail?.visibility = View.GONE
                                    image?.visibility = View.GONE
                                    val tryagain=view?.findViewById<Button>(R.id.try_again)
                                    tryagain?.setOnClickListener {
                                        setState(ProgramGuideFragment.State.Loading)
                                        requestRefresh()
                                        bottom_detail?.visibility = View.VISIBLE
                                        image?.visibility = View.VISIBLE
                                    }
                                    setState(ProgramGuideFragment.State.Error)
                                }

                            }
                        }else{
                            // Outside the recent filter every returned channel gets a bean, in
                            // response order, which matches the unfiltered channel list built
                            // above.
                            verticalBean = VerticalHomeBean()
                            verticalBean.headerTitle = response!!.data[i].callSign
                            verticalBean.channelId = response!!.data[i].mId
                            verticalBean.logoUrl = response!!.data[i].logo
                            verticalBean.baseUrl = response!!.data[i].channelUrl
                            Log.e(TAG, "call sign 1 "+response!!.data[i].callSign)
                            homelist = ArrayList()
                            for (j in response!!.data.get(i).programs) {
                                homeBean = HomeBean()
                                episodeUrl.add(j.title)
                                showName_list.add(j.title)
                                val start_tz = j.startTz
                                val end_tz = j.endTz
                                // times arrive in epoch seconds
                                val st = Instant.ofEpochMilli("${start_tz}000".toLong())
                                val et = Instant.ofEpochMilli("${end_tz}000".toLong())
                                homeBean.title = j.title
                                homeBean.description = (j.description)
                                homeBean.start_time = st
                                homeBean.end_time = et
                                homelist.add(homeBean)
                            }
                            Log.e("### verticalList ", "ee??>>else"+homelist.size)
                            verticalBean.setAllItemsInSection(homelist)
                            // As in the recent path, the id and the bean are appended as a pair,
                            // so their positions stay aligned.
                            channel_showName_list.add(response!!.data[i].mId.toString())
                            verticallist.add(verticalBean)

                        }
                    }


                    // mutableMapOf keeps insertion order, so keys.elementAt(0) below is the first
                    // channel added; a repeated channel id replaces the earlier list but keeps its
                    // original position.
                    val countSchedule: MutableMap<String, MutableList<ProgramGuideSchedule<SimpleProgram>>> =
                        mutableMapOf()


                    Log.e("### verticalList ", "0 <ss>" + channels.size)
                    // s indexes both verticallist and channels; a bean without a matching channel
                    // position is only logged and gets no schedules.
                    var s = 0
                    verticallist.forEach {

                        if (s < channels.size) {
                            val schedules = mutableListOf<ProgramGuideSchedule<SimpleProgram>>()

                            var livetestdate_time = randomTimeBetween(
                                MIN_CHANNEL_START_TIME,
                                MAX_CHANNEL_START_TIME
                            )


                            // One schedule is made per program; the !! on title, start, end and
                            // description makes a program missing any of them throw, and
                            // channels[s].videoUrl.toString() gives the text "null" for a channel
                            // without a stream URL.
                            for (i in 0 until verticallist[s].allItemsInSection!!.size) {
                                livetestdate_time = ZonedDateTime.ofInstant(
                                    Instant.ofEpochSecond(
                                        (livetestdate_time.toEpochSecond() + Random.Default.nextLong(
                                            MIN_SHOW_LENGTH_SECONDS,
                                            MAX_SHOW_LENGTH_SECONDS
                                        ))
                                    ),
                                    ZoneOffset.systemDefault()
                                )

                                Log.e("timezone>>", "time_now_"+ZoneOffset.systemDefault())

                                schedules.add(
                                    createSchedule(
                                        channels[s],
                                        verticallist[s].allItemsInSection!![i].title!!,
                                        verticallist[s].allItemsInSection!![i].start_time!!,
                                        verticallist[s].allItemsInSection!![i].end_time!!,
                                        verticallist[s].allItemsInSection!![i].description!!,
                                        channels[s].videoUrl.toString(),
                                        channels[s].imageUrl.toString()
                                    )
                                )
                            }
                            // Each channel's schedules go under its channelId text, the key the
                            // base class needs to match schedules to SimpleChannel ids.
                            countSchedule.put(verticallist[s].channelId.toString(), schedules)
                            s++
                        } else {
                            Log.e("### " + TAG + " else ", s.toString() + " <ss>" + channels.size)
                        }
                    }
                    // The pair bundles the channel list with the schedule map in the form setData
                    // takes.
                    val data: Pair<MutableList<ChannelFragment.SimpleChannel>, Map<String, List<ProgramGuideSchedule<SimpleProgram>>>> =
                        Pair(channels, countSchedule)
                    val bottomdispnext = data.second
                    // With no channel there is no detail to show. The first channel's programs are
                    // passed one at a time; only those marked current update the detail panel, and
                    // the last one passed wins.
                    if (bottomdispnext.isNotEmpty() && bottomdispnext[bottomdispnext.keys.elementAt(0)]!!.size > 0){
                        (0 until bottomdispnext[bottomdispnext.keys.elementAt(0)]!!.size).forEach {
                            updateBottomDiscriptionViewForFirstTime(
                                bottomdispnext[bottomdispnext.keys.elementAt(
                                    0
                                )]?.get(it)
                            )
                        }
                    }
                    // These locals shadow the fields; channels here is still the same list
                    // instance as the field.
                    val channels = data.first
                    val schedules = data.second

                    // setData receives the date stored by requestingProgramGuideFor and the day
                    // count parsed from the message.
                    setData(channels, schedules,localDate,dayss)
                    Log.e("###" + TAG, "content set robin >>" + response!!.responseCode.toInt())
                    // Content is set before the body's own responseCode is checked, so a 401 in
                    // the body shows the session dialog on top of the loaded guide.
                    setState(ProgramGuideFragment.State.Content)

                    if( response!!.responseCode.toInt()==401) {
                        val dialog = SessionExpiredDialog(eContext)
                        dialog.getWindow()!!.setBackgroundDrawableResource(R.drawable.white_transparent)
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                },
                { error ->
                    Log.e("###" + TAG, "error " + error.message)

                    Log.e("###" + TAG, "error " + error.localizedMessage)

                    if (error.message.toString().contains("401")) {
                        val dialog = SessionExpiredDialog(eContext)
                        dialog.getWindow()!!.setBackgroundDrawableResource(R.drawable.white_transparent)
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                    else if (error.message.toString().contains("402")) {

                        // 402 shows NoPlanDialog, again non-cancelable and with the same
                        // transparent background as the session dialog.
                        val dialog = NoPlanDialog(eContext)
                        dialog.getWindow()!!.setBackgroundDrawableResource(R.drawable.white_transparent)
                        dialog.setCancelable(false)
                        dialog.show()

                    }

                    else {
                        // Every other error, including transport failures, shows the retry panel
                        // described for getRecentList.
                        val bottom_detail=view?.findViewById<View>(R.id.bottom_detail)
                        val image=view?.findViewById<ImageView>(R.id.programguide_detail_image)
                        val tryagain_layout=view?.findViewById<LinearLayout>(R.id.llerror_bottom)
                        val layerror=view?.findViewById<LinearLayout>(R.id.llerror)
                        val tv=view?.findViewById<TextView>(R.id.tv)
                        val retry=view?.findViewById<Button>(R.id.retry)
                        val tryagain=view?.findViewById<Button>(R.id.try_again)
                        bottom_detail?.visibility = View.GONE
                        tryagain?.visibility = View.GONE
                        tv?.visibility = View.GONE
                        image?.visibility = View.GONE
                        layerror?.visibility = View.GONE
                        tryagain_layout?.visibility = View.VISIBLE
                        retry?.visibility = View.VISIBLE

                        retry?.setOnClickListener {
                            setState(ProgramGuideFragment.State.Loading)
                            requestRefresh()
                            bottom_detail?.visibility = View.VISIBLE
                            image?.visibility = View.VISIBLE
                            tryagain_layout?.visibility = View.GONE
                            retry?.visibility=View.GONE
                        }
                        setState(ProgramGuideFragment.State.Error)
                    }
                }

            ).also { disposables.add(it) }
        } else {
            // The genre-specific endpoint also receives genre; this branch neither filters by
            // recent ids nor saves the response date.
            homelist.clear()
            mAPIService.getScheduleListWithTimeZone("" + timeOff, "" + genre, "4", postalcode,
                "application/json", "Bearer $token").subscribeOn(
                Schedulers.io()
            ).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(
                { response ->
                    channels.clear()
                    verticallist.clear()
                    Log.e(TAG, "GET SECHEDULELIST >>>.>>>>"+response.message)
                    var testvalue:String = "";
                    val episodeUrl = java.util.ArrayList<String>()
                    Log.e(TAG, "### episodeData>>>>>>>>>>" + response.data.size)



                    // the last number in the message is the number of days to show
                    val r = Pattern.compile("\\d+")
                    val m = r.matcher(response.message)
                    while (m.find()) {
                        Log.e(TAG, "::>>>digit: " + m.group())
                        testvalue = m.group()
                        dayss = testvalue.toInt()
                    }

                    // All returned channels are kept in response order, which matches the order of
                    // the bean loop below.
                    for (i in response!!.data.indices) {
                        channels.add(SimpleChannel(response!!.data.get(i).mId.toString(),
                            SpannedString(
                                response.data.get(i).callSign.toString()
                            ),
                            response.data[i].logo, response.data[i].channelUrl)
                        )
                    }

                    // As in the unfiltered branch, building one bean per channel in the same order
                    // keeps the index pairing used later.
                    for (i in 0 until response!!.data.size) {


                        verticalBean = VerticalHomeBean()
                        verticalBean.headerTitle = response!!.data[i].callSign
                        verticalBean.channelId = response!!.data[i].mId
                        verticalBean.logoUrl = response!!.data[i].logo
                        verticalBean.baseUrl = response!!.data[i].channelUrl
                        Log.e(TAG, "call sign 1 "+response!!.data[i].callSign)
                        homelist = ArrayList()
                        for (j in response!!.data.get(i).programs) {
                            homeBean = HomeBean()
                            episodeUrl.add(j.title)
                            showName_list.add(j.title)
                            val start_tz = j.startTz
                            val end_tz = j.endTz
                            // times arrive in epoch seconds
                            val st = Instant.ofEpochMilli("${start_tz}000".toLong())
                            // Same seconds-to-milliseconds conversion as above: three zeros
                            // appended to the text before parsing.
                            val et = Instant.ofEpochMilli("${end_tz}000".toLong())
                            Log.e(TAG, "st et : "+st+" "+et)
                            homeBean.title = j.title
                            homeBean.description = (j.description)
                            homeBean.start_time = st
                            homeBean.end_time = et
                            homelist.add(homeBean)
                        }
                        verticalBean.setAllItemsInSection(homelist)
                        channel_showName_list.add(response!!.data[i].mId.toString())
                        verticallist.add(verticalBean)
                    }

                    val countSchedule: MutableMap<String, MutableList<ProgramGuideSchedule<SimpleProgram>>> =
                        mutableMapOf()


                    Log.e("### verticalList ", "0 <ss>" + channels.size)
                    var s = 0
                    verticallist.forEach {

                        if (s < channels.size) {
                            val schedules = mutableListOf<ProgramGuideSchedule<SimpleProgram>>()

                            var livetestdate_time = randomTimeBetween(
                                MIN_CHANNEL_START_TIME,
                                MAX_CHANNEL_START_TIME
                            )


                            // The same per-program rules apply here: the !! fields must be
                            // present, and a missing stream URL becomes the text "null".
                            for (i in 0 until verticallist[s].allItemsInSection!!.size) {
                                livetestdate_time = ZonedDateTime.ofInstant(
                                    Instant.ofEpochSecond(
                                        (livetestdate_time.toEpochSecond() + Random.Default.nextLong(
                                            MIN_SHOW_LENGTH_SECONDS,
                                            MAX_SHOW_LENGTH_SECONDS
                                        ))
                                    ),
                                    ZoneOffset.systemDefault()
                                )


                                Log.e("timezone>>", "time_now_1"+ZoneOffset.systemDefault())

                                schedules.add(
                                    createSchedule(
                                        channels[s],
                                        verticallist[s].allItemsInSection!![i].title!!,
                                        verticallist[s].allItemsInSection!![i].start_time!!,
                                        verticallist[s].allItemsInSection!![i].end_time!!,
                                        verticallist[s].allItemsInSection!![i].description!!,
                                        channels[s].videoUrl.toString(),
                                        channels[s].imageUrl.toString()
                                    )
                                )
                            }
                            countSchedule.put(verticallist[s].channelId.toString(), schedules)
                            s++
                        } else {
                            Log.e("### " + TAG + " else ", s.toString() + " <ss>" + channels.size)
                        }
                    }
                    val data: Pair<MutableList<ChannelFragment.SimpleChannel>, Map<String, List<ProgramGuideSchedule<SimpleProgram>>>> =
                        Pair(channels, countSchedule)

                    // Same rule as in the unfiltered branch.
                    if (countSchedule.isNotEmpty() && countSchedule[countSchedule.keys.elementAt(0)]!!.size > 0){
                        (0 until countSchedule[countSchedule.keys.elementAt(0)]!!.size).forEach {
                            updateBottomDiscriptionViewForFirstTime(
                                countSchedule[countSchedule.keys.elementAt(
                                    0
                                )]?.get(it)
                            )
                        }
                    }

                    val channels = data.first
                    val schedules = data.second
                    // The data and states are applied exactly as in the other branch, including
                    // the body-level 401 check that follows.
                    setData(channels, schedules,localDate,dayss)
                    setState(ProgramGuideFragment.State.Content)

                    if( response!!.responseCode.toInt()==401) {
                        val dialog = SessionExpiredDialog(eContext)
                        dialog.getWindow()!!.setBackgroundDrawableResource(R.drawable.white_transparent)
                        dialog.setCancelable(false)
                        dialog.show()
                    }
                },
                { error ->
                    Log.e("###" + TAG, "error " + error.message)

                    Log.e("###" + TAG, "error " + error.localizedMessage)

                    // The same message-substring test as in the other branch decides between the
                    // two dialogs and the retry panel.
                    if (error.message.toString().contains("401")) {
                        val dialog = SessionExpiredDialog(eContext)
                        dialog.getWindow()!!.setBackgroundDrawableResource(R.drawable.white_transparent)
                        dialog.setCancelable(false)
                        dialog.show()
                    } else if (error.message.toString().contains("402")) {

                        val dialog = NoPlanDialog(eContext)
                        dialog.getWindow()!!.setBackgroundDrawableResource(R.drawable.white_transparent)
                        dialog.setCancelable(false)
                        dialog.show()

                    }
                    else {
                        val bottom_detail=view?.findViewById<View>(R.id.bottom_detail)
                        val image=view?.findViewById<ImageView>(R.id.programguide_detail_image)
                        val tryagain_layout=view?.findViewById<LinearLayout>(R.id.llerror_bottom)
                        val layerror=view?.findViewById<LinearLayout>(R.id.llerror)
                        val tv=view?.findViewById<TextView>(R.id.tv)
                        val retry=view?.findViewById<Button>(R.id.retry)
                        val tryagain=view?.findViewById<Button>(R.id.try_again)
                        bottom_detail?.visibility = View.GONE
                        tryagain?.visibility = View.GONE
                        tv?.visibility = View.GONE
                        image?.visibility = View.GONE
                        layerror?.visibility = View.GONE
                        tryagain_layout?.visibility = View.VISIBLE
                        retry?.visibility = View.VISIBLE

                        retry?.setOnClickListener {
                            setState(ProgramGuideFragment.State.Loading)
                            requestRefresh()
                            bottom_detail?.visibility = View.VISIBLE
                            image?.visibility = View.VISIBLE
                            tryagain_layout?.visibility = View.GONE
                            retry?.visibility=View.GONE
                        }
                        setState(ProgramGuideFragment.State.Error)
                    }
                }

            ).also { disposables.add(it) }
        }
    }

    /**
     * The base calls this when the focused schedule changes; a null selection sets null texts,
     * which TextView shows as empty, and clears the image.
     */
    override fun onScheduleSelected(programGuideSchedule: ProgramGuideSchedule<SimpleProgram>?) {
        view?.findViewById<TextView>(R.id.programguide_detail_title)?.text =
            programGuideSchedule?.displayTitle

        view?.findViewById<TextView>(R.id.programguide_detail_metadata)?.text =
            programGuideSchedule?.program?.metadata
        Log.e(TAG, "meta data" + programGuideSchedule?.program?.metadata)

        view?.findViewById<TextView>(R.id.programguide_detail_description)?.text =
            programGuideSchedule?.program?.description



        // Without an image view the method stops here, after the three texts have already been
        // updated.
        val imageView = view?.findViewById<ImageView>(R.id.programguide_detail_image) ?: return
        if (programGuideSchedule == null) {
            Glide
                .with(imageView)
                .clear(imageView)
        } else {
            // A schedule without a program falls back to the channel logo; schedules built by
            // createSchedule carry the channel logo as program imageUrl too, so both paths
            // normally load the logo, using the placeholder on error, full disk caching and a
            // crossfade.
            if (programGuideSchedule.program == null) {
                Glide
                    .with(imageView)
                    .load(programGuideSchedule.channelLogoUrl)
                    .error(R.drawable.programguide_icon_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(
                        DrawableTransitionOptions.withCrossFade()
                    ) // Fade
                    .into(imageView)
            } else {
                Glide
                    .with(imageView)
                    .load(programGuideSchedule.program?.imageUrl.toString())
                    .error(R.drawable.programguide_icon_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(
                        DrawableTransitionOptions.withCrossFade()
                    ) // Fade
                    .into(imageView)
            }
        }
    }


    /**
     * It fills the same detail panel as onScheduleSelected, but only for a schedule flagged
     * current; a null or non-current schedule leaves the panel as it is, and nothing is cleared.
     */
    fun updateBottomDiscriptionViewForFirstTime(programGuideSchedule: ProgramGuideSchedule<SimpleProgram>?){
        if(programGuideSchedule != null) {
            if (programGuideSchedule!!.isCurrentProgram == true) {
                view?.findViewById<TextView>(R.id.programguide_detail_title)?.text =
                    programGuideSchedule?.displayTitle

                view?.findViewById<TextView>(R.id.programguide_detail_metadata)?.text =
                    programGuideSchedule?.program?.metadata


                view?.findViewById<TextView>(R.id.programguide_detail_description)?.text =
                    programGuideSchedule?.program?.description


                val imageView =
                    view?.findViewById<ImageView>(R.id.programguide_detail_image) ?: return
                Glide
                    .with(imageView)
                    .load(programGuideSchedule.program?.imageUrl.toString())
                    .error(R.drawable.programguide_icon_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(
                        DrawableTransitionOptions.withCrossFade()
                    ) // Fade
                    .into(imageView)
            }
        }
    }

    /**
     * createSchedule wraps one program as a schedule whose SimpleProgram carries the description,
     * the formatted time range, the end time, the stream URL and the image URL.
     */
    private fun createSchedule(
        channel: ChannelFragment.SimpleChannel,
        scheduleName: String,
        startTime: Instant,
        endTime: Instant, description: String, videoUrl: String, image_url: String
    ): ProgramGuideSchedule<SimpleProgram> {
        val displayTitle = scheduleName
        // The random id is a value from 0 up to 99999; the same number serves as the schedule id
        // and, as text, the program id.
        val id = Random.Default.nextLong(100000)
        // Times are formatted in the device's zone and locale; a start at 21:05 and an end at
        // 22:30 give "Starts at 9:05 pm - End at 10:30 pm", and "10:30 pm" also becomes
        // endTimeMetadata.
        val start_time = getDate(startTime.toEpochMilli(), "h:mm a")
        val date_1 = start_time.lowercase()
        val end_time = getDate(endTime.toEpochMilli(), "h:mm a")
        val date_2 = end_time.lowercase()
        val meta_data = "Starts at $date_1 - End at $date_2"
        val isCurrentProgram = true
        // image_url is passed twice, once inside the SimpleProgram and once as the last argument
        // of the factory.
        return ProgramGuideSchedule.createScheduleWithProgram(
            id,
            startTime,
            endTime,
            isCurrentProgram,
            displayTitle,
            SimpleProgram(id.toString(), description, "" + meta_data, "" + date_2, videoUrl, image_url),
            image_url
        )
    }


    /**
     * SimpleDateFormat uses the default locale and time zone; a null pattern makes its constructor
     * throw, and the lowercase turns a marker such as "PM" into "pm".
     */
    fun getDate(milliSeconds: Long, dateFormat: String?): String {
        // Create a DateFormatter object for displaying date in specified format.
        val formatter = SimpleDateFormat(dateFormat)
        // Create a calendar object that will convert the date and time value in milliseconds to date.
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTimeInMillis(milliSeconds)
        val formatted = formatter.format(calendar.getTime())
        return formatted.lowercase()
    }

    /**
     * nextLong picks a whole second from min inclusive up to max exclusive, and throws
     * IllegalArgumentException when max is not after min; the result is expressed in the system
     * zone, not in DISPLAY_TIMEZONE.
     */
    private fun randomTimeBetween(min: ZonedDateTime, max: ZonedDateTime): ZonedDateTime {
        return ZonedDateTime.ofInstant(
            Instant.ofEpochSecond(
                Random.Default.nextLong(
                    min.toEpochSecond(),
                    max.toEpochSecond()
                )
            ),
            ZoneOffset.systemDefault()
        )
    }

    /**
     * The refresh reloads currentDate held by the base class, passing again through the Loading
     * state and the network check.
     */
    override fun requestRefresh() {
        requestingProgramGuideFor(currentDate)
    }

    var networkStateReceiver: NetworkStateReceiver? = null
    /**
     * It returns true only when an active network exists and reports itself connected.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected
    }

    /**
     * isConnectedOrConnecting also accepts a network still connecting, so this check is looser
     * than isNetworkAvailable.
     */
    private fun isInternetAvailable(): Boolean {
        val connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnectedOrConnecting
    }

    override fun onResume() {
        super.onResume()
        val mTimeZone = TimeZone.getDefault()
        val mGregorianCalendar = GregorianCalendar.getInstance(mTimeZone)
        val mTimeZoneOffset: Int = mTimeZone.getOffset(mGregorianCalendar.timeInMillis)
        // Integer division keeps the sign until abs removes it: an offset of −5:30 is −19800000
        // ms, giving 5 hours and −330 % 60 = −30 minutes, so "05:30" and then "-05:30".
        val mZoneoffset = String.format("%02d:%02d", abs(mTimeZoneOffset / 3600000), abs((mTimeZoneOffset / 60000) % 60))
        val mGMTOffset: String = if (mTimeZoneOffset < 0) "-$mZoneoffset" else "+$mZoneoffset"

        // reload the guide when the device time zone has changed
        Log.e(TAG, "reload::>>>" + mGMTOffset + "timezon_count::>>" +timeOff)
        // The stored current offset is the device's last known one (timeOff may be the home offset
        // the user chose). When the device offset differs, the new value is stored and the guide
        // reloads, so times match the new zone.
        if (TokenStorage.readCurrentTimeZoneOffset(activity, "currenttimezone", timeOff) == mGMTOffset) {
            Log.e("test", "change>>>>")
        } else {
            Log.e(TAG, "reload::>>>" + mGMTOffset + "timezon_count::>>else" +timeOff)
            // The new offset is written to the arguments and saved before requestRefresh, so the
            // request it starts sends the new value.
            timeOff=mGMTOffset
            TokenStorage.saveCurrentTimeZoneOffset(activity, "currenttimezone", mGMTOffset)
            requestRefresh()
            Log.e("test", "change>>>>else")
        }


        // Reading these lateinit bounds needs requestingProgramGuideFor to have run before; in the
        // reload branch above, requestRefresh sets them synchronously first.
        Log.e("MAX_CHANNEL_END_TIME", "MAX_CHANNEL_END_TIME>>>>else"+MAX_CHANNEL_END_TIME+"current>>"+System.currentTimeMillis()+" time>>"+livedate)
        MIN_CHANNEL_END_TIME.toInstant().toEpochMilli()

        // Today's date in yyyy-MM-dd format using the default locale, used here only for logging.
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val date = Date()
        Log.d(TAG, "Date in milli :: FOR API >= 26 >>> "+formatter.format(date))

        id_matched = 0
    }

    // The schedule requests end with the fragment, so their answers never reach a closed screen.
    override fun onDestroy() {
        super.onDestroy()
        // clear disposes every subscription but leaves the container usable, so a response
        // arriving after destruction is dropped instead of touching views.
        disposables.clear()
    }

    override fun isTopMenuVisible() = false

    /**
     * A data class, so equality covers all four fields; getSecondApi fills id from mId, name from
     * the call sign, imageUrl from the logo and videoUrl from channelUrl, which may be null.
     */
    data class SimpleChannel(override val id: String, override val name: Spanned,override val imageUrl: String,val videoUrl:String?)
        : ProgramGuideChannel

    /**
     * createSchedule fills every field: a random id as text, the program description, "Starts at …
     * - End at …" metadata, the end time alone, the channel's stream URL and the channel image
     * URL.
     */
    data class SimpleProgram(
        val id:String,val description: String,
        val metadata: String,
        val endTimeMetadata: String,
        val playUrl: String,
        val imageUrl: String
    )
}
