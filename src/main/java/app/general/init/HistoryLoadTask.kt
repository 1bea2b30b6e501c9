/*
 * Reads a serialized list of (time, value) pairs from the app's files directory and copies it into
 * the view model's history. It then splits the history by local midnights into today, yesterday
 * and older point lists, using the view model's findDayIndex and buildPoints. An empty history
 * returns early and leaves the lists untouched. Any exception is only logged, and lists cleared
 * before the failure stay as they are.
 */
package app.general.init

import android.content.Context
import android.util.Log
import com.raceoption.trading.R
import com.raceoption.trading.general.GeneralViewModel
import java.io.File
import java.io.FileInputStream
import java.io.ObjectInputStream
import java.util.Calendar

class HistoryLoadTask(private val context: Context, private val viewModel: GeneralViewModel) : Runnable {
    override fun run() {
        Log.d("loadhistory", "loadHistory start")
        try {
            // The cast to the pair list is unchecked, so an object of another type fails later
            // rather than here.
            val history = FileInputStream(File(context.filesDir, context.getString(R.string.history_file)))
                .use { ObjectInputStream(it).readObject() } as ArrayList<Pair<Long, Float>>

            if (history.isNotEmpty()) {
                with(viewModel.history)
                {
                    clear()
                    addAll(history)
                }

                val calendar = Calendar.getInstance()
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
                calendar[Calendar.MILLISECOND] = 0

                // For example, with 10 entries, dayIndex 7 and prevDayIndex 3, buildPoints gets
                // 7..9 for today, 3..6 for yesterday and 0..2 for older.
                var dayIndex = viewModel.findDayIndex(calendar.timeInMillis)

                with(viewModel.todayItems)
                {
                    clear()

                    if (dayIndex != -1) {
                        val ps = viewModel.buildPoints(dayIndex, viewModel.history.lastIndex)
                        if (ps.isNotEmpty()) {
                            addAll(ps)
                        }
                    }
                }

                // The calendar now holds yesterday's midnight, which the check below also compares
                // with the first entry.
                calendar.add(Calendar.DAY_OF_YEAR, -1)
                val prevDayIndex = viewModel.findDayIndex(calendar.timeInMillis)
                with(viewModel.yesterdayItems)
                {
                    clear()
                    // An index of 0 builds yesterday only if the first entry is no earlier than
                    // yesterday's midnight and today produced no points.
                    if (prevDayIndex != -1 && (prevDayIndex != 0 || (viewModel.history[0].first >= calendar.timeInMillis && viewModel.todayItems.isEmpty()))) {
                        // If dayIndex is not positive, the range runs to the last entry.
                        val ps = viewModel.buildPoints(prevDayIndex, if (dayIndex > 0) dayIndex - 1 else viewModel.history.lastIndex)
                        if (ps.isNotEmpty()) {
                            addAll(ps)
                        }
                    }
                }

                with(viewModel.olderItems)
                {
                    clear()
                    // Older points are skipped when either boundary is the first entry, since
                    // nothing lies before it.
                    if (dayIndex != 0 && prevDayIndex != 0) {
                        val ps = viewModel.buildPoints(0, if (prevDayIndex > 0) prevDayIndex - 1 else viewModel.history.lastIndex)
                        addAll(ps)
                    }
                }
            } else {
                return
            }


        } catch (e: Exception) {
            Log.d("historyload", e.message.toString())
        }

        Log.d("loadhistory", "loadHistory end")
    }
}
