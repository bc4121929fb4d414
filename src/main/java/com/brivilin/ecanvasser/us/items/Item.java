/*
 * The common type for list entries. isSection tells a list whether an entry is a header:
 * SectionItem returns true and the entry classes return false.
 */
package com.brivilin.ecanvasser.us.items;

public interface Item {
    boolean isSection();
}
