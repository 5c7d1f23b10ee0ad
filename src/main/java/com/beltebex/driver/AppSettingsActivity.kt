/*
 * Shows ReportSettingsFragment in the settings layout's container, and showFragment swaps later
 * fragments into that container.
 */
package com.beltebex.driver

import android.os.Bundle
import androidx.fragment.app.Fragment

class AppSettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_settings)
        showFragment(ReportSettingsFragment.newInstance("",""), false)

    }

    fun showFragment(fragment: Fragment, addToBackStack: Boolean) {
        val fragmentTransaction = supportFragmentManager.beginTransaction().run {
            replace(R.id.fragment_container, fragment)
        }
        // Only back-stacked replacements can be undone with Back; the first fragment isn't
        // back-stacked, so Back then closes the activity.
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null)
        }
        fragmentTransaction.commit()
    }
}
