package com.zalvozo.mahavedh.android.listeners;

/**
 * Listener of GetFormByUserTask, which passes its result through preferences instead.
 */
public interface FormListDownloaderListener {
}
