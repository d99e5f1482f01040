/*
 * Shows one row per device from the list given to ListAdapter. It diffs items by device_id, so a
 * new list rebinds only the rows that changed. Each row shows an image, a device name, a personal
 * name and a type. Focusing a row swaps its image for the delete view, and clicking it passes the
 * row's Data and position to the onClick lambda from the constructor.
 */
package com.fennotia.streamlytv.streamly.logoutdevices

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.fennotia.streamlytv.R
import com.fennotia.streamlytv.databinding.LogginDevicesRowLayoutBinding
import com.fennotia.streamlytv.streamly.new_log_in.devices.Data
import com.fennotia.streamlytv.streamly.utilities.gone
import com.fennotia.streamlytv.streamly.utilities.inVisible
import com.fennotia.streamlytv.streamly.utilities.show
import com.bumptech.glide.Glide

class LogoutDevicesAdapter(private val onClick : (row: Data, pos : Int)-> Unit) : ListAdapter<Data, LogoutDevicesAdapter.MyViewHolder>(DiffUtilLogin()) {

    private lateinit var context: Context
    var index = -1
    class MyViewHolder(val binding: LogginDevicesRowLayoutBinding) :
        RecyclerView.ViewHolder(binding.root)

    class DiffUtilLogin : DiffUtil.ItemCallback<Data>(){
        override fun areItemsTheSame(oldItem: Data, newItem: Data): Boolean {
            // Items with the same device_id count as the same row even if other fields differ.
            // areContentsTheSame then decides whether to rebind.
            return oldItem.device_id == newItem.device_id
        }

        override fun areContentsTheSame(oldItem: Data, newItem: Data): Boolean {
            // Uses Data's equals, so a changed field with the same device_id rebinds the row in
            // place.
            return oldItem == newItem
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = LogginDevicesRowLayoutBinding.inflate(
            LayoutInflater.from(parent.context), parent, false)
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.binding.apply {
            // Reads from the list most recently given to submitList, not from any list held by
            // this adapter.
            val item = getItem(position)

            Glide.with(root.context).load(item.device_img).into(ivImage)
            tvDeviceName.text = item.device_name
            // Only the label is bold markup, and the device value is appended to the HTML as it
            // is.
            tvDeviceName1.text = Html.fromHtml("<b>Device Name : </b> " + item.personaldevicename)
            tvDeviceType.text=Html.fromHtml("<b>Device Type : </b> " +  item.device_type  )
            // Focused rows swap the device image for the delete view
            llLayout.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    ivImage.inVisible()
                    llDelete.show()
                    llLayout.setBackgroundColor(Color.TRANSPARENT)

                } else {
                    ivImage.show()
                    llDelete.gone()
                    llLayout.setBackgroundResource(R.drawable.white_border_background)
                }
            }
            // The item is fixed when the row is bound, while the position is read when the click
            // happens.
            llLayout.setOnClickListener {
                // Passes the item bound to this row and its position at the time of the click.
                onClick(item,holder.adapterPosition)
            }
        }
    }}
