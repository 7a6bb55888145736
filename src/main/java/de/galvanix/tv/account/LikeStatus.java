package de.galvanix.tv.account;

/** This viewer's vote on one video. */
public enum LikeStatus { LIKE, DISLIKE, NONE }
