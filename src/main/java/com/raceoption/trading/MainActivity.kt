/*
 * Hosts GeneralFragment as the activity's whole content.
 */
package com.raceoption.trading

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.raceoption.trading.general.GeneralFragment

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only on a fresh start; after recreation the fragment manager has already
        // restored GeneralFragment, and a replace would swap in a new one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, GeneralFragment()).commitNow()
        }
    }
}
