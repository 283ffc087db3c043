package com.gartetor.core;

public final class R {
}
