package com.fennotia.streamlytv.streamly.entity

import org.threeten.bp.Instant

/**
 * One program slot of a channel row. Times are epoch milliseconds; program is the caller's own
 * payload and channelLogoUrl the image shown when there is no program.
 */
data class ProgramGuideSchedule<T>(
    val id: Long,
    val startsAtMillis: Long,
    val endsAtMillis: Long,
    val isCurrentProgram: Boolean,
    val displayTitle: String?,
    val program: T?,
    val channelLogoUrl: String?
) {
    companion object {
        @JvmStatic
        fun <T> createScheduleWithProgram(
            id: Long,
            startsAt: Instant,
            endsAt: Instant,
            isCurrentProgram: Boolean,
            displayTitle: String?,
            program: T,
            channelLogoUrl: String?
        ): ProgramGuideSchedule<T> {
            // toEpochMilli drops any sub-millisecond part and throws ArithmeticException if the
            // instant is out of the Long millisecond range.
            return ProgramGuideSchedule(
                id,
                startsAt.toEpochMilli(),
                endsAt.toEpochMilli(),
                isCurrentProgram,
                displayTitle,
                program,
                channelLogoUrl
            )
        }
    }
}
