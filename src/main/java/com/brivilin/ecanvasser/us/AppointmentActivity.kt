/*
 * Hosts an AppointmentFragment built from the "id" extra (0 when the extra is absent) and sends
 * every system back press to that fragment. On first creation the fragment is committed into the
 * container at once. After recreation the fragment manager's restored instance is looked up
 * instead, so the back callback reaches the fragment that is actually on screen.
 */
package com.brivilin.ecanvasser.us

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import com.brivilin.ecanvasser.us.databinding.ActivityAppointmentBinding
import com.brivilin.ecanvasser.us.fragments.AppointmentFragment

class AppointmentActivity: BaseActivity() {

    private lateinit var binding: ActivityAppointmentBinding

    private lateinit var startForResult: ActivityResultLauncher<Intent>
    private lateinit var fragment: AppointmentFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAppointmentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        fragment = AppointmentFragment.newInstance(intent.getIntExtra("id", 0), true)

        // commitNow attaches the fragment before onCreate returns. On recreation the fragment
        // manager has already re-added the old fragment, so the freshly built instance above is
        // dropped.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commitNow()
        else
            fragment = supportFragmentManager.findFragmentById(R.id.container) as AppointmentFragment

        // let the fragment handle back navigation
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                fragment.onBackPressed()
            }
        }

        // The activity is passed as lifecycle owner, so the callback is active only while the
        // activity is started and is removed when it is destroyed.
        onBackPressedDispatcher.addCallback(this, callback)
    }
}
