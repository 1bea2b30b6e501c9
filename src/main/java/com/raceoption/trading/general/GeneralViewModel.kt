/*
 * Keeps the full history and its split into today's, yesterday's and older entries, shared by
 * every fragment of the activity. With history [older, yesterday, today], findDayIndex(midnight)
 * is 2 and buildPoints(2, 2) is [today]. buildPoints returns a copy, and a range past the end
 * throws.
 */
package com.raceoption.trading.general

import androidx.lifecycle.ViewModel

class GeneralViewModel : ViewModel() {
    // (time in ms, amount), oldest first.
    val history = ArrayList<Pair<Long, Float>>()
    /**
     * HistoryLoadTask fills these lists, and cancelling removes entries from them in place.
     */
    val todayItems = ArrayList<Pair<Long, Float>>()
    val yesterdayItems = ArrayList<Pair<Long, Float>>()
    val olderItems = ArrayList<Pair<Long, Float>>()

    // Index of the first entry at or after dayStart, -1 when there is none.
    fun findDayIndex(dayStart: Long): Int = history.indexOfFirst { it.first >= dayStart }

    // Entries from..to inclusive; empty when from > to.
    fun buildPoints(from: Int, to: Int): ArrayList<Pair<Long, Float>> =
        if (from > to) ArrayList() else ArrayList(history.subList(from, to + 1))
}
