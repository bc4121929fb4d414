package com.brivilin.ecanvasser.us.interfaces;

/**
 * A callback that receives the adapter position of a tapped row.
 */
public interface IViewHolder {
    void onClick(int position);
}
