package com.fennotia.streamlytv.streamly.entity

import android.text.Spanned

/**
 * It represents a channel item for its views
 */
interface ProgramGuideChannel {
    /**
     * Each channel supplies an id, a styled name as Spanned, and an image URL.
     */
    val id: String
    val name: Spanned
    val imageUrl: String
}
