package com.jalnelin.ad;

/**
 * Host listener for ads, handed to each player session.
 */
public interface VtnAdListener {
}
