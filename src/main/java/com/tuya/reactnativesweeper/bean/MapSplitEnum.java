/*
 * Names the two room-editing operations on the sweeper map: splitting one room, or merging rooms.
 */
package com.tuya.reactnativesweeper.bean;

public enum MapSplitEnum {
    SPLIT, MERGE
}
