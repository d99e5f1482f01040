/*
 * Feeds onboarding pages to an auto image slider. The caller's list of OnBoardingItem is the data
 * source: getCount sizes the slider from it, onCreateViewHolder inflates one row layout per page,
 * and onBindViewHolder fills that row's image, heading and detail text from the item at the page's
 * position.
 */
package com.fennotia.streamlytv.streamly.onboardingtour

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fennotia.streamlytv.R
import com.bumptech.glide.Glide
import com.smarteist.autoimageslider.SliderViewAdapter

class OnboardingAdapter(context: Context?, onboardlist: ArrayList<OnBoardingItem>) :
    SliderViewAdapter<OnboardingAdapter.SliderAdapterViewHolder>() {
    var mLayoutInflater: LayoutInflater? = null
    var mResources: IntArray = intArrayOf(
        R.drawable.onboarding_one,
        R.drawable.boarding_two,
        R.drawable.boarding_three
    )
    var heading: Array<String> =
        arrayOf("Watch on any device", "Download and go", "No pesky contracts")
    var details: Array<String> = arrayOf(
        "Stream on your phone, tablet, laptop and TV without paying more",
        "Save your data, watch offline on a plane, train or submarine.",
        "Join today, Cancel anytime."
    )
    private var mContext: Context? = null
    /**
     * Refers to the same list instance the caller passed, not a copy, so getCount and
     * onBindViewHolder both read from it and positions run from 0 to size minus one.
     */
    private val mSliderItems: ArrayList<OnBoardingItem>

        init {
        mContext = context
        mSliderItems = onboardlist
    }

    override fun onCreateViewHolder(parent: ViewGroup): SliderAdapterViewHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_container_boarding, null)
        return SliderAdapterViewHolder(inflate)
    }

    override fun onBindViewHolder(viewHolder: SliderAdapterViewHolder, position: Int) {
        val sliderItem = mSliderItems[position]
        // The picture value is turned into a string before loading, and fitCenter scales the image
        // to fit inside the ImageView without cropping.
        Glide.with(viewHolder.ivPic!!)
            .load(sliderItem.getPic1().toString())
            .fitCenter()
            .into(viewHolder.ivPic!!)
        viewHolder.tvDetails!!.text = sliderItem.getDetails1()
        viewHolder.tvHeading!!.text = sliderItem.getHeading1()
    }

    override fun getCount(): Int {
        return mSliderItems.size
    }

    /**
     * Looks up the three child views once when the holder is built, so binding only has to set
     * their content.
     */
    class SliderAdapterViewHolder(itemView: View) : ViewHolder(itemView) {
        lateinit var itemView: View
        var onboardlists: ArrayList<OnBoardingItem>? = null
        var ivPic: ImageView?
        var tvHeading: TextView?
        var tvDetails: TextView?

        init {
            // Each lookup is cast to a concrete view type, so if the inflated row lacks one of
            // these ids the cast throws and the holder cannot be built.
            ivPic =
                itemView.findViewById<View>(R.id.ivPic) as ImageView
            tvHeading =
                itemView.findViewById<View>(R.id.tvHeading) as TextView
            tvDetails =
                itemView.findViewById<View>(R.id.tvDetails) as TextView
        }
    }
}
