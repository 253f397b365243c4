/*
 * Stand-in for the subfilter type of com.zomato.photofilters (a photo filter library), which no
 * registry here serves. Plain Java, no native code.
 */
package com.zomato.photofilters.imageprocessors;

/** One step of a {@link Filter}: changes packed ARGB pixels in place. */
public interface SubFilter {

    void process(int[] pixels);
}
