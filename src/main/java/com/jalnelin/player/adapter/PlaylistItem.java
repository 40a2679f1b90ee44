/*
 * Immutable playlist entry holding an ID, a title and an image URL. Two entries with the same
 * non-null ID are equal.
 */
package com.jalnelin.player.adapter;

public class PlaylistItem {
    private final String title;
    private final String id;
    private final String imageUrl;

    public PlaylistItem(String id, String title, String imageUrl) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        // With a null ID, a null argument or a non-PlaylistItem, the check falls back to identity.
        if ( obj != null && id != null && obj instanceof PlaylistItem ) {
                // IDs compare case-sensitively, and title and image URL are ignored.
                return id.equals(((PlaylistItem)obj).getId());
        }
        return super.equals(obj);
    }
}
