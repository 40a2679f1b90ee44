/*
 * Empty package-private class with no fields or methods.
 */
package com.jalnelin.player.adapter;

class RowHolder {
}
