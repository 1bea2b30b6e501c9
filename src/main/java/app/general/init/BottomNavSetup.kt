/*
 * Connects the fragment's bottom menu to the NavController of the NavHostFragment in its child
 * fragment manager, so menu taps change the destination.
 */
package app.general.init

import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.raceoption.trading.general.GeneralFragment

class BottomNavSetup(private val fragment: GeneralFragment) : Runnable {

    override fun run() {
        // The cast throws if the container holds no NavHostFragment, so this must run after the
        // child fragment is attached.
        val navHostFragment = fragment.childFragmentManager.findFragmentById(fragment.binding.navHostContainer.id) as NavHostFragment

        val bottomMenu = fragment.binding.bottommenu
        val navController = navHostFragment.navController

        bottomMenu.setupWithNavController(navController)
    }
}
