/*
 * Builds a RecyclerView over one of the view model's day lists. When a cancel button is tapped,
 * the entry is removed from the full history and from that list. The adapter and the view model
 * share the same ArrayList, so the removal made here is what the adapter sees next.
 */
package com.raceoption.trading.general

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.orderentry.OrderEntryAdapter

// One destination of the bottom menu; its "list" argument picks today's, yesterday's or older entries.
class EntryListFragment : Fragment() {
    private val viewModel: GeneralViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Any other value, or none, shows today's list; requireArguments throws if the fragment
        // was given no arguments at all.
        val items = when (requireArguments().getString("list")) {
            "yesterday" -> viewModel.yesterdayItems
            "older" -> viewModel.olderItems
            else -> viewModel.todayItems
        }
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = OrderEntryAdapter(items) { entry ->
            viewModel.history.remove(entry)
            // The index is looked up by equality after the history removal; with duplicate entries
            // the first match is the one removed.
            val index = items.indexOf(entry)
            if (index != -1) {
                items.removeAt(index)
                // Notifying only this position animates that row out and leaves the other rows
                // bound.
                list.adapter?.notifyItemRemoved(index)
            }
        }
        return list
    }
}
