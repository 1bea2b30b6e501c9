/*
 * Loads the saved history into the activity-scoped view model, inflates the screen and then
 * connects the bottom menu to its destinations. The load runs in onCreate, before any destination
 * list is built. BottomNavSetup runs only after the binding and its views exist.
 */
package com.raceoption.trading.general

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.general.init.BottomNavSetup
import app.general.init.HistoryLoadTask
import com.raceoption.trading.databinding.FragmentGeneralBinding

class GeneralFragment : Fragment() {
    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentGeneralBinding
    private val viewModel: GeneralViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // run() is called directly, on the calling thread.
        HistoryLoadTask(requireContext(), viewModel).run()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGeneralBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        BottomNavSetup(this).run()
    }
}
