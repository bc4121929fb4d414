/*
 * Marks a list entry as a loading placeholder; the flag starts true.
 */
package com.brivilin.ecanvasser.us.model;

public class EndlessModel {

    public boolean isLoadingItem;

    public EndlessModel(){
        this.isLoadingItem = true;
    }
}
