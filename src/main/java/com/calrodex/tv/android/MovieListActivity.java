/*
 * Declares the movie list screen, inheriting everything from BaseMovieListActivity unchanged.
 */
package com.calrodex.tv.android;

import com.jalnelin.theme.tv.venus.activity.BaseMovieListActivity;

public class MovieListActivity extends BaseMovieListActivity {
}
