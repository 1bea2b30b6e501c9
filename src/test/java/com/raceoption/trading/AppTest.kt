/*
 * Drives the whole app under Robolectric, launched as the launcher would, and checks how a saved
 * history file feeds the three day lists, the bottom menu and the cancel button. The history is
 * written with Java serialization, as an ArrayList of (time, amount) pairs, before the activity
 * starts, because GeneralFragment loads it when it is created. Times sit around this morning's
 * local midnight, so each entry falls in a known list. Helper extensions reach the view model, the
 * fragments and the shown RecyclerView through the fragment managers.
 */
package com.raceoption.trading

import android.app.Activity
import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.general.init.HistoryLoadTask
import com.raceoption.trading.general.GeneralFragment
import com.raceoption.trading.general.GeneralViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream
import java.io.ObjectOutputStream
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Local midnight at the start of today, in ms; the entries below are placed relative to it.
     */
    private val midnight = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis
    /**
     * One ms after midnight counts as today, one hour before it as yesterday, and three days
     * before it as older.
     */
    private val today = midnight + 1 to 12.5f
    private val yesterday = midnight - 3_600_000 to -3.25f
    private val older = midnight - 3 * 86_400_000L to 7f

    /**
     * Overwrites the file HistoryLoadTask reads; with no entries it writes an empty list, not a
     * missing file.
     */
    private fun saveHistory(vararg entries: Pair<Long, Float>) =
        ObjectOutputStream(FileOutputStream(File(context.filesDir, context.getString(R.string.history_file))))
            .use { it.writeObject(arrayListOf(*entries)) }

    // Starts the app as the launcher does.
    private fun start(): AppCompatActivity {
        // Launching through the launcher intent checks that the launcher activity is the one that
        // shows GeneralFragment.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() takes the activity through create, start and resume, so fragments are attached
        // and their views exist.
        return Robolectric.buildActivity(activityClass, intent).setup().get() as AppCompatActivity
    }

    private fun AppCompatActivity.viewModel() = ViewModelProvider(this).get(GeneralViewModel::class.java)
    /**
     * single() fails unless the activity holds exactly one fragment.
     */
    private fun AppCompatActivity.general() = supportFragmentManager.fragments.single() as GeneralFragment
    private fun AppCompatActivity.host() =
        general().childFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
    /**
     * The primary navigation fragment is the destination on show, and its view is the RecyclerView
     * that EntryListFragment returns.
     */
    private fun AppCompatActivity.shownList() =
        host().childFragmentManager.primaryNavigationFragment!!.requireView() as RecyclerView
    /**
     * Reads the rows currently laid out as children, which covers every row of these short lists.
     */
    private fun RecyclerView.amounts() = (0 until childCount).map {
        getChildAt(it).findViewById<TextView>(R.id.amount_text).text.toString()
    }

    @Test
    fun startOpensGeneralScreen() {
        val activity = start()
        val general = activity.general()
        // Today is the selected item right after start.
        assertEquals(R.id.today, general.binding.bottommenu.selectedItemId)
        assertTrue(activity.shownList().isShown)
    }

    @Test
    fun bottomMenuShowsPickedDestination() {
        saveHistory(older, yesterday, today)
        val activity = start()
        val menu = activity.general().binding.bottommenu
        menu.selectedItemId = R.id.yesterday
        // Navigation is posted to the main looper, and idling runs it before the checks.
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.yesterday, activity.host().navController.currentDestination!!.id)
        // Only the entry an hour before midnight is shown, signed and with its currency mark.
        assertEquals(listOf("-$3.25"), activity.shownList().amounts())
    }

    @Test
    fun historyFileFillsTheLists() {
        saveHistory(older, yesterday, today)
        val viewModel = start().viewModel()
        // history keeps the file's order, and each list gets its own day's entries.
        assertEquals(listOf(older, yesterday, today), viewModel.history)
        assertEquals(listOf(today), viewModel.todayItems)
        assertEquals(listOf(yesterday), viewModel.yesterdayItems)
        assertEquals(listOf(older), viewModel.olderItems)
    }

    @Test
    fun missingOrEmptyHistoryKeepsTheLists() {
        val viewModel = GeneralViewModel()
        viewModel.todayItems.add(today)
        // The first run finds no file and the second finds an empty list; neither clears
        // todayItems or fills history.
        HistoryLoadTask(context, viewModel).run()
        saveHistory()
        HistoryLoadTask(context, viewModel).run()
        assertEquals(listOf(today), viewModel.todayItems)
        assertTrue(viewModel.history.isEmpty())
    }

    @Test
    fun cancelRemovesTheEntry() {
        val later = midnight + 2 to -4.5f
        saveHistory(today, later)
        val activity = start()
        val list = activity.shownList()
        assertEquals(listOf("+$12.5", "-$4.5"), list.amounts())
        // Cancelling the second row removes that entry from history and from todayItems, which is
        // the adapter's own list.
        list.getChildAt(1).findViewById<TextView>(R.id.cancel_button).performClick()
        // Runs the posted row removal before the rows are read again.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(today), activity.viewModel().history)
        assertEquals(listOf(today), activity.viewModel().todayItems)
        assertEquals(listOf("+$12.5"), list.amounts())
    }

    // HistoryLoadTask's day rules, on the view model it fills.
    private fun load(vararg entries: Pair<Long, Float>): GeneralViewModel {
        saveHistory(*entries)
        return GeneralViewModel().also { HistoryLoadTask(context, it).run() }
    }

    @Test
    fun onlyYesterdayOrOnlyToday() {
        val onlyYesterday = load(yesterday)
        assertEquals(listOf(yesterday), onlyYesterday.yesterdayItems)
        assertTrue(onlyYesterday.todayItems.isEmpty() && onlyYesterday.olderItems.isEmpty())
        val onlyToday = load(today)
        assertEquals(listOf(today), onlyToday.todayItems)
        assertTrue(onlyToday.yesterdayItems.isEmpty() && onlyToday.olderItems.isEmpty())
        // With no entry in between, yesterday stays empty instead of taking the older entry.
        val olderAndToday = load(older, today)
        assertEquals(listOf(older), olderAndToday.olderItems)
        assertTrue(olderAndToday.yesterdayItems.isEmpty())
    }

    @Test
    fun findDayIndexAndBuildPointsAtTheirEdges() {
        val viewModel = GeneralViewModel()
        assertEquals(-1, viewModel.findDayIndex(0))
        viewModel.history.addAll(listOf(older, yesterday, today))
        assertEquals(0, viewModel.findDayIndex(older.first))
        // Midnight finds today's entry at 2, because yesterday's entry lies an hour before it; a
        // time after the last entry gives -1.
        assertEquals(2, viewModel.findDayIndex(midnight))
        assertEquals(-1, viewModel.findDayIndex(today.first + 1))
        assertEquals(listOf(older, yesterday, today), viewModel.buildPoints(0, 2))
        assertEquals(listOf(today), viewModel.buildPoints(2, 2))
        // A from greater than to gives an empty list instead of an exception.
        assertTrue(viewModel.buildPoints(2, 1).isEmpty())
    }
}
