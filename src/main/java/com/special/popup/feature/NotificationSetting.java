/*
 * A plain holder with public fields, filled in by the caller before posting. Fields left unset
 * keep Java's defaults of 0 and false.
 */
package com.special.popup.feature;

/**
 * How a notification is posted: its id, priority, lock-screen visibility and view type (1 keeps
 * the layout's own colours).
 */
public class NotificationSetting {
    public int id;
    public boolean highPriority;
    public boolean needPublic;
    public int viewType;
}
