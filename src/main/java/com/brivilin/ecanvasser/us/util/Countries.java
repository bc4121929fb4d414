/*
 * Maps countries to ISO codes and dialling prefixes by building CountryModel objects from the
 * constant table each time they are needed. getCountries turns every table row into a new model,
 * and both lookups and findByCode scan such a fresh list, so calls share nothing but the table
 * itself. The code lookup falls back to the default locale's country. The prefix lookup settles a
 * shared prefix by the device's network country, then the locale country, then a fixed list of
 * main countries, then table order. Neither public lookup returns null: when nothing matches they
 * return the empty-name, prefix-0 model.
 */
package com.brivilin.ecanvasser.us.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.brivilin.ecanvasser.us.model.CountryModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Countries with their international dialling prefixes, sorted by name, for the mobile login. A
 * lookup that finds nothing gives a country with no name and prefix 0, which the login refuses.
 */
public class Countries {

    /**
     * Name, ISO 3166 code and dialling prefix. Countries of the North American Numbering Plan all
     * dial 1; their area code belongs to the number.
     */
    private static final Object[][] COUNTRIES = {
            {"Afghanistan", "AF", 93},
            {"Albania", "AL", 355},
            {"Algeria", "DZ", 213},
            {"American Samoa", "AS", 1},
            {"Andorra", "AD", 376},
            {"Angola", "AO", 244},
            {"Anguilla", "AI", 1},
            {"Antigua and Barbuda", "AG", 1},
            {"Argentina", "AR", 54},
            {"Armenia", "AM", 374},
            {"Aruba", "AW", 297},
            {"Australia", "AU", 61},
            {"Austria", "AT", 43},
            {"Azerbaijan", "AZ", 994},
            {"Bahamas", "BS", 1},
            {"Bahrain", "BH", 973},
            {"Bangladesh", "BD", 880},
            {"Barbados", "BB", 1},
            {"Belarus", "BY", 375},
            {"Belgium", "BE", 32},
            {"Belize", "BZ", 501},
            {"Benin", "BJ", 229},
            {"Bermuda", "BM", 1},
            {"Bhutan", "BT", 975},
            {"Bolivia", "BO", 591},
            {"Bosnia and Herzegovina", "BA", 387},
            {"Botswana", "BW", 267},
            {"Brazil", "BR", 55},
            {"British Virgin Islands", "VG", 1},
            {"Brunei", "BN", 673},
            {"Bulgaria", "BG", 359},
            {"Burkina Faso", "BF", 226},
            {"Burundi", "BI", 257},
            {"Cambodia", "KH", 855},
            {"Cameroon", "CM", 237},
            {"Canada", "CA", 1},
            {"Cape Verde", "CV", 238},
            {"Cayman Islands", "KY", 1},
            {"Central African Republic", "CF", 236},
            {"Chad", "TD", 235},
            {"Chile", "CL", 56},
            {"China", "CN", 86},
            {"Colombia", "CO", 57},
            {"Comoros", "KM", 269},
            {"Congo", "CG", 242},
            {"Congo, Democratic Republic of the", "CD", 243},
            {"Cook Islands", "CK", 682},
            {"Costa Rica", "CR", 506},
            {"Cote d'Ivoire", "CI", 225},
            {"Croatia", "HR", 385},
            {"Cuba", "CU", 53},
            {"Curacao", "CW", 599},
            {"Cyprus", "CY", 357},
            {"Czech Republic", "CZ", 420},
            {"Denmark", "DK", 45},
            {"Djibouti", "DJ", 253},
            {"Dominica", "DM", 1},
            {"Dominican Republic", "DO", 1},
            {"Ecuador", "EC", 593},
            {"Egypt", "EG", 20},
            {"El Salvador", "SV", 503},
            {"Equatorial Guinea", "GQ", 240},
            {"Eritrea", "ER", 291},
            {"Estonia", "EE", 372},
            {"Eswatini", "SZ", 268},
            {"Ethiopia", "ET", 251},
            {"Falkland Islands", "FK", 500},
            {"Faroe Islands", "FO", 298},
            {"Fiji", "FJ", 679},
            {"Finland", "FI", 358},
            {"France", "FR", 33},
            {"French Guiana", "GF", 594},
            {"French Polynesia", "PF", 689},
            {"Gabon", "GA", 241},
            {"Gambia", "GM", 220},
            {"Georgia", "GE", 995},
            {"Germany", "DE", 49},
            {"Ghana", "GH", 233},
            {"Gibraltar", "GI", 350},
            {"Greece", "GR", 30},
            {"Greenland", "GL", 299},
            {"Grenada", "GD", 1},
            {"Guadeloupe", "GP", 590},
            {"Guam", "GU", 1},
            {"Guatemala", "GT", 502},
            {"Guernsey", "GG", 44},
            {"Guinea", "GN", 224},
            {"Guinea-Bissau", "GW", 245},
            {"Guyana", "GY", 592},
            {"Haiti", "HT", 509},
            {"Honduras", "HN", 504},
            {"Hong Kong", "HK", 852},
            {"Hungary", "HU", 36},
            {"Iceland", "IS", 354},
            {"India", "IN", 91},
            {"Indonesia", "ID", 62},
            {"Iran", "IR", 98},
            {"Iraq", "IQ", 964},
            {"Ireland", "IE", 353},
            {"Isle of Man", "IM", 44},
            {"Israel", "IL", 972},
            {"Italy", "IT", 39},
            {"Jamaica", "JM", 1},
            {"Japan", "JP", 81},
            {"Jersey", "JE", 44},
            {"Jordan", "JO", 962},
            {"Kazakhstan", "KZ", 7},
            {"Kenya", "KE", 254},
            {"Kiribati", "KI", 686},
            {"Kosovo", "XK", 383},
            {"Kuwait", "KW", 965},
            {"Kyrgyzstan", "KG", 996},
            {"Laos", "LA", 856},
            {"Latvia", "LV", 371},
            {"Lebanon", "LB", 961},
            {"Lesotho", "LS", 266},
            {"Liberia", "LR", 231},
            {"Libya", "LY", 218},
            {"Liechtenstein", "LI", 423},
            {"Lithuania", "LT", 370},
            {"Luxembourg", "LU", 352},
            {"Macau", "MO", 853},
            {"Madagascar", "MG", 261},
            {"Malawi", "MW", 265},
            {"Malaysia", "MY", 60},
            {"Maldives", "MV", 960},
            {"Mali", "ML", 223},
            {"Malta", "MT", 356},
            {"Marshall Islands", "MH", 692},
            {"Martinique", "MQ", 596},
            {"Mauritania", "MR", 222},
            {"Mauritius", "MU", 230},
            {"Mayotte", "YT", 262},
            {"Mexico", "MX", 52},
            {"Micronesia", "FM", 691},
            {"Moldova", "MD", 373},
            {"Monaco", "MC", 377},
            {"Mongolia", "MN", 976},
            {"Montenegro", "ME", 382},
            {"Montserrat", "MS", 1},
            {"Morocco", "MA", 212},
            {"Mozambique", "MZ", 258},
            {"Myanmar", "MM", 95},
            {"Namibia", "NA", 264},
            {"Nauru", "NR", 674},
            {"Nepal", "NP", 977},
            {"Netherlands", "NL", 31},
            {"New Caledonia", "NC", 687},
            {"New Zealand", "NZ", 64},
            {"Nicaragua", "NI", 505},
            {"Niger", "NE", 227},
            {"Nigeria", "NG", 234},
            {"Niue", "NU", 683},
            {"North Korea", "KP", 850},
            {"North Macedonia", "MK", 389},
            {"Northern Mariana Islands", "MP", 1},
            {"Norway", "NO", 47},
            {"Oman", "OM", 968},
            {"Pakistan", "PK", 92},
            {"Palau", "PW", 680},
            {"Palestine", "PS", 970},
            {"Panama", "PA", 507},
            {"Papua New Guinea", "PG", 675},
            {"Paraguay", "PY", 595},
            {"Peru", "PE", 51},
            {"Philippines", "PH", 63},
            {"Poland", "PL", 48},
            {"Portugal", "PT", 351},
            {"Puerto Rico", "PR", 1},
            {"Qatar", "QA", 974},
            {"Reunion", "RE", 262},
            {"Romania", "RO", 40},
            {"Russia", "RU", 7},
            {"Rwanda", "RW", 250},
            {"Saint Kitts and Nevis", "KN", 1},
            {"Saint Lucia", "LC", 1},
            {"Saint Pierre and Miquelon", "PM", 508},
            {"Saint Vincent and the Grenadines", "VC", 1},
            {"Samoa", "WS", 685},
            {"San Marino", "SM", 378},
            {"Sao Tome and Principe", "ST", 239},
            {"Saudi Arabia", "SA", 966},
            {"Senegal", "SN", 221},
            {"Serbia", "RS", 381},
            {"Seychelles", "SC", 248},
            {"Sierra Leone", "SL", 232},
            {"Singapore", "SG", 65},
            {"Sint Maarten", "SX", 1},
            {"Slovakia", "SK", 421},
            {"Slovenia", "SI", 386},
            {"Solomon Islands", "SB", 677},
            {"Somalia", "SO", 252},
            {"South Africa", "ZA", 27},
            {"South Korea", "KR", 82},
            {"South Sudan", "SS", 211},
            {"Spain", "ES", 34},
            {"Sri Lanka", "LK", 94},
            {"Sudan", "SD", 249},
            {"Suriname", "SR", 597},
            {"Sweden", "SE", 46},
            {"Switzerland", "CH", 41},
            {"Syria", "SY", 963},
            {"Taiwan", "TW", 886},
            {"Tajikistan", "TJ", 992},
            {"Tanzania", "TZ", 255},
            {"Thailand", "TH", 66},
            {"Timor-Leste", "TL", 670},
            {"Togo", "TG", 228},
            {"Tonga", "TO", 676},
            {"Trinidad and Tobago", "TT", 1},
            {"Tunisia", "TN", 216},
            {"Turkey", "TR", 90},
            {"Turkmenistan", "TM", 993},
            {"Turks and Caicos Islands", "TC", 1},
            {"Tuvalu", "TV", 688},
            {"Uganda", "UG", 256},
            {"Ukraine", "UA", 380},
            {"United Arab Emirates", "AE", 971},
            {"United Kingdom", "GB", 44},
            {"United States", "US", 1},
            {"Uruguay", "UY", 598},
            {"US Virgin Islands", "VI", 1},
            {"Uzbekistan", "UZ", 998},
            {"Vanuatu", "VU", 678},
            {"Vatican City", "VA", 39},
            {"Venezuela", "VE", 58},
            {"Vietnam", "VN", 84},
            {"Wallis and Futuna", "WF", 681},
            {"Yemen", "YE", 967},
            {"Zambia", "ZM", 260},
            {"Zimbabwe", "ZW", 263},
    };

