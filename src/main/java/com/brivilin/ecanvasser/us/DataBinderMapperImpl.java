/*
 * Connects layout resources to their binding classes for the Android data binding library.
 * getDataBinder turns a layout resource id into a local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's tag is the expected
 * "layout/<name>_0" string and constructs the matching binding. getLayoutId works the other way,
 * from tag string to resource id, through InnerLayoutIdLookup. convertBrIdToString maps binding
 * variable ids to names, and collectDependencies hands back the mappers of two library modules.
 * The tables are static and filled once, so the four places that name a layout (constant, lookup
 * entry, switch case, tag table) must agree.
 */
package com.brivilin.ecanvasser.us;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivilin.ecanvasser.us.databinding.ActivityEventBindingImpl;
import com.brivilin.ecanvasser.us.databinding.ActivityEventListBindingImpl;
import com.brivilin.ecanvasser.us.databinding.CanvassCirclesListRowBindingImpl;
import com.brivilin.ecanvasser.us.databinding.CustomFieldAttachmentBindingImpl;
import com.brivilin.ecanvasser.us.databinding.FragmentAppointmentBindingImpl;
import com.brivilin.ecanvasser.us.databinding.FragmentSearchBindingImpl;
import com.brivilin.ecanvasser.us.databinding.GroupBottomSheetBindingImpl;
import com.brivilin.ecanvasser.us.databinding.GroupListRowBindingImpl;
import com.brivilin.ecanvasser.us.databinding.HouseListRowBindingImpl;
import com.brivilin.ecanvasser.us.databinding.PersonListRowBindingImpl;
import com.brivilin.ecanvasser.us.databinding.RouteStopListRowBindingImpl;
import com.brivilin.ecanvasser.us.databinding.StreetListRowBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Apart from the static tables every method is stateless, so one instance can serve any number of
 * calls.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout codes run from 1 to 12 and none is 0, because SparseIntArray.get returns 0 for an
   * absent key and getDataBinder reads 0 as a layout this mapper does not know.
   */
  private static final int LAYOUT_ACTIVITYEVENT = 1;

  private static final int LAYOUT_ACTIVITYEVENTLIST = 2;

  private static final int LAYOUT_CANVASSCIRCLESLISTROW = 3;

  private static final int LAYOUT_CUSTOMFIELDATTACHMENT = 4;

  private static final int LAYOUT_FRAGMENTAPPOINTMENT = 5;

  private static final int LAYOUT_FRAGMENTSEARCH = 6;

  private static final int LAYOUT_GROUPBOTTOMSHEET = 7;

  private static final int LAYOUT_GROUPLISTROW = 8;

  private static final int LAYOUT_HOUSELISTROW = 9;

  private static final int LAYOUT_PERSONLISTROW = 10;

  private static final int LAYOUT_ROUTESTOPLISTROW = 11;

  private static final int LAYOUT_STREETLISTROW = 12;

  /**
   * Sized for the twelve entries below; keys are R.layout resource ids and values are the LAYOUT_
   * constants.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    // Adding a layout needs an entry here, a new constant, a switch case in getDataBinder and a
    // tag entry in InnerLayoutIdLookup; without the entry here the layout falls through to null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_event, LAYOUT_ACTIVITYEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_event_list, LAYOUT_ACTIVITYEVENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.canvass_circles_list_row, LAYOUT_CANVASSCIRCLESLISTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_field_attachment, LAYOUT_CUSTOMFIELDATTACHMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_appointment, LAYOUT_FRAGMENTAPPOINTMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search, LAYOUT_FRAGMENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_bottom_sheet, LAYOUT_GROUPBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.group_list_row, LAYOUT_GROUPLISTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.house_list_row, LAYOUT_HOUSELISTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.person_list_row, LAYOUT_PERSONLISTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.route_stop_list_row, LAYOUT_ROUTESTOPLISTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.street_list_row, LAYOUT_STREETLISTROW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id that is not in this table maps to 0. That skips the whole block and returns
    // null, which tells the caller this mapper has no binding for the layout.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The binding choice depends on the root view's tag, so an untagged view fails here with a
      // RuntimeException before reaching the switch.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYEVENT: {
          // The tag must match exactly. For example, a view tagged "layout/activity_event_0"
          // yields an ActivityEventBindingImpl, while any other tag under this layout throws
          // IllegalArgumentException naming the tag received; every later case follows the same
          // pattern.
          if ("layout/activity_event_0".equals(tag)) {
            return new ActivityEventBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_event is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEVENTLIST: {
          if ("layout/activity_event_list_0".equals(tag)) {
            return new ActivityEventListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_event_list is invalid. Received: " + tag);
        }
        case  LAYOUT_CANVASSCIRCLESLISTROW: {
          if ("layout/canvass_circles_list_row_0".equals(tag)) {
            return new CanvassCirclesListRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for canvass_circles_list_row is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMFIELDATTACHMENT: {
          if ("layout/custom_field_attachment_0".equals(tag)) {
            return new CustomFieldAttachmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_field_attachment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPOINTMENT: {
          if ("layout/fragment_appointment_0".equals(tag)) {
            return new FragmentAppointmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_appointment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCH: {
          if ("layout/fragment_search_0".equals(tag)) {
            return new FragmentSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
        }
        case  LAYOUT_GROUPBOTTOMSHEET: {
          if ("layout/group_bottom_sheet_0".equals(tag)) {
            return new GroupBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for group_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_GROUPLISTROW: {
          if ("layout/group_list_row_0".equals(tag)) {
            return new GroupListRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for group_list_row is invalid. Received: " + tag);
        }
        case  LAYOUT_HOUSELISTROW: {
          if ("layout/house_list_row_0".equals(tag)) {
            return new HouseListRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for house_list_row is invalid. Received: " + tag);
        }
        case  LAYOUT_PERSONLISTROW: {
          if ("layout/person_list_row_0".equals(tag)) {
            return new PersonListRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for person_list_row is invalid. Received: " + tag);
        }
        case  LAYOUT_ROUTESTOPLISTROW: {
          if ("layout/route_stop_list_row_0".equals(tag)) {
            return new RouteStopListRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for route_stop_list_row is invalid. Received: " + tag);
        }
        case  LAYOUT_STREETLISTROW: {
          if ("layout/street_list_row_0".equals(tag)) {
            return new StreetListRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for street_list_row is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from the lookup table, since every known code either
    // returns or throws inside the switch.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-root variant: a null or empty array yields null before any lookup is done.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout the first view must still carry a tag, but there is no case for several
    // roots, so every call that passes the check ends in null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0. For example, "layout/house_list_row_0" gives
    // R.layout.house_list_row, and the Integer is unboxed only when it is non-null.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 8 map to variable names, for example 4 gives "event"; SparseArray returns null for
    // any other id, and that null is passed straight back.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a new list holding two new mapper instances on every call: the base adapters mapper
    // and the signature pad library's mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.github.gcacace.signaturepad.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose table is filled the first time convertBrIdToString touches it, not when the
   * outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "contact");
      sKeys.put(2, "context");
      sKeys.put(3, "data");
      sKeys.put(4, "event");
      sKeys.put(5, "events");
      sKeys.put(6, "house");
      sKeys.put(7, "houses");
      sKeys.put(8, "myAdapter");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Inverse of the tags checked in getDataBinder. Each key must match those strings character
     * for character, or getLayoutId returns 0 for that layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/activity_event_0", com.brivilin.ecanvasser.us.R.layout.activity_event);
      sKeys.put("layout/activity_event_list_0", com.brivilin.ecanvasser.us.R.layout.activity_event_list);
      sKeys.put("layout/canvass_circles_list_row_0", com.brivilin.ecanvasser.us.R.layout.canvass_circles_list_row);
      sKeys.put("layout/custom_field_attachment_0", com.brivilin.ecanvasser.us.R.layout.custom_field_attachment);
      sKeys.put("layout/fragment_appointment_0", com.brivilin.ecanvasser.us.R.layout.fragment_appointment);
      sKeys.put("layout/fragment_search_0", com.brivilin.ecanvasser.us.R.layout.fragment_search);
      sKeys.put("layout/group_bottom_sheet_0", com.brivilin.ecanvasser.us.R.layout.group_bottom_sheet);
      sKeys.put("layout/group_list_row_0", com.brivilin.ecanvasser.us.R.layout.group_list_row);
      sKeys.put("layout/house_list_row_0", com.brivilin.ecanvasser.us.R.layout.house_list_row);
      sKeys.put("layout/person_list_row_0", com.brivilin.ecanvasser.us.R.layout.person_list_row);
      sKeys.put("layout/route_stop_list_row_0", com.brivilin.ecanvasser.us.R.layout.route_stop_list_row);
      sKeys.put("layout/street_list_row_0", com.brivilin.ecanvasser.us.R.layout.street_list_row);
    }
  }
}
