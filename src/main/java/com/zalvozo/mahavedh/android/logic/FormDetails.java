package com.zalvozo.mahavedh.android.logic;

/**
 * A form downloaded for the user.
 */
public class FormDetails {
}
