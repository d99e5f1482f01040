package com.fennotia.streamlytv.streamly

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fennotia.streamlytv.R
import com.fennotia.streamlytv.streamly.entity.ProgramGuideChannel
import com.fennotia.streamlytv.streamly.entity.ProgramGuideSchedule
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

/**
 * The program guide: a detail panel, and a row per channel (logo, call sign) holding its
 * schedules as focusable cells. Focusing a cell calls onScheduleSelected, clicking it
 * onScheduleClicked. When its view is made it asks the subclass for today's guide; the subclass
 * answers with setState and setData.
 */
abstract class ProgramGuideFragment<T> : Fragment() {

    enum class State { Loading, Content, Error }

    /** Guide times are shown in the device's current zone. */
    val DISPLAY_TIMEZONE: ZoneId
        get() = ZoneId.systemDefault()

    /** The date the guide shows; set when the guide is first asked for and by setData. */
    var currentDate: LocalDate = LocalDate.now()
        private set

    private var channels: List<ProgramGuideChannel> = emptyList()
    private var schedulesByChannel: Map<String, List<ProgramGuideSchedule<T>>> = emptyMap()
    /**
     * The pattern gives, for example, "9:05 PM" in the default locale; formatTime lowercases it to
     * "9:05 pm".
     */
    private val timeFormat = DateTimeFormatter.ofPattern("h:mm a")

    abstract fun requestingProgramGuideFor(localDate: LocalDate)

    abstract fun requestRefresh()

    abstract fun onScheduleSelected(programGuideSchedule: ProgramGuideSchedule<T>?)

    abstract fun onScheduleClicked(
        programGuideSchedule: ProgramGuideSchedule<T>,
        channelId: String,
        position: Int,
        callSign: String
    )

    /** Whether a menu sits above the guide; this guide has none, so it is only asked of subclasses. */
    abstract fun isTopMenuVisible(): Boolean

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached here, because the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.programguide_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val grid = view.findViewById<RecyclerView>(R.id.programguide_grid)
        grid.layoutManager = LinearLayoutManager(view.context)
        grid.adapter = RowAdapter()
        // Reset on every view creation, so a recreated view asks for today rather than the date
        // from an earlier setData.
        currentDate = LocalDate.now(DISPLAY_TIMEZONE)
        // Runs after the adapter is set, so a synchronous setData reply reaches a live grid.
        requestingProgramGuideFor(currentDate)
    }

    /**
     * Loading shows the progress bar, Content the rows, Error the error panel; what the panel
     * holds (llerror or llerror_bottom) is left to the subclass.
     */
    fun setState(state: State) {
        // Before the view exists or after it is gone, the call does nothing.
        val root = view ?: return
        root.findViewById<View>(R.id.programguide_loading).visibility =
            if (state == State.Loading) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.programguide_grid).visibility =
            if (state == State.Content) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.programguide_error).visibility =
            if (state == State.Error) View.VISIBLE else View.GONE
    }

    /**
     * Shows a row per channel with its schedules (looked up by channel id), each row scrolled to
     * the program on air now. days is how many days the schedules cover; the rows show them all.
     */
    fun setData(
        newChannels: List<ProgramGuideChannel>,
        newSchedules: Map<String, List<ProgramGuideSchedule<T>>>,
        selectedDate: LocalDate,
        days: Int
    ) {
        currentDate = selectedDate
        // The copies mean later changes to the caller's list or map show only after the next
        // setData.
        channels = ArrayList(newChannels)
        schedulesByChannel = HashMap(newSchedules)
        // Without a view the data is still kept, and the next onViewCreated's adapter reads it.
        view?.findViewById<RecyclerView>(R.id.programguide_grid)?.adapter?.notifyDataSetChanged()
    }

    private fun formatTime(millis: Long): String {
        // For example, 0 ms in a UTC zone formats as "12:00 am".
        return timeFormat.format(Instant.ofEpochMilli(millis).atZone(DISPLAY_TIMEZONE)).lowercase()
    }

    private class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val logo: ImageView = view.findViewById(R.id.programguide_channel_logo)
        val name: TextView = view.findViewById(R.id.programguide_channel_name)
        val programs: RecyclerView = view.findViewById(R.id.programguide_channel_programs)
    }

    private class ScheduleHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.programguide_program_title)
        val time: TextView = view.findViewById(R.id.programguide_program_time)
    }

    private inner class RowAdapter : RecyclerView.Adapter<RowHolder>() {
        override fun getItemCount() = channels.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
            val holder = RowHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.programguide_channel_row, parent, false)
            )
            // Set once per holder, so rebinding a recycled row keeps its manager and only swaps
            // the adapter.
            holder.programs.layoutManager =
                LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
            return holder
        }

        override fun onBindViewHolder(holder: RowHolder, position: Int) {
            val channel = channels[position]
            holder.name.text = channel.name
            Glide.with(holder.logo)
                .load(channel.imageUrl)
                .error(R.drawable.programguide_icon_placeholder)
                .into(holder.logo)
            // A channel with no schedules shows an empty row.
            val schedules = schedulesByChannel[channel.id].orEmpty()
            holder.programs.adapter = ScheduleAdapter(channel, position, schedules)
            val now = System.currentTimeMillis()
            // Finds the first program not yet ended, which is on air or next if schedules are
            // sorted by start. If all have ended, the row scrolls to 0.
            val onAir = schedules.indexOfFirst { it.endsAtMillis > now }
            (holder.programs.layoutManager as LinearLayoutManager)
                .scrollToPositionWithOffset(if (onAir < 0) 0 else onAir, 0)
        }
    }

    private inner class ScheduleAdapter(
        val channel: ProgramGuideChannel,
        val row: Int,
        val schedules: List<ProgramGuideSchedule<T>>
    ) : RecyclerView.Adapter<ScheduleHolder>() {
        override fun getItemCount() = schedules.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleHolder {
            return ScheduleHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.programguide_program_item, parent, false)
            )
        }

        override fun onBindViewHolder(holder: ScheduleHolder, position: Int) {
            val schedule = schedules[position]
            holder.title.text = schedule.displayTitle
            holder.time.text =
                formatTime(schedule.startsAtMillis) + " - " + formatTime(schedule.endsAtMillis)
            // Listeners are reset on each bind, so a recycled cell reports the schedule it now
            // shows.
            holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) onScheduleSelected(schedule)
            }
            holder.itemView.setOnClickListener {
                // row is the channel's position when this row was bound.
                onScheduleClicked(schedule, channel.id, row, channel.name.toString())
            }
        }
    }
}
