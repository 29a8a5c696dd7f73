/*
 * Enumerates the user states: none, pending, granted, blocked and unknown.
 */
package de.cyrirex.ems.enums;

public enum UserState {
	// -------------------------------------------------------------------------
	UserStateNone,
	UserStatePending,
	UserStateGranted,
	UserStateBlocked,
	UserStateUnknown,
}
