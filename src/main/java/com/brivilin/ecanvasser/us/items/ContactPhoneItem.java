/*
 * An immutable list entry for one phone number. It has a title, a subtitle, a phone type, and
 * Boolean flags for call and SMS capability. It is never a section header.
 */
package com.brivilin.ecanvasser.us.items;

public class ContactPhoneItem implements Item {
    public final String title;
    public final String subtitle;
    public final String phonetype;
    /**
     * The capability flags are boxed Booleans, so a caller that unboxes them must handle null.
     */
    public final Boolean callCapabilities;
    public final Boolean smsCapabilities;

    public ContactPhoneItem(String title, String subtitle, String type, Boolean callCapabilities, Boolean smsCapabilities) {
        this.title = title;
        this.subtitle = subtitle;
        // The constructor parameter named type is stored as phonetype.
        this.phonetype = type;
        this.callCapabilities = callCapabilities;
        this.smsCapabilities = smsCapabilities;
    }

    public String getTitle() {
        return title;
    }

    public String getPhonetype() {
        return phonetype;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
