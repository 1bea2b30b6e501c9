/*
 * Inflates fragment_general and gives typed access to its root, the navigation host container and
 * the bottom menu.
 */
package com.raceoption.trading.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentContainerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.raceoption.trading.R

// The view binding of fragment_general.xml, written by hand in the shape a generated one has.
class FragmentGeneralBinding private constructor(
    val root: LinearLayout,
    val navHostContainer: FragmentContainerView,
    val bottommenu: BottomNavigationView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentGeneralBinding {
            // The layout is inflated detached, so the parent only supplies layout parameters;
            // attaching is done by hand on the next line, and with a null parent an attach request
            // is dropped.
            val root = inflater.inflate(R.layout.fragment_general, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(root)
            // Both child views are looked up once here, so later code reads fields instead of
            // searching the tree.
            return FragmentGeneralBinding(root, root.findViewById(R.id.nav_host_container), root.findViewById(R.id.bottommenu))
        }
    }
}
