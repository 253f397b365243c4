package com.valdario.lwpnew.filter;

/**
 * Told by a FilterTask once the filtered picture is on its view.
 */
public interface ITaskCompleted {

    /**
     * Runs on the main thread, after the bitmap is already set.
     */
    void onTaskCompleted();
}
