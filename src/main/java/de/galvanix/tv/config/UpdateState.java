package de.galvanix.tv.config;

/** Where the in-app update flow currently is. */
public interface UpdateState {}
