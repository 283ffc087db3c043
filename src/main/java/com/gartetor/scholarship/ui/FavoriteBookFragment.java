package com.gartetor.scholarship.ui;

/** A book of the favourites' RSS tab: the detail of its stored search result. */
public class FavoriteBookFragment extends BookDetailFragment {
}
