/*
 * Maps fixed English interface phrases to French. The constructor fills one HashMap per instance,
 * and convertString consults it only when the given locale string is exactly fr_FR or fr_CA. In
 * every other case it returns the key unchanged.
 */
package com.brivilin.ecanvasser.us.lang;

import java.util.HashMap;

public class French {


	/**
	 * English phrase to French phrase. Keys must match exactly, including case and any spaces.
	 */
	HashMap<String, String> stringsMap;
	
	public French() {
		stringsMap = new HashMap<String, String>();
		stringsMap.put("Strongly Agree", 	"Convenez fortement");
		stringsMap.put("Agree", 			"Convenez");
		stringsMap.put("Undecided", 		"Indécis");
		stringsMap.put("Disagree", 			"Etre en désaccord");
		stringsMap.put("Strongly Disagree", "Etre en désaccord fortement");
		stringsMap.put("Canvass",			"Porte-à-porte");
		stringsMap.put("Call Back",			"Rappeler");
		stringsMap.put("Not Interested",	"Pas intéressé");
		stringsMap.put("Not Home",			"Absent");
		stringsMap.put("Inaccessible",		"Inaccessible");
		stringsMap.put("No Name",			"N'a pas donné le nom");
		stringsMap.put("Employed",			"Employé");
		stringsMap.put("Unemployed",		"Sans Emploi");
		stringsMap.put("Self Employed ",	"Travailleur indépendant");
		stringsMap.put("Retired",			"Retraité");
		stringsMap.put("Full Time Student",	"Etudiant");
		stringsMap.put("Unspecified ",		"Non spécifié");
		stringsMap.put("No Contact",		"Ne pas contacter");
		stringsMap.put("Mobile Phone",		"Téléphone portable");
		stringsMap.put("Home Phone", 		"Téléphone fixe");
		stringsMap.put("Email", 			"E-mail");
		stringsMap.put("Campaign Owner",	"Propiétaire de la campagne");
		stringsMap.put("Campaign Leader",	"Dirigeant de la campagne");
		stringsMap.put("Campaign Staffer",	"Membre du personnel de la campagne");
		stringsMap.put("Lead Canvasser",	"Dirigeant agent électoral");
		stringsMap.put("Canvasser",			"Agent électoral");
		stringsMap.put("Admin",				"Propiétaire de la campagne");
		stringsMap.put("Canvass Leader",	"Dirigeant de la campagne");
		stringsMap.put("Canvass Leader (Limited)",	"Membre du personnel de la campagne");
		stringsMap.put("Canvasser",			"Dirigeant agent électoral");
		stringsMap.put("Canvasser (Limited)",		"Agent électoral");
		stringsMap.put("Yes",				"Oui");
		stringsMap.put("No",				"Non");
	}
	
	/**
	 * Returns the French phrase for key under the two French locales, and otherwise key itself.
	 * For example, "Yes" with fr_CA gives "Oui", while "Yes" with en_US, or an unlisted key with
	 * fr_FR, comes back as given. The locale must not be null, since equals is called on it.
	 */
	public String convertString(String key, String locale) {
		if ((locale.equals("fr_FR")) || (locale.equals("fr_CA"))) {
			if (stringsMap.containsKey(key)) {
				return stringsMap.get(key);
			} else {
				return key;
			}
		} else {
			return key;
		}
	}
}
