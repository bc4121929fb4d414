/*
 * Declares SurveyFragment, an empty platform Fragment subclass with no views or behavior.
 */
package com.brivilin.ecanvasser.us.fragments;

import android.app.Fragment;

public class SurveyFragment extends Fragment {

}
