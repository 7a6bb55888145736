/*
 * Pairs a video's like status with a subscription flag that can be null.
 */
package de.galvanix.tv.account

data class VideoAccountState(val like: LikeStatus, val subscribed: Boolean?)