    /**
     * The country a shared prefix means when the device's own country does not use it, for
     * example 1 gives the United States and 44 the United Kingdom.
     */
    private static final List<String> MAIN_COUNTRY_FOR_PREFIX = Arrays.asList("US", "RU", "GB", "IT", "RE");

    /**
     * A new list on every call, so a caller may filter or sort it.
     */
    public static List<CountryModel> getCountries() {
        // Building the list anew costs one model per table row on every call, and the lookups
        // below pay that cost each time they run.
        List<CountryModel> countries = new ArrayList<>();
        for (Object[] country : COUNTRIES) {
            // The casts rely on each row holding name, code and prefix in that order. A row with
            // cells of other types would throw ClassCastException here on every call, not when the
            // class loads.
            countries.add(new CountryModel((String) country[0], (String) country[1], (Integer) country[2]));
        }
        // The list keeps the table's row order; nothing here sorts it.
        return countries;
    }

    /**
     * Looks the country up by its two-letter code in any case, for example "us". An empty or
     * unknown code falls back to the country of the default locale.
     */
    public static CountryModel getCountry(String isoCode) {
        // findByCode ignores case, so "gb" and "GB" both give the United Kingdom. For a null or
        // empty code it returns null instead of throwing.
        CountryModel country = findByCode(isoCode);
        // For example, an unknown code such as "XX" on a device whose default locale is en_US
        // falls through to "US" and returns the United States.
        if (country == null) {
            // A language-only locale has an empty country. findByCode then returns null again and
            // the unknown country is returned.
            country = findByCode(Locale.getDefault().getCountry());
        }
        // Returning the empty model instead of null lets callers read name, code and prefix
        // without a null check.
        return country != null ? country : unknownCountry();
    }

