/*
 * Bottom sheet that embeds an AppointmentFragment for the appointment id passed in its arguments
 * and tells a GMapFragment parent when the sheet is closed. The child fragment is added only on
 * first creation. After recreation the child fragment manager restores it, so skipping the add
 * avoids a duplicate.
 */
package com.brivilin.ecanvasser.us.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.brivilin.ecanvasser.us.R
import com.brivilin.ecanvasser.us.databinding.BottomSheetAppointmentsBinding
import com.brivilin.ecanvasser.us.fragments.AppointmentFragment
import com.brivilin.ecanvasser.us.fragments.GMapFragment
import com.brivilin.ecanvasser.us.model.AppointmentModel

class AppointmentsBottomSheetFragment : BottomSheetDialogFragment() {


    private lateinit var binding:BottomSheetAppointmentsBinding

    private var appointmentModel: AppointmentModel? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        binding = BottomSheetAppointmentsBinding.inflate(inflater)


        if (savedInstanceState == null) {
        // requireArguments throws if the sheet was created without arguments, and getInt returns 0
        // when "id" is missing.
        val appointmentFragment = AppointmentFragment.newInstance(requireArguments().getInt("id"),false)

        childFragmentManager.beginTransaction()
            .add(R.id.container, appointmentFragment, appointmentFragment.tag)
            .addToBackStack(appointmentFragment.tag)
            .commit()
        }




        return binding.root
    }
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Only a GMapFragment parent is notified. For any other parent or an activity host,
        // dismissal is silent.
        val fragment = parentFragment
        if (fragment is GMapFragment) {
            fragment.bottomSheetDismissed(true)
      }
    }

}
