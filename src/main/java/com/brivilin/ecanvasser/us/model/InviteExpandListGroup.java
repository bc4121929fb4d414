/*
 * Group entry for an expandable list. The constructor sets title and invite count, while the name
 * and child items start out null until their setters are called.
 */
package com.brivilin.ecanvasser.us.model;

import java.util.ArrayList;

public class InviteExpandListGroup extends ExpandListGroup {

   private String Name;
   private ArrayList<ExpandListChild> Items;
   public String title;
   public int numInvites;
   public InviteExpandListGroup(String title, int numInvites) {
	   this.title = title;
	   this.numInvites = numInvites;
   }

   public String getName() {
      return Name;
   }
   public void setName(String name) {
      Name = name;
   }

   public ArrayList<ExpandListChild> getItems() {
      return Items;
   }
   public void setItems(ArrayList<ExpandListChild> Items) {
      this.Items = Items;
   }



}
