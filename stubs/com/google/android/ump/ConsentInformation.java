package com.google.android.ump;

/**
 * Stand-in for Google's User Messaging Platform, which no registry here serves: the consent state.
 */
public interface ConsentInformation {
}