    /**
     * Looks the country up by dialling prefix. When several countries share it, the device's own
     * country (from the network, else the locale) wins, then the main country for the prefix.
     */
    public static CountryModel getCountry(int prefix, Context context) {
        // Matches keep table order. For example, prefix 44 collects Guernsey, Isle of Man, Jersey
        // and United Kingdom, in that order.
        List<CountryModel> matches = new ArrayList<>();
        for (CountryModel country : getCountries()) {
            if (country.getPrefix() == prefix) {
                matches.add(country);
            }
        }
        // A prefix that no row uses, including 0 or a negative number, gets the empty model at
        // once, before the device is asked anything.
        if (matches.isEmpty()) {
            return unknownCountry();
        }

        String deviceCountry = null;
        // A null context or a null manager skips the network step, so the locale country alone
        // decides.
        TelephonyManager manager = context != null ? (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE) : null;
        if (manager != null) {
            // The network country is compared ignoring case below, so a lowercase value such as
            // "gb" still matches the table's "GB".
            deviceCountry = manager.getNetworkCountryIso();
        }
        // When the network reports no country, the default locale's country is used instead. That
        // value may itself be empty, and then it matches no row.
        if (deviceCountry == null || deviceCountry.equals("")) {
            deviceCountry = Locale.getDefault().getCountry();
        }
        // The device country wins first. For example, prefix 44 on a device in Jersey returns
        // Jersey, and prefix 1 on a device in Canada returns Canada, not the United States.
        for (CountryModel country : matches) {
            if (country.getCode().equalsIgnoreCase(deviceCountry)) {
                return country;
            }
        }
        // Used when the device country is not among the matches. Prefix 44 on a device in France
        // returns the United Kingdom, prefix 7 returns Russia, prefix 39 Italy and prefix 262
        // Reunion. A prefix shared by countries none of which is in the main list would reach the
        // next step.
        for (CountryModel country : matches) {
            if (MAIN_COUNTRY_FOR_PREFIX.contains(country.getCode())) {
                return country;
            }
        }
        // Reached for a prefix used by one country when the device is elsewhere, for example 33 on
        // a device in Spain gives France. It is also reached when no match is a main country; then
        // the first match in table order is returned.
        return matches.get(0);
    }

    /**
     * Shared by getCountry(String) for both the given code and the locale's code, so both steps
     * use the same case-insensitive rule.
     */
    private static CountryModel findByCode(String isoCode) {
        // Rejecting null and empty here keeps the locale fallback reachable and avoids a
        // NullPointerException on equalsIgnoreCase.
        if (isoCode == null || isoCode.equals("")) {
            return null;
        }
        // A linear scan that builds the whole list first. The first row whose code matches wins,
        // and each code appears once in the table.
        for (CountryModel country : getCountries()) {
            if (country.getCode().equalsIgnoreCase(isoCode)) {
                return country;
            }
        }
        return null;
    }

    /**
     * A new instance on each call, so callers must recognise it by its empty code or prefix 0, not
     * by identity.
     */
    private static CountryModel unknownCountry() {
        return new CountryModel("", "", 0);
    }
}
