package com.brivilin.ecanvasser.us.util

import java.text.DecimalFormat

import kotlin.math.roundToInt

class DistanceUtilities {

    companion object {
        /**
         * Formats a distance given in kilometers using the chosen distance units
         *
         * @param kilometers distance in kilometers
         * @param unitSetting distance units ("Miles" for imperial, anything else for metric). Default to "Kilometers"
         * @return String containing the distance
         */
        fun distanceString(kilometers: Double, unitSetting: String? = "Kilometers"): String {
            var distance: Int
            val distanceUnit: String

            // A null unitSetting compares false, so it falls through to metric.
            if (unitSetting.equals("Miles")) {
                val miles: Double = Utilities.convertKmsToMiles(kilometers)
                distance =
                    if (miles > 1) {
                        miles.roundToInt()
                    } else {
                        Utilities.convertMilesToYards(miles).roundToInt()
                    }
                distanceUnit = if (miles > 1) "mi" else "yd"
            }else{
                distance = if (kilometers > 1) {
                    kilometers.roundToInt()
                } else {
                    //Change to meters for readability
                    (kilometers * 1000).roundToInt()
                }
                distanceUnit = if (kilometers > 1) "km" else "m"
            }
            // Grouping follows the default locale, so 1234 may print as "1,234". No space precedes
            // the unit.
            val df = DecimalFormat("#,###,###")
            return df.format(distance) + distanceUnit

        }
    }
}
