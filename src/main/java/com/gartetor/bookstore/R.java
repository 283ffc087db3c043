package com.gartetor.bookstore;

public final class R {
}
