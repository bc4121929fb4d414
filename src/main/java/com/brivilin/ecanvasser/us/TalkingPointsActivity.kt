/*
 * Hosts TalkingPointsFragmentOld in R.id.container and adds it only on first creation, because the
 * fragment manager restores it after recreation. commitNow applies the change at once.
 */
package com.brivilin.ecanvasser.us

import android.os.Bundle

class TalkingPointsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.talking_points_activity)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, TalkingPointsFragmentOld())
                .commitNow()
        }
    }
}
