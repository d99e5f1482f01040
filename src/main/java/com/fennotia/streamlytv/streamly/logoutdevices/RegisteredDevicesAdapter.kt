/*
 * Shows the devices registered to the account in a RecyclerView for the logout screen, with each
 * row's name, type and image loaded through Glide. The constructor casts the given activity to
 * LogoutDeviceNewActivity, which every bound row uses to read the stored personal device id and to
 * receive logout requests. A row whose id matches that stored id is the current device and cannot
 * be logged out from here. Any other row, when clicked, passes its session id to the activity and
 * then triggers its logout method. The filter searches the full list kept in sList and swaps the
 * result into sharedList, which is what rows bind from.
 */
package com.fennotia.streamlytv.streamly.logoutdevices

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fennotia.streamlytv.R
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage
import com.fennotia.streamlytv.streamly.terms.RegisteredDataa
import com.fennotia.streamlytv.streamly.utilities.CommonUtility
import com.fennotia.streamlytv.streamly.utilities.gone
import com.fennotia.streamlytv.streamly.utilities.inVisible
import com.fennotia.streamlytv.streamly.utilities.show
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * The activity argument must be a LogoutDeviceNewActivity, because the init block casts it, so a
 * null or any other activity makes construction throw.
 */
class RegisteredDevicesAdapter(
    context: Activity,
    sharedList: ArrayList<RegisteredDataa>,
    activity: Activity?
) :
    RecyclerView.Adapter<RegisteredDevicesAdapter.ViewHolder>() {
    var activity1: Activity? = null
    internal var context: Context
    var sharedList: ArrayList<RegisteredDataa>
    /**
     * Set when another device is clicked; the comparison in onBindViewHolder only logs, so it does
     * not change how a row looks.
     */
    var lastSelectedPosition = -1

    /**
     * The same list object as the sharedList passed in, not a copy, so it stays the full set the
     * filter searches even after sharedList is replaced.
     */
    private val sList: ArrayList<RegisteredDataa>
    private var registeredDevicesFragment: LogoutDeviceNewActivity
    private var bean: RegisteredDataa? = null

    init {
        this.context = context
        this.sharedList = sharedList
        this.sList = sharedList
        this.registeredDevicesFragment = activity as LogoutDeviceNewActivity
    }

    companion object {
        private const val TAG = "RDevicesAdapter"
    }

    /**
     * Looks up the row's views once per inflated layout, so rebinding a recycled row only sets
     * values.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val tvDeviceName: TextView
        val tvpersonaldevicename: TextView
        val tvDeviceType: TextView
        val ivImage: ImageView
        val llDelete: ConstraintLayout
        val llLayout: ConstraintLayout


        init {
            tvDeviceName = view.findViewById(R.id.tvDeviceName)
            tvpersonaldevicename = view.findViewById(R.id.tvDeviceName1)
            tvDeviceType = view.findViewById(R.id.tvDeviceType)
            ivImage = view.findViewById(R.id.ivImage)
            llDelete = view.findViewById(R.id.llDelete)
            llLayout = view.findViewById(R.id.llLayout)

        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.loggin_devices_row_layout, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Kept so both listeners below can compare this row against the stored id of the current
        // device.
        val listId = sharedList[position].getpersonaldeviceid()

        if (lastSelectedPosition == position) {
            Log.e(ContentValues.TAG, "open if ::>>")
        } else {
            Log.e(ContentValues.TAG, "open if ::>>")

        }




        holder.tvpersonaldevicename.setText(sharedList[position].getpersonaldevicename())
        // Read on every bind and captured by both listeners; when nothing has been stored yet, the
        // empty default is what gets compared.
        var getpersonaldeviceid = TokenStorage.readPersonalDeviceID(
            registeredDevicesFragment,
            "personaldeviceid",
            ""
        )

        holder.tvpersonaldevicename.setText(sharedList[position].getpersonaldevicename())
        holder.tvDeviceType.setText(sharedList[position].getdevice_type())

        holder.tvDeviceName.setText(sharedList[position].getDeviceName())

        // If loading fails, the placeholder drawable is shown; DiskCacheStrategy.ALL keeps both
        // the fetched data and the decoded image on disk.
        Glide
            .with(holder.ivImage)
            .load(sharedList[position].getdevice_img())
            .error(R.drawable.programguide_icon_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.ivImage)

        // This replaces the name set at the previous assignment, so tvDeviceName ends up showing
        // the device type.
        holder.tvDeviceName.setText(sharedList[position].getdevice_type())

        // The current device keeps its image on focus; other devices show the delete option.
        holder.llLayout.setOnFocusChangeListener { v, hasFocus ->

            if (hasFocus) {

                if (getpersonaldeviceid.equals(listId)) {
                    holder.ivImage.show()
                    holder.llDelete.gone()
                    holder.llLayout.setBackgroundResource(R.drawable.white_border_background)
                } else {
                    holder.ivImage.inVisible()
                    holder.llDelete.show()
                    holder.llLayout.setBackgroundColor(Color.TRANSPARENT)
                }


            } else {

                // Every row that loses focus, whether or not it is the current device, returns to
                // the bordered look with its image and no delete option.
                holder.ivImage.show()
                holder.llDelete.gone()
                holder.llLayout.setBackgroundResource(R.drawable.white_border_background)
            }


        }

        // The listener captures position and listId from this bind, and the row is rebound after
        // each data change.
        holder.llLayout.setOnClickListener {

            if (getpersonaldeviceid.equals(listId)) {
                CommonUtility.showToast(context, "This device")
            } else {
                lastSelectedPosition = position


                sharedList[position].isSelected

                val sessionId = sharedList[position].getsession_id()
                // The session id is handed to the activity before the logout call is made; a null
                // session id throws at the !! here.
                registeredDevicesFragment.getClickedData(sessionId!!)
                registeredDevicesFragment.logotMehodcall()

            }
        }

        holder.itemView.setOnClickListener {
        }

    }


    /**
     * After filtering, this is the size of the filtered list, because publishResults replaces
     * sharedList.
     */
    override fun getItemCount(): Int {
        return sharedList.size
    }

    /**
     * Each call builds a new Filter. Both of its methods only use this adapter's lists, not the
     * activity argument.
     */
    fun getFilter(activity: Activity): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence): FilterResults {

                val charString = constraint.toString().toLowerCase()
                // Runs on the filter thread, so the result goes back in filterResults and
                // sharedList, which the UI thread binds from, is left alone here.
                val filterResults = FilterResults()
                // For example, the query "TV" becomes "tv" and keeps a row named "Living Room TV",
                // because its lower-cased name contains "tv".
                if (charString.length == 0) {
                    // An empty query hands back the unfiltered list rather than a copy.
                    filterResults.values = sList
                } else {
                    val filteredList = ArrayList<RegisteredDataa>()

                    for (row in sList) {
                        // The query is lower-cased above, so it matches the lower-cased name or
                        // type in any case. A device without a personal name is matched on its
                        // type alone; a null type throws here.
                        if (row.getpersonaldevicename().orEmpty().toLowerCase().contains(charString)
                            || row.getpersonaldevicename().orEmpty().toUpperCase()
                                .contains(charString)
                            || row.getdevice_type()!!.toLowerCase().contains(charString)
                            || row.getdevice_type()!!.toUpperCase().contains(charString)
                        ) {
                            Log.e(ContentValues.TAG, "::>>>if enter...")

                            filteredList.add(row)
                        } else {
                            Log.e(ContentValues.TAG, "::>>>else enter...")
                        }
                    }

                    // sList keeps the full set, so clearing the query restores every row.
                    filterResults.values = filteredList
                }

                return filterResults
            }

            override fun publishResults(
                constraint: CharSequence,
                results: FilterResults
            ) {

                // The list the adapter binds from is swapped here, on the UI thread, together
                // with the refresh.
                sharedList = results.values as ArrayList<RegisteredDataa>
                // The whole list is rebound, because row count and order can change arbitrarily
                // between filter results.
                notifyDataSetChanged()
            }
        }
    }

}
