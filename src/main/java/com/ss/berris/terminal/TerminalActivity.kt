/*
 * Shows one fragment, named by class and given arguments in its start intent, in the content view.
 * start packs the class name, the argument Bundle and the caller's flags into the intent; onCreate
 * reads them back under the same keys and builds the fragment. Back presses reach the fragment
 * first.
 */
package com.ss.berris.terminal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.ss.common.base.BaseFragment

/**
 * Hosts one fragment, given by class and arguments, over the whole screen.
 */
class TerminalActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            // Fragment.instantiate builds it by reflection, so the class needs a public
            // no-argument constructor; null args leave it without arguments.
            val fragment = Fragment.instantiate(this, intent.getStringExtra(EXTRA_FRAGMENT), intent.getBundleExtra(EXTRA_ARGS))
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }

    /**
     * The fragment handles back first.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(android.R.id.content)
        // Only a BaseFragment that returns true takes the back press; otherwise the activity's
        // default back runs.
        if (fragment is BaseFragment && fragment.onBackPressed()) return
        super.onBackPressed()
    }

    companion object {
        private const val EXTRA_FRAGMENT = "fragment"
        private const val EXTRA_ARGS = "args"

        /**
         * Flags are added as given; a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK
         * among them.
         */
        fun start(context: Context, fragment: Class<out Fragment>, args: Bundle?, flags: Int) {
            val intent = Intent(context, TerminalActivity::class.java)
            intent.putExtra(EXTRA_FRAGMENT, fragment.name)
            intent.putExtra(EXTRA_ARGS, args)
            intent.addFlags(flags)
            context.startActivity(intent)
        }
    }
}
