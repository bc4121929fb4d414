/*
 * Base fragment that runs its subclass's task from a status code: on refresh only when
 * dataLoaded() is 2, otherwise whenever it is not 1.
 */
package com.brivilin.ecanvasser.us.fragments;

import androidx.fragment.app.Fragment;

public abstract class AsyncFragment extends Fragment {

    public abstract void executeTask(boolean forceRefresh);
    public abstract int dataLoaded();
    public abstract void setDataLoaded(int status);

    public void loadData(boolean refresh) {
        if (refresh) {
            if (dataLoaded() == 2)
                executeTask(false);
        }
        else {
            if (dataLoaded() != 1)
                executeTask(false);
        }
    }
}
