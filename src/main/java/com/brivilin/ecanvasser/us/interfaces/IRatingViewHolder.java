package com.brivilin.ecanvasser.us.interfaces;

/**
 * A callback that receives a row's adapter position and its new rating.
 */
public interface IRatingViewHolder {
    void onClick(int position, float rating);
}
