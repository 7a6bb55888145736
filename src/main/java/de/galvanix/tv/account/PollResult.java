package de.galvanix.tv.account;

/** One answer while the user is signing in on another device. */
public interface PollResult {}
